/*
 * Answers DemoPlayer.prepare() at once. Each buildRenderers call parses the stored url into a Uri
 * and hands a new HlsSampleSource, with the user agent, to onRenderers, so preparing again builds
 * a fresh source.
 */
package com.melvonix.ExoPlayer.player;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.HlsSampleSource;

/**
 * Plays an HLS playlist.
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url,
                              TextView debugTextView, AudioCapabilities audioCapabilities) {
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderers(new HlsSampleSource(Uri.parse(url), userAgent));
    }
}
