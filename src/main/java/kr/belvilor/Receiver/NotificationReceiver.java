package kr.belvilor.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.resources2.StringIds;

import kr.belvilor.Application;
import kr.belvilor.FCMService;

/**
 * The decline button of the incoming-call notification, also fired by CallTimeoutTimer on its last
 * tick. It stops the ring and the countdown, removes the notification and sends the reject
 * response (1) for the room, as IncomingCallActivity's reject button does.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Application app = (Application) context.getApplicationContext();
        int notiId = intent.getIntExtra("noti_id", app.callNotificationId);
        String roomId = intent.getStringExtra("roomId");
        String callType = intent.getStringExtra("callType");

        FCMService.cancelVibration();
        app.stopRingtone();
        if (app.countdownTimer != null) {
            app.countdownTimer.cancel();
        }
        NotificationManagerCompat.from(context).cancel(notiId);
        app.callNotificationId = -1;

        app.getChatClient().sendCallResponse(context, 1, roomId,
                context.getString(StringIds.video_call_type).equals(callType) ? app.videoCallKind : app.voiceCallKind);
    }
}
