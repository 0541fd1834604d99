/*
 * Callback interface with one no-argument method that signals a web view event.
 */
package com.melvonix.firebasedatabasereader.interfaces;

public interface MadarWebViewEventsListener {
    void onWebViewEvent();
}
