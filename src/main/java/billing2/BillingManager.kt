/*
 * Wraps the store's in-app purchase client for one activity: it connects when built, loads owned
 * purchases and product details, launches purchases, and has the app's server verify each purchase
 * before confirming it with the store. New purchases and the results of queryPurchases() both
 * enter onPurchasesUpdated(). From there processPurchase() sends the purchase JSON and signature
 * to the server, and on success acknowledgePurchase() confirms it with the store and the current
 * activity shows the new point total. setupDone tracks the connection, and runWhenReady()
 * reconnects first when it is false. Results and errors reach the UI through the PurchaseCallback.
 */
package billing2

import com.gaa.sdk.iap.AcknowledgeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.IapResultListener
import com.gaa.sdk.iap.ProductDetailsParams
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener
import com.gaa.sdk.iap.StoreInfoListener
import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import listener.PurchaseCallback
import kr.belvilor.Application
import app.resources2.BaseActivity as CommonActivity
import kr.belvilor.NewCallActivity
import app.resources2.AnimIds
import app.resources2.StringIds
import kr.belvilor.purchases.activity.InAppActivity
import app.util.AppUtils
import app.util.ApiClient as Net
import org.json.JSONException
import org.json.JSONObject
import app.model.ProductItem
import com.gaa.sdk.auth.GaaSignInClient
import com.gaa.sdk.auth.OnAuthListener

class BillingManager(private val activity: Activity, private val listener: PurchaseCallback) : PurchasesUpdatedListener {
    private val logTag = BillingManager::class.java.simpleName
    /**
     * The client is built with this object as its update listener, so purchase results arrive
     * through the override of onPurchasesUpdated() below.
     */
    private var billingClient: PurchaseClient? = PurchaseClient.newBuilder(activity).setListener(this).build()
    private val app: Application = activity.applicationContext as Application

    private var purchases: MutableList<PurchaseData> = ArrayList()
    /**
     * Created on the first acknowledgePurchase() call. A token in this set makes later
     * acknowledgement of that purchase return early, and a successful acknowledgement removes it.
     */
    private var pendingTokens: MutableSet<String>? = null
    private var setupDone = false
    /**
     * Set to true when processPurchase() starts handling a purchase, and reset only by
     * launchPurchaseFlow(). Between two launches at most one purchase is sent to the server, even
     * if onPurchasesUpdated() delivers several.
     */
    private var purchaseInProgress = false

    init {
        // On a successful connection the store is refreshed and existing purchases are loaded. If
        // setup fails, only handleErrorCode() runs, so neither happens.
        startSetup(Runnable {
            Log.d(logTag, "Setup successful. Querying inventory.")
            listener.refreshStore()
            queryPurchases()
        })
    }

    fun launchLoginFlow(listener: OnAuthListener) {
        val signInClient: GaaSignInClient = GaaSignInClient.getClient(activity)
        signInClient.launchSignInFlow(activity, listener)
    }

    fun launchUpdateOrInstall(listener: IapResultListener) {
        if (billingClient != null) {
            billingClient!!.launchUpdateOrInstallFlow(activity, listener)
        }
    }

    fun launchPurchaseFlow(productId: String?, userId: String?) {
        // Cleared here so that the purchase produced by this flow can pass the guard in
        // processPurchase().
        purchaseInProgress = false
        // Every purchase is a one-time "inapp" product with an empty developer payload. The userId
        // parameter is not used.
        val purchaseParams: PurchaseFlowParams =
            PurchaseFlowParams.newBuilder().setProductId(productId).setDeveloperPayload("").setProductType("inapp").build()
        billingClient!!.launchPurchaseFlow(activity, purchaseParams)
    }

    fun queryPurchases() {
        Log.e(logTag, "queryPurchasesAsync")
        val result: MutableList<PurchaseData> = ArrayList()
        // When the client is not connected, this query runs from the setup callback after a new
        // connection.
        runWhenReady(Runnable {
            billingClient!!.queryPurchasesAsync("inapp") { queryResponseCode, purchasesResult ->
                if (queryResponseCode.isSuccess) {
                    result.addAll(purchasesResult)
                    Log.e(logTag, "INAPP purchaseData : $purchasesResult")
                } else {
                    Log.e(
                        logTag,
                        "INAPP - queryPurchasesAsync() got an error response code: " + queryResponseCode.responseCode
                    )
                }
                // Purchases returned here go through onPurchasesUpdated() just like new ones. On error the list is
                // empty, so only the error handling runs.
                onPurchasesUpdated(queryResponseCode, result)
            }
        })
    }

