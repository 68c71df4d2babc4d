/*
 * A process-wide Observable singleton: observers register on getInstance(). notifyNetworkLost
 * marks the monitor changed before notifying, because Observable skips notifyObservers when it is
 * not marked changed.
 */
package app.network;

import java.util.Observable;

/**
 * Tells the call screens that the network was lost; each observer closes its screen.
 */
public class NetworkMonitor extends Observable {
    private static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void notifyNetworkLost() {
        // notifyObservers clears the changed mark, so each call sets it again.
        setChanged();
        notifyObservers();
    }
}
