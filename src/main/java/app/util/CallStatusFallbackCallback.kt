/*
 * Shows a message for an integer status reply, following the same routing as the regular call
 * status handler but with its own pair of strings. It passes the female gender value when the
 * screen is a call activity. There is no refresh mode, so every success ends in a status message
 * unless the user number is negative. Errors use the shared toast helper in place of a direct
 * toast.
 */
package app.util

import android.content.Context
import app.ui.BaseFragment
import app.resources2.StringIds
import app.ui.DetailFragment
import app.ui.ItemDetailFragment
import kr.belvilor.CallActivity
import kr.belvilor.NewCallActivity

class CallStatusFallbackCallback(
    private val context: Context,
    private val apiClient: ApiClient,
    private val fragment: BaseFragment?
) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.ResultInteger
        var strReason = StringIds.fallbackStatusMessage
        // A value of 2 selects the alternate fallback message; any other value keeps the default.
        when (result1.value) {
            1 -> {
            }
            2 -> {
                strReason = StringIds.fallbackStatusAltMessage
            }
        }
        val activity = context.javaClass
        // Exact class comparison: only CallActivity and NewCallActivity themselves get showStatus,
        // and any other context goes to the fragment branch.
        if (activity == CallActivity::class.java) {
            (context as CallActivity).showStatus(apiClient.app.genderFemale, context.getString(strReason))
        } else if (activity == NewCallActivity::class.java) {
            (context as NewCallActivity).showStatus(apiClient.app.genderFemale, context.getString(strReason))
        } else {
            val popup = apiClient.app.popupLiveInfoTag
            // A fragment matching the popup tag must be an ItemDetailFragment. Otherwise it must
            // be a DetailFragment.
            if (popup == fragment?.tag) {
                (fragment as ItemDetailFragment).updateReaction(strReason)
            } else {
                // With a negative user number the DetailFragment is left untouched.
                if (apiClient.app.userInfo.userNo < 0)
                    return
                (fragment as DetailFragment).applyEvent(strReason)
            }
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        AppUtils.showToast(context, context.getString(if (resId != 0) resId else StringIds.net_result_error))
    }
}
