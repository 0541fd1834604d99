/*
 * Drives loading, display and refresh of ads for a single ADVAdView. requestAd is the gate: it
 * registers a local broadcast receiver, then checks a 30-second throttle, network connectivity,
 * device location and geo-IP readiness, and only then calls beginAdLoad, which sends a
 * NetworkRequest2. Successful responses go to onAdReceived, which stores the response, shows it
 * through the view and schedules the next refresh; failures pass through onAdError to onAdFailed,
 * which schedules a retry and notifies the view. Refreshes and waits resume by posting
 * refreshRunnable on the handler, which calls requestAd again, and broadcasts for location, IP and
 * connectivity trigger that same path. After destroy, requestAd returns at once and context, view
 * and builder are null.
 */
package com.ixbenia.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixbenia.common.ADVAdConnectivityChangeReceiver;
import com.ixbenia.common.ADVAdRequest;
import com.ixbenia.common.ADVAdsUtils;
import com.ixbenia.common.AdContext;
import com.ixbenia.common.BorderView;
import com.ixbenia.common.CloseButtonView;
import com.ixbenia.common.ContextUtils;
import com.ixbenia.common.GeoIpUtils;
import com.ixbenia.common.LocationHelper;
import com.ixbenia.common.LogManager;
import com.ixbenia.common.Preconditions;
import com.ixbenia.common.util.CommonUtils;
import com.ixbenia.common.util.DisplayUtils;
import com.ixbenia.common.util.NetworkUtils;
import com.ixbenia.config.RequestConfig;
import com.ixbenia.network.AdRequestFailure;
import com.ixbenia.network.NetworkRequest2;
import com.ixbenia.network.response.AdResponse2;
import com.ixbenia.network.response.BidResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Response;

public class AdViewController {
    /**
     * Both params objects are static and shared by every controller; layoutParamsFor changes the
     * margins of bottomParams in place.
     */
    public static final FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    public static final FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    /**
     * Registered by requestAd and unregistered just before a load starts or on destroy, so it
     * listens only while a request is waiting.
     */
    public AdBroadcastReceiver locationReceiver;
    /**
     * Set while requestAd waits for a location fix; only location broadcasts act on it.
     */
    public boolean waitingForLocation;
    public boolean waitingForGeoIp;
    /**
     * geoIpReady and locationReady are reset to false before every load, so each request waits for
     * fresh data again.
     */
    public boolean geoIpReady;
    public boolean locationReady;
    public Handler handler;
    /**
     * True from beginAdLoad until stopLoading or a failover decision, and blocks a second
     * concurrent load.
     */
    public boolean loading;
    public boolean destroyed;
    @Nullable
    public Integer refreshInterval;
    public final long creationTime;
    /**
     * Starts at -1 and changes only when a response carries refresh seconds.
     */
    public int responseRefreshInterval;
    /**
     * Becomes true on the first requestAd call; until then setRefreshEnabled and
     * scheduleRefreshIfActive do not schedule anything.
     */
    public boolean started;
    @Nullable
    public String responseUrl;
    @Nullable
    public AdResponse2 currentResponse;
    /**
     * Weak keys, so entries do not keep views alive; only tracked views get sized layout params.
     */
    public static final WeakHashMap<View, Boolean> trackedViews = new WeakHashMap<>();
    public Handler locationHandler;
    public Runnable locationTimeoutTask;
    @Nullable
    public Context context;
    @Nullable
    public ADVAdView adView;
    @Nullable
    public RequestBuilder requestBuilder;
    @Nullable
    public NetworkRequest2 requestTask;
    @NonNull
    public ADVAdRequest adRequest;
    public boolean adLoaded;
    /**
     * refreshActive is the last value given to setRefreshEnabled, refreshWanted is the caller's
     * preference, and refreshPaused stops refreshRunnable from requesting.
     */
    public boolean refreshActive = false;
    public boolean refreshWanted = false;
    public boolean refreshPaused;
    /**
     * Wall-clock millis of the last send or result; set to 0 by loadAdRequest so the throttle lets
     * the next request through.
     */
    public long lastRequestTime;
    @NonNull
    public final NetworkRequest2.RequestCallback requestCallback;
    public final Runnable refreshRunnable;

