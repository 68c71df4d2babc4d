package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

import app.resources2.R;

/**
 * Handles the finishMainCall result and copies the updated balance into the local user.
 */
public class CallSettingsCallback implements ApiClient.ApiCallback {
    private final CallActivity callActivity;
    public CallSettingsCallback(CallActivity callActivity) {
        this.callActivity = callActivity;
    }
    @Override
    public void onSuccess(ApiClient.BaseResult br) {
        ApiClient.UserResult result = (ApiClient.UserResult)br;
        if(this.callActivity.app.getUser().userId > 0) {
            if(result.user.gender.equalsIgnoreCase(this.callActivity.getString(R.string.gender_male))) {
                // A zero from the server never overwrites the local value. Male users take
                // remainingSeconds, others bonusSeconds, and only a logged-in user is saved.
                if(result.user.remainingSeconds != 0) {
                    this.callActivity.app.getUser().remainingSeconds = result.user.remainingSeconds;
                }
            }
            else {
                if(result.user.bonusSeconds != 0) {
                    this.callActivity.app.getUser().bonusSeconds = result.user.bonusSeconds;
                }
            }
            this.callActivity.app.getUser().save(this.callActivity);
        }
    }
    @Override
    public void onError(int id, String error) {
        /** 응답 오류 */
        int strId = callActivity.getResources().getIdentifier(error, "string", callActivity.getPackageName());
        AppUtils.showToast(callActivity, callActivity.getString(strId));
    }
}
