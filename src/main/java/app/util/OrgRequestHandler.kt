/*
 * Turns an async-http JSON reply into ApiCallback calls for the request identified by funcId.
 * Transport failures, whether they carry a text body or a JSON body, go through one handler. That
 * handler hides the loading view when showProgress is set and reports the network error resource
 * name with code 0. On success, result_code chooses between parsing the reply through
 * parseResponse and passing result_msg to onError. With a null listener, results are only logged
 * or dropped.
 */
package app.util

import android.content.Context
import android.util.Log

import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONException
import org.json.JSONObject

import app.resources2.BaseActivity as CommonActivity
import app.resources2.StringIds

/**
 * doOrgRequest 응답 처리
 */
class OrgRequestHandler(
    private val showProgress: Boolean,
    private val context: Context,
    private val networkManager: ApiClient,
    private val funcId: Int,
    private val listener: ApiClient.ApiCallback?
) : JsonHttpResponseHandler() {

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        super.onFailure(statusCode, headers, responseString, throwable)
        Log.e(networkManager.tag, "doOrgRequest mError : ${throwable?.message}")
        try {
            if (showProgress) {
                (context as CommonActivity).hideLoading()
            }
            // The entry name, not the text, is passed as errorKey, which the callbacks resolve
            // through getIdentifier.
            val errorMsg = context.resources.getResourceEntryName(StringIds.networkErrorMessage)
            listener?.onError(0, errorMsg)
        } catch (e: Exception) {
            Log.e(networkManager.tag, "doOrgRequest Exception : ${e.message}")
        }
    }

    /**
     * A failure with no body (a timeout, a dropped connection) or with a JSON body comes here; it
     * takes the same path as a text body.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
        onFailure(statusCode, headers, errorResponse?.toString(), throwable)
    }

    override fun onFinish() {
        super.onFinish()
    }

    override fun onRetry(retryNo: Int) {
        super.onRetry(retryNo)
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
        super.onSuccess(statusCode, headers, response)

        // If hiding the loading view throws, the method returns without reading the reply or
        // notifying the listener.
        try {
            if (showProgress) {
                (context as CommonActivity).hideLoading()
            }
        } catch (e: Exception) {
            return
        }

        try {
            val resultCode = response.getInt("result_code")
            if (resultCode == 0) {
                val result = networkManager.parseResponse(funcId, response)
                listener?.onSuccess(result)
            } else {
                var errorMsg = response.getString("result_msg")
                // Code 900 appends id and status, each ending in "#". For example, "msg" with id 7
                // and status 2 becomes "msg#7#2#".
                if (resultCode == 900) {
                    errorMsg += "#" + response.getInt("id") + "#" + response.getInt("status") + "#"
                }
                listener?.onError(resultCode, errorMsg)
            }
        } catch (e: JSONException) {
            Log.e(networkManager.tag, "JSONException mFuncId($funcId): ${e.message}")
            // A JSONException here is reported as the generic net_result_error key with code 0.
            listener?.onError(0, "net_result_error")
        } catch (e: Exception) {
            // Any other exception is only logged, and the listener hears nothing.
            Log.e(networkManager.tag, "Exception mFuncId($funcId): ${e.message}")
            e.printStackTrace()
        }
    }
}
