package com.mibeza.sdk.android.videoad;

public class TrackingEventType {
    /**
     * The SDK's own events; an ad lists its tracking URLs for each under the event's name.
     */
    public enum Event {
        VideoImpression
    }
}