    fun startSetup(runnable: Runnable?) {
        billingClient!!.startConnection(object : PurchaseClientStateListener {
            override fun onServiceDisconnected() {
                // Clearing the flag makes the next runWhenReady() call reconnect before doing its
                // work.
                setupDone = false
            }

            override fun onSetupFinished(iapResult: IapResult) {
                if (iapResult.isSuccess) {
                    setupDone = true

                    if (runnable != null) {
                        runnable.run()
                    }
                } else {
                    // Handler() with no arguments uses the current thread's Looper. Error handling
                    // is delayed by 300 ms.
                    val handler = Handler()
                    handler.postDelayed({ handleErrorCode(iapResult) }, 300L)
                }
            }
        })
    }

    private fun handleErrorCode(iapResult: IapResult) {
        val code = iapResult.responseCode
        // Codes 10 and 11 go to the listener, as the log labels show. Any other code is only
        // logged as message plus code in parentheses, for example "msg(3)".
        when (code) {
            10 -> {
                Log.e(logTag, "handleErrorCode() RESULT_NEED_LOGIN")
                listener.onLoginClick()
            }
            11 -> {
                Log.e(logTag, "handleErrorCode() RESULT_NEED_UPDATE")
                listener.onRefreshRequested()
            }
            else -> {
                val message = "${iapResult.message}(${iapResult.responseCode})"
                Log.e(
                    logTag,
                    "handleErrorCode() error: $message"
                )
            }
        }
    }

