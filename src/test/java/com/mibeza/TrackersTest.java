/*
 * Drives MoatTracker and IasTracker with a Robolectric activity and a plain View. Each tracker is
 * switched on through an AdSdkLog preconfig flag and the shared AdConfig. The tests then read the
 * events recorded by the tracker objects the trackers hold, checking which events get through, in
 * what order and with what playhead. Each test idles the main looper before asserting.
 */
package com.mibeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mibeza.sdk.android.videoad.AdConfig;
import com.mibeza.sdk.android.videoad.AdSdkLog;
import com.mibeza.sdk.android.videoad.tracking.IasTracker;
import com.mibeza.sdk.android.videoad.tracking.MoatTracker;
import com.moat.analytics.mobile.trm.MoatAdEvent;
import com.moat.analytics.mobile.trm.MoatAdEventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackersTest {
    Activity activity;
    AdConfig config = new AdConfig();
    View adView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new View(activity);
    }

    @Test
    public void moatGetsOneStartAndCompleteAtDuration() {
        AdSdkLog.moatPreconfig = true;
        config.moatEnabled = true;
        config.moatAdIds = Collections.singletonMap("level1", "ad");
        MoatTracker moat = new MoatTracker(activity, () -> config);
        moat.init();
        // 30000 is passed as the ad's duration in ms, and the complete event is expected to carry
        // that value as its playhead.
        moat.startTracking(adView, 30000, 0);
        moat.dispatchAdEvent(0, MoatAdEventType.AD_EVT_START);
        // The second start is expected to be dropped, and so is the stop after complete. Only two
        // events remain, and the complete sent at 29000 is reported at 30000.
        moat.dispatchAdEvent(100, MoatAdEventType.AD_EVT_START);
        moat.dispatchAdEvent(29000, MoatAdEventType.AD_EVT_COMPLETE);
        moat.dispatchAdEvent(29500, MoatAdEventType.AD_EVT_STOPPED);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sent = new ArrayList<String>();
        for (MoatAdEvent e : moat.tracker.events) {
            sent.add(e.eventType + " " + e.adPlayhead);
        }
        assertEquals(Arrays.asList("AD_EVT_START 0", "AD_EVT_COMPLETE 30000"), sent);
        assertEquals(adView, moat.tracker.view);
    }

    @Test
    public void iasGetsStartOnceThenVideoStartAndStopsAfterComplete() {
        AdSdkLog.iasPreconfig = true;
        config.iasEnabled = true;
        config.iasScripts = Arrays.asList("<script src=x></script>");
        IasTracker ias = new IasTracker(activity, () -> config);
        // Called with false here. After init(true), in the last test, webSession is set.
        ias.init(false);
        ias.startTracking(adView);
        ias.fireEvent(IasTracker.IasEvent.Started);
        ias.fireEvent(IasTracker.IasEvent.VideoStart);
        ias.fireEvent(IasTracker.IasEvent.Complete);
        ias.fireEvent(IasTracker.IasEvent.Playing);
        shadowOf(Looper.getMainLooper()).idle();

        // The one Started call is expected to yield both "started" and "impression", preceded by
        // "loaded". Complete is expected to be followed by "stopped", and the Playing sent after
        // it adds nothing.
        assertEquals(Arrays.asList("loaded", "started", "impression", "videoStart", "complete", "stopped"),
                ias.eventHandlers[0].events);
        assertEquals(adView, ias.sessions[0].view);
    }

    @Test
    public void iasWebSessionEndsOnRelease() {
        AdSdkLog.iasPreconfig = true;
        config.iasEnabled = true;
        IasTracker ias = new IasTracker(activity, () -> config);
        ias.init(true);
        // Kept before release, because release is expected to clear ias.webSession, and the kept
        // object shows whether the session was ended.
        com.a.a.a.a.f.e session = ias.webSession;
        ias.startTracking(new android.webkit.WebView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        ias.release();
        assertTrue(session.ended && ias.webSession == null);
    }
}
