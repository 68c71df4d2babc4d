/*
 * Holds one static method with an empty body, so a call changes no state and needs no set-up
 * beforehand.
 */
package app.resources2;

/**
 * Notification channel set-up called by SplashActivity before it creates the app's channel.
 * The channel itself (id and name from StringIds.notification_channel_name) is created by the
 * caller right after this call, so nothing is left to do here.
 */
public abstract class NotificationChannels {
  public static void ensureCreated() {
  }
}
