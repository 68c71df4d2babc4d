package app.util

import android.content.Context
import android.widget.Toast
import app.base.BaseFragment
import app.resources2.StringIds
import app.ui.LiveInfoPopupFragment
import app.ui.MainNewUserViewFragment
import kr.belvilor.CallActivity
import kr.belvilor.NewCallActivity
import kr.belvilor.RandomCallActivity

/**
 * With refresh set, this only asks apiClient to refresh the call status. Otherwise it shows a
 * message chosen from the value.
 */
class CallStatusCallback(
    private val refresh: Boolean,
    private val apiClient: Net,
            private val context: Context,
    private val fragment: BaseFragment?
) : Net.ApiCallback {
    override fun onSuccess(result: Net.BaseResult?) {
        val result1 = result as Net.ResultInteger
        if (refresh) {
            apiClient.refreshCallStatus(context)
        } else {
            var strReason = StringIds.callStatusMessage
            // Value 2 selects the alternate message. Value 1 and any other value keep the default.
            when (result1.value) {
                1 -> {
                    }
                2 -> {
                    strReason = StringIds.callStatusAltMessage
                }
            }
            val activity = context.javaClass
            // Exact-class checks are used. Call screens show the message with the genderMale flag.
            if (activity == CallActivity::class.java) {
                (context as CallActivity).showStatusMessage(apiClient.app.genderMale, context.getString(strReason))
            } else if (activity == NewCallActivity::class.java) {
                (context as NewCallActivity).showStatusMessage(apiClient.app.genderMale, context.getString(strReason))
            } else if (activity == RandomCallActivity::class.java) {
                (context as RandomCallActivity).showStatusMessage(apiClient.app.genderMale, context.getString(strReason))
            } else {
                val popup = apiClient.app.popupLiveInfoTag
                // Outside call screens, a fragment whose tag matches the popup tag must be a
                // LiveInfoPopupFragment. Any other fragment must be a MainNewUserViewFragment.
                if (popup == fragment?.getFragmentTag()) {
                    (fragment as LiveInfoPopupFragment).updateReaction(strReason)
                } else {
                    // A negative userNo skips applying the event.
                    if (apiClient.app.user.userNo < 0)
                        return
                    (fragment as MainNewUserViewFragment).applyEvent(strReason)
                }
            }
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show()
    }
}
