package com.melvonix.almasjed.Control;

import android.content.Context;
import android.provider.Settings;

public class DeviceDataControl {
    /**
     * Checks whether the device currently has a MCC available.
     */
    public static boolean isMccAvailable(Context context) {
        // Configuration.mcc is 0 when the country code is undefined.
        return context.getResources().getConfiguration().mcc != 0;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets the current device MCC. Returns 0 if MCC is not available.
     */
    public static int getMcc(Context context) {
        return isMccAvailable(context) ?
                context.getResources().getConfiguration().mcc : 0;
    }
}
