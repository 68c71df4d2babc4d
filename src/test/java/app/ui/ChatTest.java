/*
 * Exercises the chat room as signed-in user 1 sees it, with the server store reset before each
 * test so every case starts from the same seed. Two entry helpers lead every test in: one opens
 * the existing room with user 2 from the chat-rooms tab, the other opens a new room with user 3
 * the way the profile popups do. Both close the room's notice dialog before returning the
 * fragment. Tests then act through Device taps and typing, play the partner through Backend calls,
 * and check both the screen and the server's counts, since a view alone cannot show whether a
 * request went out.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import kr.belvilor.Application;
import kr.belvilor.Backend;
import kr.belvilor.Device;
import kr.belvilor.MainActivity;

/**
 * The chat room (ChatFragment with ChatMessageAdapter) as MainActivity shows it, against
 * stubs/server. The user is seed user 1 (민수, a point payer: 5,000 points, all bought); the partner
 * is user 2 (지연, one room with two messages) or user 3 (소라, no room yet).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {
    /**
     * Upper bound in milliseconds for each waitUntil; a condition not met by then fails its
     * assertion.
     */
    private static final long LIMIT = 15000;
    /**
     * JUnit builds a new instance per test, so each test gets its own Device; app is the
     * Robolectric application cast to the app's class, which exposes mainActivity and the fragment
     * tags used below.
     */
    private final Device device = new Device(System.out);
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resetting here makes counts such as the two seeded messages and the 5000 points hold at
        // the start of every test.
        Backend.reset();
    }

    // ---- the way in

    /** Signs in as user 1 (Splash logs in) and waits for the main screen. */
    private void start() throws Exception {
        device.launchSignedIn(1);
    }

    private ChatFragment chat() {
        // Yields null both before the main screen exists and while no chat fragment is attached,
        // so waits can poll it from the first moment.
        return app.mainActivity == null ? null
                : (ChatFragment) app.findFragment(app.mainActivity, app.chattingMsgFragmentTag);
    }

    /** Opens the room with user 2 from the chat-rooms tab and waits for its messages. */
    private ChatFragment openRoomFromTab() throws Exception {
        start();
        device.tap("채팅");
        ListView rooms = (ListView) device.view("photoList");
        // The seed gives user 1 exactly one room, so a single row means the list has loaded.
        assertTrue(device.waitUntil(() -> rooms.getChildCount() == 1, LIMIT));
        // Moves the clock past the double-tap guard before the row click, as tapLater does for
        // buttons.
        later();
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        // Waiting for messages as well as the fragment makes sure the room's load reply has
        // arrived, not just that the screen was pushed.
        assertTrue(device.waitUntil(() -> chat() != null && chat().messages != null, LIMIT));
        device.tap(app.getString(kr.belvilor.R.string.confirm)); // the room's notice dialog, as a user closes it
        // Runs what the dismissal queued so the room is settled before the test acts on it.
        device.pump();
        return chat();
    }

    /** Opens the room with user 3 the way the profile popups do (openChat, mode 1). */
    private ChatFragment openNewRoom() throws Exception {
        start();
        // Mode 1 opens the room with user 3 directly; that user has no room yet, so the first
        // message takes the paid first-message path.
        app.getChatClient().openChat(app.mainActivity, 3, 1);
        assertTrue(device.waitUntil(() -> chat() != null && chat().messages != null, LIMIT));
        device.tap(app.getString(kr.belvilor.R.string.confirm)); // the room's notice dialog, as a user closes it
        device.pump();
        return chat();
    }

    /** Lets the device clock pass the screens' 1 s double-tap guard, then taps. */
    private void tapLater(String key) throws Exception {
        later();
        device.tap(key);
        device.pump();
    }

    private void later() {
        // In paused looper mode the main looper's clock only moves when told; idling 1.6 s runs
        // everything due in that span and leaves the clock past the 1 s guard with margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private String text(String key) {
        // Casts without checking, so a missing view fails with a NullPointerException and a
        // non-text view with a ClassCastException.
        return ((TextView) device.view(key)).getText().toString();
    }

    private static int messagesOnServer(int a, int b) throws Exception {
        // Asks the server, acting as user a, for its room with user b and counts the chats it
        // returns, so this shows what was stored whatever the screen shows.
        return Backend.api(a, "openUserChat", "user_no", b).getJSONArray("chats").length();
    }

    // ---- jobs

    @Test
    public void chatRoomsTabOpensTheRoomWithItsMessages() throws Exception {
        ChatFragment chat = openRoomFromTab();
        // The seeded room holds two messages, so the adapter must hold exactly those.
        assertEquals(2, chat.messageList.getAdapter().getCount());
        assertNotNull(device.view("안녕하세요!"));
        assertNotNull(device.view("반가워요 :)"));
        assertEquals("지연", text("tv_user_name_text"));
    }

    @Test
    public void partnersMessageArrivesByPush() throws Exception {
        openRoomFromTab();
        // Sent by user 2 to user 1; only the server's push can bring it into the open room, since
        // the test never refreshes it.
        Backend.api(2, "sendChat", "user_no", 1, "message", "지금 통화돼요?", "image_url", "NONE");
        assertTrue(device.waitUntil(() -> device.view("지금 통화돼요?") != null, LIMIT));
    }

    @Test
    public void pushNoticeOfAMessageOpensItsRoom() throws Exception {
        start();
        Backend.api(2, "sendChat", "user_no", 1, "message", "답장 주세요", "image_url", "NONE");
        // The shadow lets the test read every notification the app posted.
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        assertTrue(device.waitUntil(() -> notice(notices, "지연") != null, LIMIT));
        // Sending the notice's content intent does what a user's tap does; the room it opens must
        // belong to user 2.
        notice(notices, "지연").contentIntent.send();
        assertTrue(device.waitUntil(() -> device.view("답장 주세요") != null, LIMIT));
        assertEquals(2, chat().userNo);
    }

    private static Notification notice(ShadowNotificationManager notices, String title) {
        // Returns the first notification with exactly this title; String.valueOf turns a missing
        // title into "null", which matches no real name, so the scan just goes on.
        for (Notification n : notices.getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    @Test
    public void sentTextIsShownAndStored() throws Exception {
        openRoomFromTab();
        device.type("et_chat_message 오늘 통화 가능해요?");
        tapLater("btn_send_message");
        // the input is emptied when the reply comes; the text then shows only in its bubble
        assertTrue(device.waitUntil(() -> text("et_chat_message").isEmpty() && device.view("오늘 통화 가능해요?") != null, LIMIT));
        // Two seeded messages plus this one make three on the server.
        assertEquals(3, messagesOnServer(1, 2));
    }

    @Test
    public void pullShowsWhatChangedOnTheServer() throws Exception {
        openRoomFromTab();
        Backend.api(1, "sendChat", "user_no", 2, "message", "다른 폰에서 보냄", "image_url", "NONE"); // no push to user 1
        device.pump();
        // Pumping first lets any pushed update show, so the message's absence proves only the pull
        // can bring it.
        assertNull(device.view("다른 폰에서 보냄"));
        device.pull("message_list");
        assertTrue(device.waitUntil(() -> device.view("다른 폰에서 보냄") != null, LIMIT));
    }

    @Test
    public void payersFirstMessageIsConfirmedThenChargedAndSent() throws Exception {
        openNewRoom();
        device.type("et_chat_message 안녕하세요 소라님");
        tapLater("btn_send_message");
        // The first message to a new partner is not sent at once; a confirmation alert comes
        // first, and the server must still hold nothing.
        assertTrue(device.waitUntil(() -> device.view("alert_title") != null, LIMIT));
        assertEquals(app.getString(kr.belvilor.R.string.chat_start_point), text("alert_title"));
        assertEquals(0, messagesOnServer(3, 1));
        // alert_btn2 confirms; the charge is 100 points (5000 down to 4900), and the balance view
        // shows it with a thousands separator.
        device.tap("alert_btn2");
        assertTrue(device.waitUntil(() -> text("et_chat_message").isEmpty() && device.view("안녕하세요 소라님") != null, LIMIT));
        assertEquals(1, messagesOnServer(3, 1));
        assertEquals(4900, Backend.user(1, "user_point"));
        assertTrue(device.waitUntil(() -> "4,900".equals(text("txt_name")), LIMIT));
    }

    @Test
    public void deletingTheRoomClosesItAndEmptiesIt() throws Exception {
        openRoomFromTab();
        // layout_invite is the key that deletes the room here: the fragment must close, a toast
        // confirm it, and the server lose both messages.
        tapLater("layout_invite");
        assertTrue(device.waitUntil(() -> chat() == null, LIMIT));
        assertTrue(device.toasts.contains(app.getString(kr.belvilor.R.string.chat_deleted)));
        assertEquals(0, messagesOnServer(1, 2));
        ListView rooms = (ListView) device.view("photoList"); // the chat-rooms tab under it is reloaded
        assertTrue(device.waitUntil(() -> rooms.getAdapter().getCount() == 0, LIMIT));
    }

    @Test
    public void giftGoesThroughTheConfirmationAndShowsTheNewBalance() throws Exception {
        openRoomFromTab();
        tapLater("layout_chat");
        assertNotNull(device.view("gift_3000"));
        device.tap("gift_3000");
        device.tap("gift_confirm");
        assertTrue(device.waitUntil(() -> device.view("alert_title") != null, LIMIT));
        // The alert repeats the amount; after alert_btn2 the payer's 5000 drops to 2000, user 2's
        // seeded 52000 cash grows by 900, and gift_3000 is no longer shown.
        assertEquals("3,000 포인트", text("alert_title"));
        device.tap("alert_btn2");
        assertTrue(device.waitUntil(() -> "2,000".equals(text("txt_name")), LIMIT));
        assertEquals(2000, Backend.user(1, "user_point"));
        assertEquals(52000 + 900, Backend.user(2, "user_cash"));
        assertNull(device.view("gift_3000"));
    }

    @Test
    public void reportingThePartnerFilesAReport() throws Exception {
        openRoomFromTab();
        tapLater("layout_report");
        device.tap("report_option2");
        device.tap("report_submit");
        // The report dialog counts as closed once its submit button can no longer be found; the
        // server's report count goes from zero to one.
        assertTrue(device.waitUntil(() -> device.view("report_submit") == null, LIMIT));
        assertTrue(device.toasts.contains(app.getString(kr.belvilor.R.string.report_done)));
        assertEquals(1, Backend.state().getInt("reports"));
    }

    @Test
    public void blockingThePartnerPutsThemOnTheBlockList() throws Exception {
        openRoomFromTab();
        tapLater("layout_block");
        assertTrue(device.waitUntil(() -> {
            // A failed request counts as not yet, so the wait keeps polling until the block shows
            // or the limit runs out.
            try {
                return Backend.api(1, "getBlockUserList", "user_no", 1).getJSONArray("users").length() == 1;
            } catch (Exception e) {
                return false;
            }
        }, LIMIT));
    }

    @Test
    public void profileButtonOpensThePartnersCard() throws Exception {
        openRoomFromTab();
        tapLater("layout_follow");
        // The card opened must be for the partner, user 2.
        assertTrue(device.waitUntil(() -> app.isFragmentShown(app.mainActivity, app.popupLiveInfoTag), LIMIT));
        ItemDetailFragment card = (ItemDetailFragment) app.findFragment(app.mainActivity, app.popupLiveInfoTag);
        assertEquals(2, card.itemId);
    }

    // ---- rules

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        openRoomFromTab();
        tapLater("btn_send_message");
        // The toast shows the empty send was caught on the device before any request.
        assertTrue(device.toasts.contains(app.getString(kr.belvilor.R.string.input_message)));
        device.waitFor(1000); // a request sent by mistake would have arrived by now
        assertEquals(2, messagesOnServer(1, 2));
    }

    @Test
    public void firstMessageWithTooFewPointsIsRefused() throws Exception {
        // Giving away 4980 of the 5000 points first means the opening message cannot be paid for.
        Backend.api(1, "presentPoint", "to_user_no", 2, "point", 4980, "message", ""); // 20 points left
        openNewRoom();
        device.type("et_chat_message 안녕하세요");
        tapLater("btn_send_message");
        assertTrue(device.waitUntil(() -> device.view("alert_title") != null, LIMIT));
        assertEquals(app.getString(kr.belvilor.R.string.point_lack), text("alert_title"));
        // Refused before sending, so the new room stays empty on the server.
        assertEquals(0, messagesOnServer(1, 3));
    }

    @Test
    public void giftAboveTheBoughtPointsIsRefused() throws Exception {
        openRoomFromTab();
        tapLater("layout_chat");
        // 9000 is above the seeded 5000 bought points, so the alert must be the shortage one and
        // the balance must stay unchanged.
        device.tap("gift_9000");
        device.tap("gift_confirm");
        assertTrue(device.waitUntil(() -> device.view("alert_title") != null, LIMIT));
        assertEquals(app.getString(kr.belvilor.R.string.point_lack), text("alert_title"));
        assertEquals(5000, Backend.user(1, "user_point"));
    }
}
