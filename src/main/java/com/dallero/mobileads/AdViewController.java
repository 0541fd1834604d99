/*
 * Coordinates one InstalAdView's ad lifecycle: building the request URL, fetching it through
 * AdFetchTask, displaying the result and scheduling refreshes. loadAd checks the ad unit id and
 * connectivity, waits for advertising info, and builds the URL inside the runnable given to
 * ScreenSize.a. It passes that URL to requestUrl, which refuses new URLs while loading is true.
 * fetchAd then bumps the shared TaskTracker, cancels any earlier task and starts a new one.
 * AdFetchTask reports back through applyResponse, clearLoading and notifyFailure, and
 * notifyFailure schedules the next refresh, whose runnable calls loadAd again. Refresh depends on
 * refreshEnabled, autoRefresh and loadRequested together.
 */
package com.dallero.mobileads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dallero.common.AdErrorCode;
import com.dallero.common.AdParameters;
import com.dallero.common.GpsHelper;
import com.dallero.common.TrackingExecutor;
import com.dallero.common.tasks.TaskExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.DeviceInfoManager;
import com.dallero.common.util.log.InstalLog;
import com.dallero.mobileads.util.HandlerWrapper;
import com.dallero.mopub.common.AdResponse;
import com.dallero.mopub.common.util.Dips;
import com.dallero.mopub.mobileads.AdConfiguration;
import com.dallero.mopub.mobileads.MraidView;
import com.dallero.mopub.mobileads.util.ScreenSize;
import com.dallero.nativeads.DownloadTask;

public class AdViewController {

    /**
     * Shared, wrap-content and centered; createLayoutParams returns it when the configuration
     * gives neither a width nor a height.
     */
    public static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    public final Context context;
    public InstalAdView adView;
    public final WebViewAdUrlGenerator urlGenerator;
    public String pendingUrl;
    public ConnectionManager connectionManager;
    public GpsHelper gpsHelper;
    public TaskExecutor taskExecutor;
    public AdFetchTask fetchTask;
    /**
     * One tracker per controller, shared with every AdFetchTask it creates, so each task can
     * compare its id against later fetches.
     */
    public final TaskTracker taskTracker = new TaskTracker();

    /**
     * Becomes true on the first loadAd call and never resets; refresh scheduling in
     * setRefreshEnabled waits for it.
     */
    public boolean loadRequested;
    public boolean destroyed;
    /**
     * True from requestUrl until clearLoading, notifyFailure or notifyNoFill runs; while it is
     * set, new URLs are ignored.
     */
    public boolean loading;
    /**
     * Remembers the refresh setting across pauseRefresh and resumeRefresh.
     */
    public boolean autoRefresh = true;
    public boolean refreshEnabled = true;
    public HandlerWrapper handler;
    public AdConfiguration adConfiguration;

    /**
     * Each refresh reruns the full loadAd path, including the ad unit, connectivity and
     * advertising-info steps.
     */
    public final Runnable refreshRunnable = new Runnable() {
        public void run() {
            loadAd();
        }
    };

    public static void displayView(final AdViewController instance, MraidView view) {
        instance.displayView(view);
    }

    public AdViewController(InstalAdView adView, ConnectionManager connectionManager, HandlerWrapper wrapper, GpsHelper gpsHelper, TaskExecutor taskExecutor) {
        this.connectionManager = connectionManager;
        this.gpsHelper = gpsHelper;
        this.taskExecutor = taskExecutor;
        this.context = adView.getContext();
        this.adView = adView;

        // In layout-editor preview no URL generator or configuration is built, so both stay null;
        // advertising info is still refreshed.
        if (!adView.isInEditMode()) {
            urlGenerator = new WebViewAdUrlGenerator(gpsHelper, new DeviceInfoManager(context));
            urlGenerator.setAdType(this.adView.getAdType());
            this.adConfiguration = new AdConfiguration(this.context);
        } else {
            urlGenerator = null;
        }
        gpsHelper.refreshAdvertisingInfo();
        handler = wrapper;
    }

