package app.util

import android.content.Context
import app.resources2.StringIds
import kr.belvilor.BlackListActivity

/**
 * Expects the context to be a BlackListActivity and a successful result to be an ApiClient.UserListResult.
 */
class BlacklistCallback(private val context: Context) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.UserListResult
        (context as BlackListActivity).showBlackList(result1.users)
    }

    override fun onError(resultCode: Int, message: String?) {
        // message is looked up as a string-resource name in this package, such as
        // "net_result_error".
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        AppUtils.showToast(context, context.getString(if (resId != 0) resId else StringIds.net_result_error))
    }
}
