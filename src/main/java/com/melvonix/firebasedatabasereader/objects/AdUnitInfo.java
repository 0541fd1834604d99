/*
 * Describes one backup ad unit: the unit string, the ad network code in contentType, and the id of
 * the AdData it belongs to. getColumnNames and getFieldValues give three names and three values in
 * the same order, leaving out COL_ID and backUpAdUnitId. getContentTypeName turns the network code
 * into a readable label using the AdData constants.
 */
package com.melvonix.firebasedatabasereader.objects;

public class AdUnitInfo {
    public static final String COL_ID = "id";
    public static final String COL_AD_ID = "adId";

    public static final String CoL_AD_BACKUP_UNIT = "adBackupUnit";
    public static final String CoL_AD_BACKUP_CONTENT_TYPE = "adBackupUnitContentType";

    public int backUpAdUnitId;
    public int adId;
    /**
     * Starts as an empty string, so getFieldValues yields no null here unless setAdUnit(null) is
     * called.
     */
    public String adUnit = "";
    public int contentType;

    public int getAdId() {
        return adId;
    }

    public void setBackUpAdUnitId(int backUpAdUnitId) {
        this.backUpAdUnitId = backUpAdUnitId;
    }

    /**
     * The order is unit, content type, adId, and it must stay aligned index by index with
     * getFieldValues.
     */
    public static String[] getColumnNames() {
        return new String[]{CoL_AD_BACKUP_UNIT, CoL_AD_BACKUP_CONTENT_TYPE, COL_AD_ID};
    }


    public int getContentType() {
        return contentType;
    }

    /**
     * Codes without a case, among them STARTAPP (11) and 14 through 18, fall to default and return
     * the bare number; for example, 15 gives "15".
     */
    public String getContentTypeName() {
        switch (contentType) {
            case AdData.MADAR_ADS:
                return "MADAR_ADS";
            case AdData.GOOGLE_ADMOB_ADS:
                return "GOOGLE_ADMOB_ADS";
            case AdData.FACEBOOK_ADS:
                return "FACEBOOK_ADS";
            case AdData.OGURY:
                return "OGURY";
            case AdData.INMOBI:
                return "INMOBI";
            case AdData.ADCOLONY:
                return "ADCOLONY";
            case AdData.ADMARVEL:
                return "ADMARVEL";
            case AdData.AVAZU:
                return "AVAZU";
            case AdData.INSTALL:
                return "INSTALL";
            case AdData.MOBVISTA:
                return "MOBVISTA";
            case AdData.MOBVISTA_APPWALL:
                return "MOBVISTA_APPWALL";
            case AdData.APPNEXT:
                return "APPNEXT";
            default:
                return contentType + "";
        }
    }


    public String[] getFieldValues() {
        return new String[]{getAdUnit(), getContentType() + "", adId + ""};
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }
}
