/*
 * Holds a list of Bid entries, returned directly by getBids.
 */
package com.ixbenia.network.response;

import java.util.ArrayList;

public class SeatBid {

    public ArrayList<Bid> getBids() {
        return bids;
    }

    public ArrayList<Bid> bids;
}
