package com.melvonix.firebasedatabasereader.control;

import android.content.Context;

public class InstallerCheckControl {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * True when the package manager names the Play Store as this app's installer.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        return PLAY_STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
