/*
 * Wraps the Play Billing client for one-time in-app products on one Activity. The constructor
 * builds the client and connects; on a successful setup it asks the listener to refresh the store
 * and queries purchases the account already holds. querySkuDetails loads details for the
 * application's channel list, caches them and hands ProductItems to the listener, and
 * launchPurchaseFlow later looks up that cache to open the purchase screen. Completed purchases
 * from either path reach verifyPurchase, which sends them to the server, consumes them on success
 * and updates the hosting activity's point total. The purchaseInProgress flag lets only one
 * verification start per launched purchase flow.
 */
package billing2

import listener.StoreListener
import app.model.ProductItem

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import app.util.AppUtils
import app.util.ApiClient as Net

import app.resources2.BaseActivity as CommonActivity
import app.resources2.AnimIds
import app.resources2.StringIds

import kr.belvilor.Application
import kr.belvilor.NewCallActivity
import kr.belvilor.purchases.activity.InAppActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PurchasesUpdatedListener because the client built in init registers this instance
 * with setListener, so results of launchBillingFlow arrive at onPurchasesUpdated.
 */
class InAppBilling(private val activity : Activity, private val listener : StoreListener, private val callView: String = "")
    : PurchasesUpdatedListener {
    private val logTag: String = InAppBilling::class.java.simpleName
    private var billingClient: BillingClient? = null
    /**
     * Stays null until the first successful details query, so findSkuDetails and
     * launchPurchaseFlow find nothing before querySkuDetails has completed.
     */
    private var inAppSkuDetailsList: List<ProductDetails>? = null
    /**
     * Set to true by verifyPurchase and reset to false only in launchPurchaseFlow when a product
     * is found.
     */
    private var purchaseInProgress = false

    private val context: Context = activity
    private val application = activity.applicationContext as Application
    private val callback = listener


    init {
        // 빌링 클라이언트를 생성하고, 첫 연결을 시도합니다.
        billingClient =
            BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()

        // 첫 연결 시도
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any non-OK setup code is reported with the same fixed error string, whatever the
                // actual cause.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e(logTag, "[In-app purchase] Error: Subscriptions aren't supported!");
                    callback.onError("SUBSCRIPTION_PURCHASE_NOT_AVAILABLE");
                } else {
                    callback.refreshStore()
                    // Runs only after a successful setup, so purchases bought earlier but not yet
                    // verified are picked up on each new connection.
                    queryPurchases()
                    // 클라이언트 생성 성공

                }
            }

            // Only logs; nothing here reconnects, and later calls use the client as it is.
            override fun onBillingServiceDisconnected() {
                Log.e(logTag, "[In-app purchase] onServiceDisconnected!");
            }
        })
    }

    // 상품 소비 결과
    private fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
        Log.e(logTag, "consumePurchasedItemsAsync responseCode : " + billingResult.responseCode);
    }

    // 상품 정보 조회 결과
    private fun onSkuDetailsResponse(items: ArrayList<ProductItem>,billingResult: BillingResult, skuDetailsList: List<ProductDetails>) {
        // An OK result with an empty list also takes the error branch, and since OK is 0, which
        // getResponseMessage does not map, the listener receives UNKNOWN_RESPONSE_CODE.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList.isNotEmpty()) {
            var item: ProductItem
            for (skuDetails in skuDetailsList) {
                // skuDetails로 상품(item) 정보 업데이트
                inAppSkuDetailsList = skuDetailsList

                val sku = skuDetails.productId
                var price = ""
                if (skuDetails.oneTimePurchaseOfferDetails != null) {
                    // Products without a one-time offer keep an empty price, which the duplicate
                    // check below treats as not yet priced.
                    price = skuDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                }
                val title = skuDetails.title
                val description = skuDetails.description
                val productType = skuDetails.productType
                item = ProductItem(sku!!)
                    .setTitle(title!!)
                    .setDescription(description!!)
                    .setPrice(price)
                    .setProductType(productType!!)
                // 같은 상품이 이미 가격과 함께 목록에 있으면 추가하지 않음
                var alreadyListed = false
                // A new item is skipped only when an entry with the same id, compared
                // case-sensitively, already has a non-empty price. Because querySkuDetails passes
                // an empty list, this matters only when the response lists an id twice; the second
                // copy of "coin_100" with price "$1.00" already added is then dropped.
                for (product in items) {
                    if (product.getProductId().equals(item.getProductId(), false)) {
                        if (!TextUtils.isEmpty(product.getPrice())) {
                            alreadyListed = true
                        }
                    }
                }

                if (!alreadyListed) items.add(item)
            }
            // The listener gets the whole list once, after every detail has been processed.
            callback.onItemsLoaded(items)
        } else {
            callback.onError(getResponseMessage(billingResult.responseCode))
        }
    }

    // 구매 내역 조회 결과
    private fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseHistoryRecordList: List<Purchase>) {
        // A non-OK result is ignored without notifying the listener.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchaseHistoryRecordList) {
                Log.e(logTag, "getPurchasedItemsAsync INAPP purchase : $purchase");
                // 인앱 구매 (..SUBS: 정기결제, .INAPP: 일반 구매)
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // 중요 !! 이전에 구매한 것이 확인된다면 구매했었던 사실에 대해
                    // 구매완료 UI까지를 띄위줘야함! 혹시나 해서 UI 동기화!!
                    activity.runOnUiThread {
                        // UI 관련 작업
                        verifyPurchase(purchase)
                    }
                }
            }
        }
    }

    //구매 완료 혹은 구매 이력 확인
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e(logTag,"onPurchasesUpdated")
        // Non-OK results such as a user cancel, or a null list, produce no callback at all.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        }
    }

    // 상품 소비
    fun consumePurchase(purchase: Purchase) {
        // Consuming lets the same INAPP product be bought again.
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // The consume result is only logged; a failed consume leaves the purchase owned.
        billingClient!!.consumeAsync(consumeParams) { billingResult, outToken ->
            onConsumeResponse(billingResult, outToken)
        }
    }

    // 빌링 클라이언트 연결 해제
    fun endConnection() {
        // After this, methods that use billingClient!! throw NullPointerException, while
        // querySkuDetails silently does nothing because it uses a safe call.
        if (billingClient != null) {
            billingClient!!.endConnection();
            billingClient = null;
        }
    }

    // 상품 상세정보 조회
    fun querySkuDetails() {
        val items = ArrayList<ProductItem>()

        // Every id from the application's channel list is requested as an INAPP product in a
        // single query.
        val itemArl: ArrayList<String> = application.getChannelList()

        val inAppSkuDetailsParamsList = ArrayList<QueryProductDetailsParams.Product>()

        for (i in itemArl.indices) {
            inAppSkuDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(itemArl[i])
                .setProductType(BillingClient.ProductType.INAPP)
                .build())
        }

        val querySkuDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(inAppSkuDetailsParamsList)
                .build()

        billingClient?.queryProductDetailsAsync(querySkuDetailsParams) { billingResult, skuDetailsList ->
            onSkuDetailsResponse(
                items,
                billingResult,
                skuDetailsList
            )
        }
    }

    /**
     * Linear scan of the cache; if several entries share the id, the last one wins.
     */
    fun findSkuDetails(productId: String): ProductDetails? {
        Log.e(logTag,"inAppSkuDetailsList size : "+inAppSkuDetailsList?.size)

        var skuDetails: ProductDetails? = null

        inAppSkuDetailsList?.forEach {
            if (it.productId == productId) {
                skuDetails = it
            }
        }
        return skuDetails
    }

    // 미확인 구매 상품 조회
    fun queryPurchases() {
        // 인앱 구매
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)

        billingClient!!.queryPurchasesAsync(
            queryPurchasesParams.build()
        ) { billingResult, list ->

            onPurchaseHistoryResponse(billingResult, list)
        }
    }

    // 아이템 구매 진행
    fun handlePurchase(purchase: Purchase) {
        Log.e(logTag,"purchaseState : ${purchase.purchaseState}, handlePurchase originalJson : ${purchase.originalJson}")

        // purchaseState is passed where a response code is expected; with the library's constants,
        // PENDING (2) yields the SERVICE_UNAVAILABLE string and UNSPECIFIED_STATE (0) yields
        // UNKNOWN_RESPONSE_CODE.
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
            // 결제 완료 UI
                verifyPurchase(purchase)
            }
            Purchase.PurchaseState.PENDING -> {
            // UI 펜딩 동안, 키 제한과 같은 동작 필요
                callback.onError(getResponseMessage(purchase.purchaseState))
            }
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
            // UI 펜딩 중지에 따른 원상복귀
                callback.onError(getResponseMessage(purchase.purchaseState))
            }
        }
    }

    // 구매 화면 실행
    fun launchPurchaseFlow(productId: String, userId: String) {

        // A client that is not ready is only logged; the flow still proceeds.
        if (!billingClient!!.isReady) {
            Log.e(logTag, "queryPurchases: BillingClient is not ready")
        }
        // An id missing from the cache makes the call do nothing, with no listener callback.
        val skuDetails = findSkuDetails(productId)

        if(skuDetails != null) {
            // Re-opens the verification gate so the purchase made in this flow can be verified.
            purchaseInProgress = false

            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // The returned result is only logged; the purchase outcome arrives through
            // onPurchasesUpdated.
            val billingResult = billingClient!!.launchBillingFlow(activity, billingFlowParams)
            Log.e(logTag,"billingResult : $billingResult");
        }
    }

    // 결제 에러 응답
    fun getResponseMessage(billingResponseCode : Int) : String {
        var msg : String
        when(billingResponseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                msg = "BILLING_RESPONSE_RESULT_USER_CANCELED"
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                msg = "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                msg = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                msg = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                msg = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR"
            }
            BillingClient.BillingResponseCode.ERROR -> {
                msg = "BILLING_RESPONSE_RESULT_ERROR"
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                msg = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED"
            }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                msg = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED"
            }
            else -> {
                msg = "UNKNOWN_RESPONSE_CODE"
            }
        }
        return msg
    }


    //구매 완료된 상품 검증
    fun verifyPurchase(purchase: Purchase) {
        // While the flag is true, every later purchase passed in is skipped, including further
        // ones from the same startup query.
        if(purchaseInProgress == false){
            purchaseInProgress = true

            val jobj = JSONObject()

            try {
                jobj.put("userId", application.userInfo.userId)
                jobj.put("userNo", application.userInfo.userNo)
            } catch (e: JSONException) {
                Log.e(logTag,"JSONException : $e");
            }

            Log.e(logTag,"verifySignatureAsync jobj : $jobj");

            // The server receives the purchase's original JSON and signature with the user number;
            // consumption waits for its answer.
            application.chatClient.inAppPurchase(context, application.userInfo.userNo, purchase.originalJson, purchase.signature, object : Net.ApiCallback {
                override fun onSuccess(result: Net.BaseResult?) {

                    val purchaseResult = result as Net.InAppPurchaseResult

                    // Consumed only after the server accepts, so a purchase whose verification
                    // fails stays owned and is found again by queryPurchases on the next
                    // connection.
                    consumePurchase(purchase)

                    callback.onLoadingChanged(true)

                    // The class check is exact, so subclasses of these activities get no display
                    // update. The new total is userPoint plus purchasedPoint, e.g. 100 + 50 = 150.
                    if(context::class.java == InAppActivity::class.java){
                        (context as InAppActivity).setDisplayMode(purchaseResult.userPoint + purchaseResult.purchasedPoint)
                    }else if(context::class.java == NewCallActivity::class.java){
                        // Closes the charge popup before the toast and the call-time update.
                        application.popFragmentTo(context as CommonActivity, application.popupChargeItemSelectTag, AnimIds.CHARGE_POPUP_FROM, AnimIds.CHARGE_POPUP_TO)

                        AppUtils.showToast(context, context.getString(StringIds.purchaseSuccess))

                        (context as NewCallActivity).setMaxCallTime(purchaseResult.userPoint + purchaseResult.purchasedPoint)
                    }
                }

                override fun onError(resultCode: Int, resultMsg: String?) {
                    // Result code 999 consumes the purchase even on error; any other code leaves
                    // it owned.
                    if (resultCode == 999){
                        consumePurchase(purchase)
                    }

                    // purchaseInProgress stays true after an error, so another verification waits
                    // until launchPurchaseFlow resets it.
                    AppUtils.showToast(context, context.getString(StringIds.purchaseFailed))
                }
            })
        }
    }

    companion object

}
