package io.agora.rtc2.video;

import android.view.View;

/*
 * Stand-in for io.agora.rtc2.video.VideoCanvas of the Agora RTC SDK 4.x: the view a local or
 * remote video is drawn in. The stand-in has no media: the view stays as the app made it.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
