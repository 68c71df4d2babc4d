/*
 * Presents six selectable store options and sends the confirmed choice to one of two billing
 * clients, picked in onCreateView from app.loginProvider. Tapping an option layout runs
 * highlightSelectedOption. It restyles all six layouts and copies the tapped layout's tag into
 * selectedProductId. onConfirmPurchaseClick then checks that id against the products list filled
 * by onItemsLoaded before it launches a purchase. For the BillingManager client,
 * onRefreshRequested runs the update check, then startSetup, then getStoreInfo and queryPurchases
 * in that order, while for the InAppBilling client refreshStore queries product details.
 */
package app.store.ui

import app.model.ProductItem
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
import app.resources2.BaseActivity as CommonActivity
import app.resources2.DrawableRes
import app.resources2.AnimIds
import app.resources2.StringIds
import app.ui.BaseFragment
import app.ui.binding.MainLayoutBinding
import app.util.AppUtils
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.IapResultListener
import com.gaa.sdk.iap.PurchaseData
import billing2.BillingManager
import billing2.InAppBilling
import listener.PurchaseCallback
import listener.StoreListener
import kotlinx.coroutines.launch

class StoreFragment : BaseFragment(), StoreListener, PurchaseCallback {

    /**
     * Set in onCreateView, so any access before that runs throws because the property is lateinit.
     */
    private lateinit var binding: MainLayoutBinding
    /**
     * Only one of storeClient and googleBilling is created in onCreateView. The other stays null,
     * so every safe call on it does nothing.
     */
    private var storeClient: BillingManager? = null
    private var googleBilling: InAppBilling? = null
    /**
     * Null until onItemsLoaded delivers a list, and no purchase can start while it is null.
     */
    private var products: ArrayList<ProductItem>? = null
    /**
     * Empty until an option is tapped, after which it holds that layout's tag.
     */
    private var selectedProductId: String =""
    // Index of the option last tapped, -1 until one is chosen
    private var selectedOptionIndex: Int = -1



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainLayoutBinding.inflate(inflater)
        // Only a value equal to "google" selects InAppBilling, and any other value selects
        // BillingManager.
        if(app.loginProvider.equals("google")){
            googleBilling = InAppBilling(requireActivity(), this)
        }else{
            storeClient = BillingManager(requireActivity(), this)
        }
        // These tags become selectedProductId when a layout is tapped. Each must equal a
        // ProductItem id from onItemsLoaded, or confirming that option does nothing.
        binding.root_item_layout_1.tag = "nmc_01"
        binding.root_item_layout_4.tag = "nmc_02"
        binding.root_item_layout_3.tag = "nmc_03"
        binding.main.tag = "nmc_04"
        binding.login.tag = "nmc_05"
        binding.root_item_layout_2.tag = "nmc_06"
        binding.button2.setOnClickListener { onLoginButtonClick(it) }
        // Indices and tags line up by position: root_item_layout_1 is index 0 with tag nmc_01, and
        // root_item_layout_4 is index 1 with tag nmc_02, so the order of layouts here differs from
        // their names.
        binding.root_item_layout_1.setOnClickListener { onOption0Click(it) }
        binding.root_item_layout_4.setOnClickListener { onOption1Click(it) }
        binding.root_item_layout_3.setOnClickListener { onOption2Click(it) }
        binding.main.setOnClickListener { onOption3Click(it) }
        binding.login.setOnClickListener { onOption4Click(it) }
        binding.root_item_layout_2.setOnClickListener { onOption5Click(it) }
        binding.button1.setOnClickListener { onConfirmPurchaseClick(it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        googleBilling?.endConnection()
    }



    private fun onStoreSetupFinished(result: IapResult, storeCode: String) {
        // A failed setup is dropped without logging, and a successful one only logs the store
        // code.
        if (!result.isSuccess()) {
            return
        }

        Log.d(logTag, "onPurchaseClientSetupFinished: storeCode: " + storeCode)
    }



    private fun launchUpdateOrInstall( ) {
        // The callback hands the result to onUpdateCheckResult, which decides whether setup runs.
        // A null storeClient skips the whole chain.
        storeClient?.launchUpdateOrInstall( object : IapResultListener {
            override fun onResponse(result: IapResult) {
                onUpdateCheckResult(result)
            }
        })

    }

    private fun onUpdateCheckResult(result: IapResult) {
        // On failure the response code is logged and startSetup is never called, so neither store
        // info nor purchases are queried.
        if (!result.isSuccess()) {
            Log.w(logTag, "launchUpdateOrInstall() got an error response code: " + result.responseCode)
            return
        }
        // Setup runs only after the update check succeeds. getStoreInfo is called before
        // queryPurchases so query results reach a client already set up.
        storeClient?.startSetup{
            initStoreClient()
            storeClient?.queryPurchases()
        }



    }

    private fun showConfirmDialog(message: CharSequence, clickListener: DialogInterface.OnClickListener) {
        // Cancel has no listener and just closes the dialog, so only OK runs clickListener.
        // requireActivity throws if the fragment is not attached.
        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, clickListener)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }
    private fun launchLoginFlow( callback: Runnable?) {
        Log.e(logTag, "launchLoginFlow")
        // The store login flow starts only after the user presses OK, and cancelling ends the
        // attempt here.
        showConfirmDialog(
            "스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?",
            DialogInterface.OnClickListener { _, _ ->
                storeClient?.launchLoginFlow { result ->
                    if (result.isSuccessful()) {
                        // callback may be null, as from onLoginClick, in which case a
                        // successful login triggers nothing further.
                        if (callback != null) {
                            callback.run()
                        }
                    } else {
                        Log.w(logTag, "launchLoginFlow() got an error response code: " + result.code)
                    }
                }
            })
    }


