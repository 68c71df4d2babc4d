/*
 * Performs the store-info request on a taskRunner worker. It calls the bound service with the
 * client's current API version and package name, reads the response code and store-info string
 * from the returned bundle, and posts both through StoreInfoResultRunnable to the caller's
 * listener.
 */
package billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

import util.PurchaseLogger;

public class StoreInfoCallable implements Callable<Void> {

    private static final String TAG = "PurchaseClientImpl";

    public final PurchaseClient purchaseClient;

    public final Bundle extras;

    public final ConsumeParams listener;

    public StoreInfoCallable(PurchaseClient purchaseClient, Bundle extras, ConsumeParams listener) {
        this.purchaseClient = purchaseClient;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public Void call() throws RemoteException {
        int apiVersion = purchaseClient.getApiVersionOf(purchaseClient);
        // A RemoteException from the service is thrown out of call instead of being posted here.
        Bundle response = purchaseClient.getService(purchaseClient).getStoreInfo(apiVersion, purchaseClient
                .getAppContext(purchaseClient).getPackageName(), extras);
        int responseCode = NetworkManager.getResponseCode(response, TAG);
        String storeInfo = NetworkManager.extractStoreInfo(response);
        if (responseCode ==  0) {
            PurchaseLogger.debug(TAG, "Successfully get store information: " + storeInfo);
        } else {
            PurchaseLogger.debug(TAG, "Error get store information. Response code: " + responseCode);
        }
        purchaseClient.getTaskRunner(purchaseClient).post(new StoreInfoResultRunnable(this,
                responseCode, storeInfo));

        return null;
    }
}
