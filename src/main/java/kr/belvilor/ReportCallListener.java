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

    // Casts the result to UserResult. With a partner count above 0, a free call stores the
    // returned point and other types store the cash. A zero value keeps the stored one.
    ApiClient.UserResult r = (ApiClient.UserResult) result;
    if (activity.appState.partnerInfo().count > 0) {
      if (r.user.callType.equalsIgnoreCase(activity.getString(StringIds.call_type_free))) {
        int p = r.user.point;
        if (p != 0) activity.appState.partnerInfo().point = p;
      } else {
        int c = r.user.cash;
        if (c != 0) activity.appState.partnerInfo().cash = c;
      }
      activity.appState.partnerInfo().save(activity);
    }

  }

  @Override
  public void onError(int code, String msg) {
    // msg is used as a string resource name. When no resource matches, getIdentifier returns 0 and
    // getString throws.
    AppUtils.showToast(
            activity,
            activity.getString(activity.getResources().getIdentifier(msg, "string", activity.getPackageName()))
    );
  }
}
