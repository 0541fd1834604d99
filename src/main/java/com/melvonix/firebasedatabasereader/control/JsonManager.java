/*
 * Turns the downloaded ads JSON into AdData objects and stores them. parseAndStoreAds takes the
 * ads section for the device's mobile country code, falls back to the default-country section, and
 * reads the top-level appGeneralInfo block. It then writes app info, ads and timeout settings to
 * the database, shared preferences and the AdsLibraryControl list. Each ad and backup unit is
 * parsed with Gson one by one, and an entry that fails is skipped without stopping the rest. A
 * JSONException from the top-level structure resets the memory list to empty and writes an empty
 * app info and an empty ad list to the database.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;

import com.google.gson.Gson;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.AdUnitInfo;
import com.melvonix.firebasedatabasereader.objects.AdsTimeOutSettings;
import com.melvonix.firebasedatabasereader.objects.AppInfoForAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonManager {

    public static final String RESULT = "result";

    public static void parseAndStoreAds(String jsonString, Context context) {
        ArrayList<AdData> ads = new ArrayList<>();
        JSONObject mainJson;
        try {
            // If the document has no key for the device's code, getJSONObject throws, and mainJson
            // stays null for the fallback below.
            mainJson = new JSONObject(jsonString).getJSONObject(MobileNetworkDataControl.getCountryCode(context));
        } catch (JSONException e) {
            mainJson = null;
        }
        try {
            if (mainJson == null)
                mainJson = new JSONObject(jsonString).getJSONObject(MobileNetworkDataControl.DEFAULT_MNC);

            if (mainJson == null)
                return;
            JSONArray array = mainJson.getJSONArray("ads");
            JSONObject obj = new JSONObject(jsonString);
            // appGeneralInfo sits at the top level of the document, not inside the country
            // section.
            AppInfoForAds appInfo = parseAppInfo(obj.getJSONObject("appGeneralInfo"));
            if (appInfo == null)
                throw new JSONException("appGeneralInfo could not be parsed");
            // Stored on the request singleton first, because the database update and
            // saveNewTimeOutSettings read it back from there.
            MelvonixAdsRequest.getInstance(context).setAppInfo(appInfo);
            ads = parseAdsArray(array);
            DatabaseAdapter.getInstance(context).updateAppDataInfo(MelvonixAdsRequest.getInstance(context).getAppInfo());

            DatabaseAdapter.getInstance(context).insertAds(ads);
            saveNewTimeOutSettings(context);
            // The memory list is replaced only after the database has been given the same ads.
            AdsLibraryControl.adsData = ads;
        } catch (JSONException e) {
            AdsLibraryControl.adsData = new ArrayList<>();
            DatabaseAdapter.getInstance(context).updateAppDataInfo(new AppInfoForAds());
            DatabaseAdapter.getInstance(context).insertAds(new ArrayList<AdData>());
            e.printStackTrace();
        }
    }

    private static void saveNewTimeOutSettings(Context context) {
        // Settings are read from the app info stored just before, then written to shared
        // preferences.
        AdsTimeOutSettings newSettings = MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsTimeOutSettings(context);
        SharedPrefrencesMethods.saveAdsTimeOutSettings(context, newSettings);
    }

    public static ArrayList<AdData> parseAdsArray(JSONArray obj) {
        ArrayList<AdData> ads = new ArrayList<>();
        for (int i = 0; i < obj.length(); i++) {
            try {
                AdData ad = parseAd(obj, i);
                // An entry Gson cannot read is skipped.
                if (ad == null)
                    continue;
                // The ad is added before its backup units are read, so a failure reading
                // backupAdunitInfo keeps the ad but skips the unit parsing and screen cleanup
                // below.
                ads.add(ad);
                ad.setBackupAdUnits(parseAdUnits(ad, ((JSONObject) obj.get(i)).getJSONArray("backupAdunitInfo")));
                // ads.size() - 1 is the index of the ad just added.
                checkTimeSettings(ads, ads.size() - 1);
            } catch (JSONException e) {
            }
        }
        return ads;
    }

    // gives every screen the id of its ad and drops empty screen entries
    private static void checkTimeSettings(ArrayList<AdData> ads, int i) {
        for (int j = 0; j < ads.get(i).getScreens().size(); j++)
            if (ads.get(i).getScreens().get(j) != null)
                ads.get(i).getScreens().get(j).setAdId(ads.get(i).getAdId());
            else {
                // Removing shifts later screens down by one, so j steps back to check the screen
                // now at this index.
                ads.get(i).getScreens().remove(j);
                j--;
            }

    }

    public static AppInfoForAds parseAppInfo(JSONObject json) {
        // The object is turned back into text so that Gson can map it; null comes back when Gson
        // fails.
        Object object = parseJson(json.toString(), AppInfoForAds.class);
        if (object != null)
            return (AppInfoForAds) object;
        return null;
    }

    private static AdData parseAd(JSONArray obj, int i) {
        try {
            return (AdData) parseJson(obj.get(i).toString(), AdData.class);
        } catch (JSONException e) {
            return null;
        }
    }

    public static ArrayList<AdUnitInfo> parseAdUnits(AdData ad, JSONArray adUnits) {
        ArrayList<AdUnitInfo> result = new ArrayList<>();
        for (int i = 0; i < adUnits.length(); i++) {
            try {
                AdUnitInfo unit = (AdUnitInfo) parseJson(adUnits.get(i).toString(), AdUnitInfo.class);
                if (unit == null)
                    continue;
                // Each unit is tagged with the id of the ad that owns it.
                unit.setAdId(ad.getAdId());
                result.add(unit);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Any Gson exception is logged and turned into null, which callers treat as an entry to skip.
     */
    public static Object parseJson(String jsonString, Class aclass) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonString, aclass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
