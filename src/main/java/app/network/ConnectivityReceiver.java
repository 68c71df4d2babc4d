/*
 * On each connectivity broadcast it asks ConnectivityManager for the active network. When there is
 * none, or it is not connected, it fires NetworkMonitor, so every registered call screen reacts. A
 * switch from one connected network to another triggers nothing.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_CHANGE while a call screen is shown and reports a lost network to
 * NetworkMonitor.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            NetworkMonitor.getInstance().notifyNetworkLost();
        }
    }
}
