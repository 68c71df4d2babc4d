/*
 * Adapts the async HTTP library's JSON handler for plain requests to the app's ApiCallback, in the
 * same way as the POST handler. Both failure overloads end in the text-body onFailure, which hides
 * the loading view when asked and reports the network error string. On success, result_code 0
 * routes the body through apiClient.parseResponse with funcId to onSuccess, and any other code
 * goes to onError. Unlike the POST handler, code 900 adds extra fields to the message, and JSON
 * errors are logged with the funcId.
 */
package app.util

import android.content.Context
import android.util.Log
import app.resources2.BaseActivity as CommonActivity
import app.resources2.StringIds
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

class RequestHandler(
    private val dismissProgress: Boolean,
    private val context: Context,
    private val apiClient: ApiClient,
    private val funcId: Int,
    private val callback: ApiClient.ApiCallback?
) : JsonHttpResponseHandler() {
    override fun onFailure(statusCode: Int, headers: Array<out Header?>?, responseString: String?, throwable: Throwable?) {
        super.onFailure(statusCode, headers, responseString, throwable)
        try {
            if (dismissProgress)
                (context as CommonActivity).hideLoading()
        } catch (_: Exception) {
            // If the context is not a CommonActivity, handling stops here and the callback
            // receives no error.
            return
        }
        try {
            callback?.onError(0, context.getString(StringIds.networkError))
        } catch (ex: Exception) {
            Log.e(apiClient.tag, "doRequest Exception : ${ex.message}")
        }
    }

    /**
     * A failure with no body (a timeout, a dropped connection) or with a JSON body comes here; it
     * takes the same path as a text body.
     */
    override fun onFailure(statusCode: Int, headers: Array<out Header?>?, throwable: Throwable?, errorResponse: JSONObject?) {
        onFailure(statusCode, headers, errorResponse?.toString(), throwable)
    }

    override fun onFinish() {
        super.onFinish()
    }

    override fun onRetry(retryNo: Int) {
        super.onRetry(retryNo)
    }

    override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: JSONObject) {
        super.onSuccess(statusCode, headers, response)
        try {
            if (dismissProgress)
                (context as CommonActivity).hideLoading()
        } catch (_: Exception) {
            return
        }
        try {
            val resultCode = response.getInt("result_code")
            if (resultCode == 0) {
                val result = apiClient.parseResponse(funcId, response)
                callback?.onSuccess(result)
            } else {
                var resultMsg = response.getString("result_msg")
                // result code 900 carries the id and status along with the message
                if (resultCode == 900) {
                    val id = response.getInt("id")
                    val sta = response.getInt("status")
                    resultMsg += "#$id#$sta#"
                }
                callback?.onError(resultCode, resultMsg)
            }
        }
        catch (ex: JSONException) {
            // Logs which request failed to parse, then reports the generic error by resource name.
            Log.e(apiClient.tag, "JSONException mFuncId($funcId): ${ex.message}")
            callback?.onError(0, "net_result_error")
        }
        catch (ex: Exception) {
            // Exceptions raised outside JSON parsing, including those from inside the callback,
            // are only printed.
            ex.printStackTrace()
        }
    }
}
