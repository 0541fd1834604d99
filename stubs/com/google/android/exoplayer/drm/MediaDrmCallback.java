// Stand-in for ExoPlayer v1's MediaDrmCallback (not served by Maven Central): the type the DRM
// callbacks implement. The stand-in plays no protected content, so it asks them for nothing.
package com.google.android.exoplayer.drm;

public interface MediaDrmCallback {
}
