/*
 * Reacts to a call-ending request. On success it closes the incoming-call screen if that is the
 * host. Otherwise an activity host is dimmed and shows one alert, whose text depends on whether
 * funcId is the video call kind. On error it shows the string resource named by errorKey, or the
 * generic network error text.
 */
package app.util

import android.app.Activity
import android.content.Context

import kr.belvilor.IncomingCallActivity

import androidx.fragment.app.FragmentActivity

import app.resources2.BaseActivity as CommonActivity
import app.resources2.StringIds

/**
 * 요청 성공 시 수신 화면을 닫거나 확인 대화상자 표시
 */
class CallEndHandler(
    private val context: Context,
    private val funcId: Int,
    private val networkManager: ApiClient
) : ApiClient.ApiCallback {

    override fun onSuccess(baseResult: ApiClient.BaseResult?) {
        // The exact class is compared, so a subclass of IncomingCallActivity takes the other
        // branch.
        if (context.javaClass == IncomingCallActivity::class.java) {
            (context as IncomingCallActivity).finish()
        } else {
            // Activities reaching here are cast to both CommonActivity and FragmentActivity, so they must be
            // both.
            if (context is Activity) {
                (context as CommonActivity).showDim()
                // Any funcId other than videoCallKind gets the voice-call text.
                if (funcId == networkManager.app.videoCallKind) {
                    networkManager.app.showAlertText(
                        context as FragmentActivity, networkManager.app.alertSingleTag, networkManager.app.videoCallEndedText
                    )
                } else {
                    networkManager.app.showAlertText(
                        context as FragmentActivity, networkManager.app.alertSingleTag, networkManager.app.voiceCallEndedText
                    )
                }
            }
        }
    }

    override fun onError(errorCode: Int, errorKey: String?) {
        // A zero id means errorKey names no string resource, so the generic text is used.
        val resId = context.resources.getIdentifier(errorKey, "string", context.packageName)
        AppUtils.showToast(context, context.getString(if (resId != 0) resId else StringIds.net_result_error))
    }
}
