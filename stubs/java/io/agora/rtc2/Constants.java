package io.agora.rtc2;

/*
 * Stand-in for io.agora.rtc2.Constants of the Agora RTC SDK 4.x (io.agora.rtc:full-sdk), whose
 * engine is native code for Android only. Only the constants the app reads.
 */
public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;
}
