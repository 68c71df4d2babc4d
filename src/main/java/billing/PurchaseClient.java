/*
 * Binds to an external in-app purchase service, tracks the connection state and offers
 * asynchronous operations to buy, consume, query product details, query owned purchases and read
 * store information. Each public operation first checks isReady and validates its input, and
 * reports any failure straight to the caller's listener. Otherwise it submits the remote call to
 * taskRunner with a timeout whose fallback reports code 1009, and posts the result back through
 * taskRunner. startConnection binds the service, BillingServiceConnection receives the binder, and
 * SupportCheckTask decides whether clientState becomes connected; that check also fixes the API
 * version used by every later call. Purchase-screen outcomes return through
 * purchaseResultReceiver, where signatures are checked before PurchasesUpdatedListener sees them,
 * and endConnection tears everything down permanently.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gaa.sdk.iap.ProxyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import aidl.InAppBillingService;
import billing.ProductDetails.ProductDetailsResult;
import billing.Purchase2.PurchasesResult;
import util.PackageHelper;
import util.PurchaseLogger;
import util.ServiceUnavailableException;
import util.ServiceUtils;
import util.TaskRunner;

public class PurchaseClient extends BillingClient {

    private static final String TAG = "PurchaseClientImpl";

    /**
     * Default version reported to the service when the three-argument constructor is used.
     */
    private static final String LIBRARY_VERSION = "21.00.02";

    /**
     * Sent as an extra in the service intent and in every request bundle built by NetworkManager.
     */
    public final String libraryVersion;

    /**
     * Only the application context is kept, so the client does not hold on to the Activity that
     * created it; endConnection sets this to null.
     */
    public Context appContext;

    /**
     * Runs remote calls off the caller's thread with per-call timeouts and posts results back;
     * mainHandler is taken from it so the ResultReceivers deliver on the same handler.
     */
    public final TaskRunner taskRunner = new TaskRunner();
    public final Handler mainHandler = taskRunner.getMainHandler();

    // 0 = disconnected, 1 = connecting, 2 = connected, 3 = closed
    public int clientState = 0;

    /**
     * A new instance is created for each bind attempt; isReady requires it to be non-null together
     * with service and clientState 2.
     */
    public BillingServiceConnection serviceConnection;

    /**
     * Binder proxy set in onServiceConnected and cleared whenever the support check fails or times
     * out, or the service disconnects.
     */
    public InAppBillingService service;

    /**
     * Written by SupportCheckTask from featureVersion; when false, subscription requests get code
     * 1008 and getApiVersion returns 6 instead of 7.
     */
    public boolean subscriptionsSupported = false;

    /**
     * Read from the store package's metadata during the support check and replaced on every
     * successful connection.
     */
    public int featureVersion = 6;

    /**
     * Holds the PurchasesUpdatedListener; it is registered with the context when connecting and
     * released in endConnection.
     */
    public ListenerHolder listenerHolder;

    /**
     * Supplies the store package name used to check installation, bind the service and read its
     * metadata.
     */
    public PackageHelper packageHelper;

    /**
     * Key handed to SignatureVerifier when purchase signatures are checked.
     */
    public String base64PublicKey;

    public PurchaseClient(Context context, String publicKey,
                          PurchasesUpdatedListener purchasesUpdatedListener) {
        this(context, publicKey, purchasesUpdatedListener, LIBRARY_VERSION);
    }

    public PurchaseClient(@NonNull Context context,
                          String publicKey,
                          PurchasesUpdatedListener purchasesUpdatedListener,
                          @NonNull String inAppSdkLibVer) {
        // Every later use of the context, including binding and unbinding, goes through this
        // application context.
        this.appContext = context.getApplicationContext();
        this.packageHelper = new PackageHelper(appContext);
        this.listenerHolder = new ListenerHolder(publicKey, purchasesUpdatedListener);
        this.base64PublicKey = publicKey;
        this.libraryVersion = inAppSdkLibVer;
    }

    /**
     * These static accessors give StoreInfoCallable and StoreInfoResultRunnable access to the
     * runner, API version, result factory, context and service of a given client.
     */
    public static TaskRunner getTaskRunner(PurchaseClient client) {
        return client.taskRunner;
    }

    public static int getApiVersionOf(PurchaseClient client) {
        return client.getApiVersion();
    }

    public static BillingResult getBillingResultFor(PurchaseClient client, int responseCode) {
        return client.buildResult(responseCode);
    }

    public static Context getAppContext(PurchaseClient client) {
        return client.appContext;
    }

    public static InAppBillingService getService(PurchaseClient client) {
        return client.service;
    }

    /**
     * Ready means the support check succeeded and neither the binder nor the connection has been
     * cleared since; clientState 2 alone is not enough.
     */
    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    /**
     * Not-ready and invalid-input cases are reported synchronously on the caller's thread with a
     * null purchase. Accepted requests run consumeInternal on taskRunner, and consumeInternal
     * posts its own result.
     */
    @Override
    public void consumeAsync(final @NonNull AcknowledgeParams params,
                                 final @NonNull ConsumeListener listener) {

        BillingResult result = null;
        if (!isReady()) {
            result = buildResult(1007);
        } else if (params.getPurchase() == null) {
            PurchaseLogger.error(TAG, "Please fix the input params. PurchaseData can't be null.");
            result = buildResult(1003);
        } else if (TextUtils.isEmpty(params.getPurchase().getPurchaseToken())
                && TextUtils.isEmpty(params.getPurchase().getLegacyPurchaseToken())) {
            PurchaseLogger.error(TAG, "Please fix the input params. purchaseData with purchaseToken can't be null.");
            result = buildResult(1003);
        } else {
            // Timeout is 30000 ms; on expiry the fallback reports 1009 to the listener.
            Future<Void> taskResult = taskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    consumeInternal(params, listener);
                    return null;
                }
            }, 30000L, new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeResponse(buildResult(1009), null);
                }
            });

            // When no future is returned, the code comes from getDisconnectedResult and so depends
            // on clientState at this moment.
            if (taskResult == null) {
                listener.onConsumeResponse(getDisconnectedResult(), null);
            }
            return;
        }

        listener.onConsumeResponse(result, null);
    }

    /**
     * Blocks the calling thread for up to 5000 ms while fetching the buy intent. Every failure is
     * both returned and delivered to PurchasesUpdatedListener through notifyResult. A return of 0
     * only means the purchase screen was started; the purchase outcome arrives later in
     * purchaseResultReceiver.
     */
    @Override
    public BillingResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {

        // Despite its name, this holds the first input-validation failure found below.
        BillingResult disconnectedResult = null;
        if (!isReady()) {
            return notifyResult(buildResult(1007));
        } else {

            String sku = params.getProductId();
            final String offerToken = params.getOfferToken();
            final String productType = params.getProductType();
            final String payload = params.getPayload();

            // Checks run in this order and the first failing one decides the code: missing product
            // ID, missing type, type "all", payload over 200 bytes, subscription without support,
            // then an update without an old token.
            if (sku == null) {
                PurchaseLogger.error(TAG, "Please fix the input params. product ID can't be null.");
                disconnectedResult = buildResult(1003);
            } else if (productType == null) {
                PurchaseLogger.error(TAG, "Please fix the input params. product type can't be null.");
                disconnectedResult = buildResult(1003);
            } else if ("all".equals(productType)) {
                PurchaseLogger.error(TAG, "ProductType.ALL is not supported. This is supported only by the launchPurchaseFlow.");
                disconnectedResult = buildResult(1003);
            } else if (payload != null && payload.getBytes().length > 200) {
                PurchaseLogger.error(TAG, "Please fix the input params. payload can't be over size.");
                disconnectedResult = buildResult(1003);
            } else if ("subscription".equals(productType) && !subscriptionsSupported) {
                PurchaseLogger.error(TAG, "Current client doesn't support subscriptions.");
                disconnectedResult = buildResult(1008);
            } else if (params.getUpdateType() != 0 && TextUtils.isEmpty(params.getOldPurchaseToken())) {
                PurchaseLogger.error(TAG, "Must need oldPurchaseToken for using the subscription update api.");
                disconnectedResult = buildResult(1003);
            }

            if (disconnectedResult != null) {
                return notifyResult(disconnectedResult);
            }

            PurchaseLogger.debug(TAG, "Constructing buy intent for " + sku + ", item type: " + productType);
            // The request bundle and API version are fixed on the calling thread before
            // submission, so the worker uses the values from call time.
            final Bundle extras = NetworkManager.buildPurchaseBundle(params, libraryVersion);
            final int apiVersion = getApiVersion();
            // No timeout fallback is given here; the wait and its timeout are handled by
            // future.get below.
            Future<Bundle> future = taskRunner.submit(new Callable<Bundle>() {
                @Override
                public Bundle call() throws RemoteException {
                    return service.getBuyIntent(apiVersion, appContext.getPackageName(),
                            sku, offerToken, productType, payload, extras);
                }
            }, 5000L, null);

            try {
                assert future != null; // NPE
                // Waits on the calling thread. TimeoutException and CancellationException map to
                // 1009; any other failure, including a RemoteException wrapped in
                // ExecutionException, maps to 1007.
                Bundle buyIntentBundle = future.get(5000L,
                        TimeUnit.MILLISECONDS);
                int responseCode = NetworkManager.getResponseCode(buyIntentBundle, TAG);
                // A non-zero code from the service aborts the flow and is passed through
                // unchanged.
                if (responseCode != 0) {
                    PurchaseLogger.error(TAG, "Unable to buy item, Error response code: " + responseCode);
                    return notifyResult(buildResult(responseCode));
                }

                // The service's purchase intent is wrapped as a PendingIntent and handed to
                // ProxyActivity together with purchaseResultReceiver, so the outcome can reach
                // onReceiveResult.
                PendingIntent pendingIntent = NetworkManager
                        .buildPendingIntent(activity, (Intent) buyIntentBundle.getParcelable("purchaseIntent"));

                Intent intent = new Intent(activity, ProxyActivity.class);
                intent.putExtra("result_receiver", purchaseResultReceiver);
                intent.putExtra("purchaseIntent", pendingIntent);
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                PurchaseLogger.error(TAG, "Time out while launching purchasing flow: " +
                        "; for productId: " + sku + "; try to reconnect");
                return notifyResult(buildResult(1009));
            } catch (Exception e) {
                PurchaseLogger.error(TAG, "Exception while launching purchasing flow: " +
                        "; for productId: " + sku + "; try to reconnect", e);
                return notifyResult(buildResult(1007));
            }
        }

        return buildResult(0);
    }

    @Override
    public void launchDownloadFlow(Activity activity, final @Nullable ClientListener listener) {
        // The received result code is wrapped as-is, and it is dropped when no listener was given.
        ResultReceiver resultReceiver = new ResultReceiver(mainHandler) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    listener.onDownloadResult(buildResult(resultCode));
                }
            }
        };
        // isReady is not checked, so this flow does not depend on the connection state.
        Intent intent = new Intent(activity, ProxyActivity.class);
        intent.setAction("com.gaa.sdk.ACTION_DOWNLOAD");
        intent.putExtra("result_receiver", resultReceiver);
        intent.putExtra("connection_info", packageHelper);
        activity.startActivity(intent);
    }

    /**
     * Order matters here. The connection's listener is cleared first, so no setup or disconnect
     * callback reaches the caller during teardown. The finally block sets clientState to 3 even if
     * a step throws, so startConnection refuses reuse and getDisconnectedResult reports 2.
     */
    @Override
    public void endConnection() {
        try {
            listenerHolder.release(appContext);
            if (serviceConnection != null) {
                serviceConnection.disconnect();
            }

            if (serviceConnection != null && service != null) {
                PurchaseLogger.debug(TAG, "Unbinding from service.");
                appContext.unbindService(serviceConnection);
                serviceConnection = null;
            }
            service = null;
            appContext = null;
            taskRunner.shutdown();
        } catch (Exception e) {
            PurchaseLogger.error(TAG, "There was an exception while ending connection: " + e);
        } finally {
            clientState = 3;
        }
    }

    @Override
    public void queryStoreInfo(final @NonNull ConsumeParams listener) {
        if (!isReady()) {
            listener.onStoreInfoResponse(buildResult(1007), null);
            return;
        }

        // Built on the calling thread and handed to the callable.
        Bundle extras = NetworkManager.buildStoreInfoBundle(libraryVersion);
        Future<Void> future = taskRunner.submit(new StoreInfoCallable(this, extras, listener),
                30000L, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStoreInfoResponse(buildResult(1009), null);
                    }
                });

        if (future == null) {
            listener.onStoreInfoResponse(getDisconnectedResult(), null);
        }
    }

    @Override
    public void startConnection(final @NonNull BillingClientStateListener listener) {

        BillingResult result = null;
        if (isReady()) {
            PurchaseLogger.debug(TAG, "Service connection is valid. No need to re-initialize.");
            result = buildResult(0);
        } else {
            // Only states 1 and 3 are rejected here; state 0, and state 2 with a cleared binder or
            // connection, fall through to a fresh bind.
            if (clientState == 1) {
                PurchaseLogger.error(TAG, "Client is already in the process of connecting to purchasing service.");
                result = buildResult(5);
            } else if ((clientState == 3)) {
                PurchaseLogger.error(TAG, "Client was already closed and can't be reused. Please create another instance.");
                listener.onBillingSetupFinished(buildResult(1009));
                return;
            }
        }

        if (result != null) {
            listener.onBillingSetupFinished(result);
            return;
        }

        String packageName = packageHelper.getPackageName();
        // The package check happens before any state change, so a missing store package leaves
        // clientState as it was.
        if (!ServiceUtils.isPackageInstalled(appContext, packageName)) {
            result = buildResult(1010);
        } else {
            // Set before binding, so a second startConnection during the bind gets code 5.
            clientState = 1;
            listenerHolder.register(appContext);
            PurchaseLogger.debug(TAG, "Starting in-app purchase client setup.");

            // The listener passed here receives the setup result and any later disconnect notice.
            serviceConnection = new BillingServiceConnection(listener);
            try {
                // The action is first resolved within the store package, then the intent is
                // rebuilt with the resolved component, so the bind targets that exact service
                // class.
                Intent serviceIntent = new Intent("com.gaa.extern.iap.GlobalInAppService.ACTION");
                serviceIntent.setPackage(packageName);
                serviceIntent.putExtra("inAppSdkLibraryVersion", libraryVersion);
                ResolveInfo resolveInfo = ServiceUtils.resolveService(appContext, serviceIntent);
                String purchasePackageName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                ComponentName cn = new ComponentName(purchasePackageName, className);
                serviceIntent = new Intent(serviceIntent);
                serviceIntent.setComponent(cn);
                serviceIntent.putExtra("inAppSdkLibraryVersion", libraryVersion);
                // BIND_AUTO_CREATE starts the service if needed. A true result only means the bind
                // was accepted; the binder arrives asynchronously in onServiceConnected.
                boolean isBillingServiceBonded = appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (isBillingServiceBonded) {
                    PurchaseLogger.debug(TAG, "Service was bonded successfully.");
                    return;
                } else {
                    // Every failure path resets clientState to 0 so the caller can call
                    // startConnection again.
                    clientState = 0;
                    PurchaseLogger.error(TAG, "Connection to Purchase service is blocked.");
                    result = buildResult(3);
                }
            } catch (ServiceUnavailableException e) {
                // The codes are distinct per failure: unavailable service gives 11, a security
                // refusal gives 9, and anything else gives 2.
                PurchaseLogger.error(TAG, "Purchase service unavailable on device. : " + e.getReason());
                clientState = 0;
                result = buildResult(11);
            } catch (SecurityException e) {
                clientState = 0;
                PurchaseLogger.error(TAG, "Purchase service security exception");
                result = buildResult(9);
            } catch (Exception e) {
                clientState = 0;
                PurchaseLogger.warning(TAG, "Purchase service exception: ", e);
                result = buildResult(2);
            }
        }

        listener.onBillingSetupFinished(result);
    }

    @Override
    public void queryProductDetailsAsync2(final @NonNull ProductDetailsRequest request, final @NonNull ProductDetailsListener listener) {

        BillingResult result = null;
        if (!isReady()) {
            result = buildResult(1007);
        } else if ("subscription".equals(request.getProductType()) && !subscriptionsSupported) {
            PurchaseLogger.error(TAG, "Current client doesn't support subscriptions.");
            result = buildResult(1008);
        } else if (TextUtils.isEmpty(request.getProductType())) {
            PurchaseLogger.error(TAG, "Please fix the input params. Product type can't be empty.");
            result = buildResult(1003);
        } else if (request.getProductIds() == null) {
            PurchaseLogger.error(TAG, "Please fix the input params. The list of Product IDs can't be empty.");
            result = buildResult(1003);
        } else {
            final String productType = request.getProductType();
            final List<String> productIds = request.getProductIds();

            Future<Void> future = taskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    // All batches run on the worker inside this one call; see queryProductDetails.
                    final ProductDetailsResult productDetailsResult = queryProductDetails(productType, productIds);
                    taskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProductDetailsResponse(productDetailsResult.getBillingResult(),
                                    productDetailsResult.getProductDetailsList());
                        }
                    });

                    return null;
                }
            }, 30000L, new Runnable() {
                @Override
                public void run() {
                    listener.onProductDetailsResponse(buildResult(1009),
                            null);
                }
            });

            if (future == null) {
                listener.onProductDetailsResponse(getDisconnectedResult(), null);
            }
            return;
        }

        listener.onProductDetailsResponse(result, null);
    }

    @Override
    public void queryPurchaseHistoryAsync(final @NonNull String productType, final @NonNull PurchaseHistoryListener listener) {
        BillingResult result = null;
        if (!isReady()) {
            result = buildResult(1007);
        } else if ("subscription".equals(productType) && !subscriptionsSupported) {
            PurchaseLogger.error(TAG, "Current client doesn't support subscriptions.");
            result = buildResult(1008);
        } else if (TextUtils.isEmpty(productType)) {
            PurchaseLogger.error(TAG, "Please provide a valid Product type.");
            result = buildResult(1003);
        } else {
            // A type of "all" is only logged; it is still passed unchanged to the service.
            if ("all".equals(productType)) {
                PurchaseLogger.error(TAG, "Requesting ProductType as ALL returns only INAPP results.");
            }
            Future<Void> future = taskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    final PurchasesResult purchasesResult = queryPurchases(productType);
                    taskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPurchaseHistoryResponse(purchasesResult.getBillingResult(),
                                    purchasesResult.getPurchasesList());
                        }
                    });
                    return null;
                }
            }, 30000L, new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseHistoryResponse(buildResult(1009),
                            null);
                }
            });

            if (future == null) {
                listener.onPurchaseHistoryResponse(getDisconnectedResult(), null);
            }
            return;
        }

        listener.onPurchaseHistoryResponse(result, null);
    }

    /**
     * Bridges the Android bind callbacks to the caller's BillingClientStateListener. lock guards
     * listener and disconnected. endConnection clears both through disconnect, so callbacks that
     * arrive after teardown are dropped instead of reaching the caller.
     */
    public final class BillingServiceConnection implements ServiceConnection {

        public final Object lock = new Object();

        public BillingClientStateListener listener;

        public boolean disconnected = false;

        public BillingServiceConnection(BillingClientStateListener listener) {
            this.listener = listener;
        }

        public void disconnect() {
            synchronized (lock) {
                listener = null;
                disconnected = true;
            }
        }

        /**
         * Posts through taskRunner and reads the listener under the lock only when the runnable
         * runs, so a disconnect between posting and running suppresses the callback.
         */
        public final void postResult(final BillingResult result) {
            taskRunner.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onBillingSetupFinished(result);
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PurchaseLogger.debug(TAG, "Purchasing service connected.");
            // The binder is stored before the check, but isReady stays false until
            // SupportCheckTask sets clientState to 2.
            PurchaseClient.this.service = InAppBillingService.Stub.asInterface(service);

            // If the check takes longer than 30000 ms, the client is reset to disconnected, the
            // binder is dropped and 1009 is reported.
            Future<Void> future = taskRunner.submit(new SupportCheckTask(),
                    30000L, new Runnable() {
                        @Override
                        public void run() {
                            clientState = 0;
                            PurchaseClient.this.service = null;
                            postResult(buildResult(1009));
                        }
                    });
            if (future == null) {
                postResult(getDisconnectedResult());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PurchaseLogger.error(TAG, "Purchasing service disconnected");
            PurchaseClient.this.service = null;
            clientState = 0;

            synchronized (lock) {
                if (listener != null) {
                    listener.onBillingServiceDisconnected();
                }
            }
        }

        /**
         * Decides whether the bound service is usable, and sets featureVersion,
         * subscriptionsSupported and clientState before the setup result is posted.
         */
        public class SupportCheckTask implements Callable<Void> {

            public SupportCheckTask() {
            }

            @Override
            public Void call() {
                int responseCode;
                synchronized (lock) {
                    // If endConnection ran before this task started, the task does nothing and
                    // posts nothing.
                    if (disconnected) {
                        return null;
                    }
                    // This code is reported when an exception happens before the service returns a
                    // code.
                    responseCode = 3;
                }

                try {
                    String packageName = appContext.getPackageName();
                    Bundle extras = NetworkManager.buildSubscriptionExtras(libraryVersion);
                    // Taken from the store package's metadata, not from the service, with 6 passed
                    // as the fallback.
                    featureVersion = ServiceUtils.getMetaDataInt(appContext, packageHelper.getPackageName(),
                            "feature:iap", 6);
                    int patchCode = ServiceUtils.getMetaDataInt(appContext, packageHelper.getPackageName(),
                            "iap:patchcode", 0);
                    // A patch code below 1, including the passed fallback 0, fails setup with 11:
                    // the thrown exception is caught below, and responseCode already holds 11 when
                    // it is posted.
                    if (patchCode < 1) {
                        PurchaseLogger.error(TAG, "The patch code is low and needs to be updated.");
                        responseCode = 11;
                        throw new ServiceUnavailableException(responseCode);
                    } else {
                        // The check always asks about subscriptions at version 7, but subscription
                        // support is decided from featureVersion, not from this response.
                        responseCode = service.isBillingSupported(7,
                                packageName, "subscription", extras);

                        // Example: a feature:iap value of 7 or more enables subscriptions and API
                        // version 7; the fallback 6 leaves both off, and every call uses version
                        // 6.
                        subscriptionsSupported = featureVersion >= 7;
                        if (!subscriptionsSupported) {
                            PurchaseLogger.debug(TAG, "In-app purchasing API does not " +
                                    "support subscription on this device.");
                        }
                        // Codes 0 and 10 both count as connected; the listener still receives the
                        // raw code, so 10 arrives together with a ready client.
                        if (responseCode == 0 || 10 == responseCode) {
                            clientState = 2;
                        } else {
                            clientState = 0;
                            service = null;
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the patch-code exception, leaves the client
                    // disconnected with no binder.
                    PurchaseLogger.warning(TAG, "Exception while checking if purchasing is supported; try to reconnect", e);
                    clientState = 0;
                    service = null;
                }

                // Posted after the state has been set, so isReady already reflects the outcome
                // when the listener runs.
                postResult(buildResult(responseCode));
                return null;
            }

        }
    }

    public final int getApiVersion() {
        // Only 6 or 7 come from here; consumeInternal alone lowers the version to 5 for legacy
        // tokens.
        return subscriptionsSupported ? 7 : 6;
    }

    public final BillingResult buildResult(int responseCode) {
        return NetworkManager.createResult(responseCode);
    }

    /**
     * Receives the purchase-screen outcome on mainHandler. Every purchase must pass signature
     * verification; one failure replaces the whole batch with 1002 and a null list. A null parsed
     * list skips the loop and is forwarded as null with the received code.
     */
    public final ResultReceiver purchaseResultReceiver = new ResultReceiver(mainHandler) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            PurchasesUpdatedListener purchasesUpdatedListener = listenerHolder.getPurchasesUpdatedListener();
            if (purchasesUpdatedListener == null) {
                PurchaseLogger.error(TAG, "PurchasesUpdatedListener is null - no way to return the response.");
                return;
            }

            List<Purchase2> purchases = NetworkManager.parsePurchases(resultData);
            try {
                if (purchases != null) {
                    for (Purchase2 purchase : purchases) {
                        if (!verifyPurchase2(purchase.getOriginalJson(), purchase.getSignature())) {
                            PurchaseLogger.error(TAG, "A signature verification error has occurred.");
                            int responseCode = 1002;
                            throw new PurchaseException(responseCode);
                        }
                    }
                }
                // The received resultCode is used directly as the response code.
                purchasesUpdatedListener.onPurchasesUpdated(buildResult(resultCode), purchases);
            } catch (PurchaseException e) {
                purchasesUpdatedListener.onPurchasesUpdated(buildResult(e.getResponseCode()), null);
            }
        }
    };

    public final BillingResult getDisconnectedResult() {
        // Disconnected or closed (states 0 and 3) give code 2; connecting or connected (states 1
        // and 2) give 6. Used when taskRunner returns no future.
        return buildResult(clientState == 0
                || clientState == 3 ?
                2 : 6);
    }

    /**
     * Sends the result to PurchasesUpdatedListener with no purchases and returns it, so
     * launchPurchaseFlow reports each error in both ways.
     */
    public final BillingResult notifyResult(BillingResult billingResult) {
        listenerHolder.getPurchasesUpdatedListener().onPurchasesUpdated(billingResult, null);
        return billingResult;
    }

    /**
     * Runs on a worker thread. IDs are sent in batches of 20 and the details are collected across
     * batches; any failing batch discards the earlier ones and returns only its error. Example: 45
     * IDs go out as [0,20), [20,40) and [40,45). An empty list makes no remote call and returns 0
     * with an empty list.
     */
    public final ProductDetailsResult queryProductDetails(String productType, List<String> productIdList) {
        List<ProductDetails> productDetails = new ArrayList<>();
        Bundle extras = NetworkManager.buildProductDetailsBundle(libraryVersion);
        final int listSize = productIdList.size();
        final int checkNumber = 20;
        for (int i = 0; i < listSize; i += checkNumber) {
            // The end index is clamped to listSize, so the last batch may be shorter than 20.
            final int index = i + checkNumber > listSize ? listSize : i + checkNumber;
            ArrayList<String> newList = new ArrayList<>(productIdList.subList(i, index));
            Bundle products = new Bundle();
            products.putStringArrayList("productDetailList", newList);
            try {
                int apiVersion = getApiVersion();
                Bundle skuDetails = service.getSkuDetails(apiVersion, appContext.getPackageName(),
                        productType, products, extras);
                // A null bundle from the service gives code 4, as does a missing detail list
                // below.
                if (skuDetails == null) {
                    return new ProductDetailsResult(buildResult(4),
                            null);
                }

                int response = NetworkManager.getResponseCode(skuDetails, TAG);
                if (response != 0) {
                    return new ProductDetailsResult(buildResult(response), null);
                }

                ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList("productDetailList");
                if (skuDetailsJsonList == null) {
                    PurchaseLogger.error(TAG, "Bundle returned from queryProductDetailsAsync() contains null product detail List.");
                    return new ProductDetailsResult(buildResult(4),
                            null);
                } else {
                    for (String skuDetailsJson : skuDetailsJsonList) {
                        ProductDetails detail;
                        try {
                            detail = new ProductDetails(skuDetailsJson);
                            PurchaseLogger.debug(TAG, "Got product details: " + detail);
                        } catch (JSONException e) {
                            PurchaseLogger.error(TAG, "Got a JSON exception trying to decode ProductDetail.");
                            return new ProductDetailsResult(buildResult(1001),
                                    null);
                        }
                        productDetails.add(detail);
                    }
                }

            } catch (Exception e) {
                // Remote and other unexpected failures map to 1007; JSON errors never reach here
                // because they return above.
                PurchaseLogger.error(TAG, "Got exception trying to get product details: " + e + "; try to reconnect");
                return new ProductDetailsResult(buildResult(1007),
                        null);
            }
        }

        return new ProductDetailsResult(buildResult(0), productDetails);
    }

    /**
     * Pages through owned items. Each call passes the previous continuationKey, starting with
     * null, until the service returns an empty or missing key. The three lists are read as
     * parallel arrays sized by purchaseDataList: a missing list gives NullPointerException (1001),
     * and a shorter sibling list gives IndexOutOfBoundsException (1007).
     */
    public final PurchasesResult queryPurchases(String productType) {
        PurchaseLogger.debug(TAG, "Querying owned items, item type: " + productType);
        List<Purchase2> purchases = new ArrayList<>();
        Bundle extras = NetworkManager.buildOwnedItemsBundle(libraryVersion);
        String continuationKey = null;
        // Fixed once for all pages, so every page uses the same version.
        int apiVersion = getApiVersion();
        do {
            try {
                Bundle ownedItems = service.getPurchases(apiVersion, appContext.getPackageName(), productType,
                        continuationKey, extras);

                int response = NetworkManager.getResponseCodeFor(ownedItems, TAG, "getPurchases()");
                if (response != 0) {
                    return new PurchasesResult(buildResult(response), null);
                }

                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("productIdList");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("purchaseDetailList");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("purchaseSignatureList");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String productId = ownedSkus.get(i);
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    PurchaseLogger.debug(TAG, "Product is owned: " + productId);
                    Purchase2 purchase2;
                    try {
                        // A parse failure returns 1001 and discards the purchases already
                        // gathered.
                        purchase2 = new Purchase2(purchaseData, signature, "");
                    } catch (JSONException e) {
                        PurchaseLogger.error(TAG, "Got an exception trying to decode the purchase: " + e);
                        return new PurchasesResult(buildResult(1001),
                                null);
                    }

                    // Verification runs after parsing; a PurchaseException from the verifier goes
                    // to the catch below and returns its own code.
                    if (!verifyPurchase2(purchaseData, signature)) {
                        PurchaseLogger.error(TAG, "A signature verification error has occurred.");
                        return new PurchasesResult(buildResult(1002),
                                null);
                    }
                    purchases.add(purchase2);
                }

                continuationKey = ownedItems.getString("continuationKey");
                PurchaseLogger.debug(TAG, "Continuation key: " + continuationKey);
            } catch (NullPointerException e) {
                // The specific handlers come before the general one so these cases keep their own
                // codes instead of 1007.
                PurchaseLogger.error(TAG, "Got an exception trying to decode the purchase: " + e);
                return new PurchasesResult(buildResult(1001),
                        null);
            } catch (PurchaseException e) {
                PurchaseLogger.error(TAG, "Got an IapException trying to decode the purchase: " + e);
                return new PurchasesResult(buildResult(e.getResponseCode()),
                        null);
            } catch (Exception e) {
                PurchaseLogger.error(TAG, "Got exception trying to get purchases: " + e + "; try to reconnect");
                return new PurchasesResult(buildResult(1007),
                        null);
            }
        } while (!TextUtils.isEmpty(continuationKey));

        return new PurchasesResult(buildResult(0), purchases);
    }

    /**
     * Delivers consume results through taskRunner rather than on the worker thread that produced
     * them.
     */
    public final void postConsumeResult(final int responseCode, final Purchase2 purchase,
                                   final ConsumeListener listener) {
        taskRunner.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(buildResult(responseCode), purchase);
            }
        });
    }

    /**
     * Runs on the worker. A present purchaseToken is sent at the current API version; otherwise
     * the legacy token is sent at version 5. Example: an empty purchaseToken uses version 5 even
     * when subscriptions give 7. The service's code is passed through with the purchase, and any
     * exception posts 1007 with a null purchase.
     */
    public final void consumeInternal(AcknowledgeParams params, ConsumeListener listener) {
        Purchase2 purchase = params.getPurchase();
        try {
            int apiVersion = getApiVersion();
            String purchaseToken = purchase.getPurchaseToken();
            if (TextUtils.isEmpty(purchaseToken)) {
                apiVersion = 5;
                purchaseToken = purchase.getLegacyPurchaseToken();
            }
            PurchaseLogger.debug(TAG, "Consuming api: " + apiVersion + ", purchaseToken: " + purchaseToken);
            Bundle extras = NetworkManager.buildConsumeBundle(params, libraryVersion);
            Bundle response = service.consumePurchase(apiVersion, appContext.getPackageName(), purchaseToken, extras);
            int responseCode = NetworkManager.getResponseCode(response, TAG);
            if (responseCode == 0) {
                PurchaseLogger.debug(TAG, "Successfully consumed purchaseToken: " + purchaseToken);
            } else {
                PurchaseLogger.debug(TAG, "Error consuming purchaseData with purchaseToken. Response code: " + responseCode);
            }
            postConsumeResult(responseCode, purchase, listener);
        } catch (Exception e) {
            PurchaseLogger.error(TAG, "Error consuming purchaseData; ex: " + e);
            postConsumeResult(1007, null, listener);
        }
    }

    public final boolean verifyPurchase2(String signedData, String signature) throws PurchaseException {
        if (TextUtils.isEmpty(this.base64PublicKey)) {
            PurchaseLogger.debug(TAG, "verifyPurchase() - base64PublicKey is empty!");
            return true;
        } else {
            // The throws clause lets a PurchaseException from the verifier propagate; callers turn
            // it into its own response code.
            return SignatureVerifier.verifySignature(this.base64PublicKey, signedData, signature);
        }
    }
}
