/*
 * Handles the server's answer to the live-start request. Success starts the activity's call timer.
 * An error shows a toast and then closes the call screen.
 */
package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

// 리브 시작 ok
public class LiveStartListener implements ApiClient.ApiCallback {

  public final VoiceCallActivity activity;

  public LiveStartListener(VoiceCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ApiClient.BaseResult result) {
    // 성공시 라이브 세션 시작
    activity.startLiveTimer();

  }

  @Override
  public void onError(int code, String msg) {
    // msg is read as a string resource name. An unmatched name gives id 0, so the generic network
    // error text is shown.
    int id = activity.getResources().getIdentifier(msg, "string", activity.getPackageName());
    AppUtils.showToast(
            activity,
            activity.getString(id != 0 ? id : R.string.net_result_error)
    );
    // 실패시 메시지 표시 후 종료 처리
    activity.exitWithMessage();
  }
}
