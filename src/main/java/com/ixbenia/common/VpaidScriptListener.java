package com.ixbenia.common;

/**
 * Callbacks for loading the VPAID script.
 */
public interface VpaidScriptListener {
    /**
     * fetchVpaidScript calls this only with a non-empty body.
     */
    void onScriptLoaded(String vpaidHTML);

    void onScriptFailed();
}
