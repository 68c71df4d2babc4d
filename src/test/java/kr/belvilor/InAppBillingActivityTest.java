/*
 * Drives the purchase screen end to end on a Robolectric device and checks the server's point
 * balance after each buy. It signs user 1 in, starts InAppBillingActivity on top of the main
 * screen, and checks the six product rows by their subtitles. The first tap has no purchase
 * prepared, so the balance must stay as it was. The second tap comes after
 * BillingClient.setNextPurchaseForTest prepares a purchase and its token is marked paid on the
 * Backend, so the server credits it.
 */
package kr.belvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other version's purchase screen, started by its intent: it lists the six Play products
 * (inapp_product_id_01..06) through ProductListTask, asks the server for a payment number
 * (PaymentRequestTask), runs the Play flow on the stand-in and reports the result
 * (PaymentResultTask); the server adds points only for a purchase the test marked paid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppBillingActivityTest {

    /**
     * Reads user 1's user_point straight from the Backend, so the assertions check what the server
     * stored, not what the screen shows.
     */
    private static int serverPoints() throws Exception {
        return Backend.user(1, "user_point");
    }

    @Test
    public void listsAndBuysThroughItsTasks() throws Exception {
        Backend.reset();
        Device device = new Device(System.out);
        device.launchSignedIn(1);
        // product_button appearing shows that sign-in has reached the main screen before the
        // purchase screen is started on top of it.
        assertTrue(device.waitUntil(() -> device.view("product_button") != null, 30000));
        device.start(new Intent(RuntimeEnvironment.getApplication(), InAppBillingActivity.class), -1);
        // The list fills asynchronously, so the wait needs both the RecyclerView and all six
        // children; on timeout the screen is dumped before the assertion fails.
        boolean listed = device.waitUntil(() -> device.view("detail_list") != null
                && ((RecyclerView) device.view("detail_list")).getChildCount() == 6, 30000);
        if (!listed) device.screen();
        assertTrue(listed);
        RecyclerView list = (RecyclerView) device.view("detail_list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_subtitle)).getText().toString());
        }
        assertEquals(Arrays.asList("nmc_01", "nmc_02", "nmc_03", "nmc_04", "nmc_05", "nmc_06"), rows);

        // unpaid: the flow is cancelled, the result goes to the server without a token, which refuses it
        device.waitFor(1200); // the screen takes one tap a second (the host's clock starts near 0)
        int toasts = device.toasts.size();
        device.tap("detail_action_button");
        assertTrue(device.waitUntil(() -> device.toasts.size() > toasts, 30000));
        // The refused result adds nothing, so the balance is still the 5000 it started with.
        assertEquals(5000, serverPoints());

        device.waitFor(1200); // the screen takes one tap a second
        // The token must be marked paid before the tap, because the server credits only a token
        // the Backend already records as paid.
        Purchase purchase = BillingClient.setNextPurchaseForTest("nmc_03");
        Backend.post("test/billing/paid", "purchaseToken", purchase.getPurchaseToken());
        device.tap("detail_action_button");
        // The wait ends once a view with the new balance 21000 exists, which is 5000 plus 16000
        // for nmc_03.
        assertTrue(device.waitUntil(() -> device.view("21000") != null, 30000));
        assertEquals(21000, serverPoints());
    }
}
