package app.util

import android.content.Context
import android.os.Process
import android.widget.Toast
import app.resources2.StringIds
import kr.belvilor.MainActivity

class AccountInfoCallback(private val context: Context, private val apiClient: Net) : Net.ApiCallback {
    override fun onSuccess(result: Net.BaseResult?) {
        val result1 = result as Net.UserInfoResult
        // Status 1 ends the app: the task moves to the back, is removed, and the process is
        // killed.
        if (result1.status == 1) {
            (context as MainActivity).moveTaskToBack(true)
            context.finishAndRemoveTask()
            Process.killProcess(Process.myPid())
        } else {
            // Only the value matching the user's type is copied from the server. The other field
            // keeps its stored value.
            if(apiClient.app.user.userType == context.getString(StringIds.primaryUserType)) {
                apiClient.app.user.primaryValue = result1.user.primaryValue
            } else {
                apiClient.app.user.secondaryValue = result1.user.secondaryValue
            }
            // The updated user is persisted before the main screen refreshes.
            apiClient.app.user.save(context)
            (context as MainActivity).refreshUserInfo()
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show()
    }
}
