/*
 * Handles the JSON reply to a file upload. It follows the generic request handler, except that it
 * has no progress flag and the function id is fixed to FUNC_FILE_UPLOAD. Both the success and
 * failure paths first try to hide the loading view. If the context is not the shared base
 * activity, the method returns before the listener is called. Transport failures and malformed
 * bodies reach the listener as the network error resource name with code 0.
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
 * 파일 업로드 응답 처리
 */
class UploadResponseHandler(
    private val context: Context,
    private val networkManager: ApiClient,
    private val listener: ApiClient.ApiCallback?
) : JsonHttpResponseHandler() {

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        super.onFailure(statusCode, headers, responseString, throwable)
        // A failed cast returns at once, so the listener is not told of the failure.
        try {
            (context as CommonActivity).hideLoading()
        } catch (e: Exception) {
            return
        }
        try {
            // The entry name, not the display text, is passed so that callbacks can resolve it
            // through getIdentifier.
            val errorMsg = context.resources.getResourceEntryName(StringIds.networkErrorMessage)
            listener?.onError(0, errorMsg)
        } catch (e: Exception) {
            Log.e(networkManager.tag, "uploadFile Exception : ${e.message}")
        }
    }

    /**
     * A failure with no body (a timeout, a dropped connection) or with a JSON body comes here; it
     * takes the same path as a text body.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        throwable: Throwable?,
        errorResponse: JSONObject?
    ) {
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
        try {
            (context as CommonActivity).hideLoading()
        } catch (e: Exception) {
            return
        }
        try {
            val resultCode = response.getInt("result_code")
            if (resultCode == 0) {
                // The function id is fixed to the upload call rather than passed in through the
                // constructor.
                val result = networkManager.parseResponse(ApiClient.FUNC_FILE_UPLOAD, response)
                listener?.onSuccess(result)
            } else {
                val errorMsg = response.getString("result_msg")
                // The server's result_code is not forwarded, so every refusal arrives with code 0,
                // with result_msg as the key.
                listener?.onError(0, errorMsg)
            }
        } catch (e: JSONException) {
            Log.e(networkManager.tag, "JSONException mFuncId(1): ${e.message}")
            // A body without result_code or result_msg is reported the same way as a network
            // failure.
            val errorMsg = context.resources.getResourceEntryName(StringIds.networkErrorMessage)
            listener?.onError(0, errorMsg)
        } catch (e: Exception) {
            // Any other exception is only logged, and the listener is not called.
            Log.e(networkManager.tag, "Exception mFuncId(1): ${e.message}")
            e.printStackTrace()
        }
    }
}
