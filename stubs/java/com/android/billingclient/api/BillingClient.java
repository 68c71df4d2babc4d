/*
 * Keeps one pending purchase and one owned list as statics shared by every client, so a purchase a
 * test sets before the shop opens reaches whichever client the app builds. Each answer is posted
 * to the main looper rather than given inline.
 */
package com.android.billingclient.api;

/*
 * Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing 5-7
 * (com.android.billingclient:billing), whose client binds to the Play Store's billing service,
 * which this machine lacks. Only the members the app calls. Listeners run on the main thread.
 *
 * - startConnection always connects (OK).
 * - queryProductDetailsAsync lists every product id asked for (see ProductDetails for the
 *   made-up title and price).
 * - launchBillingFlow answers unpaid: the flow returns OK, and the PurchasesUpdatedListener then
 *   gets USER_CANCELED with no purchase. Only a test's own call may set a purchase:
 *   BillingClient.setNextPurchaseForTest(productId) makes the next flow (any product) end with OK
 *   and that Purchase. It stays owned (queryPurchasesAsync lists it) until consumeAsync.
 *   Its originalJson is {"orderId": "GPA.stub-...", "productId": "<id>", "purchaseToken": "<token>",
 *   "purchaseTime": <ms>, "purchaseState": 0, "quantity": 1, "acknowledged": false} and its
 *   signature is "stub-test-signature"; the app sends both to its server, and stubs/server decides
 *   whether the purchase is paid. No route of stubs/server is called from here.
 */

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    static final String TEST_SIGNATURE = "stub-test-signature";

    /** Purchases a test set that were bought and not yet consumed (the Play account's). */
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the library's client uses it to bind the Play Store's
        // billing service.
        return new Builder();
    }

    /**
     * Test hook (nothing in the app calls it): the next launchBillingFlow ends paid, with a
     * Purchase of productId. Returns that Purchase.
     */
    public static synchronized Purchase setNextPurchaseForTest(String productId) {
        try {
            String token = "stub-token-" + UUID.randomUUID();
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.stub-" + UUID.randomUUID());
            json.put("productId", productId);
            json.put("purchaseToken", token);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            nextPurchase = new Purchase(json.toString(), TEST_SIGNATURE);
            return nextPurchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(-1, "Service disconnected."); // SERVICE_DISCONNECTED
        }
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = nextPurchase;
            nextPurchase = null;
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        if (purchase != null) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "No payment on this machine."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    found = true;
                }
            }
        }
        BillingResult consumed = found ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        mainHandler.post(() -> responseListener.onConsumeResponse(consumed, params.purchaseToken));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing here; in the library this call turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }
}
