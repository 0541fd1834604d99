package com.mibeza.sdk.android.videoad.tracking;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.a.a.a.a.f.c;
import com.a.a.a.a.f.d;
import com.a.a.a.a.f.e;
import com.a.a.a.a.f.f;
import com.a.a.a.a.h.a_2;
import com.mibeza.sdk.android.videoad.AdListenerHost.AdConfigHolder;
import com.mibeza.sdk.android.videoad.AdSdkLog;

/// <summary>
/// @class IasTracker
/// 
/// @brief Helper class to init and manage IAS SDK and dispatch events to the IAS SDK
/// </summary>
public class IasTracker {

    /**
     * Must be non-null whenever init, startTracking, trackView or an event handler runs, since
     * each reads listener.getConfig(); release() sets it to null, so the instance is not usable
     * afterwards.
     */
    public AdConfigHolder listener = null;

    //IAS session Object
    public d[] sessions = null;

    //web pixel session object
    public e webSession = null;
    
    //list of IAS event handlers
    public a_2[]  eventHandlers = null;

    //required context handler for IAS
    public Activity activity = null;

    //flag to indicate session started
    public boolean started = false;

    //flag to indicate track events stopped or skipped/completed
    public boolean finished = false;

    //flag to skip duplicate start events
    public boolean startFired = false;

    //flag to use a webview session instead of native video sessions
    public boolean useWebView = false;

    public long lastPausedTime = 0;

    public long lastPlayingTime = 0;


    /**
     * Constructor
     */
    public IasTracker(Activity context, AdConfigHolder listener)
    {
        //init defaults
        activity = context;
        this.listener = listener;

        started = false;
    }

    /**
     * Release all helpers and references
     */
    public void release()
    {
        // Each non-null session gets b() before its slot is cleared.
        if (sessions != null)
        {
            for (int i = 0; i < sessions.length; i++)
            {
                if (sessions[i] != null)
                {
                    sessions[i].b();
                    sessions[i] = null;
                }
            }
        }

        sessions = null;

        // The web session, if any, is ended and cleared the same way.
        if (webSession != null)
        {
            webSession.b();
        }

        webSession = null;

        if (eventHandlers != null)
        {
            for (int i = 0; i < eventHandlers.length; i++)
            {
                if (eventHandlers[i] != null)
                {
                    eventHandlers[i] = null;
                }
            }
        }

        activity = null;
        listener = null;

    }

    /**
     * Starts tracking the given view, or switches the tracked view if tracking already started.
     *
     * @param targetView the view to track
     */
    public void startTracking(View targetView)
    {
        //extra safety check
        if (AdSdkLog.iasPreconfig && listener.getConfig().iasEnabled)
        {
            //switch between session types
            if (useWebView)
            {
                //make sure the pixel is properly set
                if (webSession != null)
                {
                    AdSdkLog.debug("IAS: start tracking webview");
                    startTrackingView(targetView, true);
                }

                return;
            }
            else
            {
                //make sure the pixel is properly set
                if (sessions == null)
                {
                    AdSdkLog.debug("IAS: Tracking object is null, skipping start");
                    return;
                }

                if (!started)
                {
                    AdSdkLog.debug("IAS: start tracking");
                    // Set before the events are posted, because handleEvent drops anything that
                    // arrives while started is false.
                    started = true;
                    startTrackingView(targetView, false);
                    // Queued in the order Loaded, Started, Impression, after the view-attach
                    // runnable, so the sessions get the view before any event reaches them.
                    fireEvent(IasTracker.IasEvent.Loaded);
                    fireEvent(IasTracker.IasEvent.Started);

                    fireEvent(IasTracker.IasEvent.Impression);
                }
                else
                {
                    AdSdkLog.debug("IAS: switching target view");
                    startTrackingView(targetView, false);

                    // A repeated start only reports Playing, and that call is still subject to the
                    // 500 ms Playing throttle.
                    fireEvent(IasTracker.IasEvent.Playing);
                }
            }
        }
        else
        {
            AdSdkLog.debug("IAS: disabled, skipping Start/Playing");
        }

    }

