/*
 * Robolectric tests start screens directly from console-style command strings that
 * ConsoleDevice.startIntent turns into intents, after a Backend reset and, where needed, a
 * seed-user sign-in. They tap views by key and compare what is shown, the app's in-memory and
 * saved UserInfo, and the server lists from Backend.state(). The looper is paused, so each tap and
 * start is pumped, and server-side effects are polled with waitUntil for up to LIMIT ms. One test
 * moves the default time zone and restores it in a finally block.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.main.fragment.CertWebViewFragment;
import app.model.UserInfo;

/**
 * The other version's screens, which nothing in the app opens: each is started by its own intent
 * (with the extras its caller would pass), as `start <class>` does on the console device. Point
 * charge (card payment answered unpaid, bank transfer, plus-point guide), the receipt, settings
 * (push toggles, logout), the newbie time and normal-member switch, and SMS certification.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherVersionScreensTest {
    /**
     * Time limit, in milliseconds, for every waitUntil here.
     */
    private static final long LIMIT = 15000;
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // Device's output goes straight to the console here; nothing in this class reads it back.
        device = new Device(System.out);
    }

    /** The seed user's saved login takes the app to the main screen; then the screen is started by its intent. */
    private void open(int userNo, String screen) throws Exception {
        // Signing in first puts MainActivity under the started screen, as the caller's stack
        // would.
        device.launchSignedIn(userNo);
        start(screen);
    }

    /** As the console device's "start kr.belvilor.<class> [--es|--ei|--ez key value]..." does. */
    private void start(String screen) throws Exception {
        // The class name gets the package prefix, and any --es, --ei or --ez flags after it become
        // the intent's extras.
        device.start(ConsoleDevice.startIntent("kr.belvilor." + screen), -1);
        device.pump();
    }

    private void tap(String key) throws Exception {
        device.tap(key);
        device.pump();
    }

    private void waitForToast(int text) throws Exception {
        // Takes a string resource id and waits until a toast with that text has been shown.
        assertTrue(device.waitUntil(() -> device.toasts.contains(app.getString(text)), LIMIT));
    }

    private String text(String key) {
        return ((TextView) device.view(key)).getText().toString();
    }

    /** A list the server holds (GET test/state: payments, payment_logs, bank_transfers, topics, ...). */
    private static JSONArray server(String key) {
        try {
            // Checked exceptions are rethrown unchecked, so waitUntil lambdas can call this
            // directly.
            return Backend.state().getJSONArray(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject serverUser(int no) {
        JSONArray users = server("users");
        for (int i = 0; i < users.length(); i++) {
            // Users are matched on their no value by a linear scan; if none matches, the method
            // throws rather than returning null.
            if (users.optJSONObject(i).optInt("no") == no) return users.optJSONObject(i);
        }
        throw new IllegalArgumentException("no user " + no);
    }

    @Test
    public void cardPaymentIsAnsweredUnpaidAndAddsNoPoints() throws Exception {
        open(1, "PointChargeActivity");
        // Seed user 1 starts with 5,000 points.
        assertEquals("5,000", text("pcMyPointTextView"));
        tap("paymentBuyBtn");
        // Buying before a package is chosen is refused with the pay-type toast.
        waitForToast(R.string.pay_type_error);

        tap("paymentType1Btn");
        device.type("paymentTypeSpinner 신용카드");
        tap("paymentBuyBtn");
        // The card payment is answered unpaid: one card payment of 11,000 is stored and a T log is
        // written, but the points stay at 5,000 on the server and in the app.
        waitForToast(R.string.pay_not_paid);
        JSONArray payments = server("payments");
        assertEquals(1, payments.length());
        assertEquals("card", payments.getJSONObject(0).getString("pay_method"));
        assertEquals(11000, payments.getJSONObject(0).getInt("amount"));
        assertTrue(device.waitUntil(() -> server("payment_logs").length() == 1, LIMIT));
        assertEquals("T", server("payment_logs").getJSONObject(0).getString("type"));
        assertEquals(5000, serverUser(1).getInt("user_point"));
        assertEquals(5000, app.getUserInfo().userPoint);
        assertTrue(device.top() instanceof PointChargeActivity);
    }

    @Test
    public void bankTransferSendsTheOrder() throws Exception {
        open(1, "PointChargeActivity");
        tap("paymentType6Btn"); // packages 3-6 light their plus{n}Layout
        tap("paymentBuyBtn"); // the spinner's first entry: bank transfer
        assertTrue(device.top() instanceof MootongjangActivity);
        // Package 6 totals 200,000 points on the transfer screen; the order sent later records an
        // amount of 299,000.
        assertEquals("200,000 P", text("mtTotalPointTextView"));
        tap("mtSendBtn");
        // Sending with an empty name is refused with a toast before any order is made.
        waitForToast(R.string.mt_name_empty);

        device.type("mtIbGmJaNameEditText 김민수");
        device.type("mtAddressEditText 서울시 강남구");
        tap("mtSendBtn");
        // The done message appears as a view showing that text, found by the text itself.
        assertTrue(device.waitUntil(() -> device.view(app.getString(R.string.mt_send_done)) != null, LIMIT));
        JSONObject order = server("bank_transfers").getJSONObject(0);
        assertEquals("김민수", order.getString("name"));
        assertEquals(200000, order.getInt("total_point"));
        assertEquals(299000, order.getInt("amount"));
        // Closing the done alert returns to the charge screen; a transfer order alone adds no
        // points.
        tap("alert_btn2");
        assertTrue(device.top() instanceof PointChargeActivity);
        assertEquals(5000, serverUser(1).getInt("user_point"));
    }

    @Test
    public void plusGuideOpensAndBackClosesIt() throws Exception {
        open(1, "PointChargeActivity");
        tap("paymentMootongjangPlusGuideBtn");
        // The guide is found by its shown text, and back removes it without leaving the charge
        // screen.
        assertNotNull(device.view(app.getString(R.string.plus_guide_text)));
        device.back();
        device.pump();
        assertNull(device.view(app.getString(R.string.plus_guide_text)));
        assertTrue(device.top() instanceof PointChargeActivity);
    }

    @Test
    public void receiptShowsThePaymentAndReportsIt() throws Exception {
        Device.signIn(1); // the saved login (no points yet): the receipt adds the charge to it
        // The extras are the ones the payment step would pass: type, product name, points, amount
        // and pay number.
        start("PointChargeResultActivity --es payType card --es productName 6,500P --es point 6500"
                + " --es amount 11000 --es payNo P1");
        assertEquals("11,000원 (VAT포함)", text("pcResultAmountTextview"));
        assertEquals("6,500P", text("pcResultPointTotalTextview"));
        assertEquals("카드", text("pcResultPayTypeTextview"));
        // The charge is added both to the in-memory user and to the saved user info.
        assertEquals(6500, app.getUserInfo().userPoint);
        assertEquals(6500, UserInfo.loadUserInfo(app).userPoint);
        // The payment log and payment info are reported in the background, so both lists are
        // polled together.
        assertTrue(device.waitUntil(() -> server("payment_logs").length() == 1
                && server("payment_infos").length() == 1, LIMIT));
        assertEquals("11000", server("payment_logs").getJSONObject(0).getString("money"));
        assertEquals("P1", server("payment_infos").getJSONObject(0).getString("pay_no"));
        device.top().recreate(); // the screen turns: the charge is not added again
        device.pump();
        assertEquals("6,500P", text("pcResultPointTotalTextview"));
        assertEquals(6500, app.getUserInfo().userPoint);
        // Agreeing closes the receipt, and no screen is left on top.
        tap("payResultAgreeBtn");
        assertNull(device.top());
    }

    @Test
    public void settingsToggleIsSavedOnTheServer() throws Exception {
        open(1, "SettingActivity");
        assertNull(device.view("settingNewGirlBtn")); // only newbie members see it
        // Turning sound off saves 1 on the server and then in the app's user; the button then
        // shows its off icon.
        tap("settingSoundBtn");
        assertTrue(device.waitUntil(() -> serverUser(1).optInt("user_alarm_sound") == 1, LIMIT));
        assertTrue(device.waitUntil(() -> app.getUserInfo().userAlarmSound == 1, LIMIT));
        ImageView icon = (ImageView) device.view("settingSoundBtn");
        assertEquals(R.drawable.icon_setting_button_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logoutSignsOutAndLeavesTheGenderTopic() throws Exception {
        open(1, "SettingActivity");
        // The subscription is awaited first, so its absence after logout proves that logout
        // removed it.
        assertTrue(device.waitUntil(() -> server("topics").toString().contains("belvilor_male"), LIMIT));
        tap("settingLogOutBtn");
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, LIMIT));
        assertFalse(server("topics").toString().contains("belvilor_male"));
    }

    @Test
    public void newbieTimeIsSavedAndShownAgain() throws Exception {
        // Seed user 3 is the member for whom the newbie button is shown.
        open(3, "SettingActivity");
        tap("settingNewGirlBtn");
        assertTrue(device.top() instanceof NewGirlSettingActivity);
        // PM and then the two o'clock cell give the 14:00 to 16:00 window; saving asks for
        // confirmation first.
        tap("pm_bt");
        tap("two_tx");
        tap("new_girl_saving_bt");
        assertEquals("활동시간을 14:00 ~ 16:00으로 설정하시겠습니까?", text("alert_title"));
        tap("alert_btn2");
        assertTrue(device.waitUntil(() -> device.view(app.getString(R.string.newbie_time_saved)) != null, LIMIT));
        // The window is stored on the server as start and end hours joined, 14 and 16 giving
        // "1416".
        assertEquals("1416", serverUser(3).getString("userNewbieTime"));

        tap("backKeyBtn");
        tap("settingNewGirlBtn"); // opened again, the screen lights the saved 2 PM window
        // White text marks the selected cells, so reopening shows the saved window as selected.
        assertEquals(app.getColor(R.color.white), ((TextView) device.view("two_tx")).getCurrentTextColor());
        assertEquals(app.getColor(R.color.white), ((TextView) device.view("pm_bt")).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "+en-rGB")
    public void newbieTimeTakesTheAfternoonOfTheClockOnAnEnglishPhone() throws Exception {
        // no saved time: the screen starts from the clock, at 2 PM ("pm" on a British English phone)
        TimeZone zone = TimeZone.getDefault();
        // The offset makes local time 14 o'clock; for example, at 05 UTC (14 - 5 + 24) % 24 = 9
        // gives GMT+9, and at 20 UTC it gives 18, which becomes -6, so GMT-6.
        int offset = (14 - LocalTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        // The zone is restored in finally, so later tests run in the original default even if this
        // one fails.
        try {
            open(3, "NewGirlSettingActivity");
            tap("two_tx");
            tap("new_girl_saving_bt");
            assertEquals("활동시간을 14:00 ~ 16:00으로 설정하시겠습니까?", text("alert_title"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void normalSwitchClosesOnBackAndSwitchesOnConfirm() throws Exception {
        open(3, "NewGirlSettingActivity");
        // The switch button opens a confirm panel over the screen; back closes that panel and
        // leaves the screen in place.
        tap("normal_change_bt");
        assertNotNull(device.view("normal_change_confirm"));
        device.back(); // closes the switch panel, not the screen
        assertTrue(device.waitUntil(() -> device.view("normal_change_confirm") == null, LIMIT));
        assertTrue(device.top() instanceof NewGirlSettingActivity);

        tap("normal_change_bt");
        tap("normal_change_confirm");
        waitForToast(R.string.normal_change_done);
        // After confirming, the screen closes and the part-time flag becomes 0 on both the server
        // and the app.
        assertFalse(device.top() instanceof NewGirlSettingActivity);
        assertEquals(0, serverUser(3).getInt("user_part_time"));
        assertEquals(0, app.getUserInfo().userPartTime);
    }

    /** The certification page hands its number to the "cert" JavaScript interface, as the page's button does. */
    private void certify(String expectedUrl) throws Exception {
        // The action button opens the certification web page as a fragment, found by its tag; its
        // view exists only once the fragment is attached.
        tap("row_action_button");
        CertWebViewFragment page = (CertWebViewFragment) app.findFragment((CertSMSActivity) device.top(), app.certWebviewFragmentTag);
        assertTrue(device.waitUntil(() -> page.getView() != null, LIMIT));
        // The loaded address is senderId plus the given cert path, which carries the user number
        // (0 before sign-up).
        assertEquals(app.senderId + expectedUrl, shadowOf((WebView) page.getView()).getLastLoadedUrl());
        // The page's JavaScript callback is called directly with the number, then pumped so the
        // next screen opens.
        page.onCertified("1234");
        device.pump();
    }

    @Test
    public void certifiedNewUserGoesOnToSignUp() throws Exception {
        start("CertSMSActivity --es authToken token --es authEmail new@example.com --es loginType google");
        certify("/index.php/Web/cert?user_no=0");
        assertTrue(device.top() instanceof JoinActivity);
        // The certified number reaches sign-up as an int extra, along with the e-mail passed to
        // the certification screen.
        assertEquals(1234, device.top().getIntent().getIntExtra("certNo", 0));
        assertEquals("new@example.com", device.top().getIntent().getStringExtra("authEmail"));
    }

    @Test
    public void certifiedMemberGoesOnToTheMainScreen() throws Exception {
        // isLogin and userNo mark an existing member, whose subtitle differs from a new user's and
        // who goes to the main screen once certified.
        open(1, "CertSMSActivity --ez isLogin true --ei userNo 1 --es loginType google");
        assertEquals(app.getString(R.string.check_sms_content_ori_user), text("row_subtitle"));
        certify("/index.php/Web/cert?user_no=1");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void backSignsOutToLogin() throws Exception {
        start("CertSMSActivity --es authToken token --es authEmail new@example.com --es loginType google");
        // Back on the certification screen signs out and opens LoginActivity; the wait covers the
        // sign-out finishing.
        device.back();
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginActivity, LIMIT));
    }
}
