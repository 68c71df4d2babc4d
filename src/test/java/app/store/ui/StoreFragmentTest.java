/*
 * Drives one in-call purchase end to end. The device signs in as user 1 and answers a video call
 * that user 2 places through the server. It then opens the store from the call screen and buys the
 * third option twice. The first attempt runs with no purchase queued, so the server balance must
 * stay at the seeded 5000. The second queues a purchase for the same product and marks its token
 * paid on the server before tapping, then expects the success toast and the credited balance.
 */
package app.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import kr.belvilor.Backend;
import kr.belvilor.Device;
import kr.belvilor.R;

/**
 * The in-call store (StoreFragment over NewCallActivity's call screen, opened by its store button),
 * buying through billing2.InAppBilling on the Play Billing stand-in: the six options carry nmc_01 to
 * nmc_06, an unpaid flow changes nothing, and a purchase the test marked paid adds its points.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreFragmentTest {

    /**
     * Reads the balance from the server store rather than the app, so only what the server
     * actually credited counts.
     */
    private static int serverPoints() throws Exception {
        return Backend.user(1, "user_point");
    }

    @Test
    public void inCallStoreBuysPoints() throws Exception {
        Backend.reset();
        Device device = new Device(System.out);
        device.launchSignedIn(1);
        assertTrue(device.waitUntil(() -> device.view("product_button") != null, 30000));
        // user 2 makes a video call to user 1, who accepts it on the call waiting view
        String room = Backend.api(2, "requestCall", "user_no", 1, "type", 0).getString("room_id");
        assertTrue(device.waitUntil(() -> device.view("waitting_oougi") != null, 30000));
        device.tap("waitting_oougi");
        Backend.post("agora/join", "channel", room, "uid", 777); // user 2's side of the channel
        assertTrue(device.waitUntil(() -> device.view("store_button") != null, 30000));
        device.tap("store_button");
        assertTrue(device.waitUntil(() -> device.view("root_item_layout_3") != null, 30000));
        assertEquals("nmc_03", device.view("root_item_layout_3").getTag());

        // With no purchase queued yet, this buy must change nothing; the half-second wait gives
        // any stray credit time to land before the check.
        device.tap("root_item_layout_3");
        device.tap("button1");
        device.waitFor(500);
        assertEquals(5000, serverPoints());

        // The purchase must be queued and its token marked paid before the buy button is tapped
        // again; 21000 minus the 5000 before is the 16000 points this option adds.
        Purchase purchase = BillingClient.setNextPurchaseForTest("nmc_03");
        Backend.post("test/billing/paid", "purchaseToken", purchase.getPurchaseToken());
        device.tap("button1");
        String success = RuntimeEnvironment.getApplication().getString(R.string.purchaseSuccess);
        assertTrue(device.waitUntil(() -> device.toasts.contains(success), 30000));
        assertEquals(21000, serverPoints());
    }
}
