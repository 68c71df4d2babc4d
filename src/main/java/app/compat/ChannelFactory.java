/*
 * Wraps the NotificationChannel constructor, which exists only from API 26, so a caller must check
 * the SDK level before calling it.
 */
package app.compat;

import android.app.NotificationChannel;

/**
 * Builds the notification channel that SplashActivity registers.
 */
public class ChannelFactory {
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
