/*
 * Checks the library's own ad type against a local HTTP server that serves a two-byte page at /ad.
 * seed stores one ad, id 5, whose adURL points at that page, with a 5 s duration and a single
 * backup unit of content type 1, then gets the manager. The interstitial test follows the started
 * SplashAdActivity, and the banner test inspects the MadarAdView placed in a container. Both wait
 * with idleUntil because the ad loads asynchronously.
 */
package com.melvonix.firebasedatabasereader;

import static com.melvonix.firebasedatabasereader.AdsTestSupport.OPEN;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.ad;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.config;
import static com.melvonix.firebasedatabasereader.AdsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.melvonix.firebasedatabasereader.control.JsonManager;
import com.melvonix.firebasedatabasereader.melvonixAds.AdsManager;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.firebasedatabasereader.sdk.MadarAdView;
import com.melvonix.firebasedatabasereader.ui.SplashAdActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MadarAdsTest {
    HttpServer server;
    String url;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad", exchange -> {
            // The length 2 matches the two bytes of "ad" written next, and close ends the
            // exchange.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ad".getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, freeing the port after each test.
        server.stop(0);
    }

    AdsManager seed(int adType, String screen) {
        JsonManager.parseAndStoreAds(config(ad(5, adType, screen, "\"adURL\":\"" + url + "\",\"durationInSeconds\":5,",
                "{\"contentType\":1}"), OPEN), activity);
        return AdsManager.getInstance(activity, "UA-1");
    }

    @Test
    public void interstitialOpensTheAdPageWithItsCountdownAndCloseadClosesIt() throws Exception {
        seed(1, "home").loadAd("home", null);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only create runs; the test then reads the web view and the countdown as they stand after
        // creation.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, next).create().get();

        assertEquals(url, shadowOf(splash.wv_ad).getLastLoadedUrl());
        // The countdown starts from the ad's durationInSeconds, which is 5.
        assertEquals("5", splash.tv_remained_time.getText().toString());
        // Loading a closead URL is the page's close signal, and the web view client answers it by
        // finishing the activity.
        shadowOf(splash.wv_ad).getWebViewClient().shouldOverrideUrlLoading(splash.wv_ad, "closead://close");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerShowsTheAdPage() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        seed(2, "Video_Banner").loadBanner(new RectangleBannerAd.Builder(-1).setAdContainer(container).build(), "Video_Banner");
        // The banner is added asynchronously, so the test waits until the container has a child.
        idleUntil(() -> container.getChildCount() > 0);

        assertEquals(url, shadowOf((MadarAdView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