    public static void loadUrl(AdViewController controller, String url) {
        controller.requestUrl(url);
    }

    /*
     * Loading methods
     */
    public void loadAd() {
        // Set before any check, so a later setRefreshEnabled(true) schedules refreshes even if
        // this attempt returns early.
        loadRequested = true;

        // A missing ad unit id returns without scheduling a retry, unlike the no-network case
        // below.
        if (urlGenerator.getAdUnitId() == null) {
            InstalLog.debug("Can't load an ad in this ad view because the ad unit ID is null. Did you forget to call setAdUnitId()?");
            return;
        }

        if (!connectionManager.isConnected()) {
            InstalLog.debug("Can't load an ad because there is no network connectivity.");
            // Offline loads are retried through the normal refresh schedule, and only if refresh
            // is enabled.
            scheduleRefresh();
            return;
        }

        // URL building starts only after the advertising info fetch completes, inside the runnable
        // handed to ScreenSize.a.
        gpsHelper.fetchAdvertisingInfo(new GpsHelper.GpsHelperListener() {
            @Override
            public void onFetchAdInfoCompleted() {

                ScreenSize.a(context, new Runnable() {
                    @Override
                    public void run() {
                        String adUrl = urlGenerator.buildUrl();
                        loadUrl(AdViewController.this, adUrl);
                    }
                });
            }
        });
    }


    public void setKeywords(String keywords) {
        urlGenerator.adParameters.keywords = keywords;
    }

    public void scheduleRefresh() {
        cancelRefresh();
        // Cancelling first withdraws an earlier post of the runnable. Nothing is posted when
        // refresh is disabled or the configured value is zero or negative.
        if (refreshEnabled && adConfiguration.f() > 0) {
            handler.postDelayed(refreshRunnable, adConfiguration.f());
        }
    }

    public void trackImpression() {
        TrackingExecutor.hitTrackingEndpoint(adConfiguration.e(), connectionManager, taskExecutor);
    }

    public final void requestUrl(String url) {
        // A null URL, for example from a URL builder that produced none, is dropped without
        // logging.
        if(url == null)
            return;

        InstalLog.debug("Loading url: " + url);

        // A second request during a fetch is dropped, not queued; the log line appears only when
        // an ad unit id is set.
        if (loading) {
            if (urlGenerator.getAdUnitId() != null) {
                InstalLog.info("Already loading an ad for " + urlGenerator.getAdUnitId() + ", wait to finish.");
            }
            return;
        }

        this.pendingUrl = url;
        this.loading = true;
        fetchAd(pendingUrl);
    }

    public void applyResponse(AdResponse response) {
        // Called from AdFetchTask.doInBackground once the response reports success, before the
        // view receives the HTML.
        adConfiguration.a(response);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        // Both the remembered and the current refresh settings follow this value.
        setRefreshEnabled(autoRefresh);
    }

    public void setRefreshInterval(int refreshTimeMillis) {
        // AdFetchTask.applyTimeout calls this after server errors, with the grown interval.
        adConfiguration.a(refreshTimeMillis);
    }

    public int getRefreshInterval() {
        return adConfiguration.f();
    }

    public void clearLoading() {
        this.loading = false;
    }

    public int getHeight() {
        return adConfiguration.d();
    }

    public int getWidth() {
        return adConfiguration.h();
    }

    public void pauseRefresh() {
        // Saves the current setting so that resumeRefresh can restore it. Pausing twice in a row
        // saves false, so resume then leaves refresh off.
        autoRefresh = refreshEnabled;
        setRefreshEnabled(false);
    }

    public void resumeRefresh() {
        setRefreshEnabled(autoRefresh);
    }

    public String getAdUnitId() {
        return urlGenerator.getAdUnitId();
    }

    public InstalAdView getAdView() {
        return adView;
    }

    public void setParameters(AdParameters parameters) {
        urlGenerator.setAdParameters(parameters);
    }

    public void addParameter(String key, String existing) {
        urlGenerator.setFakeTemplateAndDimensions(key, existing);
    }

    public AdConfiguration getAdConfiguration() {
        return this.adConfiguration;
    }

