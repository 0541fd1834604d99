/*
 * Passed to registerAccount in MadarGeneralFragment; reports a server profile id or an error.
 */
package com.melvonix.almasjed.Interfaces;

public interface OnUserAccountListener {
    void onUserAccountUpdated(int serverProfileId);
    void onError();
}
