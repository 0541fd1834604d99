package com.melvonix.ExoPlayer.player;

import android.content.Context;
import android.widget.TextView;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * DASH with Widevine protection. This build has no DRM, so the player reports
 * UnsupportedDrmException with REASON_NO_DRM.
 */
public class DashRendererBuilder implements DemoPlayer.RendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url,
                               MediaDrmCallback drmCallback, TextView debugTextView,
                               AudioCapabilities audioCapabilities) {
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.onRenderersError(new UnsupportedDrmException(UnsupportedDrmException.REASON_NO_DRM));
    }
}
