/*
 * Supplies DemoPlayer with a source for one media file. buildRenderers answers at once by passing
 * a new ExtractorSampleSource, made from the stored uri, user agent and extractor, to
 * DemoPlayer.onRenderers, so the player is prepared within the same prepare() call.
 */
package com.melvonix.ExoPlayer.player;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/**
 * Plays a single media file (MP4, MP3, WebM, TS, ADTS) read by the given extractor.
 */
public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {

    private final String userAgent;
    private final Uri uri;
    private final Extractor extractor;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri,
                                    TextView debugTextView, Extractor extractor) {
        this.userAgent = userAgent;
        this.uri = uri;
        this.extractor = extractor;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderers(new ExtractorSampleSource(uri, userAgent, extractor));
    }
}
