package com.dallero.mopub.mobileads.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Mraids {
    /**
     * True when the app may write to external storage.
     */
    public static boolean d(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
