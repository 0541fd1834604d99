/*
 * Builds the query URL for an ad request. buildUrl starts a UrlBuilder from the base URL and slot
 * suffix, then appends the ad unit, SDK and device fields, the advertising or Android ID, time
 * zone, screen, carrier and network data, caller targeting from adParameters, the device location,
 * and optional fake and ad-type fields. The setters only store state that buildUrl reads later, so
 * they must be called before it for their values to appear. GpsHelper supplies identity and the
 * tracking flag; DeviceInfoManager supplies the device data.
 */
package com.dallero.common;

import android.annotation.SuppressLint;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;

import com.dallero.common.util.DeviceInfoManager;
import com.dallero.mopub.common.util.DateAndTime;
import com.dallero.mopub.common.util.Utils;

import java.text.SimpleDateFormat;

/**
 * Generates URLs for ad requests.
 */
public abstract class AdUrlGenerator {
    public String adUnitId;
    public String fakeTemplateName;
    public String fakeDimensions;
    public String adType;
    /**
     * Starts with builder defaults, so buildUrl has parameters to read even if setAdParameters is
     * never called.
     */
    public AdParameters adParameters = new AdParametersBuilder().build();
    public GpsHelper gpsHelper;
    public DeviceInfoManager deviceInfoManager;

    public AdUrlGenerator(final GpsHelper gpsHelper, final DeviceInfoManager deviceInfoManager) {
        this.gpsHelper = gpsHelper;
        this.deviceInfoManager = deviceInfoManager;
    }

