package io.agora.rtc2;

/*
 * Stand-in for io.agora.rtc2.RtcEngine of the Agora RTC SDK 4.x (io.agora.rtc:full-sdk). The
 * real engine is native code built for Android devices; this one is a voice/video device with no
 * media: joining a channel registers the member with stubs/server, and the engine reports the
 * channel's other members as they come and go. Only the members the app calls.
 *
 * Routes on stubs/server (base URL = string resource senderId), JSON bodies:
 *   POST <senderId>/agora/join    {"channel": "<name>", "uid": <int>, "video": <bool>}
 *        reply {"result_code": ..., "uid": <int, optional: the uid the member got>}
 *   GET  <senderId>/agora/members?channel=<name>
 *        reply {"result_code": ..., "members": [{"uid": <int>, "video": <bool>}, ...]}
 *        (the asking member is in the list too; a plain list of uids also works)
 *   POST <senderId>/agora/leave   {"channel": "<name>", "uid": <int>}
 *
 * Callbacks come on the engine's own background thread, as the SDK's do:
 *   join: onConnectionStateChanged(CONNECTING), then (join retried each second until it works)
 *         onConnectionStateChanged(CONNECTED) and onJoinChannelSuccess(channel, uid, elapsed);
 *   members are polled every 500 ms: a new member gives onUserJoined and, when both sides have
 *         video, onRemoteVideoStateChanged(uid, 1 starting), onFirstRemoteVideoDecoded and
 *         onRemoteVideoStateChanged(uid, 2 decoding); a member gone gives onUserOffline(uid, 0);
 *         every 2 s each member present gives onRemoteAudioStats (and onRemoteVideoStats with
 *         video), as the SDK reports stats for a remote user it receives;
 *   the server unreachable for 10 s: onConnectionStateChanged(RECONNECTING) and onConnectionLost;
 *   leaveChannel / destroy: the member leaves and no callback follows.
 */

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer;

