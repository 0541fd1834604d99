/*
 * Forwards video ad playback events to a Moat ReactiveVideoTracker. init creates the tracker only
 * when the preconfig flag is set, the config's moatEnabled flag is set and moatAdIds is non-null.
 * The first startTracking call then begins tracking on the UI thread; later calls switch the
 * target view and dispatch Playing. dispatchAdEvent drops events that arrive before tracking
 * starts or after Complete, Skipped or Stopped, throttles Paused and Playing, allows Start once,
 * and posts the rest to the UI thread, so calls must follow the order init, startTracking,
 * dispatchAdEvent.
 */
package com.mibeza.sdk.android.videoad.tracking;

import android.app.Activity;
import android.view.View;

import com.moat.analytics.mobile.trm.MoatAdEvent;
import com.moat.analytics.mobile.trm.MoatAdEventType;
import com.moat.analytics.mobile.trm.MoatFactory;
import com.moat.analytics.mobile.trm.ReactiveVideoTracker;
import com.moat.analytics.mobile.trm.ReactiveVideoTrackerPlugin;
import com.mibeza.sdk.android.videoad.AdListenerHost.AdConfigHolder;
import com.mibeza.sdk.android.videoad.AdSdkLog;

public class MoatTracker
{

    // required context handler for Moat
    public Activity activity;
    public AdConfigHolder listener;

    public boolean finished = false;
    public boolean trackingStarted = false;
    public boolean startFired = false;
    /**
     * Set by the first startTracking call and sent as the position of a Complete event.
     */
    public int duration;
    // time of the last dispatched Paused event
    public long position;
    /**
     * Time of the last Playing event that passed the 1000ms throttle; starting at 0 lets the first
     * one through.
     */
    public long lastPlayingTime;

    // MOAT components
    public MoatFactory m;
    public ReactiveVideoTracker tracker;

    public MoatTracker(Activity RunningActivity, AdConfigHolder adConfigHolder)
    {
        position = 0;
        lastPlayingTime = 0;
        activity = RunningActivity;
        listener = adConfigHolder;
    }

    public void init()
    {
        AdSdkLog.debug("Moat: init :: " + "Preconfig= " + AdSdkLog.moatPreconfig + " :: " + "AdRequest= " + (listener.getConfig().moatEnabled && (listener.getConfig().moatAdIds != null)));
        // If any of these conditions fails, tracker stays null, so startTracking and
        // dispatchAdEvent later return at their tracker null check.
        if (AdSdkLog.moatPreconfig && listener.getConfig().moatEnabled && listener.getConfig().moatAdIds != null)
        {
            AdSdkLog.debug("Moat: initializing");

            m = MoatFactory.create(activity);
            ReactiveVideoTrackerPlugin adVideoTrackerPlugin = new ReactiveVideoTrackerPlugin(listener.getConfig().moatPartnerCode);
            tracker = m.createCustomTracker(adVideoTrackerPlugin);
        }
        else
        {
            AdSdkLog.debug("Moat in Action: disabled, skipping init");
        }
    }

    /**
     * Only the references are dropped; later calls that get past the finished and started checks
     * read listener or activity, so the instance should not be used after this.
     */
    public void release()
    {
        activity = null;
        listener = null;
    }

