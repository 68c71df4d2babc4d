package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

import app.resources2.StringIds;

public class ReportCallListener implements ApiClient.ApiCallback {

  public final VoiceCallActivity activity;

  public ReportCallListener(VoiceCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ApiClient.BaseResult result) {

    // Casts the result to UserResult. With a signed-in user, a payer stores the
    // returned point and an earner stores the cash. A zero value keeps the stored one.
    ApiClient.UserResult r = (ApiClient.UserResult) result;
    if (activity.app.getUserInfo().userNo > 0) {
      if (r.user.userGender.equalsIgnoreCase(activity.getString(StringIds.gender_payer))) {
        int p = r.user.userPoint;
        if (p != 0) activity.app.getUserInfo().userPoint = p;
      } else {
        int c = r.user.userCash;
        if (c != 0) activity.app.getUserInfo().userCash = c;
      }
      activity.app.getUserInfo().saveUserInfo(activity);
    }

  }

  @Override
  public void onError(int code, String msg) {
    // msg is used as a string resource name. When no resource matches, getIdentifier returns 0 and
    // the generic net_result_error text is shown.
    int id = activity.getResources().getIdentifier(msg, "string", activity.getPackageName());
    AppUtils.showToast(
            activity,
            activity.getString(id != 0 ? id : StringIds.net_result_error)
    );
  }
}
