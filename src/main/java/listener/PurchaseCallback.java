package listener;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;

/**
 * What a store screen hears from the ONE store billing2.BillingManager, besides StoreListener.
 */
public interface PurchaseCallback extends StoreListener {
    void onRefreshRequested();

    void onLoginClick();

    void onPurchaseResult(PurchaseData purchaseData, IapResult iapResult);
}
