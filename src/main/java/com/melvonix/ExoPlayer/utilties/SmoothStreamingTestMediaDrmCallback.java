package com.melvonix.ExoPlayer.utilties;

import com.google.android.exoplayer.drm.MediaDrmCallback;

/**
 * The PlayReady licence callback for SmoothStreaming content.
 */
public class SmoothStreamingTestMediaDrmCallback implements MediaDrmCallback {
}
