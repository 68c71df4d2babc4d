/*
 * Carries the response code and store-info string back from StoreInfoCallable and, when run,
 * passes them to that callable's listener with the code wrapped as a BillingResult.
 */
package billing;

public class StoreInfoResultRunnable implements Runnable{

    public final StoreInfoCallable callable;

    public final int responseCode;

    public final String storeInfo;

    public StoreInfoResultRunnable(StoreInfoCallable callable, int responseCode, String storeInfo) {
        this.callable = callable;
        this.responseCode = responseCode;
        this.storeInfo = storeInfo;
    }

    @Override
    public void run() {
        callable.listener.onStoreInfoResponse(callable.purchaseClient.getBillingResultFor
                (callable.purchaseClient, responseCode), storeInfo);
    }
}
