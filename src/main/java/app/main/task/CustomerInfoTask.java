package app.main.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.common.task.TaskClient;
import app.resources2.BaseActivity;

/**
 * Logs the buyer on the server (the query "?TYPE=T&UID=<user id>"); the reply is not used.
 */
public class CustomerInfoTask extends AsyncTask<String, Void, JSONObject> {
  public BaseActivity activity;

  public CustomerInfoTask(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    return TaskClient.request("paymentLog", params[0]);
  }
}
