package listener;

import java.util.ArrayList;

import app.model.ProductItem;

/**
 * What a store screen (InAppActivity, StoreFragment) hears from billing2.InAppBilling and
 * billing2.BillingManager.
 */
public interface StoreListener {
    void onError(String message);

    void refreshStore();

    void onItemsLoaded(ArrayList<ProductItem> items);

    void onLoadingChanged(boolean loading);
}
