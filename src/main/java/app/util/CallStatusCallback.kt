/*
 * Turns an integer call status reply into a message on the screen that asked for it. With refresh
 * set, the value is ignored and the ApiClient is asked to refresh call status again. Otherwise the
 * value picks a string, which goes either to a call activity along with the male gender value or
 * to the fragment given at construction. Errors toast the server message resolved as a string
 * resource name, or the generic network error.
 */
package app.util

import android.content.Context
import android.widget.Toast
import app.ui.BaseFragment
import app.resources2.StringIds
import app.ui.DetailFragment
import app.ui.ItemDetailFragment
import kr.belvilor.CallActivity
import kr.belvilor.NewCallActivity

class CallStatusCallback(
    private val refresh: Boolean,
    private val apiClient: ApiClient,
            private val context: Context,
    private val fragment: BaseFragment?
) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.ResultInteger
        // The refresh path never reads the value and shows nothing, so it only chains another
        // request.
        if (refresh) {
            apiClient.refreshCallStatus(context)
        } else {
            var strReason = StringIds.callStatusMessage
            // A value of 2 picks the alternate message; 1 and every other value keep the default.
            when (result1.value) {
                1 -> {
                    }
                2 -> {
                    strReason = StringIds.callStatusAltMessage
                }
            }
            val activity = context.javaClass
            // The check compares exact classes, so a subclass of either call activity falls
            // through to the fragment branch.
            if (activity == CallActivity::class.java) {
                (context as CallActivity).showStatus(apiClient.app.genderMale, context.getString(strReason))
            } else if (activity == NewCallActivity::class.java) {
                (context as NewCallActivity).showStatus(apiClient.app.genderMale, context.getString(strReason))
            } else {
                val popup = apiClient.app.popupLiveInfoTag
                // Outside call screens, a fragment whose tag matches the popup tag must be an
                // ItemDetailFragment. Any other fragment must be a DetailFragment.
                if (popup == fragment?.tag) {
                    (fragment as ItemDetailFragment).updateReaction(strReason)
                } else {
                    // A negative user number ends the handling with no message shown.
                    if (apiClient.app.userInfo.userNo < 0)
                        return
                    (fragment as DetailFragment).applyEvent(strReason)
                }
            }
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(if (resId != 0) resId else StringIds.net_result_error), Toast.LENGTH_LONG).show()
    }
}