    public void setAdParameters(final AdParameters adParameters) {
        // A null argument resets to builder defaults (null keywords, age 0, null gender), so later
        // URLs carry no keyword, age or gender.
        if (adParameters == null) {
            this.adParameters = new AdParametersBuilder().build();
        } else {
            this.adParameters = adParameters;
        }
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFakeTemplateAndDimensions(String fakeTemplateName, String fakeDimensions) {
        this.fakeTemplateName = fakeTemplateName;
        this.fakeDimensions = fakeDimensions;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public final boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    public static String getTimeZoneOffset() {
        // Pattern Z gives a numeric offset such as -0800; the zone and instant come from
        // DateAndTime.
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("Z");
        sdf.setTimeZone(DateAndTime.c());
        return sdf.format(DateAndTime.d());
    }

    /**
     * The first 3 digits of the network operator are taken as MCC and the remaining digits as MNC.
     *
     * @param networkOperator String with the mobile network codes. Ie. "310160"
     * @return Return the index where the MCC and MNC will be separated.
     */
    public final int getMccLength(final String networkOperator) {
        // Example: "310160" gives 3, so MCC is "310" and MNC is "160"; a two-character "31" gives
        // 2, so MNC is "" and appendParam then drops it as empty.
        return Math.min(3, networkOperator.length());
    }

    public UrlBuilder buildUrl(final String url, final String slotSuffix) {
        // UrlBuilder joins url and slotSuffix, and starts the query with "?" only if the suffix
        // has none.
        UrlBuilder urlBuilder = new UrlBuilder(url, slotSuffix, deviceInfoManager.getUriEncoder());

        //Ad Unit Id
        urlBuilder.appendParam(AdRequestParam.AD_UNIT_ID, adUnitId);

        // SDK and device information
        urlBuilder.appendParam(AdRequestParam.SDK_VERSION, "1.0.26");
        urlBuilder.appendParam(AdRequestParam.DEVICE_MANUFACTURER, Build.MANUFACTURER);
        urlBuilder.appendParam(AdRequestParam.DEVICE_MODEL, Build.MODEL);
        urlBuilder.appendParam(AdRequestParam.DEVICE_PRODUCT, Build.PRODUCT);
        urlBuilder.appendParam(AdRequestParam.OS_VERSION, Build.VERSION.SDK_INT);

        // Advertising ID
        urlBuilder.appendParam(AdRequestParam.ADVERTISING_ID_OR_ANDROID_ID, getAdvertisingIdOrAndroidId());
        final boolean limitAdTrackingEnabled = gpsHelper.isLimitAdTrackingEnabled();
        if (limitAdTrackingEnabled) {
            urlBuilder.appendParam(AdRequestParam.LIMIT_AD_TRACKING_ENABLED, "1");
        }

        // User Activity
        urlBuilder.appendParam(AdRequestParam.TIME_ZONE, getTimeZoneOffset());
        urlBuilder.appendParam(AdRequestParam.ORIENTATION, deviceInfoManager.getOrientation());
        urlBuilder.appendParam(AdRequestParam.DENSITY, deviceInfoManager.getScreenDensity());
        urlBuilder.appendParam(AdRequestParam.SCREEN_WIDTH, deviceInfoManager.getScreenWidth());
        urlBuilder.appendParam(AdRequestParam.SCREEN_HEIGHT, deviceInfoManager.getScreenHeight());

        // Network information
        final String networkOperator = deviceInfoManager.getOperator();
        if (!isEmpty(networkOperator)) {
            // Both substrings use the same split index, so MCC plus MNC always rebuild the full
            // operator string.
            urlBuilder.appendParam(AdRequestParam.NETWORK_OPERATOR_MCC, networkOperator.substring(0, getMccLength(networkOperator)));
            urlBuilder.appendParam(AdRequestParam.NETWORK_OPERATOR_MNC, networkOperator.substring(getMccLength(networkOperator)));
        }
        urlBuilder.appendParam(AdRequestParam.NETWORK_COUNTRY_ISO, deviceInfoManager.getNetworkCountry());
        urlBuilder.appendParam(AdRequestParam.CARRIER_NAME, deviceInfoManager.getNetworkOperatorName());
        // Sent as the enum ordinal: ETHERNET is "1", WIFI "2", MOBILE "3", anything else "0".
        urlBuilder.appendParam(AdRequestParam.NETWORK_TYPE, NetworkTypeEnum.fromConnectionType(deviceInfoManager.getConnectionType()).toString());

        urlBuilder.appendParam(AdRequestParam.APP_VERSION, deviceInfoManager.getAppVersion());

        // Twitter client check
        if (deviceInfoManager.isIntentHandlerAvailable()) {
            // Added only when the intent handler check succeeds; there is no "0" value.
            urlBuilder.appendParam(AdRequestParam.TWITTER_INSTALLED, "1");
        }

        // Location data
        int locationAge = 6;
        // Local defaults cover a null adParameters, which the public field allows despite
        // setAdParameters never storing null.
        LocationAwareness locationAwareness = LocationAwareness.NORMAL;
        if (adParameters != null) {
            // Add keywords and user data to URL.
            String keywords = adParameters.getKeywords();
            urlBuilder.appendParam(AdRequestParam.KEYWORDS, keywords);
            // Ages of 0 or below are omitted, so the builder default of 0 never reaches the URL.
            if (adParameters.getAge() > 0) {
                urlBuilder.appendParam(AdRequestParam.AGE, adParameters.getAge());
            }
            if (adParameters.getGender() != null) {
                urlBuilder.appendParam(AdRequestParam.GENDER, adParameters.getGender().getParamName());
            }

            locationAge = adParameters.getLocationAge();
            locationAwareness = adParameters.getLocationAwareness();
        }

        // A null location drops latitude, longitude and accuracy together.
        final Location deviceLocation = deviceInfoManager.getLocation(locationAge, locationAwareness);
        if (deviceLocation != null) {
            urlBuilder.appendParam(AdRequestParam.LATITUDE, deviceLocation.getLatitude());
            urlBuilder.appendParam(AdRequestParam.LONGITUDE, deviceLocation.getLongitude());
            // Accuracy is a float, so the float overload formats it with Float.toString.
            urlBuilder.appendParam(AdRequestParam.LOCATION_ACCURACY, deviceLocation.getAccuracy());
        }

        // Fake ad parameters
        if (!isEmpty(fakeTemplateName)) {
            urlBuilder.appendParam(AdRequestParam.FAKE_TEMPLATE_NAME, fakeTemplateName);
            // The dimensions may still be omitted if empty, while fake=true is always sent in this
            // branch.
            urlBuilder.appendParam(AdRequestParam.FAKE_DIMENSIONS, fakeDimensions);
            urlBuilder.appendParam(AdRequestParam.FAKE, "true");
        }

        // AdType
        if (!isEmpty(this.getAdType())) {
            urlBuilder.appendParam(AdRequestParam.AD_TYPE, adType);
        }

        return urlBuilder;
    }

    public final String getAdvertisingIdOrAndroidId() {
        final String advertisingId = gpsHelper.getCachedAdvertisingId();
        if (advertisingId != null) {
            // A cached advertising ID takes precedence over the Android ID.
            return "ifa:" + advertisingId;
        }
        final String androidId = gpsHelper.getAndroidId();
        // With no Android ID the value is just "sha:", which is non-empty, so the udid key is sent
        // in every URL.
        return "sha:" + (androidId == null ? "" : Utils.a(androidId));
    }

    /**
     * Returns the barest minimum of network type info.
     */
    public enum NetworkTypeEnum {
        UNKNOWN,
        ETHERNET,
        WIFI,
        MOBILE;

        /**
         * TYPE_DUMMY and any unlisted type both fall back to UNKNOWN.
         */
        public static NetworkTypeEnum fromConnectionType(final int connectionType) {
            switch (connectionType) {
                case ConnectivityManager.TYPE_WIFI:
                    return WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return MOBILE;
                case ConnectivityManager.TYPE_DUMMY:
                    return UNKNOWN;
                case ConnectivityManager.TYPE_ETHERNET:
                    return ETHERNET;
                default:
                    return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            // Returns the ordinal, so reordering these constants changes the values sent.
            return Integer.toString(ordinal());
        }
    }
}