    override fun onRefreshRequested() {
        // Starts the BillingManager chain of update check, then setup, then store info and the
        // purchase query.
        launchUpdateOrInstall()
    }

    override fun onError(msg: String?) {

    }

    override fun refreshStore() {
        // Runs in the fragment's lifecycleScope, so the query is cancelled once that lifecycle is
        // destroyed. When googleBilling is null the coroutine does nothing.
        lifecycleScope.launch {
            googleBilling?.querySkuDetails()
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onItemsLoaded(items: ArrayList<ProductItem>) {
        // Replaces any earlier list outright, and this is the list onConfirmPurchaseClick matches
        // selectedProductId against.
        products = items
        items.forEach {
            Log.e(logTag, "id : " + it.productId)
        }
    }

    override fun onPurchaseResult(purchaseData: PurchaseData, iapResult: IapResult) {

    }

    override fun onLoginClick() {
        // Passing null means a successful login runs no follow-up action.
        launchLoginFlow(null)
    }


    private fun onLoginButtonClick(view: View) {
        onLoginClick()
    }



    private fun onOption0Click(view: View) {
        // The index is recorded, but the product to buy comes from the tag that
        // highlightSelectedOption copies.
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
        // Empty means no option has been tapped since the view was created.
        if(TextUtils.isEmpty(selectedProductId)){
            AppUtils.showToast(activity, getString(StringIds.noItemSelected))
            return
        }
        // Purchase proceeds only when exactly one loaded product matches. It silently does nothing
        // if products is still null, nothing matches, or the id is duplicated.
        val matches = products?.filter { it.productId==selectedProductId }
        // For example, tapping root_item_layout_4 sets nmc_02. If exactly one loaded item has that
        // id, its purchase flow starts with the current user's id.
        if(matches?.size==1){
            // The same provider test as in onCreateView picks the call, so it goes to whichever
            // client was created.
            if(app.loginProvider.equals("google")){
                googleBilling?.launchPurchaseFlow(selectedProductId, app.getUserInfo().userId)
            }else{
                storeClient?.launchPurchaseFlow(selectedProductId, app.getUserInfo().userId)
            }
        }
    }


    /**
     * Resets all six option layouts to the plain background and text color, then restyles only
     * selectedLayout, so exactly one option looks selected after each tap. Each layout needs a
     * LinearLayout as child 0 with a TextView at position 1, and a LinearLayout as child 1 with a
     * TextView at position 0, or a cast throws.
     */
    fun highlightSelectedOption(selectedLayout: RelativeLayout) {
        binding.root_item_layout_1.setBackgroundResource(DrawableRes.optionBackground)
        binding.root_item_layout_4.setBackgroundResource(DrawableRes.optionBackground)
        binding.root_item_layout_3.setBackgroundResource(DrawableRes.optionBackground)
        binding.main.setBackgroundResource(DrawableRes.optionBackground)
        binding.login.setBackgroundResource(DrawableRes.optionBackground)
        binding.root_item_layout_2.setBackgroundResource(DrawableRes.optionBackground)

        (binding.root_item_layout_1.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.root_item_layout_1.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.root_item_layout_4.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.root_item_layout_4.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.root_item_layout_3.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.root_item_layout_3.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.main.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.main.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.login.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.login.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))

        (binding.root_item_layout_2.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))
        (binding.root_item_layout_2.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionText))



        // Applied after the reset so the selected style is not overwritten by the plain one.
        selectedLayout.setBackgroundResource(DrawableRes.optionBackgroundSelected)

        (selectedLayout.getChildAt(0) as LinearLayout).getChildAt(1).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionTextSelected))
        (selectedLayout.getChildAt(1) as LinearLayout).getChildAt(0).let {
            it as TextView
        }.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.optionTextSelected))


        // The tag must be a String. All six tags are set in onCreateView, so a layout without one
        // would throw here.
        selectedProductId = selectedLayout.tag as String

    }

    /**
     * Does nothing when storeClient is null, as it is under the google provider.
     */
    fun initStoreClient() {
        // Store info results are forwarded to onStoreSetupFinished, which ignores failures.
        storeClient?.getStoreInfo { result, storeCode ->
            onStoreSetupFinished(result, storeCode)
        }
    }

}
