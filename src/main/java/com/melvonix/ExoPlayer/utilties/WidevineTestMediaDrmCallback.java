package com.melvonix.ExoPlayer.utilties;

import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * The Widevine licence callback for the content with this id.
 */
public class WidevineTestMediaDrmCallback implements MediaDrmCallback {

    public final String contentId;

    public WidevineTestMediaDrmCallback(String contentId) {
        this.contentId = contentId;
    }
}
