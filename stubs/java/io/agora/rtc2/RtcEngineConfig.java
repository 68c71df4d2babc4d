package io.agora.rtc2;

import android.content.Context;

/*
 * Stand-in for io.agora.rtc2.RtcEngineConfig of the Agora RTC SDK 4.x: the engine's settings
 * (see RtcEngine). Only the fields the app sets.
 */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
