/*
 * Robolectric tests drive the app through a Device helper against a Backend whose state is reset
 * before each test. Each test signs in a seed user, opens the menu tab, and taps a row by its view
 * key. It then checks the opened screen's views, its adapters and the server lists that
 * Backend.state() returns. The looper is paused, so every tap is followed by a pump, and work that
 * finishes later is polled with waitUntil under a time limit. Device's printed output is kept in a
 * buffer, so a test can read back what it printed, such as an intent.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.adapter.EventListAdapter;
import app.adapter.ItemListAdapter;
import app.adapter.ToggleListAdapter;
import app.adapter.UseHistoryAdapter;
import app.model.LiveStatus;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.resources2.ViewIds;

/**
 * The screens the my-page tab's menu opens, reached by tapping its rows as a signed-in seed user:
 * use history, block list, notices and events, terms and withdrawal, version and logout, inquiry.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuScreensTest {

    /**
     * The Robolectric application cast to the app's own Application class; it supplies string
     * resources, the saved user info and the chat client.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    /**
     * Collects everything Device prints; shown() decodes it as UTF-8 to check printed intents.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private Device device;

    @Before
    public void setUp() throws Exception {
        // The server lists (blocks, inquiries, files, topics) start from the seed on every test,
        // so assertions such as a length of 0 or reading entry 0 hold without depending on test
        // order.
        Backend.reset();
        // The stream autoflushes and encodes UTF-8, matching the UTF-8 decode in shown(), so
        // Korean text survives the round trip.
        device = new Device(new PrintStream(shown, true, "UTF-8"));
    }

    /** Splash logs the saved seed user in; then the menu row is tapped. */
    private void openFromMenu(int userNo, String row, Class<?> screen) throws Exception {
        // Splash signs in the saved seed user (1 or 2 here) and lands on MainActivity, whose tab
        // layout the next line reads.
        device.launchSignedIn(userNo);
        // the menu tab (the last) shows the rows, as a finger opens it
        ((android.view.ViewGroup) ((MainActivity) device.top()).tabLayout.getChildAt(0)).getChildAt(4).performClick();
        // The row is tapped by its view id name; tap pumps the looper so the new activity is on
        // top before the check below.
        tap(row);
        // Exact class equality rather than instanceof, so a subclass or a different screen on top
        // fails here.
        assertTrue(device.top().getClass() == screen);
    }

    private void tap(String key) throws Exception {
        // In paused looper mode the click's posted work only runs once pump is called, which is
        // why every tap goes through this pair.
        device.tap(key);
        device.pump();
    }

    private ListAdapter waitForList(ListView list, Class<?> adapter, int count) throws Exception {
        // (and laid out: its rows are on screen)
        assertTrue(device.waitUntil(() -> adapter.isInstance(list.getAdapter()) && list.getAdapter().getCount() == count
                && list.getChildCount() == count, 15000));
        // Returned so a caller can call getView on it directly for recycling checks.
        return list.getAdapter();
    }

    private String text(String key) {
        // Fails with a cast or null error if the key finds no TextView, which is itself an
        // assertion failure.
        return ((TextView) device.view(key)).getText().toString();
    }

    /** The text of a view in the shown row at this position of a list. */
    private static String rowText(ListView list, int position, String key) {
        // getChildAt counts on-screen children, so the adapter position is shifted by the first
        // visible one; for example, position 1 with first visible 0 gives child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The id is resolved by name at run time in the app's package and searched only inside
        // this row, so the same id in a neighbouring row is not picked up.
        return ((TextView) row.findViewById(row.getResources().getIdentifier(key, "id", row.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void manSeesOnlyHisPointUse() throws Exception {
        // Seed user 1's history shows his point use: two entries and a 5,000 summary, and no tabs
        // beyond the first.
        openFromMenu(1, "rl_use_history", UseHistoryActivity.class);
        ListView list = ((UseHistoryActivity) device.top()).historyListView;
        waitForList(list, UseHistoryAdapter.class, 2);
        // (this device is not Korean: the video-call entries show the videoCall text)
        assertEquals(app.getString(StringIds.videoCall), rowText(list, 0, "historyHeadText"));
        assertEquals("(지연)", rowText(list, 0, "historyTitleText"));
        assertEquals("3600", rowText(list, 0, "historyStartPosText"));
        assertEquals("포인트 충전", rowText(list, 1, "historyHeadText"));
        // The summary comes from the screen's own text view, formatted with a thousands separator.
        assertEquals("5,000", text("summary_text"));
        // device.view gives null for these tab keys: the second and third tabs are not found for
        // this user.
        assertNull(device.view("tab_second"));
        assertNull(device.view("tab_third"));
    }

    @Test
    public void womanSeesCashUseByTypeAndHerCalls() throws Exception {
        // Seed user 2 opens on her cash use by type: one entry, and a value of 52,000.
        openFromMenu(2, "rl_use_history", UseHistoryActivity.class);
        ListView list = ((UseHistoryActivity) device.top()).historyListView;
        waitForList(list, UseHistoryAdapter.class, 1);
        assertEquals(app.getString(StringIds.videoCall), rowText(list, 0, "historyHeadText"));
        assertEquals("52,000", text("value_text"));
        assertNull(device.view("tab_fourth"));

        tap("tab_first"); // her point use: none
        // Waiting for an empty UseHistoryAdapter proves the tab switch replaced the list rather
        // than keeping the earlier row.
        waitForList(list, UseHistoryAdapter.class, 0);

        tap("tab_third"); // her finished calls
        waitForList(list, UseHistoryAdapter.class, 1);
        // Here the head text is the literal Korean label, unlike the opening tab's row, which uses
        // the videoCall string.
        assertEquals("영상 통화", rowText(list, 0, "historyHeadText"));
        assertEquals("(민수)", rowText(list, 0, "historyTitleText"));
        assertEquals("180", rowText(list, 0, "historyStartPosText"));
    }

    @Test
    public void heartHistoryListsHeartsAndLikes() throws Exception {
        openFromMenu(2, "rl_use_history", UseHistoryActivity.class);
        UseHistoryActivity screen = (UseHistoryActivity) device.top();
        waitForList(screen.historyListView, UseHistoryAdapter.class, 1);
        // onResume hides this tab from every signed-in user: it is pressed as no finger can
        screen.tabFourthButton.performClick();
        // The hidden tab swaps in an ItemListAdapter with three rows, likes and hearts mixed, and
        // the heart row carries its count.
        waitForList(screen.historyListView, ItemListAdapter.class, 3);
        assertEquals("좋아요", rowText(screen.historyListView, 0, "historyHeadText"));
        assertEquals("하트", rowText(screen.historyListView, 1, "historyHeadText"));
        assertEquals("12", rowText(screen.historyListView, 1, "historyStartPosText"));
    }

    @Test
    public void recycledHistoryAndNoticeRowsShowTheirOwnIcons() throws Exception {
        openFromMenu(1, "rl_use_history", UseHistoryActivity.class);
        UseHistoryActivity screen = (UseHistoryActivity) device.top();
        // The adapter's items are copied into a new list, so the added count row does not change
        // the list the adapter already holds.
        ArrayList<LiveStatus> rows = new ArrayList<>(((UseHistoryAdapter) waitForList(screen.historyListView, UseHistoryAdapter.class, 2)).items);
        LiveStatus count = new LiveStatus(); // id 99: a count row, no icon
        count.id = 99;
        count.token = "하트";
        rows.add(count);
        // showUsageList installs a new adapter for the extended rows, which is why the adapter is
        // read again on the next line.
        screen.showUsageList(rows);
        ListAdapter history = screen.historyListView.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, which gets the point-minus
        // icon.
        View row = history.getView(0, null, screen.historyListView); // a point row: its minus icon
        ImageView icon = row.findViewById(ResourceIdsMain.historyIcon);
        assertEquals(DrawableRes.pointMinus, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Passing the earlier row as convertView makes the adapter reuse it; the null drawable
        // shows that the count row clears the old icon instead of keeping it.
        history.getView(2, row, screen.historyListView); // the same view recycled for the count row
        assertNull(icon.getDrawable());
        // Back and pump return to the menu, so the notice row can be tapped next.
        device.back();
        device.pump();

        tap("rl_notice");
        ListView notices = ((BoardActivity) device.top()).boardListView;
        // Two notices load in a ToggleListAdapter; the first is then expanded by a click.
        ListAdapter board = waitForList(notices, ToggleListAdapter.class, 2);
        View first = notices.getChildAt(0);
        first.performClick(); // opens the first notice: the expanded icon
        board.getView(1, first, notices); // its view recycled for the closed second notice
        ImageButton toggle = first.findViewById(ResourceIdsMain.toggleButton);
        // The recycled view shows the collapsed icon for the closed second notice, so each row's
        // toggle state follows its position, not the reused view.
        assertEquals(DrawableRes.toggleCollapsedIcon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void blockListShowsBlockedUsersAndUnblocksOne() throws Exception {
        // Seed user 2 has one blocked user; her name fills the profile row.
        openFromMenu(2, "rl_block_list", BlackListActivity.class);
        ListView list = ((BlackListActivity) device.top()).blackListView;
        waitForList(list, app.adapter.ProfileAdapter.class, 1);
        assertEquals("태호", text("profileUserId"));

        // Tapping the row's date text unblocks her; both the list and the server's blocks array
        // become empty.
        tap("profileDateText");
        waitForList(list, app.adapter.ProfileAdapter.class, 0);
        assertEquals(0, Backend.state().getJSONArray("blocks").length());
    }

    @Test
    public void noticesAndEventsFollowTheMenuRow() throws Exception {
        openFromMenu(2, "rl_notice", BoardActivity.class);
        ListView list = ((BoardActivity) device.top()).boardListView;
        assertEquals(app.getString(StringIds.notice_title), text("boardTitleText"));
        // the notices for all and for women, not the men's one
        waitForList(list, ToggleListAdapter.class, 2);
        // device.view is given a shown text here rather than an id name; null means no view shows
        // that text.
        assertTrue(device.view("환급 안내") != null);
        assertNull(device.view("포인트 이벤트"));
        // The notice board is closed before the events row is tapped from the menu again.
        tap("backButton");

        tap("rl_faq");
        // The events row opens the same BoardActivity, but with an EventListAdapter instead of the
        // toggle list.
        assertTrue(device.top() instanceof BoardActivity);
        list = ((BoardActivity) device.top()).boardListView;
        waitForList(list, EventListAdapter.class, 2);
        // Tapping an event by its title opens a detail view; back removes it and leaves the board
        // on top.
        tap("첫 충전 보너스");
        assertEquals("첫 충전 보너스", text("tv_event_title"));
        device.back();
        device.pump();
        assertNull(device.view("tv_event_title"));
        assertTrue(device.top() instanceof BoardActivity);
    }

    private String shown() throws Exception {
        // Everything Device printed so far, decoded as UTF-8 to match the stream created in setUp.
        return shown.toString("UTF-8");
    }

    @Test
    public void termsMenuOpensTheSixPages() throws Exception {
        openFromMenu(2, "rl_terms_usage", IyongActivity.class);
        // Each entry holds the row key, the path under the web base, and the title expected for
        // that page.
        String[][] pages = {
            {"rl_menu_iyong", "notice", app.getString(StringIds.apply_policy)},
            {"rl_menu_bulbeop", "terms", app.getString(StringIds.www_policy)},
            {"rl_menu_aenal", "privacy", app.getString(StringIds.personal_policy)},
            {"rl_menu_menuual", "location", app.getString(StringIds.location_policy)},
            {"rl_menu_chwuk", "youth", app.getString(StringIds.protect_policy)},
            {"rl_social_login", "ucc", app.getString(StringIds.ugc_policy)},
        };
        for (String[] page : pages) {
            tap(page[0]);
            WebView web = (WebView) device.view("webView");
            // The loaded address is the senderId string plus /index.php/Web/ plus the page path.
            assertEquals(app.getString(StringIds.senderId) + "/index.php/Web/" + page[1], shadowOf(web).getLastLoadedUrl());
            assertEquals(page[2], text("title"));
            // Back must close the web page before the next row is tapped; the webView lookup then
            // returns null.
            device.back();
            device.pump();
            assertNull(device.view("webView"));
        }
        assertTrue(device.top() instanceof IyongActivity);
    }

    /** The topics this install's token is subscribed to on the server. */
    private static boolean subscribed(String topic) throws Exception {
        // The server keeps one array of topics per token, so a topic counts if any token holds it.
        JSONArray tokens = Backend.state().getJSONArray("topics");
        for (int i = 0; i < tokens.length(); i++) {
            JSONArray topics = tokens.getJSONArray(i);
            for (int j = 0; j < topics.length(); j++) {
                if (topic.equals(topics.getString(j))) return true;
            }
        }
        return false;
    }

    /** The login's topic call runs in the background: waits until the server has it. */
    private void waitSubscribed(String topic) throws Exception {
        // The lambda cannot throw checked exceptions, so a failed state read counts as not
        // subscribed yet and the wait continues.
        assertTrue(device.waitUntil(() -> {
            try {
                return subscribed(topic);
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    private static boolean accountExists(int userNo) throws Exception {
        // Asks the server for the user's info as that user; a result_code of 0 means the account
        // still exists.
        return Backend.api(userNo, "loadMyUserInfo", "user_no", userNo).getInt("result_code") == 0;
    }

    @Test
    public void withdrawalNeedsConsentThenDeletesAccountAndReturnsToLogin() throws Exception {
        openFromMenu(2, "rl_terms_usage", IyongActivity.class);
        // Waiting for the subscription first makes the later check that the topic is gone
        // meaningful rather than trivially true.
        waitSubscribed("belvilor_female");
        tap("tv_menu_yongu");
        // Without the consent checkbox, deletion is refused with a toast and the account stays on
        // the server.
        tap("deleteProfileButton");
        assertTrue(device.toasts.contains(app.getString(StringIds.withdraw_agree_required)));
        assertTrue(accountExists(2));

        tap("checkBox");
        tap("deleteProfileButton");
        // Once consent is given, deletion returns to LoginActivity, removes the account and drops
        // the gender topic.
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 10000));
        assertFalse(accountExists(2));
        assertFalse(subscribed("belvilor_female"));
    }

    @Test
    public void dataRemovalPopupClosesOrDeletesTheAccount() throws Exception {
        openFromMenu(1, "rl_terms_usage", IyongActivity.class);
        waitSubscribed("belvilor_male");
        // This row opens the data-removal popup; its close button dismisses it, which the missing
        // submit view confirms.
        tap("tv_menu_boyu");
        tap("withdraw_close");
        assertNull(device.view("withdraw_submit"));

        tap("tv_menu_boyu");
        tap("withdraw_submit");
        // Submitting before the agree check is refused with the same toast as the withdrawal
        // screen.
        assertTrue(device.toasts.contains(app.getString(StringIds.withdraw_agree_required)));
        tap("withdraw_agree");
        tap("withdraw_submit");
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 10000));
        assertFalse(accountExists(1));
        assertFalse(subscribed("belvilor_male"));
    }

    @Test
    public void versionScreenShowsVersionsOpensStoreAndLogsOut() throws Exception {
        openFromMenu(1, "rl_version", VersionUpdateActivity.class);
        assertEquals("현재 버전 2.37", text("current_version_text"));
        // The current version comes from the app at once; the latest one arrives from the server,
        // hence the wait.
        assertTrue(device.waitUntil(() -> text("latest_version_text").equals("최신 버전 1.0.0"), 10000));

        tap("update_button");
        assertTrue(shown().contains("market://details")); // the printed intent hides the query

        // As in the withdrawal tests, logout's unsubscribe is only checked after the subscription
        // is known to exist.
        waitSubscribed("belvilor_male");
        tap("logout_button");
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, 10000));
        assertFalse(subscribed("belvilor_male"));
    }

    @Test
    public void inquiryNeedsCategoryAndTextThenIsSent() throws Exception {
        // This row keeps MainActivity on top; the inquiry form opens within it.
        openFromMenu(2, "rl_invite_friends", MainActivity.class);
        // Submitting before a category is chosen is refused with a toast.
        tap("inquiry_submit");
        assertTrue(device.toasts.contains(app.getString(StringIds.select_inquiry_category)));

        Spinner spinner = (Spinner) device.view("inquiry_category_spinner");
        // The category is the spinner's second entry, taken by its shown value so the later server
        // check compares the same text.
        String category = String.valueOf(spinner.getAdapter().getItem(1));
        // Device's type takes a key and a value in one string; for a spinner, this selects the
        // entry with that value.
        device.type("inquiry_category_spinner " + category);
        device.pump();
        assertEquals(category, text("inquiry_category_text"));
        tap("inquiry_submit");
        assertTrue(device.toasts.contains(app.getString(StringIds.inquiry_content_empty)));
        // A missing text is refused before any request, so the server still holds no inquiry.
        assertEquals(0, Backend.state().getJSONArray("inquiries").length());

        device.type("inquiry_content 환급이 언제 되나요?");
        tap("inquiry_submit");
        String done = app.getString(StringIds.inquiry_done);
        assertTrue(device.waitUntil(() -> device.toasts.contains(done), 10000));
        // The single stored inquiry carries the sender, the chosen category and the typed text.
        JSONObject sent = Backend.state().getJSONArray("inquiries").getJSONObject(0);
        assertEquals(2, sent.getInt("user_no"));
        assertEquals(category, sent.getString("category"));
        assertEquals("환급이 언제 되나요?", sent.getString("content"));
        // After the done toast, the form is closed.
        assertNull(device.view("inquiry_submit"));
    }

    @Test
    public void profilePhotoIsCroppedAndUploaded() throws Exception {
        // The profile row opens ProfileModifyActivity, where the photo button offers the picture
        // options.
        openFromMenu(2, "ll_profile_info", ProfileModifyActivity.class);
        tap("photo_button");
        // the camera (the device hands back a picture), then the crop screen
        tap("optionJoin");
        assertTrue(device.waitUntil(() -> device.top() instanceof CropImageActivity, 10000));
        tap("button_ok");
        assertTrue(device.waitUntil(() -> device.top() instanceof ProfileModifyActivity, 10000));
        // The upload finishes after the screens change, so the server's files list is polled until
        // it holds exactly one entry.
        assertTrue(device.waitUntil(() -> {
            try {
                return Backend.state().getJSONArray("files").length() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        JSONObject file = Backend.state().getJSONArray("files").getJSONObject(0);
        assertEquals(2, file.getInt("user_no"));
        assertTrue(file.getInt("size") > 0);
        // the app has the reply: the saved user's pictures are the uploaded one (no reply is left for the next test)
        String url = file.getString("name");
        // The saved user's pictures include the uploaded file name once the reply has been
        // handled, within 15 s.
        assertTrue(device.waitUntil(() -> String.valueOf(app.getUserInfo().userImgs).contains(url), 15000));
    }

    @Test
    public void profilePhotoUploadWithoutAConnectionSaysSoAndStopsLoading() throws Exception {
        openFromMenu(2, "ll_profile_info", ProfileModifyActivity.class);
        ProfileModifyActivity screen = (ProfileModifyActivity) device.top();
        tap("photo_button");
        tap("optionJoin");
        assertTrue(device.waitUntil(() -> device.top() instanceof CropImageActivity, 10000));
        // The base address is changed only after the crop screen is open, so the steps before it
        // still reach the server.
        app.getChatClient().baseUrl = "http://127.0.0.1:9/"; // the connection drops: a failure with no body
        tap("button_ok");
        String error = app.getString(StringIds.networkErrorMessage);
        assertTrue(device.waitUntil(() -> device.toasts.contains(error), 20000));
        // After the failure toast, the loading view is hidden again.
        assertEquals(View.GONE, screen.loadingView.getVisibility());
    }

    /** The crop screen on a picture of this size, opened as PictureActivity.startCrop opens it. */
    private CropImageActivity crop(int width, int height) throws Exception {
        // A temporary JPEG of the requested size, compressed at quality 90, stands as the picked
        // picture.
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        device.start(new Intent(app, CropImageActivity.class).putExtra("outFilePath", file.getPath()), -1);
        // The crop screen adds its frame view to palette_background once the picture is loaded;
        // drag needs that child.
        assertTrue(device.waitUntil(() -> ((ViewGroup) device.view("palette_background")).getChildCount() > 0, 10000));
        return (CropImageActivity) device.top();
    }

    /** A finger on the crop frame: down at the first point, moved through the others, then up; a frame is drawn. */
    private void drag(int... xy) throws Exception {
        View frame = ((ViewGroup) device.view("palette_background")).getChildAt(0);
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last is UP, and the pairs between are MOVE; for example,
            // four pairs give DOWN, MOVE, MOVE, UP, while a single pair sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The loop index serves as the event time, so the times rise with each point; the down
            // time stays 0.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
            // Frames are run between events so that each move is handled and drawn before the next
            // one.
            device.frames(16);
        }
    }

    @Test
    public void tallPictureFitsTheScreenAndTheCropFrameStaysOnIt() throws Exception {
        // 720x1280 screen less the 112 px title: the height rate 0.292 applies
        CropImageActivity crop = crop(1000, 4000);
        assertEquals(291, crop.mImageWidth);
        // 1168 is the full 1280 px screen height less the 112 px title, so the tall picture fills
        // the space it has.
        assertEquals(1168, crop.mImageHeight);
        // the left edge (at 32) dragged up to the right border, and the frame flung right
        drag(32, 500, 285, 500, 280, 500, 280, 500);
        // A second drag flings the whole frame right by 500 px, far past the picture's edge.
        drag(146, 500, 646, 500, 646, 500);
        // The frame must stay on the 291 px wide picture and keep more than 30 px between its left
        // and right edges.
        assertTrue(crop.mCropLeft >= 0 && crop.mCropLeft + 30 < crop.mCropRight && crop.mCropRight <= 291);
    }

    @Test
    public void cancelDropsARotationStillQueued() throws Exception {
        CropImageActivity crop = crop(480, 640);
        // an earlier rotation still runs on the crop screen's thread
        CountDownLatch running = new CountDownLatch(1);
        // This task blocks the crop screen's executor until the latch opens, so the rotation
        // tapped next waits in the queue behind it.
        crop.executor.execute(() -> {
            try {
                running.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        tap("btn_rotate");
        // Cancel is tapped while that rotation is still queued.
        tap("btn_cancel");
        // The latch is released and the executor shut down; awaitTermination waits for the queued
        // work to finish.
        running.countDown();
        crop.executor.shutdown();
        assertTrue(crop.executor.awaitTermination(10, TimeUnit.SECONDS));
        device.pump();
        // After the pump runs any posted results, no screen is left on top.
        assertNull(device.top());
    }
}
