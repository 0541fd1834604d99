// Stand-in for ExoPlayer v1's WebmExtractor (not served by Maven Central): WebM streams are opened and played
// with an unknown duration, as the stand-in reads no WebM headers.
package com.google.android.exoplayer.extractor.webm;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.extractor.Extractor;

import java.io.InputStream;

public final class WebmExtractor implements Extractor {

    @Override
    public long readDurationMs(InputStream input) {
        return ExoPlayer.UNKNOWN_TIME;
    }
}
