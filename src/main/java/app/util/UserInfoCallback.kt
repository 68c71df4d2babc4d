/*
 * Opens a profile popup or a chat screen for the user returned by a user info request, chosen by
 * mode. Modes 0 and 2 dim the activity and replace the popup container with an ItemDetailFragment
 * under the popup tag, using the popup animations. Mode 1 places a ChatFragment in the chat
 * container under the chatting tag. Any other mode ignores the result. Errors toast the server
 * message resolved as a string resource name.
 */
package app.util

import android.content.Context
import android.widget.Toast
import app.resources2.BaseActivity as CommonActivity
import app.resources2.AnimIds
import app.resources2.ResourceIdsMain
import app.resources2.StringIds
import app.ui.ChatFragment
import app.ui.ItemDetailFragment

class UserInfoCallback(private val mode: Int, private val context: Context, private val apiClient: ApiClient) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.UserInfoResult
        // showDim runs first, so a context that is not a CommonActivity throws before any fragment
        // is replaced.
        if (mode == 0 || mode == 2) {
            (context as CommonActivity).showDim()
            apiClient.app.replaceFragment(context, ItemDetailFragment().newInstance(result1.user), apiClient.app.popupLiveInfoTag, ResourceIdsMain.popupContainer,
                AnimIds.popupIn, AnimIds.popupOut)
        } else if (mode == 1) {
            apiClient.app.replaceFragment(context as CommonActivity, ChatFragment().newInstance(result1.user), apiClient.app.chattingMsgFragmentTag,
                ResourceIdsMain.chatContainer, AnimIds.chatIn, AnimIds.chatOut)
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(if (resId != 0) resId else StringIds.net_result_error), Toast.LENGTH_LONG).show()
    }
}