public class RtcEngine {
    private static final String TAG = "RtcEngine(stub)";
    private static RtcEngine engine;

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private volatile boolean videoEnabled;
    private volatile int connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
    private Session session;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
    }

    /**
     * mAppId is never checked; any config with a context gives a working engine.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs mContext");
        }
        destroy();
        engine = new RtcEngine(config.mContext, config.mEventHandler);
        return engine;
    }

    public static synchronized RtcEngine create(Context context, String appId,
                                                IRtcEngineEventHandler handler) throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = context;
        config.mAppId = appId;
        config.mEventHandler = handler;
        return create(config);
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine = null;
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * These settings return success and change nothing; only enableVideo has an effect, on the
     * join's video flag and on whether remotes count as having video.
     */
    public int setVideoEncoderConfiguration(io.agora.rtc2.video.VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(io.agora.rtc2.video.VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(io.agora.rtc2.video.VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * The token, the info and the options are ignored; any channel name that is not empty is
     * accepted.
     */
    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        return join(channelId, uid);
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        return join(channelId, uid);
    }

    private synchronized int join(String channelId, int uid) {
        if (channelId == null || channelId.isEmpty()) {
            return -2; // ERR_INVALID_ARGUMENT
        }
        if (session != null) {
            return -17; // ERR_JOIN_CHANNEL_REJECTED: already in a channel
        }
        // A uid of 0 gets a random one from 1 to 2147483646, since nextInt(MAX_VALUE - 1) gives 0
        // to MAX_VALUE - 2 and 1 is added; the server's reply can still replace it before
        // onJoinChannelSuccess.
        session = new Session(channelId, uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1));
        session.start();
        return 0;
    }

    public synchronized int leaveChannel() {
        if (session != null) {
            // active is cleared before the interrupt so no callback can slip out; the agora/leave
            // post happens later on the session thread, so this call returns before the server
            // hears of it, and the real onLeaveChannel is never called.
            session.active = false;
            session.interrupt();
            session = null;
        }
        connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
        return 0;
    }

    /** One joined channel: joins, polls the members and reports them, then leaves. */
    private final class Session extends Thread {
        final String channel;
        int uid;
        final long startedAt = System.nanoTime();
        volatile boolean active = true;
        /** remote uid -> has video */
        final Map<Integer, Boolean> remotes = new HashMap<>();

        Session(String channel, int uid) {
            super("RtcEngine-" + channel);
            setDaemon(true);
            this.channel = channel;
            this.uid = uid;
        }

        int elapsed() {
            return (int) ((System.nanoTime() - startedAt) / 1_000_000L);
        }

        void state(int state, int reason) {
            if (!active) {
                return;
            }
            connectionState = state;
            callback(() -> handler.onConnectionStateChanged(state, reason));
        }

        void callback(Runnable call) {
            if (!active || handler == null) {
                return;
            }
            try {
                call.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "event handler threw", e);
            }
        }

        boolean pause(long ms) {
            try {
                Thread.sleep(ms);
                return active;
            } catch (InterruptedException e) {
                return false;
            }
        }

        @Override
        public void run() {
            state(Constants.CONNECTION_STATE_CONNECTING, 0);
            while (active) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("channel", channel);
                    body.put("uid", uid);
                    // The video flag is read once at join; enableVideo after joining is not sent
                    // to the server, though update still applies it to members found later.
                    body.put("video", videoEnabled);
                    JSONObject reply = StubServer.post(context, "agora/join", body);
                    // The server's uid, when present, replaces the local one and is the uid later
                    // left and excluded from members.
                    uid = reply.optInt("uid", uid);
                    break;
                } catch (Exception e) {
                    Log.w(TAG, "join " + channel + ": " + e);
                    if (!pause(1000)) {
                        return;
                    }
                }
            }
            state(Constants.CONNECTION_STATE_CONNECTED, 1); // CONNECTION_CHANGED_JOIN_SUCCESS
            final int myUid = uid;
            callback(() -> handler.onJoinChannelSuccess(channel, myUid, elapsed()));

            long lastReply = System.nanoTime();
            long lastStats = 0;
            boolean lost = false;
            while (active) {
                try {
                    JSONObject reply = StubServer.get(context, "agora/members?channel=" + StubServer.encode(channel));
                    lastReply = System.nanoTime();
                    if (lost) {
                        lost = false;
                        state(Constants.CONNECTION_STATE_CONNECTED, 3); // CONNECTION_CHANGED_REJOIN_SUCCESS
                    }
                    update(reply.optJSONArray("members"));
                } catch (Exception e) {
                    // Only a failure more than 10 s after the last good reply counts as lost: with
                    // polls about every 500 ms, some 20 failures in a row come first; one good
                    // reply then gives CONNECTED with reason 3.
                    if (!lost && System.nanoTime() - lastReply > 10_000_000_000L) {
                        lost = true;
                        state(Constants.CONNECTION_STATE_RECONNECTING, 2); // CONNECTION_CHANGED_INTERRUPTED
                        callback(handler::onConnectionLost);
                    }
                }
                if (System.nanoTime() - lastStats >= 2_000_000_000L) {
                    lastStats = System.nanoTime();
                    for (Map.Entry<Integer, Boolean> remote : remotes.entrySet()) {
                        IRtcEngineEventHandler.RemoteAudioStats audio = new IRtcEngineEventHandler.RemoteAudioStats();
                        audio.uid = remote.getKey();
                        callback(() -> handler.onRemoteAudioStats(audio));
                        if (remote.getValue()) {
                            IRtcEngineEventHandler.RemoteVideoStats video = new IRtcEngineEventHandler.RemoteVideoStats();
                            video.uid = remote.getKey();
                            callback(() -> handler.onRemoteVideoStats(video));
                        }
                    }
                }
                // The result is ignored; after an interrupt the loop ends on its own check of
                // active.
                pause(500);
            }
            try {
                JSONObject body = new JSONObject();
                body.put("channel", channel);
                body.put("uid", uid);
                StubServer.post(context, "agora/leave", body);
            } catch (Exception e) {
                Log.w(TAG, "leave " + channel + ": " + e);
            }
        }

        /** Reports the members that came and went since the last poll. */
        void update(JSONArray members) {
            Map<Integer, Boolean> now = new HashMap<>();
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.optJSONObject(i);
                    int memberUid = member != null ? member.optInt("uid") : members.optInt(i);
                    // A member entry without "video", or a plain uid, takes this engine's own
                    // flag; a remote counts as having video only when both sides do.
                    boolean video = member != null ? member.optBoolean("video", videoEnabled) : videoEnabled;
                    // This engine's own uid is skipped, so the local member never appears as a
                    // remote.
                    if (memberUid != uid) {
                        now.put(memberUid, video && videoEnabled);
                    }
                }
            }
            for (Iterator<Map.Entry<Integer, Boolean>> it = remotes.entrySet().iterator(); it.hasNext(); ) {
                int gone = it.next().getKey();
                if (!now.containsKey(gone)) {
                    it.remove();
                    callback(() -> handler.onUserOffline(gone, 0)); // USER_OFFLINE_QUIT
                }
            }
            for (Map.Entry<Integer, Boolean> member : now.entrySet()) {
                int joined = member.getKey();
                if (remotes.containsKey(joined)) {
                    continue;
                }
                remotes.put(joined, member.getValue());
                callback(() -> handler.onUserJoined(joined, elapsed()));
                if (member.getValue()) {
                    callback(() -> handler.onRemoteVideoStateChanged(joined, 1, 0, elapsed())); // starting
                    // The decoded size is always 1280 by 720 here, whatever the encoder
                    // configuration asks for.
                    callback(() -> handler.onFirstRemoteVideoDecoded(joined, 1280, 720, elapsed()));
                    callback(() -> handler.onRemoteVideoStateChanged(joined, 2, 0, elapsed())); // decoding
                }
            }
        }
    }
}
