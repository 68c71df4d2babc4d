/*
 * Drives the cash-out screen of user 2 from start to finish against the in-process Backend. setUp
 * opens the screen through the menu tab and waits until the saved account name fills the form, so
 * every test starts on a loaded form. Each test then acts through Device by view keys. It checks
 * what the screen shows (labels, toasts, the dialog) and what Backend.state() holds afterwards.
 * The tap and attach helpers always pump or wait after acting, so the plain contains checks on
 * toasts can run right after a tap.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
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

import app.adapter.StatusListAdapter;
import app.resources2.StringIds;

/**
 * Cash-out (PayBackActivity with RegisterFragment and RefundListFragment), opened from the
 * my-page menu by a woman with 52,000 cash: her saved account details, the two attached pictures,
 * the request's rules and her request history.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayBackTest {

    /**
     * The cast is to this package's Application, whose getUserInfo() the tests read for the cash
     * balance after a request.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = Device.fresh();
        // User 2 is the account whose saved refund info and 52,000 cash the assertions below
        // expect.
        device.launchSignedIn(2);
        // the menu tab (the last) shows the rows, as a finger opens it
        ((android.view.ViewGroup) ((MainActivity) device.top()).tabLayout.getChildAt(0)).getChildAt(4).performClick();
        // The tab click above already pumped nothing itself; this tap's pump runs both clicks
        // before the activity check.
        tap("rl_pay_back");
        assertTrue(device.top() instanceof PayBackActivity);
        // the saved account details fill the form
        assertTrue(device.waitUntil(() -> "김지연".equals(text("nameField")), 10000));
    }

    /**
     * Pumping after every tap lets validation toasts, which need no server answer, be checked with
     * an immediate contains.
     */
    private void tap(String key) throws Exception {
        device.tap(key);
        device.pump();
    }

    private String text(String key) {
        TextView view = (TextView) device.view(key);
        // Gives null when no view has the key, so a waitUntil comparing a literal with it keeps
        // polling instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Polls for up to 10 seconds, for toasts that only come after a server round trip; the exact
     * message must match.
     */
    private boolean toastAfter(String message) throws Exception {
        return device.waitUntil(() -> device.toasts.contains(message), 10000);
    }

    /** A picker's popup: the camera or the gallery gives a picture, which is cropped and uploaded; the field shows it. */
    private void attach(String picker, String source, String label) throws Exception {
        // The label's text before the pick is the baseline; the upload counts as finished only
        // when the text differs from it.
        String before = text(label);
        tap(picker);
        tap(source);
        assertTrue(device.waitUntil(() -> device.top() instanceof CropImageActivity, 10000));
        tap("button_ok");
        // A picture whose label came out equal to the old text would never pass this wait and fail
        // after 10 seconds.
        assertTrue(device.waitUntil(() -> device.top() instanceof PayBackActivity && !before.equals(text(label)), 10000));
    }

    private static JSONObject savedInfo() throws Exception {
        // The lookup is re-run on each call, so calling it after a save reads the updated record.
        return Backend.state().getJSONObject("refund_infos").getJSONObject("jiyeon@example.com");
    }

    @Test
    public void accountInformationIsSaved() throws Exception {
        String picture = savedInfo().getString("region");
        assertEquals(picture, text("regionLabel"));
        assertEquals("52,000", text("balanceLabel"));
        tap("cancelButton");
        // cancelButton is the save action here, and an empty memo stops it before anything is
        // sent.
        assertTrue(device.toasts.contains(app.getString(StringIds.emptyMemo)));

        // type takes the view key, a space, then the text to enter.
        device.type("memoField 월말 지급");
        device.type("phoneField 01099998888");
        tap("cancelButton");
        assertTrue(toastAfter(app.getString(StringIds.refundInfoSaved)));
        JSONObject saved = savedInfo();
        assertEquals("월말 지급", saved.getString("memo"));
        assertEquals("01099998888", saved.getString("phone"));
        // no picture was attached again: the saved one stays
        assertEquals(picture, saved.getString("region"));
    }

    @Test
    public void requestWithTwoPicturesNeedsMinimumUnitAndBalance() throws Exception {
        // The camera option fills the first field (regionLabel) and the gallery option the second
        // (addressLabel); the file types asserted at the end follow this order.
        attach("addressButton", "optionJoin", "regionLabel");
        attach("searchButton", "optionPayBack", "addressLabel");
        device.type("memoField 월말 지급");
        tap("confirmButton");
        assertTrue(device.toasts.contains(app.getString(StringIds.emptyAmount)));
        device.type("amountField 20000");
        tap("confirmButton");
        // 20,000 is under the 30,000 minimum, which the message formats with a thousands
        // separator.
        assertTrue(device.toasts.contains(String.format(app.getString(StringIds.amountBelowMinimum), "30,000")));
        device.type("amountField 35000");
        tap("confirmButton");
        // 35,000 passes the minimum and the balance but fails the unit check, so the unit check
        // comes before the balance check.
        assertTrue(device.toasts.contains(app.getString(StringIds.amountUnitInvalid)));
        // The comma is accepted in input; 60,000 exceeds the 52,000 balance.
        device.type("amountField 60,000");
        tap("confirmButton");
        assertTrue(device.toasts.contains(app.getString(StringIds.amountOverBalance)));
        // The one earlier request is still the only one, so none of the rejected amounts reached
        // the server.
        assertEquals(1, Backend.state().getJSONArray("refunds").length());

        device.type("amountField 40,000");
        tap("confirmButton");
        // A valid amount opens a confirmation dialog first; alert_btn2 is its confirming button.
        assertEquals(app.getString(StringIds.confirmPayBack), text("alert_title"));
        tap("alert_btn2");
        assertTrue(toastAfter(app.getString(StringIds.payBackRequested)));
        assertTrue(device.waitUntil(() -> !(device.top() instanceof PayBackActivity), 10000));
        JSONArray refunds = Backend.state().getJSONArray("refunds");
        assertEquals(2, refunds.length());
        assertEquals(40000, refunds.getJSONObject(1).getInt("amount"));
        assertEquals("환급신청", refunds.getJSONObject(1).getString("state"));
        // 52,000 minus the 40,000 requested leaves 12,000 in the app's user info.
        assertEquals(12000, app.getUserInfo().userCash);
        // the request names the two uploaded pictures, the camera's for the first field, the gallery's for the second
        JSONArray files = Backend.state().getJSONArray("files");
        assertEquals(1, files.getJSONObject(0).getInt("type"));
        assertEquals(2, files.getJSONObject(1).getInt("type"));
        // The saved info keeps each uploaded file's name: the first under region_code, the second
        // under city_code.
        assertEquals(files.getJSONObject(0).getString("name"), savedInfo().getString("region_code"));
        assertEquals(files.getJSONObject(1).getString("name"), savedInfo().getString("city_code"));
    }

    @Test
    public void historyListsEarlierRequests() throws Exception {
        tap("submitButton");
        ListView list = (ListView) device.view("addressList");
        // The list only counts once its adapter is a StatusListAdapter, so a placeholder adapter
        // or an empty list does not end the wait early.
        assertTrue(device.waitUntil(() -> list.getAdapter() instanceof StatusListAdapter && list.getAdapter().getCount() == 1, 10000));
        assertEquals("환급완료", text("statusTitle"));
        // This is the earlier 30,000 request shown by its status and its amount with the unit
        // suffix.
        assertEquals("30,000 원", text("statusValue"));

        device.back();
        device.pump();
        // Back closes the history list only, leaving the form with its loaded name.
        assertFalse(device.view("addressList") != null);
        assertEquals("김지연", text("nameField"));
    }
}