    public void startTrackingView(final View targetView, final boolean web)
    {
        activity.runOnUiThread(new Runnable()
        {
            public View targetView = null;
            public Boolean web = false;

            public Runnable setup(View targetView, boolean web)
            {
                this.targetView = targetView;
                this.web = web;
                return this;
            }

            @Override
            public void run() 
            {
            	if (!web)
            	{
	            	// sessions is read when the runnable runs, not when it is posted.
	            	for (int i = 0; sessions != null && i < sessions.length; i++)
	            	{
	            		if (sessions[i] != null)
	            		{
	            			sessions[i].a(targetView, activity);
	            		}
	                }
            	}
            	else
            	{
                    // In web mode the view must be a WebView, or this cast throws
                    // ClassCastException.
                    webSession.a((WebView) targetView, activity);	
            	}
            }
        }.setup(targetView, web));
    }



    /**
     * Handles ads interactions/events. You send the event to the container script from this
     * method, on behalf of the ad.
     *
     * @param event is one of the event enumeration values to be fired
     */
    public void fireEvent(final IasEvent event)
    {
        //fire the event at on the UI thread
        postEvent(event, -1);
    }


    /**
     * value is used only for VolumeChanged; fireEvent passes -1.
     */
    public void postEvent(final IasEvent event, final int value)
    {
        //dispatch the call async
        activity.runOnUiThread(new Runnable()
        {
            public IasEvent event = null;
            public int value = -1;

            public Runnable setup(IasEvent event, int value)
            {
                this.event = event;
                this.value = value;
                return this;
            }

            @Override
            public void run() 
            {
                if (listener == null)
                {
                    return;
                }

                // VolumeChanged skips the started and finished checks in handleEvent, so it is
                // forwarded even before start or after finish.
                if (event == IasTracker.IasEvent.VolumeChanged)
                {        
                    onVolumeChanged(value);
                    return;
                }

                handleEvent(event);
            }
        }.setup(event, value));
    }