    public void dispatchAdEvent(int position_millis, MoatAdEventType eventType)
    {
        if (finished)
        {
            AdSdkLog.debug("Moat: Tracking finished. Skipping: " + eventType.name());
            return;
        }
        // Events sent before startTracking has run are lost, not queued.
        if (!trackingStarted)
        {
            AdSdkLog.debug("Moat: Tracking not started. Skipping: " + eventType.name());
            return;
        }


        if (!AdSdkLog.moatPreconfig || !listener.getConfig().moatEnabled || listener.getConfig().moatAdIds == null || tracker == null)
        {
            AdSdkLog.debug("Moat in Action: disabled, skipping event: " + eventType.name() + " :: " + position_millis);
            return;
        }

        if (eventType == MoatAdEventType.AD_EVT_PAUSED) //prevent too many Paused events from being sent. keep minimum 500ms between them
        {
            long time = System.currentTimeMillis();
            // Example: a Paused event at t=10000 is sent and stored; one at t=10300 gives 300 <
            // 500 and is dropped; one at t=10600 is sent and becomes the new reference.
            if (time - this.position < 500)
                return;

            this.position = time;
        } else if (eventType == MoatAdEventType.AD_EVT_PLAYING)
        {
            long time = System.currentTimeMillis();
            if (time - lastPlayingTime < 1000) // keep minimum 1000ms between Playing events
                return;

            lastPlayingTime = time;
        }

        if (eventType == MoatAdEventType.AD_EVT_START) //prevent dual START call
        {
            // Only the first Start is forwarded; later ones return here without touching any other
            // state.
            if (startFired)
            {
                AdSdkLog.debug("Moat start already fired skipping event: " + eventType.name() + " :: " + position_millis);
                return;
            }
            startFired = true;
        }

        if (eventType == MoatAdEventType.AD_EVT_COMPLETE) //prevent dual COMPLETE & STOPPED call
        {
            // The reported position is replaced by the stored duration, e.g. 30000 for a 30 s ad,
            // and setting finished makes a following Stopped or Skipped return at the first check.
            position_millis = duration;
            finished = true;
        } else if (eventType == MoatAdEventType.AD_EVT_SKIPPED || eventType == MoatAdEventType.AD_EVT_STOPPED)
        {
            finished = true;
        }

        AdSdkLog.debug("Moat: Fire Tracking for: " + eventType.name() + " :: " + position_millis);

        // The flags above are already updated on the calling thread; only the tracker call is
        // deferred, with the event object built at once in setup.
        activity.runOnUiThread(new Runnable()
        {
            public MoatAdEvent dispatchEvent;

            public Runnable setup(MoatAdEventType eventType, int position)
            {
                dispatchEvent = new MoatAdEvent(eventType, position);
                return this;
            }

            //dispatch the call async
            @Override
            public void run()
            {
                tracker.dispatchEvent(dispatchEvent);
            }
        }.setup(eventType, position_millis));

    }

    /// Start tracking event
    public void startTracking(View videoAdView, int duration, int position)
    {
        AdSdkLog.debug("Moat: TrackStart :: " + "Preconfig= " + AdSdkLog.moatPreconfig + " :: " + "AdRequest= " + (listener.getConfig().moatEnabled && listener.getConfig().moatAdIds != null));
        if (!AdSdkLog.moatPreconfig || !listener.getConfig().moatEnabled || listener.getConfig().moatAdIds == null || tracker == null)
        {
            AdSdkLog.debug("Moat in Action: disabled, skipping TrackStart");
            return;
        }

        if (!trackingStarted)
        {
            AdSdkLog.debug("Moat:: start tracking on mediaPlayer/view with");

            listener.getConfig().setMoatState(AdSdkLog.moatState);

            activity.runOnUiThread(new Runnable()
            {
                public View view = null;
                public int duration = 0;

                public Runnable setup(View view, int duration)
                {
                    this.view = view;
                    this.duration = duration;
                    return this;
                }

                @Override
                public void run()
                {
                    tracker.trackVideoAd(listener.getConfig().moatAdIds, duration, view);
                }
            }.setup(videoAdView, duration));
            // The flag is set right after posting; events dispatched later are also posted through
            // runOnUiThread, so they run after trackVideoAd.
            trackingStarted = true;
            this.duration = duration;
        }
        else
        {
            AdSdkLog.debug("Moat: switching target view");
            tracker.changeTargetView(videoAdView);
            // This Playing event goes through the 1000ms throttle, so a switch less than a second
            // after the previous Playing sends none.
            dispatchAdEvent(position, MoatAdEventType.AD_EVT_PLAYING);
        }
    }

}
