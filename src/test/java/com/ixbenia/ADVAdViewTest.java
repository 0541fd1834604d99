/*
 * Tests the ixbenia banner and interstitial against a local SdkAdServer under Robolectric, plus
 * script injection, tracking sends with callbacks and BidResponse serialization. The server URL
 * goes in through the system property ixbenia.server.url. The placement passed to requestNewAd
 * picks the server's answer: "home" a normal HTML bid, "nofill" 204, "error" 500, "empty" empty
 * markup and "mraid" MRAID markup. Listeners append to the shared events list, whose order the
 * tests assert. Every wait goes through SdkAdServer.waitFor so that main-looper callbacks run.
 */
package com.ixbenia;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.ixbenia.ads.ADVAdErrorCode;
import com.ixbenia.ads.ADVAdView;
import com.ixbenia.common.ADVAdSize;
import com.ixbenia.common.ADVAdsUtils;
import com.ixbenia.common.OmSessionManager;
import com.ixbenia.interstitial.ads.ADVAdInterstitial;
import com.ixbenia.network.AdRequestFailure;
import com.ixbenia.network.EventTracker;
import com.ixbenia.network.NetworkRequest2;
import com.ixbenia.network.response.BidResponse;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADVAdViewTest {
    SdkAdServer server;
    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SdkAdServer();
        // Set before any ad is requested, so the SDK's requests reach the local server.
        System.setProperty("ixbenia.server.url", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the process-wide property and the static geo-IP flag, so one test's settings do
        // not carry into the next.
        System.clearProperty("ixbenia.server.url");
        ADVAdsUtils.setIsGeoIpLocationEnabled(false);
        server.stop();
    }

    /**
     * Builds a 320x50 banner in the activity; its listener records "request", "loaded" and "failed
     * <code>" and ignores clicks, collapses and expansions.
     */
    ADVAdView banner() {
        ADVAdView view = new ADVAdView(activity);
        view.setAdvAdSize(ADVAdSize.ADVAdSizeConstant.ADVAdSize320X50);
        activity.setContentView(view);
        view.setADVAdViewListener(new ADVAdView.ADVAdViewListener() {
            public void onBannerLoaded(ADVAdView adView) { events.add("loaded"); }
            public void onBannerFailed(ADVAdView adView, ADVAdErrorCode errorCode) { events.add("failed " + errorCode); }
            public void onBannerClicked(ADVAdView adView) { }
            public void onBannerCollapsed(ADVAdView adView) { }
            public void onBannerExpanded(ADVAdView adView) { }
            public void onBannerAdRequest(ADVAdView adView) { events.add("request"); }
        });
        return view;
    }

    @Test
    public void bannerLoadsTheServersAdIntoTheView() throws Exception {
        ADVAdView view = banner();
        // Placement "home" gets a plain HTML bid whose size is taken from the request's w and h.
        view.requestNewAd(new HashMap<String, String>(), "partner", "home");
        SdkAdServer.waitFor(() -> events.contains("loaded"));

        assertEquals("[request, loaded]", events.toString());
        // The 320 comes from the ADVAdSize320X50 size set in banner().
        assertTrue(server.requests.get(0).contains("\"w\":320"));
        assertTrue(view.getChildAt(0) instanceof WebView);
    }

    @Test
    public void noFillAndServerErrorReachTheFailureCallback() throws Exception {
        banner().requestNewAd(new HashMap<String, String>(), "partner", "nofill");
        banner().requestNewAd(new HashMap<String, String>(), "partner", "error");
        // Each banner records "request" and one failure, so four events mean both have finished;
        // contains is used because the two banners' events may interleave.
        SdkAdServer.waitFor(() -> events.size() == 4);

        assertTrue(events.toString(), events.contains("failed NO_FILL"));
        assertTrue(events.toString(), events.contains("failed SERVER_ERROR"));
    }

    @Test
    public void geoIpAnswerLetsTheWaitingRequestGo() throws Exception {
        // With the geo-IP flag on, the banner's request is expected to wait for an ipReceived
        // broadcast.
        ADVAdsUtils.setIsGeoIpLocationEnabled(true);
        banner().requestNewAd(new HashMap<String, String>(), "partner", "home");
        // A fixed 500 ms pause; the empty request list then shows that nothing reached the server
        // meanwhile.
        SdkAdServer.waitFor(() -> false, 500);
        assertTrue(server.requests.isEmpty());

        // The local broadcast is delivered on the main looper, which the next waitFor pumps, and
        // that lets the held bid go out.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ipReceived"));
        SdkAdServer.waitFor(() -> events.contains("loaded"));
        assertTrue(events.toString(), events.contains("loaded"));
    }

    @Test
    public void noFillBannerAsksAgainWhenItsRefreshComesTooSoon() throws Exception {
        banner().requestNewAd(new HashMap<String, String>(), "partner", "nofill");
        // The server's 204 for "nofill" ends the first request with NO_FILL.
        SdkAdServer.waitFor(() -> events.contains("failed NO_FILL"));
        // The looper's clock runs ahead of the wall clock, so the refresh due 30 s later on the
        // looper comes before 30 s have passed since the request, and must be put off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds of real time pass, so the wall clock is also past the refresh interval
        // when the looper is advanced again.
        SdkAdServer.waitFor(() -> false, 30000);
        // This advance runs the refresh that was put off, which sends the second bid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        SdkAdServer.waitFor(() -> server.requests.size() == 2);

        // Exactly two requests: the first bid and a single refresh.
        assertEquals(2, server.requests.size());
    }

    /**
     * Builds an interstitial whose listener records loaded, shown, dismissed and failures but not
     * requests, and calls show() as soon as the ad has loaded.
     */
    ADVAdInterstitial interstitial() {
        ADVAdInterstitial interstitial = new ADVAdInterstitial(activity);
        interstitial.setInterstitialAdListener(new ADVAdInterstitial.InterstitialAdListener() {
            public void onInterstitialAdRequest(ADVAdInterstitial i) { }
            public void onInterstitialFailed(ADVAdInterstitial i, ADVAdErrorCode code) { events.add("failed " + code); }
            public void onInterstitialLoaded(ADVAdInterstitial i) { events.add("loaded"); i.show(); }
            public void onInterstitialClicked(ADVAdInterstitial i) { }
            public void onInterstitialDismissed(ADVAdInterstitial i) { events.add("dismissed"); }
            public void onInterstitialShown(ADVAdInterstitial i) { events.add("shown"); }
        });
        return interstitial;
    }

    @Test
    public void emptyMarkupFailsOnceWithItsCode() throws Exception {
        banner().requestNewAd(new HashMap<String, String>(), "partner", "empty");
        interstitial().requestNewAd(activity, new HashMap<String, String>(), "partner", "empty");
        // The banner adds "request" and a failure, the interstitial only a failure, so three
        // events mean both have failed.
        SdkAdServer.waitFor(() -> events.size() == 3);
        // The extra 500 ms gives any second failure or retry time to appear before the counts are
        // checked.
        SdkAdServer.waitFor(() -> false, 500);

        assertEquals("[request, failed NO_FILL, failed NO_FILL]", events.toString());
        // One bid each: empty markup ends the attempt without another request.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        ADVAdInterstitial interstitial = interstitial();
        interstitial.requestNewAd(activity, new HashMap<String, String>(), "partner", "home");
        // show() is called inside the loaded callback, so waiting for "shown" covers both steps.
        SdkAdServer.waitFor(() -> events.contains("shown"));

        assertEquals("[loaded, shown]", events.toString());
        // The server records the JSON body, so the ad type is checked there.
        assertTrue(server.requests.get(0).contains("\"adtype\":1"));
        assertTrue(interstitial.dialog.isShowing());
        // Dismissing the dialog directly must still reach onInterstitialDismissed.
        interstitial.dialog.dismiss();
        SdkAdServer.waitFor(() -> events.contains("dismissed"));
        assertEquals("[loaded, shown, dismissed]", events.toString());
    }

    @Test
    public void mraidInterstitialLoadsAndShows() throws Exception {
        ADVAdInterstitial interstitial = interstitial();
        // Placement "mraid" prefixes the markup with a mraid.js script tag.
        interstitial.requestNewAd(activity, new HashMap<String, String>(), "partner", "mraid");
        // Two events are expected, loaded and then shown, with no failure between them.
        SdkAdServer.waitFor(() -> events.size() == 2);

        assertEquals("[loaded, shown]", events.toString());
        assertTrue(interstitial.dialog.isShowing());
        assertTrue(interstitial.adView.getChildAt(0) instanceof WebView);
    }

    @Test
    public void markupIsKeptWhileNoMeasurementScriptIsLoaded() {
        // Nothing in this test loads a measurement script, so injection must return the markup
        // unchanged.
        assertEquals("<div>Ad</div>", OmSessionManager.injectScript("<div>Ad</div>"));
    }

    @Test
    public void aTrackingSendTellsItsCallbackWhetherItWentThrough() throws Exception {
        List<String> outcomes = new ArrayList<>();
        // Records each outcome with the tag it carries; the assertions expect that tag to be the
        // URL that was sent.
        NetworkRequest2.RequestCallback callback = new NetworkRequest2.RequestCallback() {
            public void onAdRequestFailure(AdRequestFailure failure, Object tag, int requestId) { outcomes.add("failed " + tag); }
            public void onAdRequestSuccess(retrofit2.Response response, Object tag, int requestId) { outcomes.add("sent " + tag); }
        };
        // The geocode path answers 200 with {"location":{}}, so this send must count as sent.
        EventTracker.sendUrlWithListener(server.url() + "/geocode/ip2geo/v1", activity, callback, null);
        // The /bid handler parses the body as JSON, and a tracking send without a JSON body makes
        // that parsing throw, so the server answers 400 and the callback must report a failure.
        EventTracker.sendUrlWithListener(server.url() + "/bid", activity, callback, null);
        // Both outcomes are awaited and then checked with contains, because the two sends may
        // finish in either order.
        SdkAdServer.waitFor(() -> outcomes.size() == 2);
        assertTrue(outcomes.toString(), outcomes.contains("sent " + server.url() + "/geocode/ip2geo/v1"));
        assertTrue(outcomes.toString(), outcomes.contains("failed " + server.url() + "/bid"));
    }

    @Test
    public void aBidResponseWithItsBidsSerializes() throws Exception {
        // Gson fills rawBids, including ext.bid.muted nested two objects below the bid.
        BidResponse response = new com.google.gson.Gson().fromJson("{\"rawBids\":[{\"seat\":\"s\",\"bid\":[{\"adm\":\"<div>Ad</div>\",\"w\":320,\"h\":50,\"ext\":{\"bid\":{\"muted\":true}}}]}]}", BidResponse.class);
        // Called before getBids, whose entries the assertion reads.
        response.parseBids();
        // Writing to a throwaway stream only checks that the whole object graph serializes; a
        // NotSerializableException would fail the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(response);
        // getBids().get(0) is the one seat and bids.get(0) its one bid.
        assertEquals(Boolean.TRUE, response.getBids().get(0).bids.get(0).getExt().bid.muted);
    }
}
