/*
 * Response type of reverseGeocode, holding a SeatBid list exposed by getBids.
 */
package com.ixbenia.network.response;

import java.util.ArrayList;

public class ReverseGeocodeResponse {
    public ArrayList<SeatBid> bids;

    public ArrayList<SeatBid> getBids() {
        return bids;
    }
}
