/*
 * Tests VpaidWebView inside a RichMediaAd under Robolectric, with every SDK URL pointed at one
 * LoopbackServer. setUp points the VPAID page override, the creative, the VAST URL and the
 * impression and error trackers at that server. A test can then see that a tracker fired by
 * finding its GET in server.requests.
 */
package com.mibeza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mibeza.sdk.android.richmedia.widget.RichMediaAd;
import com.mibeza.sdk.android.videoad.Ad;
import com.mibeza.sdk.android.videoad.AdConfig;
import com.mibeza.sdk.android.videoad.AdSdkLog;
import com.mibeza.sdk.android.videoad.vpaid.VpaidWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VpaidWebViewTest {
    LoopbackServer server;
    AdConfig config = new AdConfig();
    RichMediaAd ad;
    VpaidWebView view;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AdSdkLog.context = AdSdkLog.appContext = RuntimeEnvironment.getApplication();
        AdSdkLog.httpClient = null;
        server = new LoopbackServer();
        // The "/" context takes every path that no other context claims, so the page, creative,
        // VAST and tracker URLs all answer 200 and are all recorded.
        server.answer("/", 200, "", 0);
        AdSdkLog.overrideUrl = server.url("/vpaid/index.html");
        config.creativeUrls.add(server.url("/creative.js"));
        Ad descriptor = new Ad(config, server.url("/vast.xml"));
        descriptor.trackingUrls.put("impression", Arrays.asList(server.url("/track/impression")));
        descriptor.trackingUrls.put("error", Arrays.asList(server.url("/track/error")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new RichMediaAd(() -> config, activity, descriptor);
        view = new VpaidWebView(activity, config, ad);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric's WebView only records loads and runs no page or client callbacks. The helper
     * therefore waits until overrideUrl is the last loaded URL and then calls onPageFinished
     * itself.
     */
    void loadPage() throws Exception {
        view.start(activity);
        LoopbackServer.waitFor(() -> AdSdkLog.overrideUrl.equals(shadowOf(view).getLastLoadedUrl()));
        shadowOf(view).getWebViewClient().onPageFinished(view, AdSdkLog.overrideUrl);
    }

    @Test
    public void loadsCreativeAndTracksItsEvents() throws Exception {
        loadPage();
        // Once the page has finished, the creative URL is expected to appear in the JavaScript
        // handed to the view.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("creative.js"));

        // vpaidEvent is called from a thread other than the main one, as a JavaScript interface
        // method would be. The impression GET is then awaited on the server.
        Thread jsThread = new Thread(() -> view.vpaidInterface.vpaidEvent("AdImpression", ""));
        jsThread.start();
        jsThread.join();
        LoopbackServer.waitFor(() -> server.requests.contains("GET /track/impression "));
    }

    @Test
    public void failingCreativeEndsAdWithError() throws Exception {
        view.start(activity);
        // The error is reported for the creative URL. hasError is expected to be set at once, and
        // the error tracker is awaited afterwards.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "unreachable", config.getCreativeUrl(0));
        assertTrue(ad.hasError);
        LoopbackServer.waitFor(() -> server.requests.contains("GET /track/error "));
    }

    @Test
    public void creativeHasFifteenSecondsToLoad() throws Exception {
        loadPage();
        // The ad has no error after 10 s of looper time but has one after 6 s more (16 s in all),
        // which puts the load limit between 10 and 16 s after the page finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ad.hasError);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ad.hasError);
    }

    @Test
    public void pauseAndResumeReachWebView() {
        // The shadow records that onPause and onResume reached the WebView's own methods.
        view.onPause();
        view.onResume();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        assertTrue(shadowOf(view).wasOnResumeCalled());
    }
}
