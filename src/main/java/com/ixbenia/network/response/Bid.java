/*
 * Plain holder for a bid's URL list, impression URL and click URL, each read through a getter
 * without any parsing or checks.
 */
package com.ixbenia.network.response;

import java.util.ArrayList;

public class Bid {

    public ArrayList<String> getUrls() {
        return urls;
    }

    public ArrayList<String> urls;

    public String getImpressionUrl() {
        return impressionUrl;
    }
    public String impressionUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    public String clickUrl;
}
