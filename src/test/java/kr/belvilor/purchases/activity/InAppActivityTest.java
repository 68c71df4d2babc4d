/*
 * Opens the point shop from the main screen as user 1 and buys the preselected third row through
 * the billing client in use: the Google client by default, the ONE store one after loginProvider
 * is changed. Backend.reset() before each test restores the 5,000 points. Each purchase test tells
 * the fake billing client what the next flow returns, and marks the token paid on Backend when it
 * should be paid. Results are checked both on screen and in the server's user record.
 */
package kr.belvilor.purchases.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.belvilor.Application;
import kr.belvilor.Backend;
import kr.belvilor.Device;
import kr.belvilor.R;

/**
 * The point shop (InAppActivity) as the main screen's product button opens it, buying through
 * billing2.InAppBilling (Play Billing stand-in) or, when the login provider is not google, through
 * billing2.BillingManager (ONE store stand-in); stubs/server verifies each purchase. The stand-ins
 * answer unpaid unless a test sets a purchase, and the server adds points only for a token the test
 * marked paid. User 1 has 5,000 points; the preselected row is the third, nmc_03 (15,000 + 1,000).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppActivityTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // This test builds its Device directly, with output to standard out, rather than through
        // Device.fresh().
        device = new Device(System.out);
    }

    private RecyclerView list() {
        return (RecyclerView) device.view("detail_list");
    }

    /** Launches the app, taps the product button and waits until the shop shows its six rows. */
    private void openShop() throws Exception {
        device.launchSignedIn(1);
        // The longer 30-second limits cover the main screen loading and the product query, which
        // both go through posted callbacks.
        assertTrue(device.waitUntil(() -> device.view("product_button") != null, 30000));
        device.tap("product_button");
        assertTrue(device.waitUntil(() -> device.top() instanceof InAppActivity && list() != null
                && list().getChildCount() == 6, 30000));
    }

    /**
     * Reads the text view with the given id from each row currently laid out; openShop's wait for
     * six children makes this all six rows.
     */
    private List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            texts.add(((TextView) list().getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static int serverPoints() throws Exception {
        JSONArray users = Backend.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            // Reads the stored points of user 1, not the figure the screen shows.
            if (u.getInt("no") == 1) return u.getInt("user_point");
        }
        // A missing user 1 fails the test rather than returning a default value.
        throw new AssertionError("no user 1");
    }

    @Test
    public void productsAreListedInPriceOrder() throws Exception {
        openShop();
        assertEquals(Arrays.asList("nmc_01", "nmc_02", "nmc_03", "nmc_04", "nmc_05", "nmc_06"), rows(R.id.item_subtitle));
        // The Google client gives prices formatted with the won sign and separators.
        assertEquals(Arrays.asList("₩5,500", "₩11,000", "₩16,500", "₩22,000", "₩27,500", "₩33,000"), rows(R.id.item_label));
    }

    @Test
    public void unpaidPurchaseLeavesTheBalance() throws Exception {
        openShop();
        // the stand-in's own answer: the flow ends unpaid, with no purchase
        device.tap("detail_action_button");
        // The short wait lets the cancelled flow finish before the second purchase is set.
        device.waitFor(500);
        // a purchase the store returned but nobody paid: the server refuses it
        BillingClient.setNextPurchaseForTest("nmc_03");
        device.tap("detail_action_button");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.purchaseFailed);
        assertTrue(device.waitUntil(() -> device.toasts.contains(failed), 30000));
        assertEquals(5000, serverPoints());
        // The header still shows 5,000, so the screen did not add points locally either.
        assertTrue(device.view("5,000") != null);
    }

    @Test
    public void paidPurchaseAddsPoints() throws Exception {
        openShop();
        Purchase purchase = BillingClient.setNextPurchaseForTest("nmc_03");
        // The token must be marked paid before the tap, because verification happens during the
        // purchase flow.
        Backend.post("test/billing/paid", "purchaseToken", purchase.getPurchaseToken());
        device.tap("detail_action_button");
        // 5,000 plus the 15,000 and 1,000 of nmc_03 gives 21,000.
        assertTrue(device.waitUntil(() -> device.view("21,000") != null, 30000));
        assertEquals(21000, serverPoints());
    }

    @Test
    public void oneStoreListsAndBuysThroughBillingManager() throws Exception {
        // loginProvider is a constant "google" in Application; the ONE store branch is the other value
        java.lang.reflect.Field provider = Application.class.getField("loginProvider");
        provider.setAccessible(true);
        // Robolectric gives each test a new Application, so this value does not reach other tests.
        provider.set(RuntimeEnvironment.getApplication(), "onestore");
        openShop();
        // The ONE store path shows bare prices without a currency sign or separators.
        assertEquals(Arrays.asList("5500", "11000", "16500", "22000", "27500", "33000"), rows(R.id.item_label));
        PurchaseData purchase = PurchaseClient.setNextPurchaseForTest("nmc_03");
        Backend.post("test/billing/paid", "purchaseToken", purchase.getPurchaseToken());
        device.tap("detail_action_button");
        assertTrue(device.waitUntil(() -> device.view("21,000") != null, 30000));
        assertEquals(21000, serverPoints());
    }
}
