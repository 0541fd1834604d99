// Stand-in for ExoPlayer v1's TsExtractor (not served by Maven Central): MPEG-TS streams are opened
// and played with an unknown duration, as the stand-in reads no TS headers.
package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.Extractor;

import java.io.InputStream;

public final class TsExtractor implements Extractor {

    public TsExtractor(long firstSampleTimestampUs, AudioCapabilities audioCapabilities) {
    }

    @Override
    public long readDurationMs(InputStream input) {
        return ExoPlayer.UNKNOWN_TIME;
    }
}
