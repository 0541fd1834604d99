// Stand-in for ExoPlayer v1's SampleSource (not served by Maven Central): what the stand-in
// ExoPlayer prepares. It reads the media far enough to know its duration.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {

    /**
     * Runs on the player's worker thread; returns the duration in ms, or
     * {@link ExoPlayer#UNKNOWN_TIME}.
     */
    long prepare() throws IOException;
}
