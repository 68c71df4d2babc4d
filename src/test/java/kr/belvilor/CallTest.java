/*
 * Plays calls between the device and a second user entirely through the stub server. The partner's
 * requests, answers, starts and ends are Backend calls, and joins to the media channel are
 * agora/join and agora/leave posts. Each test signs in afresh through signedIn, which resets the
 * server store, then waits on the device and reads the server's call record by room id to check
 * status, finish type, seconds used and the balances that follow. Where a call's one-second ticks
 * matter, the call screen's timer is swapped for one that only keeps its task, so the test runs
 * the ticks itself. socket.io traffic is checked with a partner socket joined to the same room.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.network.NetworkMonitor;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The call jobs between this device and a second user played over stubs/server: video and voice
 * calls answered in the foreground, a video call sent, the background call prompt and its
 * notification, and the rules they rest on (points to answer, timeouts, the partner leaving).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallTest {
    /**
     * Both fields are set by signedIn, which every test calls first; helpers that read them
     * earlier would hit null.
     */
    private Device device;
    private Application app;

    private void signedIn(int userNo) throws Exception {
        Backend.reset();
        device = new Device(System.out);
        device.launchSignedIn(userNo);
        app = (Application) RuntimeEnvironment.getApplication();
        // Later steps start from the main screen in front, not from the sign-in screens still on
        // their way.
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && app.mainActivity.isForeground, 15000));
    }

    private static JSONObject serverCall(String roomId) {
        // Wraps the checked exceptions so this can run inside waitUntil lambdas; returns null when
        // no call has this room id.
        try {
            JSONArray calls = Backend.state().getJSONArray("calls");
            for (int i = 0; i < calls.length(); i++) {
                if (calls.getJSONObject(i).getString("room_id").equals(roomId)) return calls.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int status(String roomId) {
        // optInt gives 0 when the record has no status. As the tests use it, 0 is still ringing, 1
        // is answered, 2 is started by the sender, 3 is settled, and -1 is declined or cancelled.
        return serverCall(roomId).optInt("status");
    }

    private static int user(int no, String key) {
        try {
            return Backend.user(no, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The user's likes and bookmarks received, as "likes/bookmarks". */
    private static String counts(int no) {
        return user(no, "like_cnt") + "/" + user(no, "bookmark_cnt");
    }

    private String text(String id) {
        // Gives null for a missing view as well as a non-text one, so equality checks fail cleanly
        // instead of throwing.
        return device.view(id) instanceof TextView ? ((TextView) device.view(id)).getText().toString() : null;
    }

    private Notification fullScreenCall() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The ringing call's notification is found by its full-screen intent, so other notices
            // posted alongside it are skipped.
            if (n.fullScreenIntent != null) return n;
        }
        return null;
    }

    /** In the background the call rings as a notification; its full-screen intent opens the prompt. */
    private void ringInBackground(int userNo, int partnerNo, boolean openPrompt) throws Exception {
        signedIn(userNo);
        // Going home first puts the app in the background, so the incoming call is shown as a
        // notification instead of the in-app waiting view.
        device.home();
        Backend.api(partnerNo, "requestCall", "user_no", userNo, "type", 0);
        assertTrue(device.waitUntil(() -> fullScreenCall() != null, 10000));
        if (openPrompt) {
            // Sending the full-screen intent does what the system does for a ringing call, and it
            // must bring the incoming-call prompt to the top.
            fullScreenCall().fullScreenIntent.send();
            assertTrue(device.waitUntil(() -> device.top() instanceof IncomingCallActivity, 10000));
        }
    }

    @Test
    public void videoCallReceivedIsAnsweredTalkedAndSettled() throws Exception {
        signedIn(2);
        // The device is user 2 here and user 1 places a video call (type 0), so user 1 pays.
        String room = Backend.api(1, "requestCall", "user_no", 2, "type", 0).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") != null, 10000));
        assertEquals("민수", text("waitting_nick"));
        device.tap("waitting_oougi");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewCallActivity, 10000));
        NewCallActivity call = (NewCallActivity) device.top();
        // the receiver joins the channel at once and answers (callOk)
        assertTrue(device.waitUntil(() -> status(room) == 1, 10000));
        // The partner joining the channel and starting the call is what lets the call screen's
        // elapsed counter run.
        Backend.post("agora/join", "channel", room, "uid", 777);
        Backend.api(1, "callStart", "room_id", room);
        assertTrue(device.waitUntil(() -> call.elapsedSeconds >= 3, 10000));
        // a gift pushed during the call is shown on the call screen
        Backend.api(1, "presentPoint", "to_user_no", 2, "point", 1000);
        // The 1000-point gift reaches the receiver as 300, shown in the call screen's status text.
        assertTrue(device.waitUntil(() -> "민수 님이 300 포인트를 선물했습니다.".equals(call.statusText.getText().toString()), 10000));

        device.tap("like_button");
        device.tap("bookmark_button");
        // The like and bookmark tapped by user 2 land on user 1's counts, read as likes/bookmarks.
        assertTrue(device.waitUntil(() -> counts(1).equals("1/1"), 10000));

        device.tap("end_call_button");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 10000));
        int seconds = serverCall(room).getInt("use_seconds");
        assertTrue(seconds >= 3);
        // Video charges 20 points and pays 10 cash per second. With 3 seconds used, user 1 has
        // 5000 − 1000 − 60 = 3940 points and user 2 has 52000 + 300 + 30 = 52330 cash.
        assertEquals(5000 - 1000 - seconds * 20, user(1, "user_point"));
        int cash = 52000 + 300 + seconds * 10;
        assertEquals(cash, user(2, "user_cash"));
        // The app's cached user info must catch up with the server's cash as well.
        assertTrue(device.waitUntil(() -> app.getUserInfo().userCash == cash, 10000));
    }

    /** The partner's side of the socket.io call room: joins it (once the server has it in the room) and collects the emoticons sent there. */
    private static Socket partnerSocket(String room, List<String> received) throws Exception {
        // Handlers are registered before connect so neither the connection event nor an early
        // message is missed.
        Socket partner = IO.socket(Backend.BASE);
        CountDownLatch joined = new CountDownLatch(1);
        partner.on("message", args -> received.add(((JSONObject) args[0]).optString("text")));
        // The join happens on the connection event with an ack that releases the latch. The method
        // therefore returns only after the server has put this socket in the room, so emoticons
        // sent afterwards reach it.
        partner.on("connection", args -> {
            try {
                partner.emit("joinRoom", new JSONObject().put("username", "partner").put("room", room), (Ack) reply -> joined.countDown());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        partner.connect();
        // Fails the test if the join is not acknowledged within ten seconds.
        assertTrue(joined.await(10, TimeUnit.SECONDS));
        return partner;
    }

    @Test
    public void oldVideoCallScreenAnswersSendsEmoticonsAndClosesOnThePartnersEnd() throws Exception {
        signedIn(2);
        // Here the device's user places the call, and the older CallActivity is opened directly
        // with the room id and the opener flag.
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 0).getString("room_id");
        Backend.post("agora/join", "channel", room, "uid", 780);
        device.start(new android.content.Intent(app, CallActivity.class).putExtra("ROOM_ID", room).putExtra("LIVE_OPENNER", true), -1);
        assertTrue(device.waitUntil(() -> status(room) == 1, 10000)); // CallOkCallback
        List<String> received = new CopyOnWriteArrayList<>();
        Socket partner = partnerSocket(room, received);
        try {
            device.pump();
            device.tap("btn_share");
            assertTrue(device.waitUntil(() -> device.view("avatar_grid") instanceof RecyclerView
                    && ((RecyclerView) device.view("avatar_grid")).getChildCount() > 2, 10000));
            ((RecyclerView) device.view("avatar_grid")).getChildAt(2).performClick();
            assertTrue(device.waitUntil(() -> received.contains("2"), 10000));

            Backend.api(1, "finishMainCall", "room_id", room, "use_seconds", 4, "finish_type", 1); // LIVEFAIL
            // The partner's finish must close the old call screen back to the main screen with the
            // call-ended toast.
            assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 10000));
            assertTrue(device.toasts.contains("통화가 종료되었습니다."));
        } finally {
            // Disconnecting in finally keeps the partner socket from outliving a failed test.
            partner.disconnect();
        }
    }

    @Test
    public void voiceCallReceivedIsAnsweredTalkedAndEnded() throws Exception {
        signedIn(2);
        // Type 1 is a voice call; as the end checks show, it charges 10 points and pays 5 cash per
        // second, half the video rates.
        String room = Backend.api(1, "requestCall", "user_no", 2, "type", 1).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("callOkButton") != null, 10000));
        device.tap("callOkButton");
        assertTrue(device.waitUntil(() -> device.top() instanceof VoiceCallActivity, 10000));
        VoiceCallActivity call = (VoiceCallActivity) device.top();
        assertTrue(device.waitUntil(() -> status(room) == 1, 10000)); // voiceCallOk
        Backend.post("agora/join", "channel", room, "uid", 779);
        Backend.api(1, "voiceCallStart", "room_id", room); // VOICESTART starts this side's timer
        assertTrue(device.waitUntil(() -> call.elapsedSeconds >= 2, 10000));
        assertTrue(text("call_text").startsWith("통화 시간 "));

        device.tap("btn_mic_ff");
        device.tap("speaker_ff");
        // Each tap turns its control off, and the flags are read straight from the activity.
        assertFalse(call.micOn);
        assertFalse(call.speakerOn);

        device.tap("hangUpBtn");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 10000));
        int seconds = serverCall(room).getInt("use_seconds");
        assertTrue(seconds >= 2);
        // For example, 2 seconds leave user 1 with 4980 points and user 2 with 52010 cash.
        assertEquals(5000 - seconds * 10, user(1, "user_point"));
        assertEquals(52000 + seconds * 5, user(2, "user_cash"));
    }

    @Test
    public void voiceCallSentStartsWhenAnsweredAndClosesWhenThePartnerEndsIt() throws Exception {
        signedIn(1);
        // The device's user calls user 2 by voice through the chat client, as the app's own
        // screens do.
        app.getChatClient().requestCall(device.top(), 2, 1);
        assertTrue(device.waitUntil(() -> device.view("callcancelButton") != null, 10000));
        assertEquals("지연", text("personTextView"));
        JSONArray calls = Backend.state().getJSONArray("calls");
        // The waiting view does not expose the room, so the newest server call is taken as this
        // one; after the reset it is the only one.
        String room = calls.getJSONObject(calls.length() - 1).getString("room_id");
        Backend.api(2, "voiceCallOk", "room_id", room); // VOICEOK: the sender opens the call and starts it
        assertTrue(device.waitUntil(() -> device.top() instanceof VoiceCallActivity && status(room) == 2, 10000));
        VoiceCallActivity call = (VoiceCallActivity) device.top();
        Backend.post("agora/join", "channel", room, "uid", 781);
        assertTrue(device.waitUntil(() -> call.elapsedSeconds >= 1, 10000));
        Backend.api(2, "finishVoiceCall", "room_id", room, "use_seconds", 1, "finish_type", 1); // VOICEFAIL
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 10000));
        // The partner's finish closes the call with the toast this finish brings.
        assertTrue(device.toasts.contains("회원 정보가 없습니다."));
    }

    @Test
    public void incomingCallInTheBackgroundIsCalledBackAfterThePointCheck() throws Exception {
        ringInBackground(1, 2, true);
        assertEquals("지연", text("tv_requester_name"));
        String room = ((IncomingCallActivity) device.top()).roomId;
        device.tap("btn_callback");
        // Calling back opens the video call screen, and the answer is recorded as status 1.
        assertTrue(device.waitUntil(() -> device.top() instanceof NewCallActivity, 10000));
        assertTrue(device.waitUntil(() -> status(room) == 1, 10000));
        device.back();
        device.back(); // twice within 2 s: the call ends
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 10000));
    }

    @Test
    public void tooFewPointsToCallBackFromThePromptDeclineTheCall() throws Exception {
        ringInBackground(1, 2, true);
        String room = ((IncomingCallActivity) device.top()).roomId;
        Backend.api(1, "presentPoint", "to_user_no", 3, "point", 4000); // 1000 left; a minute of video costs 1200
        device.tap("btn_callback");
        // The callback is refused before answering: the shortage alert shows on the main screen
        // and the call is declined (status -1).
        assertTrue(device.waitUntil(() -> device.view("포인트가 부족합니다. 필요 포인트: 600") != null && status(room) == -1, 10000));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void incomingCallRejectedOnThePrompt() throws Exception {
        ringInBackground(2, 1, true);
        String room = ((IncomingCallActivity) device.top()).roomId;
        device.tap("btn_reject");
        assertTrue(device.waitUntil(() -> !(device.top() instanceof IncomingCallActivity) && status(room) == -1, 10000));
        // A manual reject is recorded with finish type 1.
        assertEquals(1, serverCall(room).getInt("finish_type"));
    }

    @Test
    public void unansweredPromptTimesOutAfterTwentySeconds() throws Exception {
        ringInBackground(2, 1, true);
        String room = ((IncomingCallActivity) device.top()).roomId;
        // Moving the main looper's clock 21 seconds passes the prompt's 20-second limit; the call
        // is then declined with finish type 3, unlike the manual reject's 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(device.waitUntil(() -> !(device.top() instanceof IncomingCallActivity) && status(room) == -1, 10000));
        assertEquals(3, serverCall(room).getInt("finish_type"));
    }

    @Test
    public void unansweredNotificationDeclinesItself() throws Exception {
        ringInBackground(2, 1, false);
        // Pumping first runs everything the ring queued before the clock is moved.
        device.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        JSONArray calls = Backend.state().getJSONArray("calls");
        // No prompt is open to give the room, so the newest server call is taken as this one.
        String room = calls.getJSONObject(calls.length() - 1).getString("room_id");
        assertTrue(device.waitUntil(() -> status(room) == -1, 10000));
        assertEquals(1, serverCall(room).getInt("finish_type"));
        // Once the call declines itself, the app's call notification id is back to -1.
        assertEquals(-1, app.callNotificationId);
    }

    @Test
    public void cancelledCallsStopRingingAndNoticesAreNotified() throws Exception {
        signedIn(2);
        String room = Backend.api(1, "requestCall", "user_no", 2, "type", 0).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") != null, 10000));
        Backend.api(1, "cancelCallForRoom", "room_id", room, "reason", 0); // LIVECANCEL
        // A cancelled video call must remove the waiting view and leave the app idle for calls.
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") == null && app.isCallIdle, 10000));
        String voice = Backend.api(1, "requestCall", "user_no", 2, "type", 1).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("callOkButton") != null, 10000));
        Backend.api(1, "cancelCallForRoom", "room_id", voice, "reason", 0); // VOICECANCEL
        assertTrue(device.waitUntil(() -> device.view("callOkButton") == null, 10000));

        Backend.api(1, "sendRequest", "user_no", 2); // NOTIGET
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request notice is matched by its title.
        assertTrue(device.waitUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "민수님의 요청".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))), 10000));
        Backend.post("api/loginWithAccount", "user_id", "minsu@example.com", "fcm_key", "partner"); // CALLUSERLOGIN
        // Logging user 1's account in again with another push key makes the device, signed in as
        // user 2, post a notice about that user.
        assertTrue(device.waitUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("민수님이 ")), 10000));
    }

    @Test
    public void tooFewPointsToAnswerShowsTheCostAndKeepsTheCallWaiting() throws Exception {
        signedIn(1);
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 0).getString("room_id");
        // meanwhile the points went elsewhere: 1000 left, and a minute of video costs 1200
        Backend.api(1, "presentPoint", "to_user_no", 3, "point", 4000);
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") != null, 10000));
        device.tap("waitting_oougi");
        // The answer is refused with the cost of a minute shown; the call screen never opens and
        // the call keeps ringing at status 0.
        assertTrue(device.waitUntil(() -> device.view("1분 통화에 1200 포인트가 필요합니다.") != null, 10000));
        assertFalse(device.top() instanceof NewCallActivity);
        assertEquals(0, status(room));
    }

    /** The video call this device sends: it waits, joins on LIVEOK, talks, and ends when the partner leaves. */
    @Test
    public void videoCallSentJoinsWhenAnsweredAndEndsWhenThePartnerLeaves() throws Exception {
        signedIn(1);
        // requestCall with type 0 opens the call screen at once, and it waits there for the
        // answer.
        app.getChatClient().requestCall(device.top(), 2, 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof NewCallActivity, 10000));
        NewCallActivity call = (NewCallActivity) device.top();
        assertEquals("지연", text("nickname_text"));
        String room = call.roomId;
        Backend.api(2, "callOk", "room_id", room, "partner_no", 1); // LIVEOK: the sender joins and starts the call
        // After the partner's callOk the call is started (status 2), and the waiting timer must
        // have stopped so it cannot cancel an answered call.
        assertTrue(device.waitUntil(() -> status(room) == 2 && !call.isWaitingTimerWorking, 15000));
        Backend.post("agora/join", "channel", room, "uid", 782);
        // Both the elapsed counter and a connected socket client are needed before the emoticon
        // checks below.
        assertTrue(device.waitUntil(() -> call.elapsedSeconds >= 1 && call.socketClient != null && call.socketClient.connected(), 15000));
        // socket.io emoticons both ways (AvatarPickerFragment sends imoticonNum)
        List<String> received = new CopyOnWriteArrayList<>();
        Socket partner = partnerSocket(room, received);
        try {
            device.tap("menu_button");
            assertTrue(device.waitUntil(() -> device.view("avatar_grid") instanceof RecyclerView
                    && ((RecyclerView) device.view("avatar_grid")).getChildCount() > 2, 10000));
            ((RecyclerView) device.view("avatar_grid")).getChildAt(2).performClick();
            assertTrue(device.waitUntil(() -> received.contains("2"), 10000));
            // An emoticon from the partner must show the drawable at index 3 of the screen's icon
            // array, compared by the resource id Robolectric records.
            partner.emit("imoticonMessage", new JSONObject().put("imoticonNum", "3"));
            int icon = call.iconArray.getResourceId(3, -1);
            assertTrue(device.waitUntil(() -> call.emoticonImage.getDrawable() != null
                    && shadowOf(call.emoticonImage.getDrawable()).getCreatedFromResId() == icon, 10000));

            // a gift from the call screen, confirmed on its alert
            device.tap("gift_button");
            assertTrue(device.waitUntil(() -> device.view("gift_1000") != null, 10000));
            device.tap("gift_1000");
            device.tap("gift_confirm");
            assertTrue(device.waitUntil(() -> device.view("alert_btn2") != null, 10000));
            device.tap("alert_btn2");
            // The 1000-point gift from the call screen leaves user 1 with 4000 of the seeded 5000.
            assertTrue(device.waitUntil(() -> user(1, "user_point") == 4000, 10000));
            // the partner's like and bookmark are pushed to the call screen
            Backend.api(2, "likeUser", "user_no", 1);
            assertTrue(device.waitUntil(() -> "회원님에게 좋아요를 눌렀습니다.".equals(call.statusText.getText().toString()), 10000));
            Backend.api(2, "bookMarkUser", "user_no", 1);
            assertTrue(device.waitUntil(() -> "회원님을 북마크했습니다.".equals(call.statusText.getText().toString()), 10000));

            Backend.post("agora/leave", "channel", room, "uid", 782);
            // The partner leaving the channel ends the call with finish type 11 and the
            // partner-left toast.
            assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 15000));
            assertEquals(11, serverCall(room).getInt("finish_type"));
            assertTrue(device.toasts.contains("상대방이 나갔습니다."));
        } finally {
            partner.disconnect();
        }
    }

    @Test
    public void videoCallSentUnansweredIsCancelledAfterItsWait() throws Exception {
        signedIn(1);
        app.getChatClient().requestCall(device.top(), 2, 0);
        assertTrue(device.waitUntil(() -> device.top() instanceof NewCallActivity, 10000));
        String room = ((NewCallActivity) device.top()).roomId;
        // 19 seconds of clock pass the caller's wait, so the call is cancelled with finish type 6
        // and the no-answer toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == -1, 15000));
        assertEquals(6, serverCall(room).getInt("finish_type"));
        assertTrue(device.toasts.contains("상대방이 응답하지 않습니다."));
    }

    /** A java.util.Timer that only keeps its task: the test runs a call's one-second ticks itself, one by one. */
    private static Timer timerKeeping(List<TimerTask> ticks) {
        // A daemon timer that only captures schedule(task, delay, period); a call to any other
        // schedule or scheduleAtFixedRate overload would still run on the real timer thread.
        return new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                ticks.add(task);
            }
        };
    }

    /** Answers the video call ringing here (수락); the call screen's timer tasks go to ticks. */
    private NewCallActivity answerVideoCall(List<TimerTask> ticks) throws Exception {
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") != null, 10000));
        device.tap("waitting_oougi");
        assertTrue(device.waitUntil(() -> device.top() instanceof NewCallActivity, 10000));
        NewCallActivity call = (NewCallActivity) device.top();
        // The timer is replaced as soon as the screen is on top and before the call starts, so the
        // per-second task lands in ticks instead of running.
        call.callTimer = timerKeeping(ticks);
        return call;
    }

    /** The payer's video call ends when his points run out. */
    @Test
    public void payersCallEndsWhenHisPointsRunOut() throws Exception {
        signedIn(1);
        Backend.api(1, "presentPoint", "to_user_no", 3, "point", 3000); // 2000 left: one minute at 1200
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 0).getString("room_id");
        List<TimerTask> ticks = new CopyOnWriteArrayList<>();
        NewCallActivity call = answerVideoCall(ticks);
        Backend.post("agora/join", "channel", room, "uid", 783);
        Backend.api(2, "callStart", "room_id", room); // the sender's start (onJoinChannelSuccess)
        assertTrue(device.waitUntil(() -> !ticks.isEmpty(), 15000));
        // Every tick runs the same kept task; 60 ticks still leave the call open, because 2000
        // points cover one minute at 1200.
        for (int second = 0; second < 60; second++) ticks.get(0).run();
        assertFalse(call.isFinishing());
        ticks.get(0).run(); // the 61st tick: 60 seconds talked
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 15000));
        // The call ends for points with finish type 2 after 60 seconds, so user 1 keeps 2000 −
        // 1200 = 800.
        assertEquals(2, serverCall(room).getInt("finish_type"));
        assertEquals(60, serverCall(room).getInt("use_seconds"));
        assertEquals(2000 - 1200, user(1, "user_point"));
        assertTrue(device.toasts.contains("통화 시간이 끝났습니다."));
    }

    @Test
    public void payersVoiceCallEndsWhenHisPointsRunOut() throws Exception {
        signedIn(1);
        Backend.api(1, "presentPoint", "to_user_no", 3, "point", 4300); // 700 left: one minute at the app's 360
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 1).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("callOkButton") != null, 10000));
        device.tap("callOkButton");
        assertTrue(device.waitUntil(() -> device.top() instanceof VoiceCallActivity && status(room) == 1, 10000));
        VoiceCallActivity call = (VoiceCallActivity) device.top();
        List<TimerTask> ticks = new CopyOnWriteArrayList<>();
        // The swap comes after the screen is up and answered (status 1) but before voiceCallStart,
        // so the ticking task goes to the list.
        call.liveTimer = timerKeeping(ticks);
        Backend.post("agora/join", "channel", room, "uid", 784);
        Backend.api(2, "voiceCallStart", "room_id", room);
        assertTrue(device.waitUntil(() -> !ticks.isEmpty(), 15000));
        for (int second = 0; second < 60; second++) ticks.get(0).run();
        assertFalse(call.isFinishing());
        ticks.get(0).run();
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 15000));
        assertEquals(2, serverCall(room).getInt("finish_type"));
        assertEquals(60, serverCall(room).getInt("use_seconds"));
        // 60 seconds at 10 points each cost 600, leaving 100 of the 700.
        assertEquals(700 - 600, user(1, "user_point"));
        assertTrue(device.toasts.contains("통화 시간이 끝났습니다."));
    }

    /**
     * The payer answers a video call: a tap on the main video before the partner's video is there
     * does nothing, a partner who rejoins after a network break keeps the one timer and socket, and
     * the ended call screen is let go of by the network monitor.
     */
    @Test
    public void payersAnsweredCallTakesAnEarlyTapAndARejoinAndIsLetGoWhenEnded() throws Exception {
        signedIn(1);
        // The observer count before the call is the baseline the ended screen must return to.
        int observers = NetworkMonitor.getInstance().countObservers();
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 0).getString("room_id");
        List<TimerTask> ticks = new CopyOnWriteArrayList<>();
        NewCallActivity call = answerVideoCall(ticks);
        assertTrue(device.waitUntil(() -> status(room) == 1 && call.rtcEngine.getConnectionState() == 3, 10000));
        device.tap("main_container");
        // A tap made before the partner's video exists must not move anything into the small
        // container.
        assertEquals(0, call.smallContainer.getChildCount());

        Backend.post("agora/join", "channel", room, "uid", 785);
        Backend.api(2, "callStart", "room_id", room);
        assertTrue(device.waitUntil(() -> !ticks.isEmpty() && call.socketClient != null, 15000));
        Socket socket = call.socketClient;
        // Calling the handler directly plays the engine's report of a rejoin; it must neither add
        // a second tick task nor replace the socket.
        call.rtcEventHandler.onUserJoined(785, 0); // the engine reports the partner's rejoin
        assertEquals(1, ticks.size());
        assertSame(socket, call.socketClient);

        device.tap("end_call_button");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && status(room) == 3, 10000));
        // Getting back to the baseline count means the ended call screen no longer observes the
        // network monitor.
        assertEquals(observers, NetworkMonitor.getInstance().countObservers());
    }

    /** A gift pushed while the app has no main screen (a process the push started) is notified. */
    @Test
    public void giftPushedWithNoMainScreenIsNotified() throws Exception {
        signedIn(2);
        // Finishing the only screen leaves a process with no main activity, like one a push has
        // started.
        device.top().finish();
        device.pump();
        assertNull(app.mainActivity);
        Backend.api(1, "presentPoint", "to_user_no", 2, "point", 1000);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no main screen, the gift, received as 300 cash, can only show as a notification.
        assertTrue(device.waitUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "민수 님에게 300 캐시를 선물 받았습니다".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))), 10000));
    }

    /** The main screen opened for a point shortage shows its alert once, not again when it comes back. */
    @Test
    public void pointShortageAlertOfTheMainScreensLaunchIsShownOnce() throws Exception {
        signedIn(1);
        // CLEAR_TOP with the pointLack extra relaunches the main screen the way the point-shortage
        // path does.
        device.start(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("pointLack", true), -1);
        String alert = "포인트가 부족합니다. 필요 포인트: 600";
        assertTrue(device.waitUntil(() -> device.view(alert) != null, 10000));
        device.tap("alert_btn1");
        assertTrue(device.waitUntil(() -> device.view(alert) == null, 10000));
        // the screen goes to the background and comes back: the system stops it, then restarts it
        MainActivity main = (MainActivity) device.top();
        device.home();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs the restart and start a return from the background brings; the alert must not come
        // back afterwards.
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        device.pump();
        assertNull(device.view(alert));
    }
}
