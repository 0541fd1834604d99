/*
 * Record that links a screen name to an ad id; getValues produces values aligned with FIELDS.
 */
package com.melvonix.firebasedatabasereader.objects;

public class ScreenData {
    public int id;
    public int adId;
    public String screenName;

    public int getAdId() {
        return adId;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Follows the FIELDS order, and id is in neither array, so adId 5 with screenName "home" gives
     * {"5", "home"}.
     */
    public String[] getValues() {
        return new String[]{adId + "", screenName};
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public static final String COLUMN_SCREEN_ID = "id";
    public static final String COLUMN_AD_ID = "adId";
    public static final String COLUMN_SCREEN_NAME = "screenName";
    public static final String[] FIELDS = {COLUMN_AD_ID, COLUMN_SCREEN_NAME};

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
