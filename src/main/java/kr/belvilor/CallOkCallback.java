/*
 * Handles the reply to the callOk request sent by requestRoomStatus. Success is only logged. An
 * error string is looked up as a string resource name, falling back to net_result_error, and shown
 * as a toast.
 */
package kr.belvilor;

import app.util.ApiClient;
import app.util.AppUtils;

import android.util.Log;

public class CallOkCallback implements ApiClient.ApiCallback {
	private final CallActivity callActivity;
	public CallOkCallback(CallActivity callActivity) {
		this.callActivity = callActivity;
	}
	@Override
	public void onSuccess(ApiClient.BaseResult br) {
		Log.e(this.callActivity.TAG, "callOk() onSuccess");
	}
	@Override
	public void onError(int id, String error) {
		/** 응답 오류 */
		int strId = this.callActivity.getResources().getIdentifier(error, "string", this.callActivity.getPackageName());
		AppUtils.showToast(this.callActivity, this.callActivity.getString(strId != 0 ? strId : R.string.net_result_error));
	}
}
