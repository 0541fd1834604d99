/*
 * Exercises AdsManager and both AdsControl front ends on configs built by AdsTestSupport and
 * stored through JsonManager. AdStandIn.shown records the ad objects that were displayed, and
 * AdStandIn.failing names packages whose loads fail. Timing runs on Robolectric's paused main
 * looper: idleMainLooper() runs only the tasks already due, while idleMainLooper with a duration
 * moves the clock forward, which is how display delays, cancellation and the start-hours gate are
 * checked.
 */
package com.melvonix.firebasedatabasereader;

import static com.melvonix.firebasedatabasereader.AdsTestSupport.OPEN;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.ad;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.melvonix.almasjed.Control.AdsControl;
import com.melvonix.firebasedatabasereader.control.JsonManager;
import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;
import com.melvonix.firebasedatabasereader.melvonixAds.AdsManager;
import com.melvonix.firebasedatabasereader.objects.AdsTimeOutSettings;
import com.melvonix.firebasedatabasereader.ui.GoogleNativeSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    Activity activity;
    boolean closed;

    @Before
    public void setUp() {
        AdsTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Stores the config in the library's database first and only then gets the manager, so the
     * manager works from this test's ads.
     */
    AdsManager seed(String json) {
        JsonManager.parseAndStoreAds(json, activity);
        return AdsManager.getInstance(activity, "UA-1");
    }

    /**
     * Two backup ad units in order: content type 2, which is the one network the shared config
     * enables, then content type 5.
     */
    static final String TWO_NETWORKS = "{\"adUnit\":\"a\",\"contentType\":2},{\"adUnit\":\"42\",\"contentType\":5}";

    @Test
    public void interstitialWaitsItsDelayThenFallsBackToTheNextNetworkAfterAnEarlierPause() {
        seed(config(ad(1, 1, "home", "\"timeBeforeFirstDisplayingInSeconds\":2,", TWO_NETWORKS), OPEN));
        // Loads from the Google ads package fail, so the first backup unit cannot be shown.
        AdStandIn.failing.add("com.google.android.gms.ads");
        AdsControl control = new AdsControl(activity);
        // Closing before the load is the earlier pause, and the ad must still appear. In
        // leavingBeforeTheDelayCancelsTheInterstitial the close comes after the load instead.
        control.onApplicationClosed();
        control.loadAd("home");
        // Runs only the tasks due now, so the 2 s delay still holds the interstitial back.
        ShadowLooper.idleMainLooper();
        assertTrue(AdStandIn.shown.isEmpty());

        // Once 2 s have passed, the second unit, content type 5, appears as an InMobi
        // interstitial, and its last appearance time is written to the database.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AdStandIn.shown.get(0) instanceof InMobiInterstitial);
        assertTrue(DatabaseAdapter.getInstance(activity).loadAllAds().get(0).getLastApperenceTime() > 0);
    }

    @Test
    public void adsFallBackToTheNextNetworkWhenTheFirstIsNotEnabled() {
        // The config enables no network of content type 7, which both ads list first.
        String backups = "{\"adUnit\":\"x\",\"contentType\":7}," + TWO_NETWORKS;
        // Ad 1 is an interstitial for home and ad 2 is a banner for Video_Banner. Both must skip
        // the content type 7 unit and fall through to the content type 2 unit.
        AdsManager manager = seed(config(ad(1, 1, "home", "", backups) + "," + ad(2, 2, "Video_Banner", "", backups), OPEN));
        manager.loadAd("home", null);
        RelativeLayout container = new RelativeLayout(activity);
        new com.melvonix.mplayerlib.controls.AdsControl(activity).showBanner(container, "Video_Banner");
        ShadowLooper.idleMainLooper();

        // A single shown object is the interstitial; the banner is checked through the container
        // instead.
        assertEquals(1, AdStandIn.shown.size());
        assertTrue(AdStandIn.shown.get(0) instanceof InterstitialAd);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialsOfTwoScreensOpenedInTurnAreBothShown() {
        AdsManager manager = seed(config(ad(1, 1, "home", "\"timeBeforeFirstDisplayingInSeconds\":1,", TWO_NETWORKS) + ","
                + ad(2, 1, "other", "\"timeBeforeFirstDisplayingInSeconds\":3,", TWO_NETWORKS), OPEN));
        manager.loadAd("home", null);
        manager.loadAd("other", null);
        // Four seconds cover both delays, 1 s and 3 s, so loading the second screen must not have
        // cancelled the first.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, AdStandIn.shown.size());
    }

    @Test
    public void leavingBeforeTheDelayCancelsTheInterstitial() {
        AdsManager manager = seed(config(ad(1, 1, "home", "\"timeBeforeFirstDisplayingInSeconds\":2,", TWO_NETWORKS), OPEN));
        manager.loadAd("home", null);
        manager.onApplicationClosed();
        // Three seconds pass the 2 s delay, so only the close that came in between can keep the ad
        // from showing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(AdStandIn.shown.isEmpty());
    }

    @Test
    public void timeGateHoldsAdsUntilTheHoursPassOrTheInstallIsAnUpgrade() {
        // With the gate enabled at 5 hours, a fresh install shows nothing. Setting IS_UPGRADE to 1
        // lets the same request show one ad at once.
        AdsManager manager = seed(config(ad(1, 1, "home", "", TWO_NETWORKS), "{\"enabled\":1,\"noOfHoursToStartAds\":5}"));
        manager.loadAd("home", null);
        ShadowLooper.idleMainLooper();
        assertTrue(AdStandIn.shown.isEmpty());

        SharedPrefrencesMethods.putIntPref(activity, AdsTimeOutSettings.IS_UPGRADE, 1);
        manager.loadAd("home", null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AdStandIn.shown.size());
    }

    @Test
    public void startDelayOfAThousandHoursHoldsAds() {
        // 1000 hours is 3,600,000,000 ms, which is above the int maximum of 2,147,483,647. The
        // gate must still hold when that span does not fit in an int.
        AdsManager manager = seed(config(ad(1, 1, "home", "", TWO_NETWORKS), "{\"enabled\":1,\"noOfHoursToStartAds\":1000}"));
        manager.loadAd("home", null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, AdStandIn.shown.size());
    }

    @Test
    public void bannerGoesIntoThePlayersContainerAndReturnsTheAdTime() {
        seed(config(ad(2, 2, "Video_Banner", "\"videoPercentageToShowAd\":30,", TWO_NETWORKS), OPEN));
        RelativeLayout container = new RelativeLayout(activity);
        // showBanner returns the ad's videoPercentageToShowAd, which is 30 here.
        int adTime = new com.melvonix.mplayerlib.controls.AdsControl(activity).showBanner(container, "Video_Banner");
        ShadowLooper.idleMainLooper();

        assertEquals(30, adTime);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals("1", ((TextView) container.getChildAt(1)).getText().toString());
    }

    @Test
    public void nativeSplashShowsTheAdAndCloses() {
        // A unit of content type 17 makes the ad open as the GoogleNativeSplashAd activity rather
        // than as a view.
        AdsManager manager = seed(config(ad(4, 1, "home", "", "{\"adUnit\":\"n\",\"contentType\":17}"), OPEN));
        manager.loadAd("home", new AdViewLoadListener() {
            public void onAdLoaded() {
            }

            public void onAdFailed() {
            }

            public void onAdClosed() {
                closed = true;
            }
        });
        ShadowLooper.idleMainLooper();
        // The splash is only started, never built, so the test builds it from the recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        GoogleNativeSplashAd splash = Robolectric.buildActivity(GoogleNativeSplashAd.class, next).setup().get();

        assertEquals("Ad", ((TextView) splash.findViewById(R.id.ad_headline)).getText().toString());
        // Closing finishes the splash and reaches the listener's onAdClosed, which sets the closed
        // field.
        splash.findViewById(R.id.close).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(closed);
    }
}
