/*
 * The row index is parsed in doInBackground and kept in a field, so onPostExecute can pass it with
 * the server's pay_no to InAppBillingActivity.startPay. On failure, a result_msg that names a
 * string resource is shown; otherwise networkErrorMessage is shown.
 */
package app.main.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.common.task.TaskClient;
import app.util.AppUtils;
import kr.belvilor.InAppBillingActivity;
import kr.belvilor.R;

/**
 * Asks the server for a payment number for product params[0] (row params[1], from screen
 * params[2]) and then starts the Play purchase flow under it.
 */
public class PaymentRequestTask extends AsyncTask<String, Void, JSONObject> {
  public InAppBillingActivity activity;
  public int index;

  public PaymentRequestTask(InAppBillingActivity activity) {
    this.activity = activity;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    // A non-numeric params[1] throws NumberFormatException on the background thread before any
    // request is sent.
    index = Integer.parseInt(params[1]);
    return TaskClient.request("paymentRequest", TaskClient.query("user_no", activity.app.getUserInfo().userNo,
        "product_id", params[0], "call_view", params[2]));
  }

  @Override
  protected void onPostExecute(JSONObject reply) {
    if (TaskClient.isSuccess(reply)) {
      // optInt gives 0 when pay_no is missing.
      activity.startPay(reply.optInt("pay_no"), index);
    } else {
      int id = reply == null ? 0 : activity.getResources().getIdentifier(reply.optString("result_msg"), "string", activity.getPackageName());
      AppUtils.showToast(activity, activity.getString(id != 0 ? id : R.string.networkErrorMessage));
    }
  }
}
