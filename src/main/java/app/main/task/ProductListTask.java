/*
 * doInBackground maps each ProductDetails to a ProductItem in list order, so row N still matches
 * element N of productDetailsList. Back on the main thread, it hands the rows to the activity and
 * then hides the loading view.
 */
package app.main.task;

import android.os.AsyncTask;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

import app.model.ProductItem;
import kr.belvilor.InAppBillingActivity;

/**
 * Turns the Play products into the rows of InAppBillingActivity's list, in the order of its
 * productDetailsList (the buy button indexes that list with the row position).
 */
public class ProductListTask extends AsyncTask<Void, Void, ArrayList<ProductItem>> {
  public InAppBillingActivity activity;
  public ArrayList<ProductDetails> productDetailsList;

  public ProductListTask(InAppBillingActivity activity, ArrayList<ProductDetails> productDetailsList) {
    this.activity = activity;
    this.productDetailsList = productDetailsList;
  }

  @Override
  protected ArrayList<ProductItem> doInBackground(Void... params) {
    ArrayList<ProductItem> items = new ArrayList<>();
    for (ProductDetails details : productDetailsList) {
      // Subscriptions have no one-time offer, so their price is left as an empty string rather
      // than null.
      String price = details.getOneTimePurchaseOfferDetails() != null ? details.getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
      // Each setter returns the same item, so the whole item is built in one expression.
      items.add(new ProductItem(details.getProductId()).setTitle(details.getTitle()).setDescription(details.getDescription())
          .setPrice(price).setProductType(details.getProductType()));
    }
    return items;
  }

  @Override
  protected void onPostExecute(ArrayList<ProductItem> items) {
    // The rows are handed over before the loading view is hidden.
    activity.setProductList(items);
    activity.hideLoading();
  }
}
