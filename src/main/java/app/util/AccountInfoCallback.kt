/*
 * Handles the reply to a user info request made from MainActivity. A status of 1 sends the task to
 * the back, finishes it and kills the app's own process. Any other status copies one fresh balance
 * into the shared user info, saves it and redraws the profile header. Errors show a long toast
 * whose text is the server message looked up as a string resource name, falling back to the
 * generic network error.
 */
package app.util

import android.content.Context
import android.os.Process
import android.widget.Toast
import app.resources2.StringIds
import kr.belvilor.MainActivity

class AccountInfoCallback(private val context: Context, private val apiClient: ApiClient) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.UserInfoResult
        if (result1.status == 1) {
            (context as MainActivity).moveTaskToBack(true)
            context.finishAndRemoveTask()
            Process.killProcess(Process.myPid())
        } else {
            // Only one balance is copied: users whose gender value equals the primary user type
            // string get the cash field, and all others get the point field.
            if(apiClient.app.userInfo.userGender == context.getString(StringIds.primaryUserType)) {
                apiClient.app.userInfo.userCash = result1.user.userCash
            } else {
                apiClient.app.userInfo.userPoint = result1.user.userPoint
            }
            apiClient.app.userInfo.saveUserInfo(context)
            (context as MainActivity).updateProfileHeader()
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(if (resId != 0) resId else StringIds.net_result_error), Toast.LENGTH_LONG).show()
    }
}
