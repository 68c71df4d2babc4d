/*
 * Adapts the async HTTP library's JSON handler for POST requests to the app's ApiCallback. Both
 * failure overloads run the text-body onFailure, which logs the failure, hides the loading view
 * when dismissProgress is set and reports the network error string. On success, result_code 0
 * sends the body to apiClient.parseResponse with funcId and hands the parsed result to onSuccess.
 * Any other code passes that code and result_msg to onError. The callback may be null, in which
 * case the result is dropped after the loading view is hidden.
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

class PostRequestHandler(
    private val dismissProgress: Boolean,
    private val context: Context,
    private val apiClient: ApiClient,
    private val funcId: Int,
    private val callback: ApiClient.ApiCallback?
) : JsonHttpResponseHandler() {
    override fun onFailure(statusCode: Int, headers: Array<out Header?>?, responseString: String?, throwable: Throwable?) {
        super.onFailure(statusCode, headers, responseString, throwable)
        Log.e(apiClient.tag, "doPostRequest onFailure")
        try {
            if (dismissProgress)
                (context as CommonActivity).hideLoading()
        } catch (_: Exception) {
            // When the context is not a CommonActivity the cast throws and the handler returns
            // here, so the callback hears nothing of the failure.
            return
        }
        try {
            // The code passed on is always 0, because the HTTP status is not forwarded.
            callback?.onError(0, context.getString(StringIds.networkError))
        } catch (ex: Exception) {
            Log.e(apiClient.tag, "doPostRequest Exception : ${ex.message}")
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
            // As in the failure path, a failed cast ends handling before the response is read.
            return
        }
        try {
            val resultCode = response.getInt("result_code")
            if (resultCode == 0) {
                val result = apiClient.parseResponse(funcId, response)
                callback?.onSuccess(result)
            } else {
                val resultMsg = response.getString("result_msg")
                callback?.onError(resultCode, resultMsg)
            }
        }
        catch (e: JSONException) {
            // A missing or non-integer result_code, or a missing result_msg, ends here. The
            // literal is a resource name that the callbacks resolve with getIdentifier.
            callback?.onError(0, "net_result_error")
        }
        catch (ex: Exception) {
            // Any other exception, including one thrown inside a callback, is only printed, and
            // the callback is not told.
            ex.printStackTrace()
        }
    }
}
