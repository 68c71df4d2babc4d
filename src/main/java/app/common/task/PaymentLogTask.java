/*
 * Unlike the other tasks, it hands params[0] to TaskClient.request as the finished query, so the
 * caller must build and encode it; no onPostExecute reads the reply.
 */
package app.common.task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/** Logs a visit to the charge screen or a payment amount: the query is "?TYPE=T&UID=.." or "?TYPE=P&UID=..&MONEY=..". */
public class PaymentLogTask extends AsyncTask<String, Void, JSONObject> {
  public Context context;

  public PaymentLogTask(Context context) {
    this.context = context;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    return TaskClient.request("paymentLog", params[0]);
  }
}
