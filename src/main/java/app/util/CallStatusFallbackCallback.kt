package app.util

import android.content.Context
import app.base.BaseFragment
import app.resources2.StringIds
import app.ui.LiveInfoPopupFragment
import app.ui.MainNewUserViewFragment
import kr.belvilor.CallActivity
import kr.belvilor.NewCallActivity
import kr.belvilor.RandomCallActivity

/**
 * Like CallStatusCallback without the refresh mode. It uses the fallback messages and the
 * genderFemale flag.
 */
class CallStatusFallbackCallback(
    private val context: Context,
    private val apiClient: Net,
    private val fragment: BaseFragment?
) : Net.ApiCallback {
    override fun onSuccess(result: Net.BaseResult?) {
        val result1 = result as Net.ResultInteger
        var strReason = StringIds.fallbackStatusMessage
        // Value 2 selects the alternate fallback message. Value 1 and any other value keep the
        // default.
        when (result1.value) {
            1 -> {
            }
            2 -> {
                strReason = StringIds.fallbackStatusAltMessage
            }
        }
        val activity = context.javaClass
        // Exact-class checks are used, so subclasses of these activities fall through to the
        // fragment branch.
        if (activity == CallActivity::class.java) {
            (context as CallActivity).showStatusMessage(apiClient.app.genderFemale, context.getString(strReason))
        } else if (activity == NewCallActivity::class.java) {
            (context as NewCallActivity).showStatusMessage(apiClient.app.genderFemale, context.getString(strReason))
        } else if (activity == RandomCallActivity::class.java) {
            (context as RandomCallActivity).showStatusMessage(apiClient.app.genderFemale, context.getString(strReason))
        } else {
            val popup = apiClient.app.popupLiveInfoTag
            // A fragment matching the popup tag must be a LiveInfoPopupFragment. Otherwise it must
            // be a MainNewUserViewFragment.
            if (popup == fragment?.getFragmentTag()) {
                (fragment as LiveInfoPopupFragment).updateReaction(strReason)
            } else {
                // A negative userNo leaves the fragment unchanged.
                if (apiClient.app.user.userNo < 0)
                    return
                (fragment as MainNewUserViewFragment).applyEvent(strReason)
            }
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        // message is resolved as a string-resource name in this package.
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        AppUtils.showToast(context, context.getString(resId))
    }
}
