package io.agora.rtc2.video;

/*
 * Stand-in for io.agora.rtc2.video.VideoEncoderConfiguration of the Agora RTC SDK 4.x: the local
 * video's size, frame rate, bitrate and orientation. Kept, not acted on (no media).
 */
public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    /**
     * Only 30 fps here; the SDK lists more rates.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_30
    }

    /**
     * Only portrait; the SDK also has adaptive and landscape.
     */
    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
