/*
 * Wraps two optional BidSettings sections read from the "global" and "bid" keys of a parsed map.
 * The constructor sends each raw value through its setter, so both getters may return null.
 */
package com.ixbenia.network.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.Map;

public class BidContainer implements Serializable {
    public BidSettings global;

    public BidSettings bid;

    public BidContainer(@NonNull final Map<String, Object> data) {
        setGlobal(data.get("global"));
        setBid((data.get("bid")));
    }

    @Nullable
    public BidSettings getGlobal() {
        return global;
    }

    @Nullable
    public BidSettings getBid() {
        return bid;
    }

    @VisibleForTesting
    public void setGlobal(@Nullable final Object dataObj) {
        // Any value that is not a Map, including a missing key, yields null here rather than an
        // exception, so callers must null-check getGlobal.
        if (dataObj instanceof Map) {
            global = new BidSettings((Map) dataObj);

        }
        else {
            global = null;
        }
    }

    @VisibleForTesting
    public void setBid(@Nullable final Object dataObj) {
        // Same rule as setGlobal: a non-Map value clears bid to null.
        if (dataObj instanceof Map) {
            bid = new BidSettings((Map) dataObj);
        }
        else {
            bid = null;
        }
    }
}
