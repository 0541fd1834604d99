/*
 * Builds one seat entry from a map. The "seat" value becomes a string and the "bid" list becomes
 * Creative objects. Each setter can also be called on its own to replace one field.
 */
package com.ixbenia.network.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SeatBid2 implements Serializable {

    public String seat;
    public ArrayList<Creative> bids;

    public SeatBid2(@NonNull final Map<String, Object> bidData) {
        setBids(bidData.get("bid"));
        setSeat(bidData.get("seat"));
    }


    @VisibleForTesting
    public void setSeat(@Nullable final Object value) {
        // The value goes through ValueUtils.asString with "" as the second argument.
        seat = ValueUtils.asString(value, "");
    }

    @VisibleForTesting
    public void setBids(@Nullable final Object bidsDataArray) {
        // Only a list is parsed; any other value, including null, leaves bids null rather than
        // empty.
        if (bidsDataArray != null && bidsDataArray instanceof ArrayList) {
            final ArrayList<Creative> bids = new ArrayList<>();
            for (Object o : (ArrayList)bidsDataArray) {
                // Non-map elements are dropped, so [map, 7, map] yields two Creatives, and an
                // empty list yields an empty list.
                if(o instanceof Map)
                {
                    Creative c = new Creative((Map<String, Object>)o);
                    bids.add(c);
                }
            }
            this.bids = bids;
        }
        else {
            this.bids = null;
        }
    }

    /**
     * Method returns array of received bids.
     */
    @Nullable
    public ArrayList<Creative> getBids() {
        return bids;
    }

}
