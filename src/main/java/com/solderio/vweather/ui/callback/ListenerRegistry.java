/*
 * In-process event bus: listeners register under an integer event code, and dispatch calls every
 * listener registered for that code synchronously on the caller's thread. Listener lists live in a
 * SparseArray keyed by event and are created on first register. Every method locks the registry
 * and then the map, so calls on the single shared instance run one at a time.
 */
package com.solderio.vweather.ui.callback;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerRegistry {
    private static final String TAG = "ListenerRegistry";
    private static ListenerRegistry INSTANCE = new ListenerRegistry();
    private SparseArray<List<DataListener>> listeners;

    private ListenerRegistry() {
        listeners = new SparseArray<>();
    }

    public synchronized static ListenerRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ListenerRegistry();
        }

        return INSTANCE;
    }

    /**
     * Adds the listener at most once per event; duplicates, event 0 and a null listener are
     * ignored without error.
     */
    public synchronized void register(int event, DataListener listener) {
        synchronized (listeners) {
            if (event == 0 || listener == null) {
                return;
            }

            List<DataListener> eventListeners = listeners.get(event);
            if (eventListeners == null) {
                eventListeners = new ArrayList<DataListener>();
                listeners.put(event, eventListeners);
            }

            if (eventListeners != null) {
                synchronized (eventListeners) {
                    if (!eventListeners.contains(listener)) {
                        eventListeners.add(listener);
                    }
                }
            }
        }
    }

    /**
     * Removes the first entry equal to listener and returns; the now possibly empty list stays in
     * the map. An unknown event or listener does nothing.
     */
    public synchronized void unregister(int event, DataListener listener) {
        synchronized (listeners) {
            if (event == 0 || listener == null) {
                return;
            }
            List<DataListener> eventListeners = listeners.get(event);
            if (eventListeners != null) {
                synchronized (eventListeners) {
                    Iterator<DataListener> it = eventListeners.iterator();
                    while (it.hasNext()) {
                        DataListener l = it.next();
                        if (listener.equals(l)) {
                            it.remove();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the listeners for event in registration order, passing o unchanged; an event with no
     * listeners does nothing.
     */
    public synchronized void dispatch(int event, Object o) {
        synchronized (listeners) {
            List<DataListener> eventListeners = listeners.get(event);
            if (eventListeners != null && eventListeners.size() > 0) {
                synchronized (eventListeners) {
                    // iterate over a copy so listeners may unregister while being notified
                    List<DataListener> snapshot = new ArrayList<DataListener>();
                    snapshot.addAll(eventListeners);
                    int count = snapshot.size();
                    // The snapshot is fixed before the loop, so a listener added during this
                    // dispatch waits for the next one. An exception thrown by a listener ends the
                    // loop and the remaining listeners are skipped.
                    for (int i = 0; i < count; i++) {
                        DataListener l = snapshot.get(i);
                        if (l == null) {
                            continue;
                        }
                        l.onEvent(event, o);
                    }
                }
            }
        }
    }


}
