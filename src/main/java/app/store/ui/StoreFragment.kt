package app.store.ui

import product.ProductItem
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.resources2.ColorRes
import app.resources2.CommonActivity
import app.resources2.DrawableRes
import app.resources2.RequestCodes
import app.resources2.StringIds
import app.ui.BaseFragment
import app.ui.binding.MainLayoutBinding
import app.util.AppUtils
import billing.BillingResult
import billing.Purchase2
import billing2.BillingManager
import billing2.InAppBilling
import listener.PurchaseCallback
import listener.StoreListener
import kotlinx.coroutines.launch

class StoreFragment : BaseFragment(), StoreListener, PurchaseCallback {

    private lateinit var binding: MainLayoutBinding
    private var storeClient: BillingManager? = null
    private var googleAuth: InAppBilling? = null
    private var accounts: ArrayList<ProductItem>? = null
    private var selectedAccountId: String =""
    // Index of the option last tapped, -1 until one is chosen
    private var selectedOptionIndex: Int = -1



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainLayoutBinding.inflate(inflater)
        // Exactly one billing client is created: InAppBilling when storeType is "google",
        // BillingManager otherwise. Every later call goes through ?. so the unused one is a no-op.
        if(settings().storeType.equals("google")){
            googleAuth = InAppBilling(requireActivity(), this)
        }else{
            storeClient = BillingManager(requireActivity(), this)
        }
        // These tags become selectedAccountId when a layout is tapped. Each must equal a
        // ProductItem id from showAccounts, or confirming that option does nothing.
        binding.thirdLayout.tag = "nmc_01"
        binding.sixthLayout.tag = "nmc_02"
        binding.fifthLayout.tag = "nmc_03"
        binding.secondLayout.tag = "nmc_04"
        binding.firstLayout.tag = "nmc_05"
        binding.fourthLayout.tag = "nmc_06"
        binding.secondButton.setOnClickListener { onLoginButtonClick(it) }
        binding.thirdLayout.setOnClickListener { onOption0Click(it) }
        binding.sixthLayout.setOnClickListener { onOption1Click(it) }
        binding.fifthLayout.setOnClickListener { onOption2Click(it) }
        binding.secondLayout.setOnClickListener { onOption3Click(it) }
        binding.firstLayout.setOnClickListener { onOption4Click(it) }
        binding.fourthLayout.setOnClickListener { onOption5Click(it) }
        binding.firstButton.setOnClickListener { onConfirmPurchaseClick(it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the InAppBilling connection together with the view.
        googleAuth?.endConnection()
    }



    private fun onStoreSetupFinished(result: BillingResult, storeCode: String) {
        // A failed setup returns silently; only success is logged.
        if (!result.isSuccess()) {
            return
        }

        Log.d(logTag, "onPurchaseClientSetupFinished: storeCode: " + storeCode)
    }



    private fun launchUpdateOrInstall2( ) {
        // Nothing else happens here; setup starts from the listener once a result arrives.
        storeClient?.addListener( object : BillingManager.BillingUpdateListener {
            override fun onPurchaseResult(result: BillingResult) {
                onUpdateCheckResult(result)
            }
        })

    }

    private fun onUpdateCheckResult(result: BillingResult) {
        // On failure the store client is never set up, so no purchases are queried.
        if (!result.isSuccess()) {
            Log.w(logTag, "launchUpdateOrInstall() got an error response code: " + result.responseCode())
            return
        }
        // Setup runs only after the update check succeeds. consume is registered before
        // queryPurchases so query results reach a client already set up.
        storeClient?.startSetup{
            initStoreClient()
            storeClient?.queryPurchases()
        }



    }

    private fun showConfirmDialog(message: CharSequence, clickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, clickListener)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }
    private fun launchLoginFlow2( callback: Runnable?) {
        Log.e(logTag, "launchLoginFlow")
        // Cancel does nothing. OK starts listening and runs callback only if the result succeeds;
        // failures are just logged.
        showConfirmDialog(
            "스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?",
            DialogInterface.OnClickListener { _, _ ->
                storeClient?.startListening { result ->
                    if (result.isSuccess()) {
                        // callback may be null, as from onLoginRequired, in which case a
                        // successful login triggers nothing further.
                        if (callback != null) {
                            callback.run()
                        }
                    } else {
                        Log.w(logTag, "launchLoginFlow() got an error response code: " + result.responseCode())
                    }
                }
            })
    }


