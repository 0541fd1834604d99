package com.ixbenia.ads;

import androidx.annotation.NonNull;

import com.ixbenia.common.Preconditions;

import java.io.Serializable;

/**
 * A tracking event with its type and url
 */
public class TrackingEvent implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized events readable as long as the fields
     * stay compatible.
     */
    public static final long serialVersionUID = 1L;
    enum TrackingType {
        TRACKING_URL, QUARTILE_EVENT
    }

    @NonNull
    public final TrackingType type;

    @NonNull
    public final String url;

    /**
     * Set only through markFired, and never reset in this class.
     */
    public boolean fired;
    public boolean logged;

    /**
     * Constructor
     * @param type the type of event to send
     * @param url the tracking url
     */
    public TrackingEvent(@NonNull final TrackingType type,
                         @NonNull final String url) {
        // A null type or url is rejected at construction, so both getters always return non-null
        // values.
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(url);

        this.type = type;
        this.url = url;
    }

    @NonNull
    public TrackingType getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void markFired() {
        this.fired = true;
    }

    public boolean isFired() {
        return fired;
    }

    public boolean isLogged() {
        return logged;
    }
}
