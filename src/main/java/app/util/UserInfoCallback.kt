package app.util

import android.content.Context
import android.widget.Toast
import app.resources2.CommonActivity
import app.resources2.RequestCodes
import app.resources2.ResourceIdsMain
import app.ui.ChatFragment
import app.ui.LiveInfoPopupFragment

/**
 * Mode 0 or 2 opens the live-info popup and mode 1 opens chat. Any other mode ignores a successful
 * result.
 */
class UserInfoCallback(private val mode: Int, private val context: Context, private val apiClient: Net) : Net.ApiCallback {
    override fun onSuccess(result: Net.BaseResult?) {
        val result1 = result as Net.UserInfoResult
        if (mode == 0 || mode == 2) {
            (context as CommonActivity).prepareForPopup()
            apiClient.app.replaceFragment(context, LiveInfoPopupFragment().withUser(result1.user), apiClient.app.popupLiveInfoTag, ResourceIdsMain.popupContainer,
                RequestCodes.popupIn, RequestCodes.popupOut)
        } else if (mode == 1) {
            apiClient.app.replaceFragment(context as CommonActivity, ChatFragment().withUser(result1.user), apiClient.app.chattingMsgFragmentTag,
                ResourceIdsMain.chatContainer, RequestCodes.chatIn, RequestCodes.chatOut)
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        // message is treated as a string-resource name in this package, not as display text.
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show()
    }
}
