/*
 * Hosts a VPAID ad in a WebView: a wrapper page is loaded first, the creative is then loaded into
 * it by script, and creative events become VAST tracking calls on the ad controller. start() picks
 * the wrapper URL, and after 1.5 s the wrapper is loaded on the UI thread under a timeout.
 * onPageFinished swaps that timeout for a creative timeout and injects loadAd, and an AdLoaded
 * event cancels it. The adLoaded and loadError flags are shared by the timers, the web client and
 * the JS bridge, and they decide whether timeouts still fire AdError. release() cancels pending
 * work and blanks the page.
 */
package com.mibeza.sdk.android.videoad.vpaid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibeza.sdk.android.videoad.AdController;
import com.mibeza.sdk.android.videoad.AdConfig;
import com.mibeza.sdk.android.videoad.AdSdkLog;
import com.mibeza.sdk.android.videoad.DeviceInfo;
import com.mibeza.sdk.android.videoad.LocationHelper;
import com.mibeza.sdk.android.videoad.TrackingEventType;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VpaidWebView extends WebView {
    public static String BLONK_URL = "vpaid-player.example/315/index.html";
    public AdConfig adConfig;
    public Activity activity;
    public VpaidWebViewClient webViewClient;
    public VpaidChromeClient chromeClient;
    public VpaidJsInterface vpaidInterface;
    public AdController controller;
    /**
     * Last known music volume on a 0–10 scale from getCurVol(); AdVolumeChange compares it with
     * the new value to choose between mute and unmute.
     */
    public int volume;
    /**
     * Delays the wrapper page load; cancelled in release().
     */
    public Timer loadTimer;
    /**
     * Holds the pending timeout runnable: first the wrapper-page timeout, then the creative
     * timeout. It is cleared on a matching load error, on AdLoaded or in release().
     */
    public Handler timeoutHandler;
    public boolean adLoaded = false;
    /**
     * Creative timeout in seconds, started once the wrapper page finishes loading.
     */
    public int loadTimeoutSec = 15;

    /**
     * Written by the JS bridge; -1 means unknown or unparseable.
     */
    public double remainingTime = -1;
    public boolean loadError = false;
    public JSONObject adParams;
    /**
     * Wrapper-page timeout, armed just before loadUrl is issued.
     */
    public int loadTimeoutMs = 6000;
    /**
     * Wrapper URL chosen in start(); onPageFinished and onLoadError compare URLs against it.
     */
    public String pageUrl;

    public VpaidWebView(Context context,AdConfig config, AdController ctrl)
    {
        super(context);
        setupWebView();
        volume = getCurVol();
        adConfig = config;
        controller = ctrl;
        loadError = false;
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        setScrollContainer(false);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setHorizontalScrollbarOverlay(false);
            setVerticalScrollbarOverlay(false);
        }
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false);
        // JavaScript is required because the wrapper page drives the creative and calls back
        // through the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // With caching off, the wrapper and creative are fetched from the network each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            webSettings.setAllowContentAccess(true);

        if (AdSdkLog.getAndroidVersion() < 19) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        if (AdSdkLog.getAndroidVersion() >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // Lets the creative start media playback without a user tap.
        if (AdSdkLog.getAndroidVersion() >= 17)
            webSettings.setMediaPlaybackRequiresUserGesture(false);

        if(AdSdkLog.getAndroidVersion() >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Lets the wrapper page load http resources even when the page itself is served over
            // https.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webViewClient = new VpaidWebViewClient();
        setWebViewClient(webViewClient);
        chromeClient = new VpaidChromeClient();
        setWebChromeClient(chromeClient);

        vpaidInterface = new VpaidJsInterface(this);
        // Page scripts reach VpaidJsInterface as window.androidVpaidInterface.
        addJavascriptInterface(vpaidInterface,  "androidVpaidInterface");
    }

    /**
     * Scales the music stream volume to 0–10 with truncation. For example, 7 of a maximum of 15
     * gives (7/15)*10 = 4.67, stored as 4. A muted stream (checked only above API 22) gives 0. The
     * result is also written to DeviceInfo.volume.
     */
    @SuppressLint("NewApi")
    private int getCurVol() {
        AudioManager audioManager = (AudioManager) AdSdkLog.appContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isMusicMuted = AdSdkLog.getAndroidVersion() > 22 ? audioManager.isStreamMute(AudioManager.STREAM_MUSIC) : false;
        if (isMusicMuted) {
            DeviceInfo.volume = 0;
            return 0;
        } else {
            final float SIZE = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int music_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int vol = (int) ((music_vol / SIZE) * 10f);
            DeviceInfo.volume = vol;
            return vol;
        }
    }

    /**
     * Fills adParams with app, device and OS fields and, if it can, location. The object is
     * created on first use, and later calls overwrite the same keys. A failure in the outer block
     * stops filling with only a debug log, so later keys may be missing.
     */
    public void  addDeviceParams()
    {
        if(adParams == null)
            adParams = new JSONObject();

        try {
            Context context = AdSdkLog.appContext;
            adParams.put("AppID", AdSdkLog.appId);
            adParams.put("OS", DeviceInfo.os);
            adParams.put("OS_version", DeviceInfo.osVersion);
            adParams.put("carrier", DeviceInfo.carrier);
            adParams.put("connection", DeviceInfo.connection);
            adParams.put("make", DeviceInfo.make);
            adParams.put("sdk_version", DeviceInfo.sdkVersion);
            adParams.put("udid", DeviceInfo.udid);
            adParams.put("opt-out", DeviceInfo.optOut);
            adParams.put("androidID", DeviceInfo.androidId);

            adParams.put("AndroidVersion", AdSdkLog.getAndroidVersion());
            adParams.put("AndroidTargetVersion", AdSdkLog.getAndroidTargetVersion());
            adParams.put("canCall", AdSdkLog.canCall());

            // Location has its own try, so a failure there keeps the device fields already added.
            try {
                LocationHelper.update(context, true);
                adParams.put("Lat", LocationHelper.latitude);
                adParams.put("Long", LocationHelper.longitude);
            } catch (Exception e) {
                AdSdkLog.logException(e);
            }
        } catch (Exception e) {
            AdSdkLog.debug("Failed to add additional parameters");
        }
    }
    /**
     * Records the activity and picks the wrapper URL: the override URL if one is set, otherwise
     * the fixed page. That page uses https when the first creative URL starts with "https", else
     * http. The actual load is deferred 1.5 s on a Timer thread.
     */
    public void start(Activity activity) {
        this.activity = activity;

        String url = AdSdkLog.overrideUrl != null
                ? AdSdkLog.overrideUrl
                : adConfig.getCreativeUrl(0).startsWith("https")
                    ? "https://" + BLONK_URL
                    : "http://" + BLONK_URL;

        pageUrl = url;
        loadTimer = new Timer();
        loadTimer.schedule(new LoadTimerTask(), 1500);
    }

    /**
     * Runs on the Timer's background thread, so it hops to the UI thread before touching the
     * WebView. It reads activity twice: once to get a UI thread at all, and again on that thread
     * because release() may have cleared it in between.
     */
    class LoadTimerTask extends TimerTask {
        @Override
        public void run() {
            final Activity act = activity;
            if (act == null)
                return;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activity == null || getLoadError(VpaidWebView.this))
                        return;

                    // Resets adLoaded before arming the timeout, so only an AdLoaded received
                    // after this point counts.
                    setAdLoaded(VpaidWebView.this, false);
                    AdSdkLog.debug("SDK_VPAID: Start Blonk load timer");
                    // The timeout is armed before loadUrl, so it also covers a load that never
                    // finishes. If it fires with no AdLoaded and no earlier error, it reports
                    // AdError once, and loadError then blocks later timeouts.
                    timeoutHandler = new Handler();
                    timeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getLoadError(VpaidWebView.this))
                            {
                                AdSdkLog.debug("SDK_VPAID: page load error already triggered, skip blonk load timeout");
                                return;
                            }
                            if (!getAdLoaded(VpaidWebView.this)) {
                                AdSdkLog.debug("SDK_VPAID: Blonk load time out");
                                handleVpaidEvent("AdError", "");
                                setLoadError(VpaidWebView.this, true);
                            }
                        }
                    }, getLoadTimeoutMs(VpaidWebView.this));
                    loadUrl(pageUrl);
                }
            });
        }
    }
    /**
     * Keeps every navigation out of the WebView and reports load failures of the wrapper or
     * creative.
     */
    private class VpaidWebViewClient extends WebViewClient
    {
        /**
         * Hands the URL to the system as an ACTION_VIEW intent in a new task. It returns true so
         * the WebView itself does not navigate, even with no activity or no app able to open the
         * URL.
         */
        private boolean openExternalUrl(Uri uri)
        {
            AdSdkLog.debug("VPAID Creative loading URL: " + uri.toString());
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            if (activity == null)
                return true;
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AdSdkLog.debug("No activity found to handle URL: " + uri.toString());
            }
            return true;
        }

        /**
         * API 24+ variant; the string overload below serves older versions.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return openExternalUrl(request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return openExternalUrl(Uri.parse(url));
        }

        /**
         * Only failures whose URL starts with the wrapper URL or the first creative URL count; any
         * other failing resource is only logged. A matching failure cancels the pending timeout
         * and sets loadError, so the timeout and onPageFinished stand down. It then reports
         * AdError.
         */
        private void onLoadError(WebView view, int errorCode, String description, Uri failingUri)
        {
            AdSdkLog.debug("VPAID: page load error - " + failingUri.toString());
            String failingUrl = failingUri.toString();
            if(failingUrl.startsWith(pageUrl) || failingUrl.startsWith(adConfig.getCreativeUrl(0))) {
                if (timeoutHandler != null) {
                    AdSdkLog.debug("SDK_VPAID: Clearing Blonk load timer");
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler = null;
                }
                setLoadError(VpaidWebView.this, true);
                handleVpaidEvent("AdError", "");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onLoadError(view, errorCode, description, Uri.parse(failingUrl));

        }

        /**
         * API 23+ variant taking the request URL; the four-argument form above covers older
         * versions.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            Uri failingUri = request.getUrl();
            onLoadError(view, error.getErrorCode(), error.getDescription().toString(), failingUri);
        }

        /**
         * Only the wrapper URL itself triggers the creative load; other finished URLs are ignored.
         * After a load error nothing further happens.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            AdSdkLog.debug("On page finished: " + url);
            if (getLoadError(VpaidWebView.this)) {
                AdSdkLog.debug("Error loading page, return");
                return;
            }
            if (pageUrl.equals(url)) {
                // Replaces the wrapper timeout with the creative timeout of loadTimeoutSec
                // seconds, 15 by default, so 15 * 1000 = 15000 ms.
                if (timeoutHandler != null) {
                    AdSdkLog.debug("SDK_VPAID: Page loaded, clearing blonk load timeout");
                    timeoutHandler.removeCallbacksAndMessages(null);
                }

                AdSdkLog.debug("SDK_VPAID: Starting creative load timeout");
                timeoutHandler = new Handler();
                // Fires AdError and sets loadError if AdLoaded has not arrived within the window.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdSdkLog.debug("VPAID: creative load timeout");
                        if (!getAdLoaded(VpaidWebView.this)) {
                            AdSdkLog.debug("VPAID: ad not loaded yet, timeout");
                            handleVpaidEvent("AdError", "");
                            setLoadError(VpaidWebView.this, true);
                        }
                    }
                }, loadTimeoutSec * 1000);
                // An AdLoaded arriving through the bridge cancels this timeout in
                // handleVpaidEvent.
                loadCreative(adConfig.getCreativeUrl(0));
            }
        }
    }
    /**
     * Routes page alerts and console output to logcat. Returning false from onJsAlert leaves the
     * alert to default WebView handling, while true from onConsoleMessage marks the message as
     * handled.
     */
    private class VpaidChromeClient extends  WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("VPAID JS ALERT", message);
            return false;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("VPAID CONSOLE MESSAGE", consoleMessage.message());
            return true;
        }
    }

    /**
     * Builds a call to window.sdk_vpaid_interface.loadAd with the creative URL and an array
     * holding: width, height, 0.00, view mode 'normal', the ad parameters wrapped as
     * {AdParameters: ...}, and the device params object. The URL and AdParameters go through
     * JSONObject.quote, so quotes and backslashes in them are escaped for the script.
     */
    public void loadCreative(String url)
    {
        // Runs first so adParams is non-null when its toString() is spliced in below.
        addDeviceParams();
        AdSdkLog.debug("Load the creative");
        String code =
                "window.sdk_vpaid_interface.loadAd(" +
                        JSONObject.quote(url) + ", " +
                        "[" +
                        AdSdkLog.getAdWidth() + "," + //Width
                        AdSdkLog.getAdHeight() + "," + //Height
                        "0.00," +
                        "'normal'," + //View Mode
                        "{AdParameters: " + JSONObject.quote(String.valueOf(adConfig.adParameters)) + "}," + //Params to ad
                        adParams.toString() + //Device params
                        "]" +
                        ");";
        AdSdkLog.debug("Load VPAID Ad with: " + code);
        runScript(code);
    }

    /**
     * Maps a VPAID event name to an internal id, then maps the id to controller actions, mostly
     * VAST tracking names. Nothing happens when the ad unit has no VAST URL or the controller is
     * stopped, and that includes AdErrors from timeouts and load failures. Callers reach it on the
     * UI thread: the bridge posts there, and the timeouts and web client run there.
     */
    public void handleVpaidEvent(String event, String params)
    {
        if(controller.getAdUnit().getVastUrl() == null)
        {
            return;
        }
        if(controller.isStopped)
        {
            return;
        }

        // Unknown names keep -1 and fall to the default branch, which only logs them.
        int eventId = -1;
        switch (event) {
            case "AdLoaded":
                eventId = 16;
                break;
            case "AdStarted":
                eventId = 1;
                break;
            case "AdStopped":
                eventId = 14;
                break;
            case "AdSkipped":
                eventId = 0;
                break;
            case "AdSkippableStateChange":
                eventId = 18;
                break;
            case "AdSizeChange":
                eventId = 19;
                break;
            case "AdLinearChange":
                eventId = 20;
                break;
            case "AdExpandedChange":
                eventId = 22;
                break;
            case "AdRemainingTimeChange":
                eventId = 15;
                break;
            case "AdDurationChange":
                eventId = 21;
                break;
            case "AdInteraction":
                eventId = 23;
                break;
            case "AdVolumeChange":
                eventId = 13;
                break;
            case "AdImpression":
                eventId = 2;
                break;
            case "AdClickThru":
                eventId = 8;
                break;
            case "AdError":
                eventId = 12;
                break;
            case "AdVideoStart":
                eventId = 3;
                break;
            case "AdVideoFirstQuartile":
                eventId = 4;
                break;
            case "AdVideoMidpoint":
                eventId = 5;
                break;
            case "AdVideoThirdQuartile":
                eventId = 6;
                break;
            case "AdVideoComplete":
                eventId = 7;
                break;
            case "AdUserAcceptInvitation":
                eventId = 17;
                break;
            case "AdUserMinimize":
                eventId = 24;
                break;
            case "AdUserClose":
                eventId = 9;
                break;
            case "AdPaused":
                eventId = 10;
                break;
            case "AdPlaying":
                eventId = 11;
                break;
            case "AdLog":
                eventId = 25;
                break;
            default:
                break;
        }
        switch (eventId)
        {
            case 0: //AdSkipped
                Log.d("SDK_VPAID: ","Vpaid adSkipped received, fire VAST 'skip'");
                controller.trackEvent("skip");
                controller.setError(false);
                break;
            case 1: //AdStarted
                Log.d("SDK_VPAID: ","Vpaid adStarted received, fire VAST 'creativeView'");
                controller.trackEvent("creativeView");
                break;
            case 2: //AdImpression
                Log.d("SDK_VPAID: ","Vpaid adImpression received, fire VAST 'adImpression'");
                // Impression is reported twice: once as the SDK's own VideoImpression event and
                // once under the VAST name 'impression'.
                controller.trackEvent(TrackingEventType.Event.VideoImpression);
                controller.trackEvent("impression");
                break;
            case 3: //AdVideoStart
                Log.d("SDK_VPAID: ","Vpaid adVideoStart received, fire VAST 'start'");
                controller.trackEvent("start");
                break;
            case 4:
                Log.d("SDK_VPAID: ","Vpaid 1st quartile received, fire VAST 'firstQuartile'");
                controller.trackEvent("firstQuartile");
                break;
            case 5:
                Log.d("SDK_VPAID: ","Vpaid midpoint received, fire VAST 'midpoint'");
                controller.trackEvent("midpoint");
                break;
            case 6:
                Log.d("SDK_VPAID: ","Vpaid 3rd quartile received, fire VAST 'thirdQuartile'");
                controller.trackEvent("thirdQuartile");
                break;
            case 7:
                Log.d("SDK_VPAID: ","Vpaid video complete received, fire VAST 'complete'");
                controller.trackEvent("complete");
                break;
            case 8:
                Log.d("SDK_VPAID: ","Vpaid AdClickThru received, fire VAST 'ClickTracking'");
                controller.trackEvent("click");
                // Params arrive as a URL query string, parsed by putting a placeholder host in
                // front. The SDK opens the URL itself only when playerHandles parses as true
                // (Boolean.parseBoolean, so case-insensitive "true") and url is a valid URL.
                // Otherwise the click is only tracked. For example, "playerHandles=false&url=..."
                // tracks the click without opening anything.
                if(params != null && params.length() > 0) {
                    UrlQuerySanitizer s = new UrlQuerySanitizer("http://goodurl.com?" + params);
                    String playerHandles = s.getValue("playerHandles");
                    String url = s.getValue("url");
                    if (playerHandles != null && Boolean.parseBoolean(playerHandles) == true) {
                        if (url != null && URLUtil.isValidUrl(url)) {
                            controller.openClickUrl(url);
                        }
                    }
                }
                break;
            case 9:
                Log.d("SDK_VPAID: ","Vpaid AdUserClose received, fire VAST ''");
                controller.trackEvent("close");
                break;
            case 10:
                Log.d("SDK_VPAID: ","Vpaid AdPaused received, fire VAST ''");
                controller.trackEvent("pause");
                break;
            case 11:
                Log.d("SDK_VPAID: ","Vpaid AdPlaying received, fire VAST ''");
                controller.trackEvent("resume");
                break;
            case 12:
                Log.d("SDK_VPAID: ","Vpaid AdError received, fire VAST'");
                controller.trackEvent("error");
                controller.setError(true);
                break;
            case 13:
                // Reads the device music volume, not the creative's volume. Mute fires only on a
                // change from above 0 to 0, and unmute only from 0 to above 0. For example, 4 → 0
                // fires mute, while 4 → 2 fires nothing. The new value is kept for the next
                // comparison.
                int newVol = getCurVol();
                Log.d("SDK_VPAID: ","Vpaid AdVolumeChange received.");
                if (newVol == 0 && volume > 0) {
                    Log.d("SDK_VPAID: ","Fire Vast mute");
                    controller.trackEvent("mute");
                } else if (newVol > 0 && volume == 0) {
                    Log.d("SDK_VPAID: ","Fire Vast unmute");
                    controller.trackEvent("unmute");
                }
                volume = newVol;
                break;
            case 14:
                Log.d("SDK_VPAID: ","Vpaid adStopped received, stop the Ad");
                controller.setError(false);
                break;
            // Ignored here; the bridge's updateRemainingTime stores the time directly on the view.
            case 15:
                break;
            case 16:
                AdSdkLog.debug("SDK_VPAID: Vpaid adLoaded, stopping init timer");
                // Marks the ad loaded, which enables the pause, resume and connectivity scripts,
                // and cancels whichever timeout is pending.
                adLoaded = true;
                if(timeoutHandler != null)
                {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler = null;
                }
                break;
            case 17:
                Log.d("SDK_VPAID: ","Vpaid AdUserAcceptInvitation received, fire VAST 'acceptInvitation'");
                controller.trackEvent("acceptInvitation");
                break;
            case 18:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 19:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 20:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 21:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 22:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 23:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 24:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            case 25:
                Log.d("SDK_VPAID: ","Vpaid " + event + " received, no SDK reaction");
                break;
            default:
                Log.d("SDK_VPAID: ","Unknow VPAID event: " + event);
                break;
        }
    }

    /**
     * Network changes reach the page only once AdLoaded has set adLoaded.
     */
    public void onConnectivityChanged(boolean connected)
    {
        if(!adLoaded)
            return;

        runScript(connected ? "window.sdk_vpaid_interface.internetReconnected()" : "window.sdk_vpaid_interface.internetLost()");
    }

    /**
     * Cancels pending timeouts and the load timer, and clears activity so a queued LoadTimerTask
     * returns early. It then clears history and cache and navigates to about:blank.
     */
    public void release()
    {
        if(timeoutHandler != null) {
            AdSdkLog.debug("VPAID: Clean up, clearing timer");
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if(vpaidInterface != null)
        {
            vpaidInterface = null;
        }

        if(loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }

        activity = null;

        clearHistory();
        clearCache(true);
        destroyDrawingCache();
        loadUrl("about:blank");
    }

    /**
     * Below API 19 the script runs through a javascript: URL, since evaluateJavascript exists only
     * from API 19. Either way the script's result is discarded.
     */
    public class EvaluateJsRunnable implements Runnable {

        public String script;

        public EvaluateJsRunnable(String script) {
            this.script = script;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (AdSdkLog.getAndroidVersion() < 19) {
                loadUrl("javascript:" + script);
            } else {
                evaluateJavascript(script, null);
            }
        }
    }
    /**
     * Posts to the UI thread of the view's context, which must be an Activity or the cast throws
     * ClassCastException. Null scripts are ignored.
     */
    public void runScript(String script) {
        if (script != null)
            ((Activity) getContext()).runOnUiThread(new EvaluateJsRunnable(script));
    }


    /**
     * Pause and resume reach the creative only after AdLoaded. The WebView's own pause or resume
     * runs first either way.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!adLoaded)
            return;

        AdSdkLog.debug("VPAID: onPause");
        runScript("window.sdk_vpaid_interface.callVPAIDMethod('pauseAd')");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!adLoaded)
            return;

        AdSdkLog.debug("VPAID: onResume");
        runScript("window.sdk_vpaid_interface.callVPAIDMethod('resumeAd')");
    }

    /**
     * Static accessors for the shared load flags, used from the timer and client code above.
     */
    public static boolean getLoadError(VpaidWebView webView) {
        return webView.loadError;
    }

    public static boolean setAdLoaded(VpaidWebView webView, boolean adLoaded) {
        return webView.adLoaded = adLoaded;
    }

    public static boolean getAdLoaded(VpaidWebView webView) {
        return webView.adLoaded;
    }

    public static boolean setLoadError(VpaidWebView webView, boolean loadError) {
        return webView.loadError = loadError;
    }

    public static int getLoadTimeoutMs(VpaidWebView webView) {
        return webView.loadTimeoutMs;
    }
}
