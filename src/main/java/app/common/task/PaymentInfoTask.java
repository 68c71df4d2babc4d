/*
 * Execute with four strings in this order: pay number, installer, operator, ad id. Each is
 * URL-encoded into the paymentInfo query, and the reply is dropped.
 */
package app.common.task;

import android.os.AsyncTask;

import org.json.JSONObject;

/** Reports a payment's install information: pay number, installer package, SIM operator, ad id. */
public class PaymentInfoTask extends AsyncTask<String, Void, JSONObject> {

  @Override
  protected JSONObject doInBackground(String... params) {
    return TaskClient.request("paymentInfo", TaskClient.query("pay_no", params[0], "installer", params[1],
        "operator", params[2], "ad_id", params[3]));
  }
}
