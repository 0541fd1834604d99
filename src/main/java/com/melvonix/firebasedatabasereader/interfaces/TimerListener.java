/*
 * Callback for a finished timer; AdsManager loads its splash ad from it.
 */
package com.melvonix.firebasedatabasereader.interfaces;

public interface TimerListener {
    void onTimerFinished();
}
