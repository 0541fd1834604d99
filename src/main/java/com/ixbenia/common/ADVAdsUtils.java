package com.ixbenia.common;

import android.content.Context;

/**
 * SDK-wide settings.
 */
public class ADVAdsUtils {
    /**
     * When on, ad requests wait for a geo-IP answer first.
     */
    public static boolean geoIpLocationEnabled;

    public static boolean isIsGeoIpLocationEnabled() {
        return geoIpLocationEnabled;
    }

    public static void setIsGeoIpLocationEnabled(boolean enabled) {
        geoIpLocationEnabled = enabled;
    }

    /**
     * The ad server: the system property ixbenia.server.url when set, otherwise the SERVER_URL
     * string resource.
     */
    public static String getServerUrl(Context context) {
        String url = System.getProperty("ixbenia.server.url");
        if (url != null) {
            return url;
        }
        return context.getResources().getText(context.getResources().getIdentifier("SERVER_URL", "string", context.getPackageName())).toString();
    }
}