    /**
     * Dereferences currentResponse, so this must only be called after onAdReceived has stored a
     * response.
     */
    public HashMap<String, String[]> getRequestParams() {
        return this.currentResponse.getParameters();
    }

    public AdViewController(@NonNull Context context, @NonNull ADVAdView adVAdView) {
        this.context = context;
        this.adView = adVAdView;
        this.responseRefreshInterval = -1;
        this.creationTime = CommonUtils.timestamp();
        // Uses the application context so the builder does not hold the caller's context.
        this.requestBuilder = new RequestBuilder(this.context.getApplicationContext(), RequestConfig.isEnabled(this.context));
        this.requestCallback = new NetworkRequest2.RequestCallback() {
            @Override
            public void onAdRequestFailure(AdRequestFailure adRequestFailure, Object tag, int requestId) {
                AdViewController.this.handleRequestFailure(adRequestFailure);
            }

            @Override
            public void onAdRequestSuccess(Response response, Object tag, int requestId) {
                // Any exception while parsing the body or converting it becomes a BAD_BODY
                // failure, so the normal failure path, with its retry scheduling, still runs.
                try {
                    BidResponse bidResponse = (BidResponse) response.body();
                    bidResponse.parseBids();
                    // Runs before onAdReceived calls stopLoading, which is what clears
                    // requestTask.
                    AdResponse2 adResponse = AdViewController.this.requestTask.toAdResponse(bidResponse);
                    AdViewController.this.onAdReceived(adResponse);
                } catch (Throwable t) {
                    CommonUtils.logException(t);
                    LogManager.AdLog.debug(t.toString());
                    AdViewController.this.handleRequestFailure(new AdRequestFailure(response, t, AdRequestFailure.FailureType.BAD_BODY));
                }
            }
        };
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The paused flag is checked when the post fires, so a post that was not cancelled
                // does nothing while paused.
                if (!AdViewController.this.refreshPaused) {
                    AdViewController.this.requestAd();
                }
            }
        };
        this.refreshInterval = this.adView.getRefreshInterval();
        // Example: a view interval of 5 becomes 10, while 45 stays 45.
        this.refreshInterval = Integer.valueOf(Math.max(10, this.refreshInterval.intValue()));
        // Bound to the looper of the constructing thread; all refresh posts and showAdView tasks
        // run there.
        this.handler = new Handler();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    public void destroy() {
        // The destroyed flag makes repeated calls do nothing.
        if (!this.destroyed) {
            if (this.locationReceiver != null && this.locationReceiver.registered) {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.locationReceiver);
                this.locationReceiver.registered = false;
            }
            if (this.requestTask != null) {
                this.requestTask.cancel();
                this.requestTask = null;
            }
            // setRefreshEnabled only cancels when started and the state changes, so cancelRefresh
            // follows to remove any pending post.
            setRefreshEnabled(false);
            cancelRefresh();
            clearLocationHandler();
            // With these nulled, requestAd returns because destroyed is set, and sendAdRequest
            // stops on the null view or context.
            this.adView = null;
            this.context = null;
            this.requestBuilder = null;
            this.destroyed = true;
        }
    }

    public Integer getResponseRefreshInterval() {
        return Integer.valueOf(this.responseRefreshInterval);
    }

    public void checkResponse() {
        AdResponse2 response = this.currentResponse;
    }

    public void verifyResponse() {
        AdResponse2 response = this.currentResponse;
    }

    public void sendAdRequest() {
        ADVAdView view = getAdView();
        // A null view takes this branch and is stopped by the check below. A view that cannot
        // reload ends the load and schedules a later attempt instead.
        if (view == null || view.canReload()) {
            if (view == null || this.context == null) {
                LogManager.AdLog.debug("Can't load an ad in this ad view because it was destroyed.");
                stopLoading();
                return;
            }
            // Removes the pending refresh so no timer fires while this request is in flight, and
            // starts the 30-second throttle window at send time.
            cancelRefresh();
            markRequestTime();
            // The body is deserialized as BidResponse and delivered to requestCallback.
            this.requestTask = new NetworkRequest2<>(this.adView.getADVADType(), this.requestBuilder.build(this.adView.buildRequestParams(this.adRequest), this.adRequest.testing, this.context), this.context, this.requestCallback, null, 0, "adRequest", BidResponse.class);
            this.requestTask.execute();
        } else {
            stopLoading();
            scheduleRefreshIfActive();
        }
    }

    public void reloadAd() {
        // stopLoading cancels any in-flight request and clears loading so beginAdLoad is not
        // refused; loadAdRequest then resets the throttle.
        stopLoading();
        loadAdRequest(this.adRequest);
    }

    public void scheduleRefresh() {
        cancelRefresh();
        // Schedules only while no ad is loaded or refresh is wanted, and only for a positive
        // interval.
        if ((!this.adLoaded || this.refreshWanted) && this.refreshInterval != null && this.refreshInterval.intValue() > 0) {
            // Elapsed seconds e since the last request: if e is above the interval the delay is 0,
            // if below it is the remainder, and if equal it stays at the interval. The result is
            // capped at 60. Example: interval 45 and e 10 gives 35 s, e 50 gives 0, and interval
            // 120 with e 0 gives 60.
            int currentTimeMillis = (int) ((System.currentTimeMillis() - this.lastRequestTime) / 1000);
            if (currentTimeMillis > this.refreshInterval.intValue()) {
                currentTimeMillis = 0;
            } else if (currentTimeMillis < this.refreshInterval.intValue()) {
                currentTimeMillis = this.refreshInterval.intValue() - currentTimeMillis;
            }
            this.handler.postDelayed(this.refreshRunnable, ((long) Math.min(60, currentTimeMillis)) * 1000);
        }
    }

    public final void requestAd() {
        // After destroy this returns at once. Otherwise the receiver is registered before the
        // request check, so location, geo-IP and connectivity broadcasts can resume loading
        // through scheduleRefreshIfActive.
        if (isDestroyed()) {
            return;
        }
        if (this.locationReceiver == null) {
            this.locationReceiver = new AdBroadcastReceiver();
        }
        if (!this.locationReceiver.registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("locationChanged");
            intentFilter.addAction("locationError");
            intentFilter.addAction("ipReceived");
            intentFilter.addAction("ipError");
            intentFilter.addAction("ADVAdNotifyNetworkReachabilityChanged");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.locationReceiver, intentFilter);
            this.locationReceiver.registered = true;
        }
        this.started = true;
        // A missing adRequest returns here and leaves the receiver registered.
        if (this.adRequest == null || isDestroyed()) {
            return;
        }
        // At most one request every 30 seconds
        long sinceLastRequest = System.currentTimeMillis() - this.lastRequestTime;
        if (sinceLastRequest < 30000) {
            // Example: a request sent 12 s ago reposts refreshRunnable after 18000 ms. Nothing is
            // reposted when an ad is loaded and refresh is not wanted.
            if (!this.adLoaded || this.refreshWanted) {
                cancelRefresh();
                this.handler.postDelayed(this.refreshRunnable, 30000 - sinceLastRequest);
            }
            return;
        }
        if (!hasNetworkConnection()) {
            LogManager.AdLog.debug("Can't load an ad because there is no network connectivity. Waiting for network conection");
            // Goes through onAdFailed, which schedules a retry; a connectivity broadcast that
            // reports connected also reschedules.
            onAdError(ADVAdErrorCode.NO_CONNECTION);
            return;
        }
        // Returns without loading; a location broadcast or the 30-second timeout sets
        // locationReady and reschedules, and the next requestAd passes this check.
        if (this.adView.isLocationAutoUpdateEnabled() && !this.locationReady && LocationHelper.canRequestLocation(this.context.getApplicationContext())) {
            LogManager.AdLog.debug("Can't load an ad because location is not available. Waiting for location");
            this.waitingForLocation = true;
            initializeLocationHandler(this.context);
            return;
        }
        // Only the ipReceived or ipError broadcast sets geoIpReady and resumes through
        // scheduleRefreshIfActive.
        if (ADVAdsUtils.isIsGeoIpLocationEnabled() && GeoIpUtils.shouldFetchGeoIp(this.context.getApplicationContext()) && !this.geoIpReady) {
            this.waitingForGeoIp = true;
            return;
        }
        this.geoIpReady = false;
        this.locationReady = false;
        // The receiver is dropped once all waits are satisfied and is registered again by the next
        // requestAd.
        if (this.locationReceiver != null && this.locationReceiver.registered) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.locationReceiver);
            this.locationReceiver.registered = false;
        }
        beginAdLoad();
    }

    public final void markRequestTime() {
        this.lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Removes only refreshRunnable, not the location timeout.
     */
    public final void cancelRefresh() {
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    public final boolean hasNetworkConnection() {
        // A null context, as after destroy, counts as offline.
        if (this.context == null) {
            return false;
        }
        // Without permission to read network state it cannot check, so it assumes a connection.
        if (!NetworkUtils.hasPermission(this.context, "android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void scheduleRefreshIfActive() {
        // Same conditions as scheduleRefresh, plus not paused and started, so broadcasts arriving
        // before the first requestAd or while paused schedule nothing.
        if (!this.refreshPaused && this.started && (!this.adLoaded || this.refreshWanted)) {
            scheduleRefresh();
        }
    }

    /**
     * Synchronized with initializeLocationHandler and the receiver's location branch. It removes
     * the pending timeout so it cannot fire after a location arrived.
     */
    public final synchronized void clearLocationHandler() {
        LogManager.AdLog.debugTagged("AdViewController", "clearLocationHandler");
        if (this.locationHandler != null) {
            LogManager.AdLog.debugTagged("AdViewController", "clearedLocationHandler");
            if (this.locationTimeoutTask != null) {
                this.locationHandler.removeCallbacks(this.locationTimeoutTask);
                this.locationTimeoutTask = null;
            }
            this.locationHandler = null;
        }
    }

    public boolean isRefreshEnabled() {
        // Returns the caller's preference, not whether refresh is currently active.
        return this.refreshWanted;
    }

    public void pauseRefresh() {
        LogManager.AdLog.debug("pauseRefresh");
        // Leaves refreshWanted unchanged so resumeRefresh can restore it.
        setRefreshEnabled(false);
    }

    public void resumeRefresh() {
        LogManager.AdLog.debug("resumeRefresh");
        // When refresh was never wanted, resuming does nothing.
        if (this.refreshWanted) {
            setRefreshEnabled(this.refreshWanted);
        }
    }

    @Nullable
    public AdContext getAdInfo() {
        // Null until the first response arrives.
        return this.currentResponse != null ? new AdContext(ContextUtils.fromContext(this.context), this.currentResponse) : null;
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public void stopLoading() {
        this.loading = false;
        if (this.requestTask != null) {
            // Only unfinished tasks are cancelled, but the reference and loading flag are always
            // cleared.
            if (!this.requestTask.isFinished()) {
                this.requestTask.cancel();
            }
            this.requestTask = null;
        }
    }

    @Nullable
    public String getFailoverUrl() {
        return this.responseUrl;
    }

    public void beginAdLoad() {
        // A second load while one is in flight is dropped, not queued.
        if (this.loading) {
            LogManager.AdLog.warn("Already loading an ad, wait to finish.");
            return;
        }
        this.loading = true;
        sendAdRequest();
    }

    public void onAdReceived(@NonNull AdResponse2 adResponse2) {
        this.currentResponse = adResponse2;
        // A response without refresh seconds keeps the earlier value.
        this.responseRefreshInterval = this.currentResponse.getRefreshSeconds() == null ? this.responseRefreshInterval : this.currentResponse.getRefreshSeconds().intValue();
        // Clears loading so a later refresh can begin a new load.
        stopLoading();
        this.adLoaded = true;
        displayAd(this.adView, adResponse2.getCustomEventClass(), adResponse2.getHeaders(), adResponse2.getParameters());
        // Marked after display so the refresh delay counts from now; since adLoaded is now true,
        // scheduleRefresh posts only when refresh is wanted.
        markRequestTime();
        scheduleRefresh();
    }

    public boolean onAdErrorWithFailover(ADVAdErrorCode errorCode) {
        // Cleared first so beginAdLoad below is not refused by the loading guard.
        this.loading = false;
        String failoverUrl = "";
        Log.v("ADVAd", "ADVAdErrorCode: " + (errorCode == null ? "" : errorCode.toString()));
        // A failover URL is consulted only when an earlier response exists.
        if (this.currentResponse != null) {
            failoverUrl = getFailoverUrl();
        }
        // A non-empty failover URL starts another load. Otherwise the failure is reported with the
        // code that was passed in.
        if (!TextUtils.isEmpty(failoverUrl)) {
            LogManager.AdLog.debug("Loading failover url: " + failoverUrl);
            beginAdLoad();
            return true;
        }
        onAdFailed(errorCode);
        return false;
    }

    public void onAdFailed(ADVAdErrorCode errorCode) {
        LogManager.AdLog.warn("Ad failed to load.");
        stopLoading();
        ADVAdView view = getAdView();
        // For a destroyed controller the view is null, so no retry is scheduled and nothing is
        // notified.
        if (view != null) {
            // Example with interval 10: the retry fires after 10 s, then requestAd sees only 10 s
            // since this mark and reposts for the remaining 20 s, so retries come every 30 s.
            markRequestTime();
            scheduleRefresh();
            view.notifyAdFailed(errorCode);
        }
    }

    public void setRefreshWanted(boolean enabled) {
        // Stores the preference first so isRefreshEnabled and resumeRefresh see it.
        this.refreshWanted = enabled;
        setRefreshEnabled(enabled);
    }

    public final void setRefreshEnabled(boolean enabled) {
        // Before start only refreshActive is recorded, so a later call with the same value does
        // nothing; after start it acts only on a change.
        if (this.started && this.refreshActive != enabled) {
            this.refreshPaused = !enabled;
            StringBuilder sb = new StringBuilder();
            sb.append("Refresh ");
            sb.append(enabled ? "enabled" : "disabled");
            LogManager.AdLog.debug(sb.toString());
            if (this.started && enabled) {
                scheduleRefresh();
            } else if (!enabled) {
                cancelRefresh();
            }
        }
        this.refreshActive = enabled;
    }

    public void handleRequestFailure(AdRequestFailure adRequestFailure) {
        // Maps the transport failure to an error code and reports it through onAdError.
        onAdError(toErrorCode(adRequestFailure, this.context));
    }

    public void onAdError(ADVAdErrorCode errorCode) {
        stopLoading();
        onAdFailed(errorCode);
    }

    public void displayAd(@Nullable ADVAdView view, @Nullable String str, @NonNull Map<String, String> map, @NonNull HashMap<String, String[]> hashMap) {
        // The headers map must be non-null even when the view is gone.
        Preconditions.checkNotNull(map);
        if (view == null) {
            LogManager.AdLog.debug("Can't load an ad in this ad view because it was destroyed.");
        } else {
            view.loadCustomEvent(str, map, hashMap);
        }
    }

    @Nullable
    public ADVAdView getAdView() {
        return this.adView;
    }

    /**
     * Also called by the location timeout, so a load proceeds after 30 s even without a fix.
     */
    public final void handleLocationFound(Context context) {
        this.waitingForLocation = false;
        this.locationReady = true;
        scheduleRefreshIfActive();
    }

    public void loadAdRequest(@NonNull ADVAdRequest aDVAdRequest) {
        // Resetting lastRequestTime lets requestAd pass the 30-second throttle at once, and
        // clearing adLoaded lets refresh scheduling run until a response arrives.
        this.lastRequestTime = 0;
        this.adRequest = aDVAdRequest;
        this.adLoaded = false;
        requestAd();
    }

    public void showAdView(View view) {
        final View view2 = view;
        // Runs later on the handler's thread and dereferences currentResponse there, so a response
        // must be stored by then.
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                FrameLayout adView = AdViewController.this.getAdView();
                if (adView != null) {
                    adView.removeAllViews();
                    View view = view2;
                    // Muted responses wrap the content in a border whose width and colour come
                    // from the response.
                    if (AdViewController.this.currentResponse.isMuted()) {
                        BorderView borderView = new BorderView(AdViewController.this.context);
                        view = borderView;
                        borderView.setContentView(view2);
                        borderView.setBorderWidth(AdViewController.this.currentResponse.getVolume());
                        try {
                            // The colour string is prefixed with "#"; if it cannot be parsed,
                            // black is used.
                            borderView.setBorderColor(Color.parseColor("#" + AdViewController.this.currentResponse.getBackgroundColor()));
                        } catch (Exception e) {
                            CommonUtils.logException(e);
                            borderView.setBorderColor(Color.BLACK);
                        }
                    }
                    // Adds a close button container at the top right; closing makes the ad view
                    // invisible, keeping its layout space, rather than removing it.
                    if (AdViewController.this.currentResponse.shouldForceClose()) {
                        CloseButtonView closeButtonView = new CloseButtonView(AdViewController.this.context);
                        closeButtonView.setClosePosition(CloseButtonView.ClosePosition.TOP_RIGHT);
                        closeButtonView.setOnCloseListener(new CloseButtonView.OnCloseListener() {
                            @Override
                            public void onClose() {
                                AdViewController.this.getAdView().setVisibility(View.INVISIBLE);
                            }
                        });
                        closeButtonView.addView(view, AdViewController.bottomParams);
                        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                        // Sets the ad view to wrap content so it fits the close container.
                        layoutParams.height = AdViewController.bottomParams.height;
                        layoutParams.width = AdViewController.bottomParams.width;
                        adView.setLayoutParams(layoutParams);
                        view = closeButtonView;
                    }
                    // The original content view, not a wrapper, is passed for tracking and sizing.
                    adView.addView(view, AdViewController.this.layoutParamsFor(view2, AdViewController.this.currentResponse.shouldForceClose()));
                }
            }
        };
        this.handler.post(showTask);
    }

    /**
     * With a force-close margin of 25 dp, width grows by 50 and height by 25. Example: a 320x50
     * response becomes 370x75 dp, then is converted to pixels.
     */
    public final FrameLayout.LayoutParams layoutParamsFor(View view, boolean forceClose) {
        Integer width = null;
        Integer height;
        if (this.currentResponse != null) {
            int margin;
            if (forceClose) {
                margin = 25;
            } else {
                margin = 0;
            }
            width = this.currentResponse.getWidth().intValue() + (margin * 2);
            height = this.currentResponse.getHeight().intValue() + margin;
            // Changes the shared bottomParams object, which showAdView has already passed to the
            // close button container.
            bottomParams.setMargins(DisplayUtils.dipsToPixels((float) margin, this.context), 0, DisplayUtils.dipsToPixels((float) margin, this.context), 0);
        } else {
            height = null;
        }
        // Falls back to centered wrap-content for no response, an untracked view or a non-positive
        // size.
        if (width == null || height == null || !isViewTracked(view) || width.intValue() <= 0 || height.intValue() <= 0) {
            return centerParams;
        }
        return new FrameLayout.LayoutParams(DisplayUtils.dipsToPixels(width.intValue(), this.context), DisplayUtils.dipsToPixels(height.intValue(), this.context), Gravity.CENTER);
    }

    /**
     * The handler and task are created once, but each call posts another 30-second timeout;
     * clearLocationHandler removes all of them.
     */
    public final synchronized void initializeLocationHandler(final Context context) {
        LogManager.AdLog.debugTagged("AdViewController", "initializeLocationHandler");
        if (this.locationHandler == null) {
            LogManager.AdLog.debugTagged("AdViewController", "initializedLocationHandler");
            this.locationHandler = new Handler();
            this.locationTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    LogManager.AdLog.debugTagged("AdViewController", "locationHandlerTimeout");
                    AdViewController.this.handleLocationFound(context);
                }
            };
        }
        this.locationHandler.postDelayed(this.locationTimeoutTask, 30000);
    }

    @NonNull
    public static ADVAdErrorCode toErrorCode(@NonNull AdRequestFailure adRequestFailure, @Nullable Context context) {
        Response response = adRequestFailure.response;
        if (response != null) {
            switch (adRequestFailure.getFailureType()) {
                case WARMING_UP:
                    return ADVAdErrorCode.WARMUP;
                case NO_FILL:
                    return ADVAdErrorCode.NO_FILL;
                default:
                    return response.code() >= 400 ? ADVAdErrorCode.SERVER_ERROR : ADVAdErrorCode.UNSPECIFIED;
            }
        }
        return !NetworkUtils.isNetworkAvailable(context) ? ADVAdErrorCode.NO_CONNECTION : ADVAdErrorCode.UNSPECIFIED;
    }

    public static boolean isViewTracked(View view) {
        // A view mapped to null counts as untracked.
        return trackedViews.get(view) != null;
    }

    /**
     * The registered flag tracks registration so the receiver is neither registered twice nor
     * unregistered while not registered.
     */
    private class AdBroadcastReceiver extends BroadcastReceiver {
        public boolean registered;

        @Override
        public void onReceive(Context context, Intent intent) {
            int c;
            // The action is first mapped to a case number, then dispatched.
            String action = intent.getAction();
            switch (action) {
                case "locationError":
                    c = 1;
                    break;
                case "ADVAdNotifyNetworkReachabilityChanged":
                    c = 2;
                    break;
                case "ipReceived":
                    c = 3;
                    break;
                case "locationChanged":
                    c = 0;
                    break;
                case "ipError":
                    c = 4;
                    break;
                default:
                    c = -1;
                    break;
            }
            switch (c) {
                // A location error is treated like a fix, so the request goes ahead without
                // location; it is acted on only while waiting, and the timeout is cleared.
                case 0:
                case 1:
                    if (AdViewController.this.waitingForLocation) {
                        synchronized (AdViewController.this) {
                            AdViewController.this.waitingForLocation = false;
                            AdViewController.this.locationReady = true;
                            AdViewController.this.scheduleRefreshIfActive();
                            AdViewController.this.clearLocationHandler();
                        }
                        return;
                    }
                    return;
                case 2:
                    // Only a connected state reschedules; losing connectivity is ignored here.
                    if (intent.getBooleanExtra(ADVAdConnectivityChangeReceiver.EXTRA_CONNECTED, false)) {
                        synchronized (AdViewController.this) {
                            AdViewController.this.scheduleRefreshIfActive();
                        }
                        return;
                    }
                    return;
                // IP success and IP error both set geoIpReady, so a failed lookup still lets the
                // load proceed, whether or not a request was waiting.
                case 3:
                    synchronized (AdViewController.this) {
                        AdViewController.this.waitingForGeoIp = false;
                        AdViewController.this.geoIpReady = true;
                        AdViewController.this.scheduleRefreshIfActive();
                    }
                    return;
                case 4:
                    synchronized (AdViewController.this) {
                        AdViewController.this.waitingForGeoIp = false;
                        AdViewController.this.geoIpReady = true;
                        AdViewController.this.scheduleRefreshIfActive();
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
