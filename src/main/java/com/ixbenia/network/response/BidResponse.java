/*
 * Turns a raw bid list into SeatBid2 objects in one step: rawBids is assigned first, and then
 * parseBids fills bids.
 */
package com.ixbenia.network.response;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class BidResponse implements Serializable {

    @Nullable
    public Object rawBids;

    @Nullable
    public ArrayList<SeatBid2> bids;

    /**
     * Method returns array of received bids.
     */
    @Nullable
    public ArrayList<SeatBid2> getBids() {
        return bids;
    }

    public void parseBids()
    {
        // A non-list value gives null bids, not an empty list.
        if(rawBids!= null&& rawBids instanceof ArrayList)
        {
            ArrayList<SeatBid2> list = new ArrayList<>();
            for(Object o: (ArrayList)rawBids)
            {
                // Elements that are not maps are skipped, so [map, "x", map] gives two SeatBid2
                // entries.
                if(o instanceof Map)
                {
                   SeatBid2 seatBid = new SeatBid2((Map)o);
                   list.add(seatBid);
                }
            }
            bids = list;
        }
        else {
            bids = null;
        }
        // Clearing rawBids means a second parseBids call sets bids to null.
        rawBids = null;
    }


}
