/*
 * Handles the reply to finishMainCall, sent by reportCallEnd when a call ends. On success it
 * copies the server's updated balance into the locally stored user info and saves it, but only for
 * a logged-in user. On error it shows a toast the same way the other callbacks do.
 */
package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

import app.resources2.R;

public class FinishCallCallback implements ApiClient.ApiCallback {
    private final CallActivity callActivity;
    public FinishCallCallback(CallActivity callActivity) {
        this.callActivity = callActivity;
    }
    @Override
    public void onSuccess(ApiClient.BaseResult br) {
        // The cast expects finishMainCall to answer with a UserResult. Gender is taken from the
        // server's user, not the local one.
        ApiClient.UserResult result = (ApiClient.UserResult)br;
        if(this.callActivity.app.getUserInfo().userNo > 0) {
            if(result.user.userGender.equalsIgnoreCase(this.callActivity.getString(R.string.gender_male))) {
                // A zero from the server never overwrites the local value. Male users take
                // userPoint, others userCash, and only a logged-in user is saved.
                if(result.user.userPoint != 0) {
                    this.callActivity.app.getUserInfo().userPoint = result.user.userPoint;
                }
            }
            else {
                if(result.user.userCash != 0) {
                    this.callActivity.app.getUserInfo().userCash = result.user.userCash;
                }
            }
            this.callActivity.app.getUserInfo().saveUserInfo(this.callActivity);
        }
    }
    @Override
    public void onError(int id, String error) {
        /** 응답 오류 */
        int strId = callActivity.getResources().getIdentifier(error, "string", callActivity.getPackageName());
        AppUtils.showToast(callActivity, callActivity.getString(strId != 0 ? strId : R.string.net_result_error));
    }
}
