package com.melvonix.ExoPlayer.player;

import android.content.Context;
import android.widget.TextView;

import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * SmoothStreaming with PlayReady protection. This build has no DRM, so the player reports
 * UnsupportedDrmException with REASON_NO_DRM.
 */
public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          MediaDrmCallback drmCallback, TextView debugTextView) {
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderersError(new UnsupportedDrmException(UnsupportedDrmException.REASON_NO_DRM));
    }
}
