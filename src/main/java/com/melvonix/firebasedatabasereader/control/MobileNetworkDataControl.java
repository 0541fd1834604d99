/*
 * Picks the key of the ads JSON section for this device: the mobile country code from the
 * configuration as a decimal string, or defaultCountry when none is set.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.content.res.Configuration;

public class MobileNetworkDataControl {
    public static final String DEFAULT_MNC = "defaultCountry";

    public static boolean hasMobileCountryCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // mcc is 0 when it is undefined
        return config.mcc != 0;

    }

    public static String getCountryCode(Context context) {
        if (hasMobileCountryCode(context))
            return context.getResources().getConfiguration().mcc + "";
        return DEFAULT_MNC;

    }
}
