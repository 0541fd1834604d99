/*
 * Holds one tracking event key and its URL strings, read from the "event" and "url" map keys. The
 * constructor routes both values through setters that convert the raw map values.
 */
package com.ixbenia.network.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Map;

public class TrackingEvent {
    public String event;
    public String[] urls;

    public TrackingEvent(@NonNull final Map<String, Object> data) {
        setEvent(data.get("event"));
        setUrls((data.get("url")));
    }

    /**
     * Gets the event key.
     */
    @NonNull
    public String getEvent() {
        return event;
    }

    /**
     * Gets an array of URLs that should be hit.
     */
    @Nullable
    public String[] getUrls() {
        return urls;
    }

    @VisibleForTesting
    public void setEvent(@Nullable final Object event) {
        this.event = ValueUtils.asString(event, "");
    }

    @VisibleForTesting
    public void setUrls(@Nullable final Object urlsObj) {
        // A missing or non-list "url" value leaves urls null. An empty list gives a zero-length
        // array.
        if (urlsObj != null && urlsObj instanceof ArrayList) {
            final ArrayList urlArrayList = (ArrayList) urlsObj;
            final int count = urlArrayList.size();
            // The array has one slot per list element, so positions are kept.
            final String[] urls = new String[count];

            for (int i = 0; i < count; i++) {
                // Every element is converted, not filtered: ["a", 5] gives two entries, each
                // passed through asString with "" as the second argument.
                urls[i] = ValueUtils.asString(urlArrayList.get(i), "");
            }

            this.urls = urls;
        } else {
            urls = null;
        }
    }
}
