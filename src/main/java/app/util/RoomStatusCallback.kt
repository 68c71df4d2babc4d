/*
 * Acts on a room's integer status, choosing the action by the exact class of the context. Statuses
 * -1, 0 and 2 close call screens, and 0 and 1 go on into the room or pass the incoming call on, so
 * status 0 runs both blocks in turn. MainActivity connects using the pending call fields kept on
 * the app object. The incoming call screen clears those fields before it starts the intent it was
 * given. Errors toast the server message resolved as a string resource name.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.resources2.StringIds
import kr.belvilor.CallActivity
import kr.belvilor.IncomingCallActivity
import kr.belvilor.MainActivity
import kr.belvilor.VoiceCallActivity

class RoomStatusCallback(
    private val context: Context,
    private val apiClient: ApiClient,
    private val roomId: String,
    private val funcId: Int,
    private val intent: Intent?
) : ApiClient.ApiCallback {
    override fun onSuccess(result: ApiClient.BaseResult?) {
        val result1 = result as ApiClient.ResultInteger
        val activity = context.javaClass
        val status = result1.value
        Log.e(apiClient.tag, "mRoomId : $roomId, mRoomStatus : $status")
        // Statuses outside -1 through 2 match neither block and do nothing.
        if (status == -1 || status == 0 || status == 2) {
            if (activity == CallActivity::class.java) {
                (context as CallActivity).showRoomClosedAndFinish()
            } else if (activity == VoiceCallActivity::class.java) {
                (context as VoiceCallActivity).exitWithMessage()
            } else if (activity == IncomingCallActivity::class.java) {
                // Status 0 skips the cancel and finish here, so the second block can still start
                // the intent. Statuses -1 and 2 cancel the call for this room with the value 1 and
                // the video call kind, then close the screen.
                if (status != 0) {
                    apiClient.cancelCallForRoom(context, 1, roomId, apiClient.app.videoCallKind)
                    (context as IncomingCallActivity).finish()
                }
            }
        }

        if (status == 0 || status == 1) {
            if (activity == MainActivity::class.java) {
                (context as MainActivity).connectToRoom(apiClient.app.pendingOpener, apiClient.app.pendingRoomId, apiClient.app.pendingReqUserNo, funcId)
            } else if (activity == IncomingCallActivity::class.java) {
                // Records the partner from the partnerNo extra (-1 if absent) and resets every
                // pending call field before starting the intent. Without an intent the screen only
                // finishes.
                if (intent != null) {
                    apiClient.app.liveReqUserNo = intent.getIntExtra("partnerNo", -1)
                    apiClient.app.hasPendingCall = false
                    apiClient.app.pendingOpener = false
                    apiClient.app.pendingRoomId = ""
                    apiClient.app.pendingCallType = ""
                    apiClient.app.pendingReqUserNo = -1
                    context.startActivity(intent)
                }
                (context as IncomingCallActivity).finish()
            }
        }
    }

    override fun onError(resultCode: Int, message: String?) {
        val resId = context.resources.getIdentifier(message, "string", context.packageName)
        Toast.makeText(context, context.getString(if (resId != 0) resId else StringIds.net_result_error), Toast.LENGTH_LONG).show()
    }
}
