package com.ixbenia.common.util;

import android.content.Context;
import android.content.Intent;

import com.ixbenia.common.ADVAdConnectivityService;
import com.ixbenia.common.ADVAdIPGeolocationService;
import com.ixbenia.common.ADVAdLocationManagerService;
import com.ixbenia.common.ADVAdsUtils;
import com.ixbenia.common.GeoIpUtils;
import com.ixbenia.common.LocationHelper;

/**
 * Starts the SDK's services: connectivity always, geo-IP when it is on and not yet known, and a
 * location fix when the app may read the location.
 */
public class AdInitializer {
    public static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context appContext = context.getApplicationContext();
        appContext.startService(new Intent(appContext, ADVAdConnectivityService.class));
        if (ADVAdsUtils.isIsGeoIpLocationEnabled() && GeoIpUtils.shouldFetchGeoIp(appContext)) {
            appContext.startService(new Intent(GeoIpUtils.ACTION_FETCH, null, appContext, ADVAdIPGeolocationService.class));
        }
        if (LocationHelper.canRequestLocation(appContext)) {
            appContext.startService(new Intent("newLocationRequested", null, appContext, ADVAdLocationManagerService.class));
        }
    }
}
