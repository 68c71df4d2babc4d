/*
 * Sends the current user's number to the logOut route on a background thread; the task has no
 * onPostExecute, so the reply is dropped, including a null reply on failure.
 */
package app.common.task;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import kr.belvilor.Application;

/** Logs the user out on the server (api/logOut). */
public class LogoutTask extends AsyncTask<Void, Void, JSONObject> {
  public Context context;

  public LogoutTask(Context context) {
    this.context = context;
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    return TaskClient.request("logOut", TaskClient.query("user_no", Application.instance.getUserInfo().userNo));
  }
}