    override fun onStoreReady() {
        launchUpdateOrInstall2()
    }

    override fun onMessage(msg: String?) {

    }

    override fun loadAccounts() {
        // Tied to the fragment's lifecycle, so the query is cancelled when the fragment is
        // destroyed. It is a no-op when the non-Google store is in use.
        lifecycleScope.launch {
            googleAuth?.querySkuDetails()
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun showAccounts(accounts: ArrayList<ProductItem>) {
        // Replaces any earlier list; onConfirmPurchaseClick matches against this one.
        this.accounts = accounts
        accounts.forEach {
            Log.e(logTag, "id : " + it.id())
        }
    }

    override fun onPurchaseResult(purchaseData: Purchase2, iapResult: BillingResult) {

    }

    override fun onLoginRequired() {
        launchLoginFlow2(null)
    }


    private fun onLoginButtonClick(view: View) {
        (activity as CommonActivity).prepareLogin()
        settings().startLogin(
            activity,
            settings().account,
            RequestCodes.loginRequest,
            RequestCodes.loginOption
        )
    }



    private fun onOption0Click(view: View) {
        // Mirrors the tapped option's position in the order the listeners are attached in
        // onCreateView.
        selectedOptionIndex = 0
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onOption1Click(view: View) {
        selectedOptionIndex = 1
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onOption2Click(view: View) {
        selectedOptionIndex = 2
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onOption3Click(view: View) {
        selectedOptionIndex = 3
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onOption4Click(view: View) {
        selectedOptionIndex = 4
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onOption5Click(view: View) {
        selectedOptionIndex = 5
        highlightSelectedOption(view as RelativeLayout)
    }

    private fun onConfirmPurchaseClick(view: View) {
        // An empty id means no option has been tapped yet.
        if(TextUtils.isEmpty(selectedAccountId)){
            AppUtils.showToast(activity, getString(StringIds.noItemSelected))
            return
        }
        // Purchase proceeds only when exactly one loaded product matches. It silently does nothing
        // if accounts is still null, nothing matches, or the id is duplicated.
        val accountList = accounts?.filter { it.id()==selectedAccountId }
        if(accountList?.size==1){
            if(settings().storeType.equals("google")){
                googleAuth?.launchPurchaseFlow(selectedAccountId, settings().selectedItem.productId)
            }else{
                storeClient?.launchPurchaseFlow(selectedAccountId, settings().selectedItem.productId)
            }
        }
    }


    /**
     * Resets all six options to the unselected look, then marks selectedLayout, so exactly one
     * appears selected. Each layout needs a LinearLayout at child 0 with a TextView at index 1,
     * and a LinearLayout at child 1 with a TextView at index 0. Any other structure throws
     * ClassCastException.
     */
    fun highlightSelectedOption(selectedLayout: RelativeLayout) {
        binding.thirdLayout.setBackgroundResource(DrawableRes.optionBackground)
        binding.sixthLayout.setBackgroundResource(DrawableRes.optionBackground)
        binding.fifthLayout.setBackgroundResource(DrawableRes.optionBackground)
        binding.secondLayout.setBackgroundResource(DrawableRes.optionBackground)
        binding.firstLayout.setBackgroundResource(DrawableRes.optionBackground)
        binding.fourthLayout.setBackgroundResource(DrawableRes.optionBackground)

        (binding.thirdLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.thirdLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.sixthLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.sixthLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.fifthLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.fifthLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.secondLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.secondLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.firstLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.firstLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.fourthLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.fourthLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))



        selectedLayout.setBackgroundResource(DrawableRes.optionBackgroundSelected)

        (selectedLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionTextSelected))
        (selectedLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionTextSelected))


        // The tag must be a String set in onCreateView. A missing tag makes this cast throw.
        selectedAccountId = selectedLayout.tag as String

    }

    fun initStoreClient() {
        // Results from consume are forwarded to onStoreSetupFinished, which ignores failures.
        storeClient?.consume { result, storeCode ->
            onStoreSetupFinished(result, storeCode)
        }
    }

}
