/*
 * Tests the dallero SDK under Robolectric against a local SdkAdServer: a banner showing the
 * server's ad, a no-fill answer, the keyword and discovery URLs, an interstitial shown in
 * MraidActivity, and the video player given a "vast" view class extra. setUp points
 * Constants.baseUrl at the server before any view is built. Listeners append to the shared events
 * list, and each test compares its printed form. Robolectric builds a fresh test instance, server
 * and activity for each test.
 */
package com.dallero;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dallero.common.AdErrorCode;
import com.dallero.common.Constants;
import com.dallero.common.GpsHelperImpl;
import com.dallero.common.util.DeviceInfoManager;
import com.dallero.discovery.DiscoveryUrlGenerator;
import com.dallero.mobileads.BannerAdListener;
import com.dallero.mobileads.InstalAdView;
import com.dallero.mobileads.InstalInterstitial;
import com.dallero.mobileads.InterstitialAdListener;
import com.dallero.mobileads.MraidActivity;
import com.dallero.mobileads.MraidVideoPlayerActivity;
import com.dallero.mopub.mobileads.EventForwardingManager;
import com.dallero.mopub.mobileads.MraidView;
import com.ixbenia.SdkAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstalAdViewTest {
    SdkAdServer server;
    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SdkAdServer();
        // Set before any view exists so that this test's requests reach the local server.
        Constants.baseUrl = server.url();
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        // setup() takes the activity through create, start and resume, so views set as its content
        // are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a banner for the ad unit and attaches it to the activity. Its listener records c as
     * "loaded" and the two-argument a as "failed <code>", and ignores the rest.
     */
    InstalAdView banner(String adUnitId) {
        InstalAdView view = new InstalAdView(activity);
        view.setAdUnitId(adUnitId);
        activity.setContentView(view);
        view.setBannerAdListener(new BannerAdListener() {
            public void c(InstalAdView banner) { events.add("loaded"); }
            public void a(InstalAdView banner, AdErrorCode errorCode) { events.add("failed " + errorCode); }
            public void a(InstalAdView banner) { }
            public void b(InstalAdView banner) { }
        });
        return view;
    }

    @Test
    public void bannerShowsTheServersAdInAnMraidView() throws Exception {
        InstalAdView view = banner("home");
        view.d();
        // Waiting for the child as well keeps the view assertions below from running before the
        // view is added.
        SdkAdServer.waitFor(() -> events.contains("loaded") && view.getChildCount() == 1);

        assertEquals("[loaded]", events.toString());
        // The server records the raw query, so the ad unit id must travel as id=home.
        assertTrue(server.requests.get(0).contains("id=home"));
        assertTrue(view.getChildAt(0) instanceof MraidView);
        // The server's answer names url() + "/impression" as impression_url, so the second
        // recorded request is the SDK reaching that URL.
        SdkAdServer.waitFor(() -> server.requests.size() == 2);
        assertTrue(server.requests.get(1).startsWith("GET /impression"));
    }

    @Test
    public void noFillReachesTheFailureCallback() throws Exception {
        banner("nofill").d();
        // Waits for the first event of any kind, so a wrong success also ends the wait and then
        // fails the assertion below.
        SdkAdServer.waitFor(() -> !events.isEmpty());

        // For id=nofill the server answers ad_type "clear", which must surface as NO_FILL and as
        // nothing else.
        assertEquals("[failed NO_FILL]", events.toString());
    }

    @Test
    public void keywordsDoNotReplaceTheAdUnit() {
        InstalAdView view = banner("home");
        // No request is made here; the URL is built directly from the view's controller.
        view.adViewController.setKeywords("news");

        String url = view.adViewController.urlGenerator.buildUrl();
        // The URL doubles as the assertion message, so a failure shows what was built.
        assertTrue(url, url.contains("id=home") && url.contains("q=news"));
    }

    @Test
    public void interstitialLoadsAndShowsInMraidActivity() throws Exception {
        InstalInterstitial interstitial = new InstalInterstitial(activity, "home");
        // Records failures, b as "dismissed" and d as "shown"; on c it records "loaded" and calls
        // f() on the interstitial at once.
        interstitial.a(new InterstitialAdListener() {
            public void a(InstalInterstitial i) { }
            public void a(InstalInterstitial i, AdErrorCode errorCode) { events.add("failed " + errorCode); }
            public void b(InstalInterstitial i) { events.add("dismissed"); }
            public void c(InstalInterstitial i) { events.add("loaded"); i.f(); }
            public void d(InstalInterstitial i) { events.add("shown"); }
        });
        interstitial.d();
        SdkAdServer.waitFor(() -> events.contains("loaded"));

        // Robolectric only records started activities, so the test launches MraidActivity itself
        // from the captured intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MraidActivity.class.getName(), started.getComponent().getClassName());
        // Running MraidActivity from setup through destroy must add shown and then dismissed after
        // loaded.
        Robolectric.buildActivity(MraidActivity.class, started).setup().destroy();
        assertEquals("[loaded, shown, dismissed]", events.toString());
    }

    @Test
    public void videoPlayerRejectsAnUnknownTypeAndFinishes() {
        final List<AdErrorCode> errors = new ArrayList<>();
        // The listener is registered before the activity exists, because create() alone already
        // reports the error.
        EventForwardingManager.getInstance(0).setListener(new EventForwardingManager.Listener() {
            public void onShown() { }
            public void onClicked() { }
            public void onDismissed() { }
            public void onError(AdErrorCode errorCode) { errors.add(errorCode); }
        });
        Intent intent = new Intent(activity, MraidVideoPlayerActivity.class).putExtra("video_view_class_name", "vast");
        // Only create() runs; both the error and finishing are expected without start or resume.
        MraidVideoPlayerActivity player = Robolectric.buildActivity(MraidVideoPlayerActivity.class, intent).create().get();

        assertEquals("[NETWORK_INVALID_STATE]", errors.toString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void discoveryWallUrlJoinsTheAdTypeAsAParameter() {
        // Built without any network request, from Constants.wallkitServeUrl and "7".
        String url = new DiscoveryUrlGenerator(new GpsHelperImpl(activity), new DeviceInfoManager(activity), Constants.wallkitServeUrl, "7").buildUrl();

        // The ad type must come last as its own query parameter, and no comma may appear anywhere
        // in the URL.
        assertTrue(url, url.endsWith("&ad_type=MOBILE_NATIVE"));
        assertFalse(url, url.contains(","));
    }
}