    public void fetchAd(String url) {
        if (!destroyed) {
            // Incremented before the task is built so that the new task's id is the newest count;
            // a destroyed controller starts no fetch at all.
            taskTracker.increment();
            InstalLog.info("Fetching ad for task #" + taskTracker.getCount());

            if (fetchTask != null) {
                fetchTask.cancel();
            }

            fetchTask = new AdFetchTask(taskTracker, this, new DownloadTask(connectionManager));
            fetchTask.startFetch(url);
        }
    }

    public void showMraid(final MraidView view) {
        // Posted to the handler so that the view swap runs there; if adView is null at run time,
        // the swap is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    return;
                }
                displayView(AdViewController.this, view);
            }
        });
    }

    public boolean isDestroyed() {
        return destroyed;
    }


    /*
     * Notification methods
     */
    public void notifyNoFill(AdErrorCode errorCode) {
        // Clears loading itself, logs the incoming code (empty when null), and then reports
        // NO_FILL in its place.
        loading = false;

        InstalLog.verbose(new StringBuilder().append("MoPubErrorCode: ").append(errorCode == null ? "" : errorCode.toString()).toString());
        notifyFailure(AdErrorCode.NO_FILL);
    }

    public void notifyFailure(AdErrorCode errorCode) {

        InstalLog.info("Ad failed to load.");


        // Loading is cleared and the next refresh scheduled before the view's adFailed runs.
        clearLoading();
        scheduleRefresh();

        getAdView().adFailed(errorCode);
    }

    public final void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /*
     * Display methods
     */

    public final TranslateAnimation createAnimation(float fromY, float toY) {
        // Y offsets are fractions of the parent's size: 1.0 starts one parent height below, and
        // -1.0 ends one height above. Each slide lasts 1000 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(1000);
        return animation;
    }

    public final void displayView(MraidView view) {
        TranslateAnimation entry = createAnimation(1.0f, 0.0f);

        // Slides only when exactly one MraidView is showing: the new view enters from below while
        // the old one exits upward, with a DestroyChildAnimationListener attached to its exit
        // animation.
        if (adView.getChildCount() == 1 && adView.getChildAt(0) instanceof MraidView) {
            adView.addView(view, createLayoutParams());
            view.startAnimation(entry);

            final MraidView oldView = (MraidView) adView.getChildAt(0);
            TranslateAnimation exit = createAnimation(0.0f, -1.0f);
            oldView.startAnimation(exit);
            exit.setAnimationListener(new DestroyChildAnimationListener(oldView));
        } else {
            // Any other state, including no children or several, clears all children and slides
            // the new view in alone.
            adView.removeAllViews();
            adView.addView(view, createLayoutParams());
            view.startAnimation(entry);
        }
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        int width = adConfiguration.h();
        int height = adConfiguration.d();

        // Zero means unset. Both zero gives the shared default; otherwise a zero side wraps its
        // content and a nonzero side goes through Dips.b. For example, width 320 and height 0
        // gives (Dips.b(320), WRAP_CONTENT).
        if (width == 0 && height == 0) {
            return DEFAULT_LAYOUT_PARAMS;
        } else {
            width = (width == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : Dips.b(width);
            height = (height == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : Dips.b(height);
            return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        }
    }

    /*
     * State methods
     */
    public final void setRefreshEnabled(boolean refreshEnabled) {
        // The change is logged only after a load was requested and only when the value actually
        // changes.
        final boolean refreshingToggled = loadRequested && (this.refreshEnabled != refreshEnabled);

        if (refreshingToggled) {
            InstalLog.debug("Refresh " + (refreshEnabled ? "enabled" : "disabled") + " for ad unit (" + this.urlGenerator.getAdUnitId() + ").");
        }

        this.refreshEnabled = refreshEnabled;

        // Enabling before any loadAd schedules nothing, while disabling always cancels a pending
        // refresh.
        if (loadRequested && this.refreshEnabled) {
            scheduleRefresh();
        } else if (!this.refreshEnabled) {
            cancelRefresh();
        }
    }
}
