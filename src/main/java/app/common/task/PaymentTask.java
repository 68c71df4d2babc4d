/*
 * doInBackground stores the product name, amount, points and pay method in fields and calls
 * PaymentGateway.pay with the user's number and the app code on the background thread.
 * onPostExecute later reads those same fields to fill the receipt intent. Success needs
 * result_code 0 and a true paid flag together; a null reply, an error code or paid false all end
 * in the not-paid toast.
 */
package app.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONObject;

import app.util.AppUtils;
import kr.belvilor.Application;
import kr.belvilor.PointChargeResultActivity;
import kr.belvilor.R;
import pg.PaymentGateway;

/**
 * Card or mobile payment through the payment gateway (pg.PaymentGateway): app code, product name,
 * amount, points, pay method. A paid payment opens the receipt (PointChargeResultActivity);
 * otherwise the user is told it was not paid.
 */
public class PaymentTask extends AsyncTask<String, Void, JSONObject> {
  public Context context;
  public String productName;
  public String amount;
  public String totalPoint;
  public String payMethod;

  public PaymentTask(Context context) {
    this.context = context;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    // params are [0] app code, [1] product name, [2] amount, [3] points, [4] pay method; fewer
    // than five throws.
    productName = params[1];
    amount = params[2];
    totalPoint = params[3];
    payMethod = params[4];
    return PaymentGateway.pay(context, Application.instance.getUserInfo().userNo, params[0], productName, amount,
        totalPoint, payMethod);
  }

  @Override
  protected void onPostExecute(JSONObject reply) {
    // isSuccess runs first, so a null reply never reaches optBoolean, and a missing paid flag
    // counts as false.
    if (TaskClient.isSuccess(reply) && reply.optBoolean("paid")) {
      Intent intent = new Intent(context, PointChargeResultActivity.class);
      intent.putExtra("payType", payMethod);
      intent.putExtra("productName", productName);
      intent.putExtra("point", totalPoint);
      intent.putExtra("amount", amount);
      // optString gives an empty string when the reply has no pay_no.
      intent.putExtra("payNo", reply.optString("pay_no"));
      context.startActivity(intent);
    } else {
      AppUtils.showToast(context, context.getString(R.string.pay_not_paid));
    }
  }
}
