package com.melvonix.gdpr.control;

import android.content.Context;

/**
 * class that contain mobile network data such as mcc
 */

public class MobileNetworkDataControl {

    public static boolean hasMcc(Context context) {
        // Configuration.mcc is 0 when the country code is undefined.
        return context.getResources().getConfiguration().mcc != 0;
    }

    public static String getMccString(Context context) {
        // Sends the text "not exists" instead of 0 when no code is known.
        return hasMcc(context) ? "" + context.getResources().getConfiguration().mcc : "not exists";
    }

}
