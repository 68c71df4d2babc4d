package com.gaa.sdk.iap;

/*
 * Stand-in for com.gaa.sdk.iap.PurchaseClient of the ONE store IAP SDK v21 (not served by the
 * registry; the real client binds to the ONE store app's billing service, which this machine
 * lacks). Only the members the app calls. Listeners run on the main thread.
 *
 * - startConnection always connects (RESULT_OK); launchUpdateOrInstallFlow answers RESULT_OK
 *   (nothing to install); getStoreInfoAsync answers RESULT_OK with the store code "MKT_ONE".
 * - queryProductDetailsAsync lists every product id asked for (see ProductDetail).
 * - launchPurchaseFlow answers unpaid: it returns RESULT_OK, and the PurchasesUpdatedListener then
 *   gets RESULT_USER_CANCELED (1) with no purchase. Only a test's own call may set a purchase:
 *   PurchaseClient.setNextPurchaseForTest(productId) makes the next flow (any product) end with
 *   RESULT_OK and that PurchaseData, which stays owned (queryPurchasesAsync lists it) until
 *   acknowledgeAsync. Its originalJson is {"orderId": "ONESTORE-stub-...", "productId": "<id>",
 *   "purchaseToken": "<token>", "purchaseId": "<id>", "purchaseTime": <ms>, "purchaseState": 0,
 *   "quantity": 1, "acknowledgeState": 0} and its signature is "stub-test-signature"; the app sends
 *   both to its server, and stubs/server decides whether the purchase is paid. No route of
 *   stubs/server is called from here.
 */

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PurchaseClient {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final int RESULT_SERVICE_DISCONNECTED = 1001;

    /** Purchases a test set that were bought and not yet acknowledged. */
    private static final List<PurchaseData> owned = new ArrayList<>();
    private static PurchaseData nextPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook (nothing in the app calls it): the next launchPurchaseFlow ends paid, with a
     * PurchaseData of productId. Returns that PurchaseData.
     */
    public static synchronized PurchaseData setNextPurchaseForTest(String productId) {
        try {
            String id = UUID.randomUUID().toString();
            JSONObject json = new JSONObject();
            json.put("orderId", "ONESTORE-stub-" + id);
            json.put("productId", productId);
            json.put("purchaseToken", "stub-token-" + id);
            json.put("purchaseId", id);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("quantity", 1);
            json.put("acknowledgeState", 0);
            nextPurchase = new PurchaseData(json.toString(), "stub-test-signature");
            return nextPurchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onSetupFinished(new IapResult(RESULT_OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
        mainHandler.post(() -> resultListener.onResponse(new IapResult(RESULT_OK, "")));
    }

    public void getStoreInfoAsync(StoreInfoListener storeInfoListener) {
        mainHandler.post(() -> storeInfoListener.onStoreInfoResponse(new IapResult(RESULT_OK, ""), "MKT_ONE"));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener detailsListener) {
        List<ProductDetail> details = new ArrayList<>();
        for (String productId : params.productIdList) {
            details.add(new ProductDetail(productId, params.productType));
        }
        mainHandler.post(() -> detailsListener.onProductDetailsResponse(new IapResult(RESULT_OK, ""), details));
    }

    /**
     * productType is ignored, so every owned test purchase is listed, while the SDK lists only
     * purchases of the type asked for.
     */
    public void queryPurchasesAsync(String productType, PurchasesListener purchasesListener) {
        List<PurchaseData> purchases;
        synchronized (PurchaseClient.class) {
            purchases = new ArrayList<>(owned);
        }
        mainHandler.post(() -> purchasesListener.onPurchasesResponse(new IapResult(RESULT_OK, ""), purchases));
    }

    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!ready) {
            return new IapResult(RESULT_SERVICE_DISCONNECTED, "Service disconnected.");
        }
        PurchaseData purchase;
        synchronized (PurchaseClient.class) {
            purchase = nextPurchase;
            nextPurchase = null;
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        if (purchase != null) {
            List<PurchaseData> purchases = new ArrayList<>();
            purchases.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(new IapResult(RESULT_OK, ""), purchases));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new IapResult(RESULT_USER_CANCELED, "No payment on this machine."), null));
        }
        return new IapResult(RESULT_OK, "");
    }

    public void acknowledgeAsync(AcknowledgeParams params, AcknowledgeListener acknowledgeListener) {
        PurchaseData purchase = params.purchaseData;
        boolean found;
        synchronized (PurchaseClient.class) {
            found = purchase != null && owned.remove(purchase);
        }
        if (found) {
            purchase.setAcknowledged();
        }
        IapResult result = found ? new IapResult(RESULT_OK, "") : new IapResult(RESULT_ITEM_NOT_OWNED, "Item not owned.");
        mainHandler.post(() -> acknowledgeListener.onAcknowledgeResponse(result, purchase));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new PurchaseClient(listener);
        }
    }
}
