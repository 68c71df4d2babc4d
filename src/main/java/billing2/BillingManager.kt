package billing2

import B2.b_2
import B2.g_2
import B2.k_2
import B2.l_2
import B2.n_2
import B2.o_2
import B2.p_2
import B2.q_2
import B2.t_2
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import callback.PurchaseCallback
import kr.belvilor.Application
import kr.belvilor.CommonActivity
import kr.belvilor.NewCallActivity
import app.resources2.RequestCodes
import app.resources2.StringIds
import kr.belvilor.purchases.activity.InAppActivity
import app.util.AppUtils
import kr.belvilor.util.Net
import org.json.JSONException
import org.json.JSONObject
import product.ProductItem
import z2.c_2
import z2.h_2

class BillingManager(mActivity: Activity, mListener: PurchaseCallback) : q_2 {
    private val activity: Activity = mActivity
    private val listener: PurchaseCallback = mListener
    private val logTag = BillingManager::class.java.simpleName
    /**
     * The client is built with this object as its update listener, so purchase results arrive
     * through the override of a() below.
     */
    private var billingClient: l_2? = l_2.f(activity).b(this).a()
    private val app: Application = activity.applicationContext as Application

    private var purchases: MutableList<o_2> = ArrayList()
    private var pendingTokens: MutableSet<String>? = null
    private var setupDone = false
    private var purchaseInProgress = false

    init {
        startSetup(Runnable {
            Log.d(logTag, "Setup successful. Querying inventory.")
            listener.onSetupFinished()
            queryPurchases()
        })
    }

    fun startListening(listener: h_2) {
        val manageClient: c_2 = c_2.a(activity)
        manageClient.b(activity, listener)
    }

    fun addListener(listener: B2.h_2) {
        if (billingClient != null) {
            billingClient!!.e(activity, listener)
        }
    }

    fun launchPurchaseFlow(skuDetails: String?, scratchValue: String?) {
        // The flag is cleared only here, so each launched flow lets processPurchase() report
        // exactly one purchase to the server.
        purchaseInProgress = false
        val purchaseParams: p_2 =
            p_2.q().b(skuDetails).c("").d("inapp").a()
        billingClient!!.d(activity, purchaseParams)
    }

    fun queryPurchases() {
        Log.e(logTag, "queryPurchasesAsync")
        val result: MutableList<o_2> = ArrayList()
        runWhenReady(Runnable {
            billingClient!!.h("inapp") { queryResponseCode, purchasesResult ->
                if (queryResponseCode.e()) {
                    result.addAll(purchasesResult)
                    Log.e(logTag, "INAPP purchaseData : $purchasesResult")
                } else {
                    Log.e(
                        logTag,
                        "INAPP - queryPurchasesAsync() got an error response code: " + queryResponseCode.d()
                    )
                }
                // Purchases returned here go through a() just like new ones. On error the list is
                // empty, so only the error handling runs.
                a(queryResponseCode, result)
            }
        })
    }

    private fun startSetup(runnable: Runnable?) {
        billingClient!!.i(object : n_2 {
            override fun a() {
                // Clearing the flag makes the next runWhenReady() start setup again before running
                // its task.
                setupDone = false
            }

            override fun b(iapResult: g_2) {
                if (iapResult.e()) {
                    setupDone = true

                    if (runnable != null) {
                        runnable.run()
                    }
                } else {
                    val handler = Handler()
                    // Error handling runs 300 ms later on the handler's thread, not inside the
                    // setup callback.
                    handler.postDelayed({ handleErrorCode2(iapResult) }, 300L)
                }
            }
        })
    }

    private fun handleErrorCode2(iapResult: g_2) {
        val code = iapResult.d()
        when (code) {
            10 -> {
                Log.e(logTag, "handleErrorCode() RESULT_NEED_LOGIN")
                listener.onNeedLogin()
            }
            11 -> {
                Log.e(logTag, "handleErrorCode() RESULT_NEED_UPDATE")
                listener.onNeedUpdate()
            }
            else -> {
                val message = "${iapResult.c()}(${iapResult.d()})"
                Log.e(
                    logTag,
                    "handleErrorCode() error: $message"
                )
            }
        }
    }

