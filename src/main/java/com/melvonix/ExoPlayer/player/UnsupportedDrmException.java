package com.melvonix.ExoPlayer.player;

/**
 * Protected content that cannot be played. reason is REASON_NO_DRM, REASON_UNSUPPORTED_SCHEME or
 * REASON_UNKNOWN.
 */
public class UnsupportedDrmException extends Exception {

    public static final int REASON_NO_DRM = 0;
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public static final int REASON_UNKNOWN = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
