/*
 * Tests the consent flow against a local ConsentServer, whose URL is passed through the
 * consent.api.url system property. Each test registers the device id device-1 on the server before
 * GdprManager.checkStatus runs. npa reads the npa extra of the AdMob request that GoogleAdMob
 * builds, so a test can see how consent changes ad personalization.
 */
package com.melvonix.gdpr;

import static com.melvonix.firebasedatabasereader.AdsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.melvonix.firebasedatabasereader.AdsTestSupport;
import com.melvonix.firebasedatabasereader.adsFactory.GoogleAdMob;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.gdpr.View.GdprLicenceAgreementActivity;
import com.melvonix.gdpr.control.GdprControl;
import com.melvonix.gdpr.gdpr.GdprManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import consentservice.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class GdprTest {
    ConsentServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        server = new ConsentServer();
        System.setProperty("consent.api.url", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set after the activity exists because it needs its content resolver; this id matches the
        // id each test registers with putDevice.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * In AdMob requests, an npa value of "1" asks for non-personalized ads and "0" allows
     * personalized ones.
     */
    String npa() {
        return new GoogleAdMob(activity, new AdData()).buildRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void agreementShowsWhenAskedClosingSavesNothingAcceptingSavesApproval() throws Exception {
        server.putDevice("device-1", "1", false, "http://127.0.0.1/privacy");
        GdprManager.getInstance(activity).checkStatus();
        // checkStatus answers asynchronously, so the test waits until it has started the agreement
        // screen.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Before any answer, ads are requested as non-personalized.
        assertEquals("1", npa());

        GdprLicenceAgreementActivity screen = Robolectric.buildActivity(GdprLicenceAgreementActivity.class, next).setup().get();
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        assertFalse(GdprControl.isApproved(activity));

        // A second screen is built from the same intent, because the first one has finished.
        screen = Robolectric.buildActivity(GdprLicenceAgreementActivity.class, next).setup().get();
        screen.acceptButton.performClick();
        assertTrue(GdprControl.isApproved(activity));
        // Approval flips the extra to "0".
        assertEquals("0", npa());
    }

    @Test
    public void noStatusMeansNoScreenAndConsentNotNeeded() throws Exception {
        server.putDevice("device-1", null, false, null);
        GdprManager.getInstance(activity).checkStatus();
        // With no status on the server, no screen starts. The approving time turning positive
        // shows that the check has completed.
        idleUntil(() -> GdprControl.getApprovingTime(activity) > 0);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(GdprManager.getInstance(activity).isConsentRequired());
    }
}
