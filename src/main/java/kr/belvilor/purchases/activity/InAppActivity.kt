/*
 * Shows a purchase screen with the user's point balance, a price-sorted list of products with one
 * selectable row, and a button that starts a purchase. At creation it picks one billing client
 * from app.loginProvider: InAppBilling for "google" and BillingManager otherwise, and later calls
 * go through whichever one is non-null. Products arrive through onItemsLoaded, are sorted and
 * handed to ProductAdapter, which keeps its own selected position that the buy button uses to pick
 * a productId. Purchase checking runs only through BillingManager, as a chain: update or install
 * check, setup, store info listener, then purchase query.
 */
package kr.belvilor.purchases.activity

import app.model.ProductItem
import listener.PurchaseCallback
import listener.StoreListener
import app.resources2.BaseActivity
import app.resources2.ResourceIdsAlt
import app.resources2.StringIds
import app.ui.binding.AbstractDetailBinding
import app.ui.binding.ItemRowBinding
import app.util.AppUtils
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.PurchaseData
import billing2.BillingManager
import billing2.InAppBilling
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import kr.belvilor.MainActivity
import java.util.Collections

class InAppActivity:
    BaseActivity(),
    StoreListener,
    PurchaseCallback {
    private lateinit var binding: AbstractDetailBinding
    /**
     * Only one of googleManager and storeManager is assigned in onCreate; the other stays null, so
     * each ?. call on it is skipped.
     */
    private var googleManager: InAppBilling? = null
    private var storeManager: BillingManager? = null
    /**
     * Null until onItemsLoaded runs; then holds the sorted copy that the adapter shows and the buy
     * button indexes into.
     */
    var items: ArrayList<ProductItem>? = null
    /**
     * Starts at -1 and is set to 2 at the end of onCreate; the buy button stops on -1 and
     * otherwise replaces it with the adapter's selection.
     */
    private var selectedIndex: Int = -1
    private var adapter: ProductAdapter = ProductAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, ResourceIdsAlt.purchases_activity)

        // 툴바 설정
        initBase()

        // 모듈 설정
        if (app.loginProvider.equals("google")) {
            googleManager = InAppBilling(this, this)
        } else {
            storeManager = BillingManager(this, this)
        }

        // 금액 바인딩
        val value = app.getUserInfo().userPoint
        binding.setTitle(AppUtils.formatNumberWithCommas(value))
        binding.setSelected(MainActivity.isSimpleMode)

        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.actionButton.setOnClickListener{
            if(items.isNullOrEmpty()) return@setOnClickListener
            if(selectedIndex == -1) {
                AppUtils.showToast(this, getString(StringIds.select_product))
                return@setOnClickListener
            }
            // Adapter positions line up with items because setupList submitted this same list.
            selectedIndex = adapter.getSelected()
            if (app.loginProvider.equals("google")) {
                googleManager?.launchPurchaseFlow(items!![selectedIndex].productId, app.getUserInfo().userId)
            } else {
                storeManager?.launchPurchaseFlow(items!![selectedIndex].productId, app.getUserInfo().userId)
            }
        }
        // Preselects the third row, the same default that ProductAdapter uses for its own
        // selection.
        selectedIndex = 2
        setSelectedIndex(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes whichever billing client was created; the null one is skipped.
        googleManager?.endConnection()
        storeManager?.disconnect()
    }

    fun setDisplayMode(v: Int) {
        // The toast text depends on MainActivity.isSimpleMode, not on v.
        val text: String = if(MainActivity.isSimpleMode)
            getString(StringIds.toast_selected)
        else
            getString(StringIds.toast_unselected)
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        // v becomes the new point balance: it is saved through the user info and shown in the
        // title, formatted by AppUtils.
        app.getUserInfo().userPoint = v
        app.getUserInfo().saveUserInfo(this)
        binding.titleText.text = AppUtils.formatNumberWithCommas(v)
    }

    /**
     * Re-runs the BillingManager chain, starting with the update or install check.
     */
    override fun onRefreshRequested() {
        checkPurchases()
    }

    override fun onError(message:String?) {

    }

    override fun onLoginClick(){
        // A null callback means a successful login triggers nothing further.
        this.promptLogin(null)
    }

    override fun refreshStore() {
        // Queries product details from the active client inside lifecycleScope, so the work is
        // tied to this activity's lifecycle.
        lifecycleScope.launch {
            if (app.loginProvider.equals("google")) {
                googleManager?.querySkuDetails()
            } else {
                storeManager?.queryProductDetails()
            }
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onItemsLoaded(items: ArrayList<ProductItem>) {
        val comparator: Comparator<ProductItem> = Comparator { o1, o2 ->
            comparePrice(o1, o2)
        }
        // Sorting is done in place before the copy, so the caller's list is reordered too.
        Collections.sort(items, comparator)
        this.items = ArrayList(items)
        lifecycleScope.launch {
            // setupList touches views, so it is posted to the UI thread.
            runOnUiThread { setupList() }
        }
    }

    override fun onPurchaseResult(purchaseData: PurchaseData, iapResult: IapResult) {

    }

    private fun setupList() {
        // With no item animator, the notifyItemChanged calls made on a selection change rebind
        // rows without an animation.
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this)
        binding.recyclerView.adapter =
            adapter
        adapter.submitList(items)
        hideLoading()
    }

    fun promptLogin(lambda: Runnable?) {
        Log.e(TAG, "launchLoginFlow")
        // OK starts storeManager's login flow; in the google path storeManager is null, so OK does
        // nothing there. Cancel only closes the dialog.
        showConfirmDialog(
            "스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?",
        ){ _, _ ->
            storeManager?.launchLoginFlow { responseResult ->
                if (responseResult.isSuccessful) {
                    lambda?.run()
                } else {
                    Log.w(
                        TAG,
                        String.format(
                            "launchLoginFlow() got an error response code: %s",
                            responseResult.code
                        )
                    )
                }
            }
        }
    }

    private fun comparePrice(p1: ProductItem?, p2: ProductItem?): Int {
        // Keeps digits only: "1,200" becomes "1200" and parses to 1200. A price with no digits
        // leaves an empty string, which Integer.parseInt rejects with NumberFormatException, and
        // so does a number too large for an Int.
        val onlyNumber1 = p1!!.price.filter { it.isDigit() }
        val onlyNumberString2 = p2?.price!!.filter { it.isDigit() }

        val integerValue1 = Integer.parseInt(onlyNumber1)
        val integerValue2 = Integer.parseInt(onlyNumberString2)

        // Items with equal productType are ordered by numeric price. Otherwise the first item's parsed
        // value is returned as the result.
        return if (p1.productType == p2!!.productType) {
            integerValue1.compareTo(integerValue2) // 종류가 같으면 금액으로 정렬
        } else {
            integerValue1
        }
    }

    fun showConfirmDialog(message: CharSequence, positiveListener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
            .setPositiveButton(android.R.string.ok, positiveListener)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
    }

    class ProductAdapter : ListAdapter<ProductItem, RecyclerView.ViewHolder>(
        ITEM_CALLBACK
    ) { // 어댑터 클래스

        private val TAG = ProductAdapter::class.java.simpleName

        companion object {
            private val ITEM_CALLBACK : DiffUtil.ItemCallback<ProductItem> = ProductDiffCallback()
        }

        /**
         * Defaults to the third row; with fewer than three items no row shows as checked.
         */
        private var selectedIndex = 2

        fun getSelected(): Int {
            return selectedIndex
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ProductViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            (holder as ProductViewHolder).bind(item)
        }

        private class ProductDiffCallback : DiffUtil.ItemCallback<ProductItem>() {
            override fun areItemsTheSame(
                oldItem: ProductItem,
                newItem: ProductItem
            ): Boolean {
                // Rows count as the same product when productId matches. It is also the id passed to
                // launchPurchaseFlow.
                return oldItem.productId == newItem.productId
            }

            override fun areContentsTheSame(
                oldItem: ProductItem,
                newItem: ProductItem
            ): Boolean {
                // Compared with ProductItem's equals; when this returns false, the row is rebound.
                return oldItem == newItem
            }
        }

        private inner class ProductViewHolder(private val binding: ItemRowBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(item: ProductItem) {
                // Only the text before the first "(" is used, split on "+". For example, "Gold
                // 100+10 (event)" gives subtitle "Gold 100" and a red title "+ 10 ", and anything
                // after a second "+" is dropped.
                val titles: List<String> = item.title.split("(")
                val wordList: List<String> = titles[0].split("+")
                val str1 = wordList[0]
                binding.subtitleText.text = str1

                if (wordList.size > 1) {
                    val str2 = "+ " + wordList[1]
                    binding.titleText.text = str2
                    binding.titleText.setTextColor(Color.RED)
                } else {
                    val str2 = ""
                    binding.titleText.text = str2
                }

                val price = item.price
                binding.mboundView1.text = price

                // The listener is cleared first, so setting isChecked on a rebound row does not
                // fire the selection handler below.
                binding.checkBox.setOnCheckedChangeListener(null)
                val selected = (selectedIndex == bindingAdapterPosition)
                binding.checkBox.isChecked = selected

                binding.checkBox.setOnCheckedChangeListener { _, _ ->
                    val prev: Int = selectedIndex
                    // Both the new row and the previous row are notified, so the old one rebinds
                    // unchecked and the new one rebinds checked.
                    selectedIndex = bindingAdapterPosition
                    notifyItemChanged(bindingAdapterPosition)
                    notifyItemChanged(prev)
                }

                // Tapping anywhere in the row selects it the same way the checkbox does.
                binding.containerLayout.setOnClickListener {
                    val prev: Int = selectedIndex
                    selectedIndex = bindingAdapterPosition
                    notifyItemChanged(bindingAdapterPosition)
                    notifyItemChanged(prev)
                }
            }
        }
    }

    fun setSelectedIndex(index: Int){
        // Sets only the activity's index; the adapter keeps its own separate selectedIndex.
        selectedIndex = index
    }

    private fun onUpdateCheckResult(responseResult: IapResult) {
        if(responseResult.isSuccess) {
            // Listeners are registered once setup finishes, before purchases are queried, so
            // store info results from that query are caught.
            storeManager?.startSetup {
                registerListeners()
                storeManager?.queryPurchases()
            }

        } else {
            // On failure the chain stops here, so setup does not run and purchases are not
            // queried.
            Log.w(TAG, "launchUpdateOrInstall() got an error response code: ${responseResult.responseCode}")
        }
    }

    fun checkPurchases(){
        // Starts the chain; setup, listener registration and the purchase query follow in
        // onUpdateCheckResult.
        storeManager?.launchUpdateOrInstall { responseResult ->
            onUpdateCheckResult(responseResult)
        }
    }

    fun registerListeners() {
        // The store code is only logged on success; failures are ignored.
        this.storeManager?.getStoreInfo { responseResult, code ->
            if (responseResult.isSuccess) {
                Log.d(TAG, "onPurchaseClientSetupFinished: storeCode: $code")
            }
        }
    }
}
