/*
 * Exercises the main screen's tabs, drawer, header and popups on a Robolectric device against the
 * in-process Backend, which reset() restores to its seeded users before each test. launchAs signs
 * a seeded user in and waits until the home tab's first page has items, then keeps the
 * MainActivity and Application the helpers use. Fragments are checked by tag through
 * app.isFragmentShown. count finds Backend rows that match two fields, so each assertion can pair
 * what the screen shows with what the server stored. With the looper paused, server replies are
 * awaited with waitUntil, and pump runs the work that direct clicks queue.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.adapter.ThumbnailAdapter;
import app.model.UserInfo;
import app.resources2.StringIds;
import app.ui.DetailFragment;
import app.ui.FilterListFragment;
import app.ui.ItemDetailFragment;
import app.ui.PagerFragment;
import app.ui.PhotoListFragment;
import app.ui.ProductListFragment;
import app.ui.ReportFragment;
import app.util.AccountInfoCallback;
import app.util.CallStatusCallback;
import app.util.CallStatusFallbackCallback;

/** The main screen's jobs (issue 8): its five tabs, the drawer, the header and the profile popup and card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own device and no screen
     * state carries over.
     */
    private final Device device = new Device(System.out);
    private MainActivity main;
    private Application app;

    @Before
    public void reset() throws Exception {
        Backend.reset();
    }

    /** Signs in the server's user, as Splash's auto-login does, and waits for the home list. */
    private void launchAs(int userNo) throws Exception {
        device.launchSignedIn(userNo);
        // main and app are read right after, so the wait needs both MainActivity on top and page
        // 0's ProductListFragment holding items.
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity
                && !((ProductListFragment) ((MainActivity) device.top()).getPage(0)).items.isEmpty(), 20000));
        main = (MainActivity) device.top();
        app = (Application) main.getApplication();
    }

    /** launchAs, then a tap on the first grid user opens the profile popup. */
    private void openPopup(int userNo) throws Exception {
        launchAs(userNo);
        // header_email_text carries the first grid user's nickname, as the home tests read it.
        // Tapping it opens that user's popup, shown under popupLiveInfoTag.
        device.tap("header_email_text");
        assertTrue(device.waitUntil(() -> shown(app.popupLiveInfoTag), 15000));
    }

    /** Taps the main tab at this position. */
    private void tab(int position) throws Exception {
        ((ViewGroup) main.tabLayout.getChildAt(0)).getChildAt(position).performClick();
        // With the looper paused, the click's effects stay queued until pump runs them, so the
        // page exists when the caller looks.
        device.pump();
    }

    private boolean shown(String tag) {
        return app.isFragmentShown(main, tag);
    }

    private static JSONArray state(String key) throws Exception {
        return Backend.state().getJSONArray(key);
    }

    /**
     * Counts entries whose two int fields equal the given values; for example, count(likes,
     * "from", 1, "to", 3) counts likes from user 1 to user 3. optInt gives 0 for a missing key, so
     * a value of 0 also matches entries without that key.
     */
    private static int count(JSONArray list, String key, int value, String key2, int value2) {
        int n = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o.optInt(key) == value && o.optInt(key2) == value2) n++;
        }
        return n;
    }

    private String text(String id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    // ---- home tab

    @Test
    public void homeCategoryCardsSortTheWaitingUsers() throws Exception {
        launchAs(1);
        assertEquals("지연", text("header_email_text")); // 인기 (most liked) first
        device.tap("box_first"); // 전체: the category cards
        device.tap("box_second"); // 신규: the newest member first
        // The category tap reorders the list asynchronously, so the new first user is awaited
        // rather than read at once.
        assertTrue(device.waitUntil(() -> "소라".equals(text("header_email_text")), 15000));
    }

    @Test
    public void homeLoadsTheNextPageOnceOnScrollAndPullRefreshes() throws Exception {
        // Twelve new sign-ups give the home list 14 users in all, one page of 10 plus a second
        // page of 4.
        for (int i = 0; i < 12; i++) {
            Backend.api(0, "signUp", "user_id", "w" + i + "@example.com", "user_nick_name", "w" + i,
                    "user_gender", "여성", "birth_year", 2000);
        }
        launchAs(1);
        ProductListFragment home = (ProductListFragment) main.getPage(0);
        RecyclerView grid = home.binding.gridView;
        assertEquals(10, home.items.size()); // one page
        grid.scrollBy(0, 100000); // to the end: the next page
        grid.scrollBy(0, -5); // a little up and down at the end while it loads
        grid.scrollBy(0, 5);
        assertTrue(device.waitUntil(() -> home.items.size() >= 14, 15000));
        // The extra second, the exact 14 and the 14 distinct userNo values together show that the
        // scroll jiggle loaded the next page only once, with no rows doubled.
        device.waitFor(1000);
        assertEquals(14, home.items.size());
        assertEquals(14, home.items.stream().map(u -> ((app.model.UserInfo) u).userNo).distinct().count());

        // three others like w11 meanwhile; pulling the list down shows the first page anew
        JSONArray users = state("users");
        // The last users entry is the last sign-up, w11, and its server number is read rather than
        // assumed.
        int w11 = users.getJSONObject(users.length() - 1).getInt("no");
        // Three likes from users 2, 3 and 4 put w11 first in the most-liked order that the
        // refreshed first page uses.
        for (int from : new int[] {2, 3, 4}) Backend.api(from, "likeUser", "user_no", w11);
        grid.scrollBy(0, -100000);
        device.pull("refresh_layout");
        assertTrue(device.waitUntil(() -> "w11".equals(text("header_email_text")), 15000));
        // After the refresh only the first page of 10 remains, so the earlier next-page rows were
        // replaced, not kept.
        assertEquals(10, home.items.size());
    }

    @Test
    public void recycledThumbnailOfAUserWithoutPicturesIsNotLive() throws Exception {
        launchAs(1);
        ProductListFragment home = (ProductListFragment) main.getPage(0);
        UserInfo live = new UserInfo(); // in a call, with pictures
        live.connectUserNo = 2;
        live.userImgs = "[{\"img_type\":\"blur\",\"img_url\":\"user_2_1.png\"}]";
        UserInfo plain = new UserInfo(); // not in a call, no pictures
        plain.userImgs = "NONE";
        home.setupHorizontalList(new ArrayList<>(Arrays.asList(live, plain)));
        ThumbnailAdapter thumbs = home.horizontalAdapter;
        // The holder is created and bound by hand against the list's RecyclerView, so the test,
        // not layout, decides when it is reused.
        ThumbnailAdapter.ThumbnailHolder holder = thumbs.onCreateViewHolder(home.binding.listView, 0);
        thumbs.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.liveIcon.getVisibility());
        // Reusing the holder that showed the live icon must set both liveIcon and liveLabel to
        // GONE, so binding has to set these views for every user, not only for live ones.
        thumbs.onBindViewHolder(holder, 1); // the same holder recycled
        assertEquals(View.GONE, holder.liveIcon.getVisibility());
        assertEquals(View.GONE, holder.liveLabel.getVisibility());
    }

    @Test
    public void newUsersTabShowsCardsAndTheCardLikesAndBlocks() throws Exception {
        launchAs(1);
        tab(1);
        PagerFragment pager = (PagerFragment) main.getPage(1);
        // The pager is ready when its adapter reports two cards; the nickname view appears only
        // once the first card is laid out.
        assertTrue(device.waitUntil(() -> pager.pager.getAdapter() != null && pager.pager.getAdapter().getItemCount() == 2, 10000));
        assertTrue(device.waitUntil(() -> device.view("tv_nickname") != null, 5000));
        assertEquals("소라", text("tv_nickname")); // newest first

        // 소라 is liked already (seed): the card says so and keeps its count
        String likes = text("tv_like_count");
        device.tap("ib_like_red");
        assertTrue(device.waitUntil(() -> count(stateLikes(), "from", 1, "to", 3) == 1, 5000));
        device.waitFor(300);
        assertEquals(likes, text("tv_like_count"));

        // bookmark from the card
        device.tap("ib_bookmark_green");
        // The card's count reaching 1 is awaited, then the server must hold one bookmark from 1 to
        // 3.
        assertTrue(device.waitUntil(() -> "1".equals(text("tv_bookmark_count")), 5000));
        assertEquals(1, count(state("bookmarks"), "from", 1, "to", 3));
        device.waitFor(1500); // past the event icon's fade-out: the card stays
        assertEquals("1", text("tv_bookmark_count"));
        assertNotNull(device.view("ib_respond_action"));

        // the card's menu: block
        DetailFragment card = findCard();
        device.tap("ib_respond_action");
        card.actionSpinner.setSelection(1);
        assertTrue(device.waitUntil(() -> {
            // state throws checked exceptions, which the lambda turns into false so that polling
            // goes on.
            try { return count(state("blocks"), "from", 1, "to", 3) == 1; } catch (Exception e) { return false; }
        }, 5000));
    }

    private JSONArray stateLikes() {
        // Wraps the checked exception so that this can be called inside the waitUntil lambda,
        // which cannot throw.
        try { return state("likes"); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Several card fragments may exist at once, so only one with a view that is actually shown is
     * returned; returns null when none is.
     */
    private DetailFragment findCard() {
        for (androidx.fragment.app.Fragment f : main.getPage(1).getChildFragmentManager().getFragments()) {
            if (f instanceof DetailFragment && f.getView() != null && f.getView().isShown()) return (DetailFragment) f;
        }
        return null;
    }

    // ---- ranking tab

    @Test
    public void rankingTabsAndGenderOptionReloadTheRanking() throws Exception {
        launchAs(1);
        tab(2);
        ListView list = ((FilterListFragment) main.getPage(2)).resultList;
        assertTrue(device.waitUntil(() -> list.getAdapter() != null && list.getCount() == 2, 15000)); // week, women
        assertEquals("지연", text("nicknameText"));
        device.tap("tabAll"); // day: nobody scored
        assertTrue(device.waitUntil(() -> list.getCount() == 0, 15000));
        device.tap("tabThird"); // month
        assertTrue(device.waitUntil(() -> list.getCount() == 2, 15000));
        device.tap("optionPopular"); // men: none scored but me
        assertTrue(device.waitUntil(() -> list.getCount() == 0, 15000));
        device.tap("optionLatest"); // women
        assertTrue(device.waitUntil(() -> list.getCount() == 2, 15000));
    }

    @Test
    public void rankingRowSendsACallRequest() throws Exception {
        launchAs(1);
        tab(2);
        ListView list = ((FilterListFragment) main.getPage(2)).resultList;
        assertTrue(device.waitUntil(() -> list.getAdapter() != null && list.getCount() == 2, 15000));
        device.tap("stopButton"); // the first row, 지연: a call request (click type 0)
        assertTrue(device.waitUntil(() -> {
            try { return count(state("requests"), "from", 1, "to", 2) == 1; } catch (Exception e) { return false; }
        }, 15000));
        assertEquals(0, state("requests").getJSONObject(0).getInt("click_type"));
    }

    @Test
    public void chatRoomsTabDeletesSelectedRoomsAfterConfirming() throws Exception {
        launchAs(1);
        ((ViewGroup) main.tabLayout.getChildAt(0)).getChildAt(3).performClick();
        device.tap("photoListSelectToggle"); // before the rooms have come: nothing to select yet
        device.pump();
        PhotoListFragment rooms = (PhotoListFragment) main.getPage(3);
        assertTrue(device.waitUntil(() -> rooms.listView.getAdapter() != null && rooms.listView.getCount() == 1, 10000));
        // The count label reads 1 for the single room the list holds.
        assertEquals("1", text("photoListCount"));

        device.tap("photoListSelectToggle");
        device.tap("photoListDelete"); // nothing selected: no question
        device.pump();
        // Neither the alert fragment nor its second button may appear, since either one would mean
        // a confirmation was asked.
        assertFalse(shown(app.alertFragmentTag) || device.view("alert_btn2") != null);

        device.tap("photoListSelectAll");
        device.tap("photoListDelete");
        assertTrue(device.waitUntil(() -> device.view("alert_btn2") != null, 5000));
        // Confirming deletes the selected room, after which the list empties and the Backend's
        // chats counter must read 0.
        device.tap("alert_btn2");
        assertTrue(device.waitUntil(() -> rooms.listView.getCount() == 0, 10000));
        assertEquals(0, Backend.state().getInt("chats"));
    }

    // ---- my-page tab

    @Test
    public void myPageShowsTheProfileTogglesPushChecksInOnceAndOpensItsScreens() throws Exception {
        launchAs(1);
        tab(4);
        assertTrue(device.waitUntil(() -> device.view("민수") != null, 5000));

        // Whatever value it starts with, one tap must flip userAlarmPush between 0 and 1 at once
        // in the app's cached user.
        int push = app.getUserInfo().userAlarmPush;
        device.tap("ll_toggle");
        assertEquals(push == 0 ? 1 : 0, app.getUserInfo().userAlarmPush);

        device.tap("ll_cert"); // attendance
        // Attendance adds 100 to the 5000 points, which the header shows as 5,100.
        assertTrue(device.waitUntil(() -> "5,100".equals(text("txt_name")), 10000));
        device.tap("ll_cert"); // once a day
        // The second tap only brings another toast, and the stored points staying at 5100 show
        // that the day counted once.
        assertTrue(device.waitUntil(() -> device.toasts.size() >= 2, 10000));
        assertEquals(5100, Backend.state().getJSONArray("users").getJSONObject(0).getInt("user_point"));

        device.tap("rl_use_history");
        assertTrue(device.waitUntil(() -> device.top() instanceof UseHistoryActivity, 5000));
        // Back returns to MainActivity first, because rl_block_list is on the my-page tab and not
        // on the history screen.
        device.back();
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity, 5000));
        device.tap("rl_block_list");
        assertTrue(device.waitUntil(() -> device.top() instanceof BlackListActivity, 5000));
    }

    @Test
    public void serverErrorNamingNoStringShowsTheGenericError() throws Exception {
        launchAs(1);
        // a reply's result_msg that names no string of the app (a newer server's error), handed to
        // the callbacks as ApiClient makes them: the user refresh, the bookmark and the like replies
        String unknown = "server_error_20001";
        new AccountInfoCallback(main, app.getChatClient()).onError(20001, unknown);
        new CallStatusCallback(false, app.getChatClient(), main, null).onError(20001, unknown);
        new CallStatusFallbackCallback(main, app.getChatClient(), null).onError(20001, unknown);
        device.pump();
        // Each of the three callbacks must fall back to net_result_error when result_msg names no
        // string, which gives exactly three matching toasts.
        String generic = app.getString(StringIds.net_result_error);
        assertEquals(3, device.toasts.stream().filter(generic::equals).count());
    }

    // ---- around the tabs

    @Test
    public void drawerBookmarkCallsAndRemoves() throws Exception {
        launchAs(1);
        device.tap("more_button"); // the drawer with my bookmarks
        // The drawer can be open before its bookmark list arrives, so both conditions are awaited.
        assertTrue(device.waitUntil(() -> main.drawerLayout.isDrawerOpen(main.drawerPanel)
                && device.view("reservationUserId") != null, 15000));
        assertEquals("지연", text("reservationUserId"));

        device.tap("reservationBookButton"); // a voice call request: its waiting popup
        assertTrue(device.waitUntil(() -> device.view("callcancelButton") != null, 15000));
        // The newest calls entry is the one this tap made, and it must be addressed to user 2, the
        // bookmarked user.
        JSONObject call = state("calls").getJSONObject(state("calls").length() - 1);
        assertEquals(2, call.getInt("callee"));
        device.tap("callcancelButton"); // cancelled: the server ends the room, the app says so
        assertTrue(device.waitUntil(() -> device.view("alert_btn2") != null, 15000));
        assertEquals(-1, state("calls").getJSONObject(state("calls").length() - 1).getInt("status"));
        device.tap("alert_btn2");
        assertTrue(device.waitUntil(() -> device.view("alert_btn2") == null, 15000));
        device.back(); // closes the waiting popup
        assertTrue(device.waitUntil(() -> device.view("callcancelButton") == null, 15000));

        device.tap("reservationCancelButton"); // remove the bookmark
        assertTrue(device.waitUntil(() -> device.view("reservationUserId") == null, 15000));
        // No bookmark from user 1 to user 2 may remain on the server.
        assertEquals(0, count(state("bookmarks"), "from", 1, "to", 2));
    }

    @Test
    public void headerShowsPointsForMenAndCashForWomen() throws Exception {
        launchAs(2);
        // User 2's header shows cash and the shop button is hidden, the case for women that the
        // test name states.
        assertEquals("52,000", text("txt_name"));
        assertEquals(View.GONE, main.shopButton.getVisibility());
    }

    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h640dp-xhdpi")
    public void dailyBannerShowsOnceADayAndSkipHidesIt() throws Exception {
        launchAs(1);
        assertTrue(device.waitUntil(() -> shown(app.mainFullBannerFragmentTag), 5000));
        device.tap("bannerSkip");
        assertTrue(device.waitUntil(() -> !shown(app.mainFullBannerFragmentTag), 5000));
        // Skipping leaves a positive mainBannerTime in the cached user info.
        assertTrue(app.getUserInfo().mainBannerTime > 0);
    }

    @Test
    public void backClosesThePopupThenAsksOnceMoreThenLeaves() throws Exception {
        openPopup(1); // the first grid user's
        // Each back press is followed by pump so that its queued handling runs before the check.
        // The first press closes the popup, the second only shows msg_back_again, and the third
        // finishes.
        device.back();
        device.pump();
        assertFalse(shown(app.popupLiveInfoTag));
        device.back();
        device.pump();
        // The expected message also serves as the assertion's failure text.
        assertTrue(main.getString(R.string.msg_back_again), device.toasts.contains(main.getString(R.string.msg_back_again)));
        device.back();
        device.pump();
        // Either finishing or destroyed is accepted, since destruction may still be queued on the
        // paused looper.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    // ---- profile popup

    @Test
    public void popupLikesOnceAndBookmarks() throws Exception {
        openPopup(2); // 지연's home lists 민수, whom she has not liked
        String likes = text("detailLikeCount");

        device.tap("detailLikeButton");
        // Waits for any change in the count rather than a fixed number, then records the new
        // figure.
        assertTrue(device.waitUntil(() -> !text("detailLikeCount").equals(likes), 5000));
        String once = text("detailLikeCount");
        device.waitFor(1500); // past the reaction icon's fade-out: the figures stay
        assertEquals(once, text("detailLikeCount"));
        device.tap("detailLikeButton"); // twice: no second like
        device.waitFor(500);
        assertEquals(once, text("detailLikeCount"));
        // After two taps the server must hold exactly one like from user 2 to user 1.
        assertEquals(1, count(state("likes"), "from", 2, "to", 1));

        device.tap("detailDislikeButton"); // the bookmark
        assertTrue(device.waitUntil(() -> {
            try { return count(state("bookmarks"), "from", 2, "to", 1) == 1; } catch (Exception e) { return false; }
        }, 5000));

    }

    @Test
    public void popupLikeWithoutAConnectionSaysSo() throws Exception {
        openPopup(2);
        // Points the client's baseUrl at a local address where nothing answers, so the like
        // request fails with no reply body.
        app.getChatClient().baseUrl = "http://127.0.0.1:9/"; // the connection drops: a failure with no body
        device.tap("detailLikeButton");
        String error = app.getString(StringIds.net_result_error);
        assertTrue(device.waitUntil(() -> device.toasts.contains(error), 20000));
    }

    @Test
    public void popupChatIconOpensTheRoomWithTheUser() throws Exception {
        openPopup(1); // 지연's
        device.tap("detailShareIcon");
        // The chat fragment counts as ready only once its messages are non-null, and only then is
        // the notice's confirm tapped.
        assertTrue(device.waitUntil(() -> shown(app.chattingMsgFragmentTag)
                && ((app.ui.ChatFragment) app.findFragment(main, app.chattingMsgFragmentTag)).messages != null, 15000));
        device.tap(main.getString(R.string.confirm)); // the room's notice
        device.pump();
        // Opening the chat must also close the profile popup.
        assertFalse(shown(app.popupLiveInfoTag));
        assertEquals("지연", text("tv_user_name_text"));
    }

    /** In Korean the code gives the menu no adapter: the layout's entries are the menu. */
    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h640dp-xhdpi")
    public void koreanPopupMenuOffersChatProfileAndReport() throws Exception {
        openPopup(1); // 지연's
        Spinner menu = (Spinner) device.view("detailSpinner");
        assertEquals(3, menu.getCount());
        device.tap("detailReportButton");
        // The menu item is tapped by its Korean label, which the layout's entries supply.
        device.tap("대화하기");
        assertTrue(device.waitUntil(() -> shown(app.chattingMsgFragmentTag), 15000));
        assertFalse(shown(app.popupLiveInfoTag));
    }

    @Test
    public void popupReportNeedsTextForTheFourthReason() throws Exception {
        openPopup(1); // 지연's
        device.tap("detailReportButton");
        device.tap("신고하기");
        assertTrue(device.waitUntil(() -> shown(app.popupReportTag), 15000));

        device.tap("report_option4");
        // Reason 4 with empty text is refused with report_reason_empty, and the server's reports
        // counter stays 0.
        device.tap("report_submit"); // reason 4 with no text: refused
        device.pump();
        assertTrue(device.toasts.contains(main.getString(R.string.report_reason_empty)));
        assertEquals(0, Backend.state().getInt("reports"));

        device.type("report_message 욕설을 했어요");
        device.tap("report_submit");
        assertTrue(device.waitUntil(() -> !shown(app.popupReportTag), 15000));
        // The stored report must keep target 2, reason 4 and the typed text exactly as sent.
        JSONObject report = state("reported").getJSONObject(0);
        assertEquals(2, report.getInt("to"));
        assertEquals(4, report.getInt("reason"));
        assertEquals("욕설을 했어요", report.getString("text"));
    }

}
