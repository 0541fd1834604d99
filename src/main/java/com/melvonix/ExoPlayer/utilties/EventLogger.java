/*
 * Logs a DemoPlayer's state changes, errors, video size changes and renderer set-up errors, with
 * each entry stamped in seconds since startSession.
 */
package com.melvonix.ExoPlayer.utilties;

import android.os.SystemClock;
import android.util.Log;

import com.melvonix.ExoPlayer.player.DemoPlayer;

/**
 * Logs a player's states and errors, with the time since the session started.
 */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener,
        DemoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";

    /**
     * This is set by startSession. Before that call it is 0, so the stamps would count from device
     * boot.
     */
    private long sessionStartTimeMs;

    public void startSession() {
        // elapsedRealtime keeps counting through sleep and is not moved by wall-clock changes, so
        // the stamps keep rising.
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + pixelWidthHeightRatio
                + "]");
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        Log.e(TAG, "rendererInitError [" + getSessionTimeString() + "]", e);
    }

    private String getSessionTimeString() {
        // Gives seconds with two decimals in the US locale, so the separator is a dot on every
        // device. For example, 1234 ms after the start gives "1.23".
        return String.format(java.util.Locale.US, "%.2f",
                (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
    }
}
