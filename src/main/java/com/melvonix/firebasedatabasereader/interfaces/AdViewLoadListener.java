/*
 * Callback that AdsManager passes to a splash ad for its load, failure and close outcomes.
 */
package com.melvonix.firebasedatabasereader.interfaces;

public interface AdViewLoadListener {
    public void onAdLoaded();

    public void onAdFailed();

    public void onAdClosed();
}
