package com.melvonix.gdpr.control;

import android.content.Context;
import android.provider.Settings;

/**
 * class that contain device data such as android id.
 */

public class DeviceDataControl {

    /**
     * Sent as the "id" query parameter of the status check.
     */
    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