    private fun processPurchase(purchase: PurchaseData) {
        if (purchaseInProgress.not()) {
            purchaseInProgress = true
            val jObj = JSONObject()
            try {
                jObj.put("userId", app.userInfo.userId)
                jObj.put("userNo", app.userInfo.userNo)
            } catch (e: JSONException) {
                Log.e(logTag, "JSONException : $e")
            }
            // The store acknowledgement happens only after the server replies, either on success
            // or on error code 999.
            app.chatClient.inAppPurchase(activity, app.userInfo.userNo, purchase.originalJson, purchase.signature, object : Net.ApiCallback {
                override fun onSuccess(result: Net.BaseResult?) {
                    val data: Net.InAppPurchaseResult = result as Net.InAppPurchaseResult
                    acknowledgePurchase(purchase)

                    listener.onLoadingChanged(true)
                    val activityClass = activity.javaClass
                    // The classes are compared exactly, so a subclass of either activity gets no
                    // update. The new total is userPoint + purchasedPoint, for example 500 + 100 =
                    // 600.
                    if (activityClass == InAppActivity::class.java) {
                        (activity as InAppActivity).setDisplayMode(data.userPoint + data.purchasedPoint)
                    } else if (activityClass == NewCallActivity::class.java) {
                        app.popFragmentTo(activity as CommonActivity, app.popupChargeItemSelectTag, AnimIds.CHARGE_POPUP_FROM, AnimIds.CHARGE_POPUP_TO)
                        AppUtils.showToast(activity, activity.getString(StringIds.purchaseSuccess))
                        (activity as NewCallActivity).setMaxCallTime(data.userPoint + data.purchasedPoint)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // A server error with any code other than 999 leaves the purchase
                    // unacknowledged. The failure toast is shown for every error.
                    if (code == 999){
                        acknowledgePurchase(purchase)
                    }
                    AppUtils.showToast(activity, activity.getString(StringIds.purchaseFailed))
                }
            })
        }
    }

    override fun onPurchasesUpdated(iapResult: IapResult, list: List<PurchaseData>?) {
        if (iapResult.isSuccess && list != null) {
            for (purchase in list) {
                // A purchase is skipped only when productId contains "subs" and isAcknowledged is true; everything
                // else is processed.
                if (purchase.productId.contains("subs") && !purchase.isAcknowledged
                    || !purchase.productId.contains("subs")
                ) {
                    Log.e(logTag, "onPurchasesUpdated")
                    processPurchase(purchase)
                }
            }
        } else if (iapResult.responseCode == 11) {
            listener.onRefreshRequested()
        } else {
            handleErrorCode(iapResult)
        }
    }

    private fun acknowledgePurchase(purchase: PurchaseData) {
        // A token already in the set causes an early return, so no second acknowledge request is
        // sent for it.
        if (pendingTokens == null) {
            pendingTokens = HashSet<String>()
        } else if (pendingTokens!!.contains(purchase.purchaseToken)) {
            Log.i(logTag, "Token was already scheduled to be acknowledged - skipping...")
            return
        }
        val acknowledgeParams = AcknowledgeParams.newBuilder().setPurchaseData(purchase).build()
        billingClient!!.acknowledgeAsync(acknowledgeParams) {
                iapResult, acknowledged ->
            if (iapResult.isSuccess) {
                Log.e(logTag, "isSuccess")
                // The token is removed and the listener is told only on success. On the
                // need-update code or any other error the result is just logged.
                pendingTokens!!.remove(purchase.purchaseToken)
                listener.onPurchaseResult(acknowledged, iapResult)
            } else if (iapResult.responseCode == 11) {
                Log.e(logTag, "RESULT_NEED_UPDATE")
            } else {
                Log.e(logTag, "iapResult : $iapResult")
            }
        }
    }

    fun disconnect() {
        // After this billingClient is null, so any later method that uses billingClient!! throws
        // NullPointerException.
        if (billingClient != null) {
            billingClient!!.endConnection()
            billingClient = null
        }
    }

    private fun runWhenReady(runnable: Runnable) {
        if (setupDone) {
            // Runs synchronously when already connected. Otherwise the work runs later, and only
            // if setup succeeds.
            runnable.run()
        } else {
            startSetup(runnable)
        }
    }

    fun queryProductDetails() {
        val newPurchasesOnestore = ArrayList<ProductItem>()
        // The product ids to query come from the application's channel list.
        val productIds = app.getChannelList()
        val params = ProductDetailsParams.newBuilder().setProductIdList(productIds).setProductType("inapp").build()

        //원스토어 상품 목록
        billingClient!!.queryProductDetailsAsync(params) { billingResult, ownedList ->
            if (billingResult.isSuccess) {
                // Items are sorted in ascending order by the digits in their price string. For
                // example, "1,100" becomes 1100 and sorts before "2,000", which becomes 2000.
                if (ownedList != null) {
                    //정렬
                    ownedList.sortWith { o1, o2 ->
                        val a = o1.price
                            .filter { it.isDigit() }.toInt()
                        val b = o2.price
                            .filter { it.isDigit() }.toInt()
                        a.compareTo(b)
                    }
                }
                for (owned in ownedList!!) {
                    // ProductItem gets the price as sign, the title as both signAlgo and data, and
                    // the product type as receipt.
                    val id = owned.productId
                    val sign = owned.price
                    val signAlgo = owned.title
                    val data = owned.title
                    val receipt = owned.type

                    val pdu = ProductItem(id)
                        .withData(data)
                        .withSignAlgo(signAlgo)
                        .withSign(sign)
                        .withReceipt(receipt)

                    // 같은 아이디에 영수증이 있는 상품이 이미 있으면 추가하지 않음
                    var alreadyListed = false
                    for (item in newPurchasesOnestore) {
                        // The test is a substring match. For example, an item "p_100" that is
                        // already listed with a non-empty receipt blocks a later "p_10", because
                        // "p_100" contains "p_10".
                        if (item.productId.contains(pdu.productId) && !TextUtils.isEmpty(item.receipt)) {
                            alreadyListed = true
                        }
                    }
                    if (!alreadyListed) newPurchasesOnestore.add(pdu)
                }
                // The listener receives the sorted and filtered list, which may be empty.
                listener.onItemsLoaded(newPurchasesOnestore)
            } else {
                Log.e(logTag, "[In-app purchase] Error: responde code is not ok: $billingResult")
                handleErrorCode(billingResult)
            }
        }
    }

    fun getStoreInfo(listener: StoreInfoListener?) {
        val runnable = Runnable {
            // The listener must be non-null: it is unwrapped with !! only when the runnable runs,
            // which may be after a reconnect.
            billingClient!!.getStoreInfoAsync(listener!!)
        }
        runWhenReady(runnable)
    }
}
