package kr.belvilor;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.os.CountDownTimer;
import android.util.Log;

import app.resources2.ResourceIdsMain;

// Refreshes the incoming-call notification every second and fires the decline intent when time runs out.
public class CallTimeoutTimer extends CountDownTimer {
    /**
     * Reads the owner's notification fields on every tick, so showLiveCallNotification must set
     * them before the timer starts.
     */
    private final FCMService owner;
    public CallTimeoutTimer(FCMService owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Only stops the ringtone. The decline is sent from the last tick.
        owner.app.stopRingtone();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished / 1000 floors, so 19 980 ms shows 19.
        @SuppressLint("DefaultLocale") String str = String.format("%d초 경과시 자동거절됩니다.", millisUntilFinished / 1000);
        Log.e(owner.tag, "str : " + str);
        owner.notificationView.setTextViewText(ResourceIdsMain.timer_text, str);
        // The notification is null until the first incoming-call notification has been built.
        if (owner.notification != null) {
            // On the last tick (1 s or less) the decline is sent in place of a re-post. Every
            // other tick re-posts under app.callNotificationId and restarts the ringtone if it stopped.
            if (millisUntilFinished <= 1000) {
                try {
                    owner.declineIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                owner.notificationManager.notify(owner.app.callNotificationId, owner.notification);
                if (!owner.app.isRingtonePlaying()) {
                    owner.app.playRingtone();
                }
            }
        }
    }
}
