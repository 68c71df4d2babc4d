/*
 * Keeps a queue of listeners for each event name and calls them in the order they subscribed
 * whenever that name is emitted. subscribeOnce wraps a listener in a OnceListener that removes
 * itself on first delivery. unsubscribe treats a wrapper and the listener it wraps as the same, so
 * either one removes the subscription. The map and the queues are concurrent collections, so
 * several threads can share them without locks.
 */
package app.events;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public abstract class EventBus {
    /**
     * Maps each event name to its listener queue; unsubscribe never removes a queue, so a name can
     * keep an empty one.
     */
    public ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners;

    public interface Listener {
        void onEvent(Object... objArr);
    }

    public static boolean isSameListener(Listener a, Listener b) {
        if (a.equals(b)) {
            return true;
        }
        // Matching a wrapper's inner listener lets unsubscribe(name, l) remove a subscription made
        // with subscribeOnce(name, l); a is dereferenced, so it must not be null.
        return (b instanceof OnceListener) && a.equals(((OnceListener) b).listener);
    }

    public EventBus() {
        this.listeners = new ConcurrentHashMap();
    }

    public EventBus subscribe(String eventName, Listener listener) {
        ConcurrentLinkedQueue<Listener> listenerList = this.listeners.get(eventName);
        
        if (listenerList == null) {
            listenerList = new ConcurrentLinkedQueue();
            // If another thread installed a queue after the get, putIfAbsent returns that queue
            // and it is used, so no listener is added to a queue the map never holds.
            ConcurrentLinkedQueue<Listener> tmp = this.listeners.putIfAbsent(eventName, listenerList);
            if (tmp != null) {
                listenerList = tmp;
            }
        }
        
        // There is no duplicate check: subscribing the same listener twice makes it run twice per
        // emit.
        listenerList.add(listener);
        return this;
    }

    public EventBus subscribeOnce(String eventName, Listener listener) {
        subscribe(eventName, new OnceListener(eventName, listener));
        return this;
    }

    // Unsubscribes itself before passing the first event on.
    public class OnceListener implements Listener {
        public final String eventName;
        public final Listener listener;

        public OnceListener(String str, Listener listener) {
            this.eventName = str;
            this.listener = listener;
        }

        @Override
        public void onEvent(Object... objArr) {
            // Removing first means that if the listener emits the same event again, it is not
            // called a second time.
            EventBus.this.unsubscribe(this.eventName, this);
            this.listener.onEvent(objArr);
        }
    }

    public EventBus unsubscribe(String eventName, Listener listener) {
        ConcurrentLinkedQueue<Listener> eventListeners = this.listeners.get(eventName);
        if (eventListeners != null) {
            Iterator<Listener> listenerIterator = eventListeners.iterator();
            while (listenerIterator.hasNext()) {
                if (isSameListener(listener, listenerIterator.next())) {
                    listenerIterator.remove();
                    // Only the first match is removed, so a listener subscribed twice needs two
                    // calls.
                    break;
                }
            }
        }
        return this;
    }

    public EventBus removeAll(String eventName) {
        this.listeners.remove(eventName);
        return this;
    }

    public EventBus clear() {
        this.listeners.clear();
        return this;
    }

    public EventBus emit(String eventName, Object... args) {
        ConcurrentLinkedQueue<Listener> eventListeners = this.listeners.get(eventName);
        
        if (eventListeners != null) {
            // The queue's iterator is weakly consistent, so a listener removed during delivery,
            // such as a OnceListener removing itself, causes no exception.
            Iterator<Listener> iterator = eventListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onEvent(args);
            }
        }
        
        return this;
    }
}
