// Stand-in for ExoPlayer v1's player (com.google.android.exoplayer:exoplayer r1.3.x, not served
// by Maven Central). It loads its source on a worker thread and moves through the STATE_* values as
// it is prepared, played, paused, sought and released; the position runs on the system clock while
// it plays. It decodes and renders nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Built here with new and prepared with one SampleSource, whereas the library's ExoPlayer is an
 * interface made by ExoPlayer.Factory.newInstance and prepared with TrackRenderers.
 */
public class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public static final long UNKNOWN_TIME = -1;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long durationMs = UNKNOWN_TIME;
    private long positionMs;
    private long runningSinceMs = -1;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Reads the source on a worker thread; on the main thread it then reports BUFFERING and READY,
     * or IDLE and the error.
     */
    public void prepare(final SampleSource source) {
        setState(STATE_PREPARING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = UNKNOWN_TIME;
                IOException failure = null;
                try {
                    duration = source.prepare();
                } catch (IOException e) {
                    failure = e;
                }
                final long loadedDuration = duration;
                final IOException error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || state != STATE_PREPARING) {
                            return;
                        }
                        if (error != null) {
                            setState(STATE_IDLE);
                            for (Listener listener : listeners) {
                                // Listeners get the raw IOException, not the ExoPlaybackException
                                // the library's player reports.
                                listener.onPlayerError(error);
                            }
                            return;
                        }
                        durationMs = loadedDuration;
                        positionMs = clamp(positionMs);
                        // Both states arrive back to back, as nothing is loaded after prepare; the
                        // library's player stays in BUFFERING while it fills its buffers.
                        setState(STATE_BUFFERING);
                        setState(STATE_READY);
                    }
                });
            }
        }).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        restartClock();
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = clamp(positionMs);
        runningSinceMs = -1;
        if (state == STATE_READY || state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            setState(STATE_READY);
        } else {
            restartClock();
        }
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (runningSinceMs < 0) {
            return positionMs;
        }
        return clamp(positionMs + SystemClock.elapsedRealtime() - runningSinceMs);
    }

    /**
     * The stand-in holds what it read in prepare, so a ready player has all of it buffered.
     */
    public int getBufferedPercentage() {
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public int getPlaybackState() {
        return state;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        runningSinceMs = -1;
        state = STATE_IDLE;
        listeners.clear();
    }

    private long clamp(long position) {
        position = Math.max(0, position);
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        state = newState;
        restartClock();
        notifyState();
    }

    private void restartClock() {
        handler.removeCallbacks(endOfMedia);
        boolean running = playWhenReady && state == STATE_READY;
        runningSinceMs = running ? SystemClock.elapsedRealtime() : -1;
        if (running && durationMs != UNKNOWN_TIME) {
            // The end is just a timer, so with an unknown duration STATE_ENDED never comes; the
            // library's player ends with the stream.
            handler.postDelayed(endOfMedia, durationMs - positionMs);
        }
    }

    private void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
