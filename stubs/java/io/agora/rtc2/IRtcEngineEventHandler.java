package io.agora.rtc2;

/*
 * Stand-in for io.agora.rtc2.IRtcEngineEventHandler of the Agora RTC SDK 4.x: the engine's
 * callbacks, which the app overrides. RtcEngine (the stand-in) calls them on its own background
 * thread, as the SDK does. Only the callbacks the app overrides; each does nothing here.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * These stats carry only uid in this stub; the real classes have many more fields.
     */
    public static class RemoteVideoStats {
        public int uid;
    }

    public static class RemoteAudioStats {
        public int uid;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }
}
