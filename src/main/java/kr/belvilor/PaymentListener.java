/*
 * Handles the server's answer to the voiceCallOk request. Success shows nothing, and an error only
 * shows a toast without ending the call.
 */
package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

// 리브 시작 ok
public class PaymentListener implements ApiClient.ApiCallback {

  public final VoiceCallActivity activity;

  public PaymentListener(VoiceCallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ApiClient.BaseResult result) {
    // 정상인 경우에는 아무런 표시를 하지 않는다

  }

  @Override
  public void onError(int code, String msg) {
    // An unmatched msg name gives id 0, so the generic network error text is shown instead.
    int id = activity.getResources().getIdentifier(msg, "string", activity.getPackageName());
    AppUtils.showToast(
            activity,
            activity.getString(id != 0 ? id : R.string.net_result_error)
    );

  }
}