    public void handleEvent(final IasEvent event)
    {
        //extra safety check
        if (AdSdkLog.iasPreconfig && listener.getConfig().iasEnabled && (eventHandlers != null))
        {
        //check touch status
        if (finished)
        {
            // Stopped, Complete and Skipped set finished, and no method here clears it, so every
            // later event except VolumeChanged is dropped.
            AdSdkLog.debug("IAS: Tracking finished. Skipping: " + event.name());
            return;
        }

        //check track status
        if (!started)
        {
            AdSdkLog.debug("IAS: Tracking not started. Skipping: " + event.name());
            return;
        }

        AdSdkLog.debug("IAS: Fire IAS Event - " + event.name());

        //Switch to track the event to the event handler objects
        long now = System.currentTimeMillis();
        switch (event)
        {
            case Impression:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].a_();
                    }
                }
            }
            break;

            case Loaded:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].b();
                    }
                }
            }
            break;

            case Started:
            {
                // Started reaches the handlers at most once per instance.
                if (!startFired)
                {
                    for (int i = 0; i < eventHandlers.length; i++)
                    {
                        if (eventHandlers[i] != null)
                        {
                            eventHandlers[i].b_();
                        }
                    }

                    startFired = true;
                }
                else
                {
                    AdSdkLog.debug("IAS: Start already fired, skipping");

                }
            }
            break;

            case VideoStart:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].c();
                    }
                }
            }
            break;

            case Stopped:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].a();
                    }
                }

                finished = true;
            }
            break;

            case Complete:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].e();
                    }
                }

                // Complete also sends the stop call, and it sets finished, so a later Stopped is
                // dropped instead of stopping twice.
                AdSdkLog.debug("IAS: Also firing Stop event");
                //fire stop after completed
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].a();
                    }
                }

                finished = true;
            }
            break;

            case Skipped:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].l();
                    }
                }

                finished = true;
            }
            break;

            case ClickThru:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].f();
                    }
                }
            }
            break;

            case VideoFirstQuartile:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].g();
                    }
                }
            }
            break;

            case VideoMidpoint:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].h();
                    }
                }
            }
            break;

            case VideoThirdQuartile:
            {
                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].i();
                    }
                }
            }
            break;

            case Paused:
            {
                //keep minimum 500ms between Paused events
                if ((now - lastPausedTime) < 500)
                {
                    //skip
                    return;
                }

                // An event dropped by the check above does not move the window. Paused at 1000 ms
                // is sent, at 1300 ms dropped, and at 1500 ms sent.
                lastPausedTime = now;

                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].j();
                    }
                }
            }
            break;

            case Playing:
            {
                //keep minimum 500ms between Playing events
                if ((now - lastPlayingTime) < 500)
                {
                    //skip
                    return;
                }

                // Separate timestamp from Paused, so a Playing right after a Paused is not
                // throttled by it. Both start at 0, so the first one always passes.
                lastPlayingTime = now;

                for (int i = 0; i < eventHandlers.length; i++)
                {
                    if (eventHandlers[i] != null)
                    {
                        eventHandlers[i].k();
                    }
                }
            }
            break;

            default:
            {
                // Reached by VolumeChanged only when handleEvent is called directly rather than
                // through postEvent.
                AdSdkLog.debug("IAS: Unknown event: " + event.name());
            }
            break;
        }

        }
        else
        {
            AdSdkLog.debug("IAS: disabled, skip event: " + event.name());
        }
    }



    /**
     * Forwards a volume change to the IAS event handlers.
     *
     */
    public void onVolumeChanged( int volume)
    {
        //extra safety check
        if (AdSdkLog.iasPreconfig && listener.getConfig().iasEnabled && (eventHandlers != null))
        {
            AdSdkLog.debug("IAS: Fire IAS Event - VolumeChange(" + volume + ")");

            for (int i = 0; i < eventHandlers.length; i++)
            {
                if (eventHandlers[i] != null)
                {
                    // The volume is passed through unchanged, with no range check.
                    eventHandlers[i].a(volume);
                }
            }
        }
        else
        {
            AdSdkLog.debug("IAS: disabled, skip event: VolumeChange");
        }
    }






    ///
    /// List of IAS events.
    ///
    /// See eventHandlers for reference to the implementation of the event call
    ///
    public enum IasEvent
    {
        Impression,
        Started,
        Loaded,
        VideoStart,
        Stopped,
        Complete,
        ClickThru,
        VideoFirstQuartile,
        VideoMidpoint,
        VideoThirdQuartile,
        Paused,
        Playing,
        Skipped,
        VolumeChanged
    }






    /**
     * Creates, initializes and handles the IAS sessions
     *
     * @param useWebview informs the IAS session type: a webview session if set, native video sessions otherwise
     */
    public void init(boolean useWebview)
    {
        // Stored before the enabled check, so startTracking and trackView pick a path by this flag
        // even when no session was created.
        useWebView = useWebview;

        if (AdSdkLog.iasPreconfig && listener.getConfig().iasEnabled)
        {
            // Both session types are created with settings built from the SDK version.
            f sessionSettings = new f(AdSdkLog.getSdkVersion());

            //
            // first inject our library with the data in config
            //
            if (!useWebView)
            {
                if (listener.getConfig().iasScripts != null)
                {
                    AdSdkLog.debug("IAS: init session");

                    //keep a local copy of the injected settings
                    String[] iasPixel = listener.getConfig().iasScripts.toArray(new String[listener.getConfig().iasScripts.size()]);
                    sessions = new d[iasPixel.length];
                    eventHandlers = new a_2[iasPixel.length];

                    for (int i = 0; i < sessions.length; i++)
                    {
                        sessions[i] = c.b(activity, sessionSettings);
                        sessions[i].a(iasPixel[i]);
                        eventHandlers[i] = sessions[i].c();
                    }
                }
                else
                {
                    // sessions stays null, so a later startTracking logs and returns without
                    // starting.
                    AdSdkLog.debug("IAS: null IAS js-script, skipping init");
                    return;
                }
            }
            else
            {
                AdSdkLog.debug("IAS: init webview session");

                //init web session
                webSession = c.a(activity, sessionSettings);
            }
        }
        else
        {
            AdSdkLog.debug("IAS: disabled, skipping init");
        }
    }


    /**
     * Tracks view changes and targets the mediaPlayer reference for tracking
     *
     */
    public void trackView(View view)
    {
        //extra safety check
        if (AdSdkLog.iasPreconfig && listener.getConfig().iasEnabled)
        {
            //make sure the pixel is properly set
            if (sessions != null && !useWebView)
            {
                //track view
                for (int i = 0; i < sessions.length; i++)
                {
                	// Unlike startTrackingView, this runs on the caller's thread.
                	if (sessions[i] != null)
                	{
                		sessions[i].a(view);
                	}
                }
            }
            else if (webSession != null && useWebView)
            {
                //track
                webSession.a(view);
            }
        }
    }


}   // class
