package com.ixbenia.common;

import android.os.SystemClock;

/**
 * Adds up the time between start and pause calls.
 */
public class DwellTimer {
    public long duration;
    public long startedAt = -1;

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            duration += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /**
     * Milliseconds counted so far, including a running stretch.
     */
    public long getDuration() {
        return startedAt < 0 ? duration : duration + SystemClock.elapsedRealtime() - startedAt;
    }
}
