package com.ixbenia.common.tracking;

public class TrackingCallbacks {
    /**
     * Told when a tracking URL has been sent.
     */
    public interface Listener {
    }
}
