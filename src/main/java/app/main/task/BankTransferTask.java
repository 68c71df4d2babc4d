/*
 * doInBackground sends the nine form values, in order, with the user's number to the bankTransfer
 * route, and onPostExecute shows the done alert on success. On failure it treats result_msg as the
 * name of a string resource in the app's package and shows that text. It falls back to the generic
 * network error when the reply is null or no such string exists.
 */
package app.main.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.common.task.TaskClient;
import app.resources2.BaseActivity;
import app.util.AppUtils;
import kr.belvilor.R;

/**
 * Sends a bank-transfer (무통장) order: depositor name, address, total points, amount, cash
 * receipt "1"/"0", receipt purpose, receipt name, ID number, mobile. On success an alert tells the
 * user to transfer the amount; its button closes the form.
 */
public class BankTransferTask extends AsyncTask<String, Void, JSONObject> {
  public BaseActivity activity;

  public BankTransferTask(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    // params must hold nine values; fewer throws ArrayIndexOutOfBoundsException.
    return TaskClient.request("bankTransfer", TaskClient.query("user_no", activity.app.getUserInfo().userNo,
        "name", params[0], "address", params[1], "total_point", params[2], "amount", params[3],
        "cash_receipt", params[4], "receipt_purpose", params[5], "receipt_name", params[6],
        "resident_no", params[7], "mobile", params[8]));
  }

  @Override
  protected void onPostExecute(JSONObject reply) {
    if (TaskClient.isSuccess(reply)) {
      activity.app.showAlertText(activity, activity.app.alertSingleMootongjangTag, activity.getString(R.string.mt_send_done));
    } else {
      // For example, result_msg "bank_error" shows R.string.bank_error if that string exists;
      // otherwise getIdentifier returns 0.
      int id = reply == null ? 0 : activity.getResources().getIdentifier(reply.optString("result_msg"), "string", activity.getPackageName());
      AppUtils.showToast(activity, activity.getString(id != 0 ? id : R.string.net_result_error));
    }
  }
}
