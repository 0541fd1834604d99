package com.melvonix.ExoPlayer.utilties;

/**
 * Shared set-up for the players.
 */
public class DemoUtil {

    /**
     * The players keep no shared state, so there is nothing to set up.
     */
    public static void initialize() {
    }
}
