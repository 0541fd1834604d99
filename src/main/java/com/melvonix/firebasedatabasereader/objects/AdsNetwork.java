/*
 * Holds one ad network's configuration: its content type code, an API key, an app id and two
 * integer flags. FIELDS and getFieldValues list the same five columns in the same order, so index
 * i of one names index i of the other. An instance whose setters have not run carries contentType
 * 2, which is AdData.GOOGLE_ADMOB_ADS, and "dum" for both strings.
 */
package com.melvonix.firebasedatabasereader.objects;

public class AdsNetwork {
    public static final String COL_CONTENT_TYPE = "contentType";
    public static final String COL_API_KEY = "apiKey";
    public static final String COL_APP_ID = "appId";
    public static final String COL_RETURNED_ADS_ENABLED = "returnedAdsEnabled";
    public static final String COL_AD_NETWORK_ENABLED = "adNetworkEnabled";

    public static final String[] FIELDS = {COL_CONTENT_TYPE, COL_API_KEY, COL_APP_ID, COL_RETURNED_ADS_ENABLED, COL_AD_NETWORK_ENABLED};
    public int contentType = 2;
    public String apiKey = "dum";
    public String appId = "dum";
    public int adNetworkEnabled = 0;
    public int returnedAdsEnabled = 0;

    public int getAdNetworkEnabled() {
        return adNetworkEnabled;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getReturnedAdsEnabled() {
        return returnedAdsEnabled;
    }


    public String[] getFieldValues() {
        // Appending "" to apiKey turns a null key into the text "null", while a null appId stays
        // null in the array.
        return new String[]{contentType + "", apiKey + "", appId, returnedAdsEnabled + "", adNetworkEnabled + ""};
    }

    public void setAdNetworkEnabled(int adNetworkEnabled) {
        this.adNetworkEnabled = adNetworkEnabled;
    }


    public String getApiKey() {
        return apiKey;
    }

    public void setReturnedAdsEnabled(int returnedAdsEnabled) {
        this.returnedAdsEnabled = returnedAdsEnabled;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
