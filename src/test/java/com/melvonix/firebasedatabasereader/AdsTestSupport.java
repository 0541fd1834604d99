/*
 * Helpers shared by the ads, GDPR and player tests. reset returns the libraries' static state to
 * empty, config and ad build the JSON that JsonManager and the storage loader parse, and idleUntil
 * polls a condition while letting main-looper work run.
 */
package com.melvonix.firebasedatabasereader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;
import com.melvonix.firebasedatabasereader.control.FirebaseStorageControl;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.googleAnalytics.TrackerManager;
import com.melvonix.firebasedatabasereader.melvonixAds.AdsManager;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.gdpr.gdpr.GdprManager;

import java.util.function.BooleanSupplier;

import standin.AdStandIn;

/**
 * Clears the library's singletons between tests, writes ad configs and waits for worker threads.
 */
public class AdsTestSupport {
    /**
     * Time-out settings with the gate switched off, so ads are not held back by a start delay.
     */
    public static final String OPEN = "{\"enabled\":0}";

    /**
     * Must run before a test builds an activity or manager. Every field cleared here is static and
     * would otherwise carry the previous test's instance or data.
     */
    public static void reset() {
        AdsManager.adsManager = null;
        MelvonixAdsRequest.SingleRequest = null;
        DatabaseAdapter.databaseAdapter = null;
        TrackerManager.trackerControl = null;
        GdprManager.instance = null;
        AdsLibraryControl.adsData = null;
        FirebaseStorageControl.loadingOnProgress = false;
        FirebaseApp.apps.clear();
        AdStandIn.failing.clear();
        AdStandIn.shown.clear();
    }

    /**
     * Wraps the ads in the defaultCountry section and enables one network, content type 2. timeOut
     * is spliced in as raw JSON, for example OPEN.
     */
    public static String config(String ads, String timeOut) {
        return "{\"defaultCountry\":{\"ads\":[" + ads + "]},\"appGeneralInfo\":{\"expirationPeriodInseconds\":60,"
                + "\"adsNetworks\":[{\"contentType\":2,\"apiKey\":\"app-1\",\"adNetworkEnabled\":1}],"
                + "\"adsTimeOutSettings\":" + timeOut + "}}";
    }

    /**
     * fields is spliced in just before backupAdunitInfo, so it must be empty or end with a comma.
     * For example, ad(3, 1, "home", "", b) gives
     * {"adId":3,"adType":1,"allowAd":1,"screens":[{"screenName":"home"}],"backupAdunitInfo":[b]}.
     */
    public static String ad(int id, int type, String screen, String fields, String backups) {
        return "{\"adId\":" + id + ",\"adType\":" + type + ",\"allowAd\":1,\"screens\":[{\"screenName\":\"" + screen
                + "\"}]," + fields + "\"backupAdunitInfo\":[" + backups + "]}";
    }

    /**
     * Idles the main looper before each check so callbacks posted by worker threads get to run.
     * 500 rounds with 20 ms sleeps allow about 10 s before it throws an AssertionError.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
