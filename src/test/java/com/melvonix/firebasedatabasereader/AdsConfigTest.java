/*
 * Runs a full ads-config load. A config file is written where FirebaseStorage is pointed to read,
 * AdsManager starts the fetch, and the test polls the shared static flags until the parsed data
 * reaches SQLite, the in-memory ad list and shared preferences. The test then deletes the file,
 * marks the stored data as stale and refreshes again, checking that the failed fetch leaves the
 * stored ad and the in-memory list untouched.
 */
package com.melvonix.firebasedatabasereader;

import static com.melvonix.firebasedatabasereader.AdsTestSupport.ad;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.firebase.storage.FirebaseStorage;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;
import com.melvonix.firebasedatabasereader.control.FirebaseStorageControl;
import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.melvonixAds.AdsManager;
import com.melvonix.firebasedatabasereader.objects.AdData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void staleConfigIsFetchedIntoSqliteAndAFailedFetchKeepsIt() throws Exception {
        AdsTestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file sits in a folder named after the package, under the temporary root that the
        // next line hands to FirebaseStorage.
        File config = new File(folder.newFolder(activity.getPackageName()), FirebaseStorageControl.getAdsDataFileName(activity));
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, folder.getRoot().getPath());
        // A malformed entry beside a good one, and another country's section.
        Files.write(config.toPath(), ("{\"602\":{\"ads\":[" + ad(9, 1, "home", "", "") + "]},\"defaultCountry\":{\"ads\":[{\"adId\":\"x\"},"
                + ad(3, 1, "home", "\"adURL\":\"http://127.0.0.1/ad\",\"androidMaxAppVersion\":4,", "{\"adUnit\":\"u1\",\"contentType\":2}")
                + "]},\"appGeneralInfo\":{\"adsNetworks\":[{\"contentType\":5,\"apiKey\":\"k\",\"adNetworkEnabled\":1}],"
                + "\"adsTimeOutSettings\":{\"enabled\":1,\"noOfHoursToStartAds\":5}}}").getBytes());

        AdsManager.getInstance(activity, "UA-1").initAdNetworks(null, false, false);
        // The load finishes asynchronously. Waiting for both a filled list and a cleared loading
        // flag means the database is read only after the whole load has ended.
        idleUntil(() -> !AdsLibraryControl.adsData.isEmpty() && !FirebaseStorageControl.loadingOnProgress);

        ArrayList<AdData> stored = DatabaseAdapter.getInstance(activity).loadAllAds();
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getAdId());
        assertEquals("http://127.0.0.1/ad", stored.get(0).getAdURL());
        assertEquals(4, stored.get(0).androidMaxAppVersion);
        assertEquals("home", stored.get(0).getScreens().get(0).getScreenName());
        assertEquals("u1", stored.get(0).getBackupAdUnits().get(0).getAdUnit());
        // The single network, with content type 5, and the 5-hour start delay both come from the
        // appGeneralInfo section.
        assertEquals(5, DatabaseAdapter.getInstance(activity).loadAdNetworksData().get(0).getContentType());
        assertEquals(5, SharedPrefrencesMethods.getIntPref(activity, "noOfHoursToStartAds"));

        config.delete();
        // A stored date of 0 marks the data as stale, so refreshAdsIfNeeded starts a fetch, which
        // now has no file to read.
        AdData.setAdsDataDate(activity, 0);
        FirebaseStorageControl.refreshAdsIfNeeded(activity);
        // A new date above 0 together with a cleared flag shows the refresh attempt has ended.
        idleUntil(() -> AdData.getAdsDataDate(activity) > 0 && !FirebaseStorageControl.loadingOnProgress);
        assertEquals(3, DatabaseAdapter.getInstance(activity).loadAllAds().get(0).getAdId());
        assertEquals(1, AdsLibraryControl.adsData.size());
    }
}
