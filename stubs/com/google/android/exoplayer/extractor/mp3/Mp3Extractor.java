// Stand-in for ExoPlayer v1's Mp3Extractor (not served by Maven Central): MP3 streams are opened and played
// with an unknown duration, as the stand-in reads no MP3 headers.
package com.google.android.exoplayer.extractor.mp3;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.extractor.Extractor;

import java.io.InputStream;

public final class Mp3Extractor implements Extractor {

    @Override
    public long readDurationMs(InputStream input) {
        return ExoPlayer.UNKNOWN_TIME;
    }
}