    private fun processPurchase(purchase: o_2) {
        // Once a purchase is being processed, later purchases are ignored until the next
        // launchPurchaseFlow(), even several from the same list.
        if (purchaseInProgress.not()) {
            purchaseInProgress = true
            val jObj = JSONObject()
            try {
                jObj.put("userId", app.user.userId)
                jObj.put("userNo", app.user.userNo)
            } catch (e: JSONException) {
                Log.e(logTag, "JSONException : $e")
            }
            app.chatClient.requestInAppPurchase(activity, app.user.userNo, purchase.a(), purchase.e(), object : Net.ApiCallback {
                override fun onSuccess(result: Net.BaseResult?) {
                    val data: Net.InAppPurchaseResult = result as Net.InAppPurchaseResult
                    acknowledgePurchase(purchase)

                    listener.onPurchaseVerified(true)
                    val activityClass = activity.javaClass
                    // The class must match exactly; subclasses of these activities get no
                    // completion call.
                    if (activityClass == InAppActivity::class.java) {
                        (activity as InAppActivity).onPurchaseComplete(data.point + data.bonusPoint)
                    } else if (activityClass == NewCallActivity::class.java) {
                        app.closePopup(activity as CommonActivity, app.popupChargeItemSelectTag, RequestCodes.chargeRequest, RequestCodes.chargeResult)
                        AppUtils.showToast(activity, activity.getString(StringIds.purchaseComplete))
                        (activity as NewCallActivity).onPurchaseComplete(data.point + data.bonusPoint)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // A 999 error still acknowledges the purchase; any other error code leaves it
                    // unacknowledged.
                    if (code == 999){
                        acknowledgePurchase(purchase)
                    }
                    AppUtils.showToast(activity, activity.getString(StringIds.purchaseFailed))
                }
            })
        }
    }

    override fun a(iapResult: g_2, list: List<o_2>?) {
        if (iapResult.e() && list != null) {
            for (purchase in list) {
                // A purchase is skipped only when b() contains "subs" and f() is true; everything
                // else is processed.
                if (purchase.b().contains("subs") && !purchase.f()
                    || !purchase.b().contains("subs")
                ) {
                    Log.e(logTag, "onPurchasesUpdated")
                    processPurchase(purchase)
                }
            }
        } else if (iapResult.d() == 11) {
            listener.onNeedUpdate()
        } else {
            handleErrorCode2(iapResult)
        }
    }

    private fun acknowledgePurchase(purchase: o_2) {
        // The set is created on the first call. A token in the set skips the acknowledgement.
        if (pendingTokens == null) {
            pendingTokens = HashSet<String>()
        } else if (pendingTokens!!.contains(purchase.d())) {
            Log.i(logTag, "Token was already scheduled to be acknowledged - skipping...")
            return
        }
        purchase.b().contains("subs")
        val acknowledgeParams = b_2.e().b(purchase).a()
        billingClient!!.a(acknowledgeParams) {
                iapResult, acknowledged ->
            if (iapResult.e()) {
                Log.e(logTag, "isSuccess")
                // The token leaves the set only on success; a failed acknowledgement leaves it as
                // it was.
                pendingTokens!!.remove(purchase.d())
                listener.onAcknowledged(acknowledged, iapResult)
            } else if (iapResult.d() == 11) {
                Log.e(logTag, "RESULT_NEED_UPDATE")
            } else {
                Log.e(logTag, "iapResult : $iapResult")
            }
        }
    }

    fun disconnect() {
        if (billingClient != null) {
            // The client becomes null here, so any later call that uses billingClient!! throws.
            billingClient!!.b()
            billingClient = null
        }
    }

    private fun runWhenReady(runnable: Runnable) {
        if (setupDone) {
            runnable.run()
        } else {
            // The task runs only after a successful setup; if setup fails, it is dropped.
            startSetup(runnable)
        }
    }

    fun queryProductDetails() {
        val newPurchasesOnestore = ArrayList<ProductItem>()
        val productIds = app.productIds
        Bundle().putStringArrayList("ITEM_ID_LIST", productIds)
        val params = k_2.e().b(productIds).c("inapp").a()

        //원스토어 상품 목록
        billingClient!!.g(params) { billingResult, ownedList ->
            if (billingResult.e()) {
                if (ownedList != null) {
                    //정렬
                    ownedList.sortWith { o1, o2 ->
                        val a = o1.a()
                            .filter { it.isDigit() }.toInt()
                        val b = o2.a()
                            .filter { it.isDigit() }.toInt()
                        a.compareTo(b)
                    }
                }
                // A successful result must carry a non-null list, or this throws.
                for (owned in ownedList!!) {
                    val id = owned.b()
                    val sign = owned.a()
                    val signAlgo = owned.c()
                    val data = owned.c()
                    val receipt = owned.d()

                    val pdu = ProductItem(id)
                        .withData(data)
                        .withSignAlgo(signAlgo)
                        .withSign(sign)
                        .withReceipt(receipt)

                    // 같은 아이디에 영수증이 있는 상품이 이미 있으면 추가하지 않음
                    var result = false
                    for (item in newPurchasesOnestore) {
                        // The check is a substring match, so an existing "p10" with a receipt also
                        // blocks a new "p1".
                        if (item.productId.contains(pdu.productId) && !TextUtils.isEmpty(item.receipt)) {
                            result = true
                        }
                    }
                    if (!result) newPurchasesOnestore.add(pdu)
                }
                listener.onProductsLoaded(newPurchasesOnestore)
            } else {
                Log.e(logTag, "[In-app purchase] Error: responde code is not ok: $billingResult")
                handleErrorCode2(billingResult)
            }
        }
    }

    fun consume(consumeParams: t_2?) {
        val runnable = Runnable {
            billingClient!!.c(consumeParams!!)
        }
        runWhenReady(runnable)
    }
}
