/*
 * All five params go to the paymentResult route together with the user's number. On success the
 * server's user_point goes to onPaySuccess. On failure a result_msg that names a string resource
 * is shown, and otherwise networkErrorMessage.
 */
package app.main.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.common.task.TaskClient;
import app.util.AppUtils;
import kr.belvilor.InAppBillingActivity;
import kr.belvilor.R;

/**
 * Reports a purchase's result to the server: payment number, purchase token, billing response
 * code, product and screen (params[0..4]). The server adds the points only for a paid purchase,
 * and the screen then shows the new balance.
 */
public class PaymentResultTask extends AsyncTask<String, Void, JSONObject> {
  public InAppBillingActivity activity;

  public PaymentResultTask(InAppBillingActivity activity) {
    this.activity = activity;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    return TaskClient.request("paymentResult", TaskClient.query("user_no", activity.app.getUserInfo().userNo,
        "pay_no", params[0], "purchase_token", params[1], "response_code", params[2], "product_id", params[3],
        "call_view", params[4]));
  }

  @Override
  protected void onPostExecute(JSONObject reply) {
    if (TaskClient.isSuccess(reply)) {
      // user_point defaults to 0 when the reply lacks it.
      activity.onPaySuccess(reply.optInt("user_point"));
    } else {
      // reply is null when the server could not be reached; the lookup is then skipped and id
      // stays 0.
      int id = reply == null ? 0 : activity.getResources().getIdentifier(reply.optString("result_msg"), "string", activity.getPackageName());
      AppUtils.showToast(activity, activity.getString(id != 0 ? id : R.string.networkErrorMessage));
    }
  }
}
