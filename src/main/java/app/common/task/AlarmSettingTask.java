/*
 * Runs in two steps. doInBackground stores type and value in fields and sends them with the user's
 * number to the setAlarm route. onPostExecute runs on the main thread and reads those fields back
 * to update the cached UserInfo, save it and switch the icon. A failed or unreachable request
 * changes nothing.
 */
package app.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.json.JSONObject;

import app.model.UserInfo;
import kr.belvilor.Application;
import kr.belvilor.R;

/**
 * Saves one push setting on the server: type 0 bookmark, 1 sound, 2 vibration, 3 video-call push;
 * value 0 on, 1 off. On success the user's setting and the toggle icon follow.
 */
public class AlarmSettingTask extends AsyncTask<Integer, Void, JSONObject> {
  public Context context;
  public ImageView toggleView;
  public int type;
  public int value;

  public AlarmSettingTask(Context context, ImageView toggleView) {
    this.context = context;
    this.toggleView = toggleView;
  }

  @Override
  protected JSONObject doInBackground(Integer... params) {
    // params must hold type and then value; with fewer it throws ArrayIndexOutOfBoundsException.
    type = params[0];
    value = params[1];
    UserInfo user = Application.instance.getUserInfo();
    return TaskClient.request("setAlarm", TaskClient.query("user_no", user.userNo, "type", type, "value", value));
  }

  @Override
  protected void onPostExecute(JSONObject reply) {
    if (!TaskClient.isSuccess(reply)) {
      return;
    }
    UserInfo user = Application.instance.getUserInfo();
    if (type == 0) {
      user.userAlarmBookmark = value;
    } else if (type == 1) {
      user.userAlarmSound = value;
    } else if (type == 2) {
      user.userAlarmBive = value;
    } else {
      // Any type other than 0, 1 or 2 lands here; for example, type 7 sets userAlarmPush.
      user.userAlarmPush = value;
    }
    user.saveUserInfo(context);
    // Value 0 shows the on icon, and any other value shows the off icon.
    toggleView.setImageResource(value == 0 ? R.drawable.button_on_icon : R.drawable.icon_setting_button_off);
  }
}
