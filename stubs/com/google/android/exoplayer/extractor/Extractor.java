// Stand-in for ExoPlayer v1's extractor.Extractor (not served by Maven Central): reads a
// container's header far enough to know the media's duration.
package com.google.android.exoplayer.extractor;

import java.io.IOException;
import java.io.InputStream;

public interface Extractor {

    /**
     * Returns the duration in ms, or ExoPlayer.UNKNOWN_TIME when the header does not give it.
     */
    long readDurationMs(InputStream input) throws IOException;
}
