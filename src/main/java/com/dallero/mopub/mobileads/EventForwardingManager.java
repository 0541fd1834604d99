/*
 * Static registry that maps each broadcast identifier to one manager holding a single listener.
 * getInstance creates the manager on first lookup, so sender and receiver reach the same object
 * whichever asks first. Each forward method calls the matching listener method, or does nothing
 * while no listener is set.
 */
package com.dallero.mopub.mobileads;

import com.dallero.common.AdErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes events from the full-screen activities back to the ad that started them, matched by its
 * broadcast identifier.
 */
public class EventForwardingManager {
    public interface Listener {
        void onShown();

        void onClicked();

        void onDismissed();

        void onError(AdErrorCode errorCode);
    }

    /**
     * Nothing here removes entries, so a manager stays in the map once it has been looked up.
     */
    public static final Map<Long, EventForwardingManager> instances = new HashMap<Long, EventForwardingManager>();

    public Listener listener;

    /**
     * Being synchronized on the class guards the map, so two threads asking for a new identifier
     * get the same manager.
     */
    public static synchronized EventForwardingManager getInstance(long broadcastIdentifier) {
        EventForwardingManager manager = instances.get(broadcastIdentifier);
        if (manager == null) {
            manager = new EventForwardingManager();
            instances.put(broadcastIdentifier, manager);
        }
        return manager;
    }

    /**
     * Replaces any earlier listener; only one listener receives events for each identifier.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void forwardShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    public void forwardClick() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    public void forwardDismiss() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void forwardError(AdErrorCode errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
