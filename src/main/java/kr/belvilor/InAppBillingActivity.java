/*
 * Sells one-time in-app products through the Play Billing library and reports each outcome to the
 * server through tasks. onCreate shows the user's points and connects the BillingClient; once
 * setup reports OK, six product ids are queried, and the returned ProductDetails are kept in
 * productDetailsList and handed to ProductListTask, while setProductList builds the adapter the
 * user picks from. A tap on the pay button sends PaymentRequestTask and CustomerInfoTask, startPay
 * records payNo and opens the purchase sheet, and onPurchasesUpdated consumes bought items or
 * reports failures through PaymentResultTask. Adapter positions are used as indexes into
 * productDetailsList, so both lists must keep the same order.
 */
package kr.belvilor;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.airbnb.lottie.LottieAnimationView;

import com.google.common.collect.ImmutableList;

import app.resources2.BaseActivity;
import app.anim.ViewAnimationListener;
import app.ui.binding.AbstractDetailBinding;
import app.main.task.CustomerInfoTask;
import app.main.task.PaymentRequestTask;
import app.main.task.PaymentResultTask;
import app.main.task.ProductListTask;
import app.model.ProductItem;
import app.util.AppUtils;

import kr.belvilor.purchases.activity.InAppActivity.ProductAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppBillingActivity extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {


	public AbstractDetailBinding binding;

	public BillingClient billingClient;
	public ArrayList<ProductDetails> productDetailsList;
	public ProductAdapter productAdapter;

	public Animation fadeInAnimation;
	public Animation fadeOutAnimation;
	public SharedPreferences prefs;
	/**
	 * Uptime in ms of the last accepted pay tap, used for a one-second debounce.
	 */
	public long lastClickTime = 0;
	/**
	 * Payment number set by startPay and sent with every PaymentResultTask, so results carry the
	 * number from the latest startPay call.
	 */
	public int payNo = 0;
	/**
	 * -1 means nothing chosen; onCreate starts it at 2, and the pay tap replaces it with the
	 * adapter's selection.
	 */
	public int selectedIndex = -1;

	/**
	 * Uptime in ms of the last failure report, which limits PaymentResultTask calls for cancelled
	 * or failed purchases to one per second.
	 */
	public long lastPurchaseTime = 0;

	public InAppBillingActivity() {
		new Handler();
	}


	@Override
	public void initBase() {
		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		fadeInAnimation.setAnimationListener(new ViewAnimationListener(binding.footerLayout, app.fadeInMode));
		fadeOutAnimation.setAnimationListener(new ViewAnimationListener(binding.footerLayout, app.fadeOutMode));
	}

	@Override
	public void showLoading() {
		// The fade runs only above API 24 (N); older devices skip it but still start the Lottie
		// loader.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			binding.footerLayout.startAnimation(fadeInAnimation);

		}

		LottieAnimationView lottieAnimationView = findViewById(R.id.loadingImageView);
		lottieAnimationView.playAnimation();
	}

	@Override
	public void hideLoading() {
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			binding.footerLayout.startAnimation(fadeOutAnimation);
		}
		// bottomLayout is hidden here, and only showProductList makes it visible again.
		binding.bottomLayout.setVisibility(View.GONE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("pref", MODE_PRIVATE);
		prefs.edit();
		binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_in_app_billing, null, false);
		setContentView(binding.getRoot());
		initBase();

		int c_point = app.getUserInfo().userPoint;
		binding.setTitle(AppUtils.formatNumberWithCommas(c_point));
		binding.setSelected(MainActivity.isSimpleMode);

		binding.closeButton.setOnClickListener(this);
		binding.actionButton.setOnClickListener(this);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Preselects index 2, the third entry, before any products have loaded.
		selectedIndex = 2;
		setSelectedIndex(selectedIndex);

		// Connecting last means the binding and animations already exist when billing callbacks
		// touch them.
		startBillingConnection();

	}

	public static void queryProductDetailsFrom(InAppBillingActivity activity) {
		activity.queryProductDetails();
	}

	public final void startBillingConnection() {
		showLoading();
		BillingClient.Builder builder = BillingClient.newBuilder(getApplicationContext());

		// setListener(this) routes every purchase result to onPurchasesUpdated.
		builder.enablePendingPurchases();
		builder.setListener(this);
		billingClient = builder.build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult error) {
				// Only response code 0 (OK) goes on to the product query; any other setup result
				// stops here.
				if (error.getResponseCode() == 0) {
					// The BillingClient is ready.
					queryProductDetailsFrom(InAppBillingActivity.this);
				}

			}

			@Override
			public void onBillingServiceDisconnected() {
				// A lost connection only hides the loader; nothing here reconnects.
				hideLoading();
			}
		});

	}

	public final void queryProductDetails() {

		// Replaced on each query so repeated queries start from an empty list; the callback
		// appends into this new list.
		productDetailsList = new ArrayList<>();

		List<String> productIds = Arrays.asList(
				getString(R.string.inapp_product_id_01),
				getString(R.string.inapp_product_id_02),
				getString(R.string.inapp_product_id_03),
				getString(R.string.inapp_product_id_04),
				getString(R.string.inapp_product_id_05),
				getString(R.string.inapp_product_id_06)
		);


		ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

		for (String productId : productIds) {
			QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
			builder.setProductId(productId);
			// "inapp" is the one-time product type, which matches the consume step in
			// handlePurchase.
			builder.setProductType("inapp");
			productList.add(builder.build());
		}


		QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();


		builder.setProductList(productList);
		QueryProductDetailsParams params = builder.build();

		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
				// An empty response is only logged. AsyncTask must be started on the main thread,
				// which is why ProductListTask goes through runOnUiThread.
				if (!productDetails.isEmpty()) {
					productDetailsList.addAll(productDetails);
					runOnUiThread(() -> {
						new ProductListTask(InAppBillingActivity.this, productDetailsList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					});
				} else {
					Log.i("InAppBillingActivity", "onProductDetailsResponse: No products");
				}
			}
		});
	}

	public final void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close_button:

				finish();
				break;


			//결제하기
			case R.id.detail_action_button:

				if (productAdapter == null) {
					return;
				}
				// Debounce example: with lastClickTime at 5000 ms, a tap at 5600 returns here,
				// while one at 6100 goes on and becomes the new lastClickTime.
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;

				lastClickTime = SystemClock.elapsedRealtime();

				// This checks the stored selection before it is replaced with the adapter's
				// selection below.
				if (selectedIndex == -1) {
					AppUtils.showToast(this, getString(R.string.pay_type_error));
					return;
				}


				Log.d("InAppBillingActivity", "onClick:클릭 포지션 " + productAdapter.getSelected());
				selectedIndex = productAdapter.getSelected();

				// Throws IndexOutOfBoundsException if the adapter's position lies beyond the
				// loaded ProductDetails.
				ProductDetails productDetails = productDetailsList.get(selectedIndex);

				String productId = productDetails.getProductId();

				Log.d("InAppBillingActivity", "onClick:productId " + productId);

				// Sends the product id, the selected index as a string and the "bill_view" tag;
				// startPay takes an index into this same list.
				new PaymentRequestTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, productId, selectedIndex + "", "bill_view");

				// A query string carrying TYPE=T and the current user's id as UID.
				String customerUrl = "?TYPE=T&UID=" + app.getUserInfo().userId;

				new CustomerInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, customerUrl);


				break;


		}
	}

	/**
	 * Stores the new point total in user info and saves it, and the toast language follows
	 * MainActivity.isSimpleMode. The title shows the raw number, without the comma formatting used
	 * in onCreate.
	 */
	public void onPaySuccess(int point) {
		if (MainActivity.isSimpleMode) {
			Toast.makeText(this, getString(R.string.pay_success_message), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.pay_success_message_en), Toast.LENGTH_SHORT).show();
		}
		app.getUserInfo().userPoint = point;
		app.getUserInfo().saveUserInfo(this);
		binding.titleText.setText(String.valueOf(point));

	}


	public final void launchBillingFlow(ProductDetails productDetails) {
		BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();


		BillingFlowParams.ProductDetailsParams.Builder productBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
		productBuilder.setProductDetails(productDetails);

		// One product per flow; its result comes back through onPurchasesUpdated.
		builder.setProductDetailsParamsList(ImmutableList.of(productBuilder.build()));
		BillingFlowParams flowParams = builder.build();

		billingClient.launchBillingFlow(this, flowParams);
	}


	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


		// Code 0 is OK: each returned purchase is consumed and reported in handlePurchase.
		if (billingResult.getResponseCode() == 0 && purchases != null) {
			if (purchases == null) {
				return;
			}

			for (Purchase purchase : purchases) {
				handlePurchase(purchase);

			}

			// Handle an error caused by a user cancelling the purchase flow.
		} else if (billingResult.getResponseCode() == 1) {

			// Code 1 is a user cancel. A result within a second of the last reported one is
			// dropped.
			if (SystemClock.elapsedRealtime() - lastPurchaseTime < 1000) return;

			lastPurchaseTime = SystemClock.elapsedRealtime();

			// Reports with an empty token and empty product id, and the response code as a string
			// such as "1".
			new PaymentResultTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payNo + "", "", billingResult.getResponseCode() + "", "", "bill_view");


		} else {
			// Any other code is reported the same way and shares the one-second throttle with
			// cancels.
			if (SystemClock.elapsedRealtime() - lastPurchaseTime < 1000) return;

			lastPurchaseTime = SystemClock.elapsedRealtime();
			// Handle any other error codes.
			Log.d("InAppBillingActivity", "onPurchasesUpdated: error" + billingResult.getDebugMessage());
			Log.d("InAppBillingActivity", "onPurchasesUpdated: error" + billingResult.getResponseCode());
			new PaymentResultTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payNo + "", "", billingResult.getResponseCode() + "", "", "bill_view");

		}
	}


	/**
	 * Consuming lets the same one-time product be bought again. The server is told of success only
	 * after the consume returns 0; a failed consume reports nothing, and only the purchase's first
	 * product id is sent.
	 */
	public final void handlePurchase(Purchase purchase) {
		ConsumeParams.Builder builder = ConsumeParams.newBuilder();

		builder.setPurchaseToken(purchase.getPurchaseToken());
		ConsumeParams consumeParams = builder.build();

		ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				if (billingResult.getResponseCode() == 0) {

					new PaymentResultTask(InAppBillingActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
							, payNo + "", purchase.getPurchaseToken(), billingResult.getResponseCode() + "", purchase.getProducts().get(0), "bill_view");

				}
			}
		};

		billingClient.consumeAsync(consumeParams, consumeResponseListener);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Ends the billing connection so the client does not outlive the activity.
		if (billingClient != null) {
			billingClient.endConnection();
		}
	}

	public void hideProductList() {
		binding.footerLayout.setVisibility(View.INVISIBLE);
		binding.bottomLayout.setVisibility(View.GONE);
	}

	public void showProductList() {
		binding.footerLayout.setVisibility(View.VISIBLE);
		binding.bottomLayout.setVisibility(View.VISIBLE);
	}

	public void setProductList(ArrayList<ProductItem> productList) {
		// Each call builds a fresh adapter, which drops any earlier selection.
		productAdapter = new ProductAdapter();
		productAdapter.submitList(productList);
		binding.recyclerView.setAdapter(productAdapter);
	}

	public void startPay(int payNum, int i) {

		// i indexes productDetailsList and must match the adapter's order.
		ProductDetails productDetails = productDetailsList.get(i);

		Log.d("payNo", "startPay: " + payNum);
		payNo = payNum;


		// If the client is not ready, the flow is skipped with only a log, while payNo has already
		// been overwritten.
		if (billingClient.isReady()) {
			launchBillingFlow(productDetails);
		} else {
			Log.d("InAppBillingActivity", "onClick: not ready");
		}

	}
}
