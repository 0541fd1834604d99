// Stand-in for ExoPlayer v1's AdtsExtractor (not served by Maven Central): ADTS streams are opened and played
// with an unknown duration, as the stand-in reads no ADTS headers.
package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.extractor.Extractor;

import java.io.InputStream;

public final class AdtsExtractor implements Extractor {

    @Override
    public long readDurationMs(InputStream input) {
        return ExoPlayer.UNKNOWN_TIME;
    }
}
