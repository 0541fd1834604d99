/*
 * A process-wide AdsManager, obtained through getInstance, holds the current Activity and an
 * AdsLibraryControl that looks up ad data by screen name and ad type. initAdNetworks refreshes
 * that data and, unless ads are switched off or unit codes are enabled, starts each enabled
 * network that has an API key, chosen by its content type, passing GDPR consent read from
 * GdprManager. loadAd delays a splash ad behind an InterstitialAlarmControl timer, while
 * loadBanner loads a banner at once. Both clear the application-closed flag in MelvonixAdsRequest,
 * and onApplicationClosed sets it again and cancels the pending timer.
 */
package com.melvonix.firebasedatabasereader.melvonixAds;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.aerserv.sdk.AerServSdk;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.base.Appnext;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.inmobi.sdk.InMobiSdk;
import com.melvonix.firebasedatabasereader.adsFactory.Ad;
import com.melvonix.firebasedatabasereader.adsFactory.AdsFactroy;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;
import com.melvonix.firebasedatabasereader.control.FileOperations;
import com.melvonix.firebasedatabasereader.control.InterstitialAlarmControl;
import com.melvonix.firebasedatabasereader.exception.MadarAdsDataNotSetException;
import com.melvonix.firebasedatabasereader.interfaces.AdDataEventsListener;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;
import com.melvonix.firebasedatabasereader.interfaces.TimerListener;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.gdpr.control.GdprControl;
import com.melvonix.gdpr.gdpr.GdprManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes the configured ad networks and loads ads for the application's screens.
 */
public class AdsManager {
    /**
     * Activity used for every SDK and singleton call; getInstance overwrites it with the activity
     * from each call.
     */
    public Activity context;
    /**
     * Static singleton; nothing in this class resets it to null.
     */
    public static AdsManager adsManager;
    /**
     * Null until the first loadAd call that passes the display check, which is why
     * onApplicationClosed tests it first.
     */
    public InterstitialAlarmControl splashControl;
    /**
     * Set only in the constructor, so later getInstance calls that swap the activity do not
     * rebuild it.
     */
    public AdsLibraryControl adsControl;


    /**
     * Only the first call creates the manager; each call makes the given activity the one it uses. A non-empty key replaces the
     * tracker id on every call, and each call schedules file preparation again.
     */
    public static AdsManager getInstance(final Activity c, String trackerId) {
        if (adsManager == null) {
            adsManager = new AdsManager(c, trackerId);
        } else {
            adsManager.context = c;
        }
        if (trackerId != null && !trackerId.isEmpty()) {
            MelvonixAdsRequest.getInstance(c).setTrackerId(trackerId);
        }
        // new Handler() binds to the calling thread's Looper, so getInstance must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        // After 2000 ms a new background thread is started, so the file work stays off the
        // handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This try only covers starting the thread; exceptions thrown inside prepareFiles
                // are not caught here.
                try {
                    new Thread() {
                        @Override
                        public void run() {
                            // Uses the activity captured from this call, not whatever
                            // adsManager.context holds when the delay ends.
                            FileOperations.prepareFiles(c);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
        return adsManager;

    }

    public AdsManager(Activity context, String trackerId) throws MadarAdsDataNotSetException {
        this.context = context;
        if (trackerId != null && !trackerId.isEmpty()) {
            MelvonixAdsRequest.getInstance(this.context).setTrackerId(trackerId);
        }
        // The ad data lookups used by loadAd, loadBanner and the network setup all go through this
        // object.
        adsControl = new AdsLibraryControl(this.context);
    }

    /**
     * Any exception from cancelling the toast is swallowed, so callers never see it.
     */
    public void destroyAd() {
        try {
            Ad.cancelToast();
        } catch (Exception e) {

        }
    }

    /**
     * The timer is cancelled before the flag is set, so a splash ad that is still waiting does not
     * load after the application closes.
     */
    public void onApplicationClosed() {
        if (splashControl != null)
            splashControl.cancelTimer();
        try {
            destroyAd();
        } catch (Exception e) {

        }
        MelvonixAdsRequest.getInstance(context).setApplicationClosed(true);

    }

    /**
     * Starts the timer for the screen's ad and loads it as a splash ad when the timer finishes.
     */
    public void loadAd(String screenName, final AdViewLoadListener listener) {
        // loadAd only ever requests splash ads.
        int adType = AdData.SPLASH_AD;
        // A new request means the application is in use again.
        MelvonixAdsRequest.getInstance(context).setApplicationClosed(false);

        // When the timeout settings say not to display ads, it returns before a timer exists, and
        // the listener is never called.
        if (!MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsTimeOutSettings(context).shouldDisplayAds(context)) {
            return;
        }
        splashControl = new InterstitialAlarmControl(context, screenName);
        // The callback keeps this final copy, so it cancels the timer that started it even if a
        // later loadAd replaces splashControl.
        final InterstitialAlarmControl control = splashControl;

        final AdData data = adsControl.findAdByScreen(screenName, adType);
        // With no ad data for the screen, or when shouldShow is false, nothing is scheduled and
        // the listener is never called.
        if (data != null && data.shouldShow(context)) {
            // Cancelling first ensures no earlier timer is running on this control before
            // startTimer.
            splashControl.cancelTimer();
            splashControl.startTimer(data, new TimerListener() {
                @Override
                public void onTimerFinished() {
                    control.cancelTimer();
                    // The ad data is looked up again when the timer fires, so data refreshed
                    // during the delay is used; this local shadows the outer data.
                    AdData data = adsControl.findAdByScreen(screenName, AdData.SPLASH_AD);
                    if (data != null) {
                        Ad ad = AdsFactroy.createAd(context, data);
                        // When the factory returns null, no ad loads and the listener is not
                        // notified.
                        if (ad != null) {
                            ad.setSplashAdListener(listener);
                            ad.loadSplash();
                        }
                    }
                }
            });
            // Attaches an empty listener, since the interface declares no methods.
            data.setAdDataEventsListener(new AdDataEventsListener() {
            });

        }

    }


    /**
     * This method loads banner provided by this manager.
     *
     * @return the ad's video percentage to show the ad, or -1 if no ad is shown.
     */
    public int loadBanner(RectangleBannerAd bannerView, String screenName) {
        int adType = AdData.BANNER_AD;
        MelvonixAdsRequest.getInstance(context).setApplicationClosed(false);

        // For example, a screen with no banner entry returns -1 and creates no ad.
        AdData data = adsControl.findAdByScreen(screenName, adType);
        if (data != null && data.shouldShow(context)) {
            Ad ad = AdsFactroy.createAd(context, data);
            if (ad != null)
                ad.loadBanner(bannerView);
            // The percentage is returned whenever the data passes shouldShow, even if the factory
            // produced no ad.
            return data.getVideoPercentageToShowAd();
        }
        return -1;


    }


    /**
     * Here i indexes the app info's ad network list. Consent is reported as given, with
     * GdprManager's approval time, when consent is required; otherwise it is reported as refused
     * at the current time.
     */
    public final void initStartApp(int i) {

        if (GdprManager.getInstance(context).isConsentRequired()) {
            StartAppSDK.setUserConsent(
                    context,
                    "pas",
                    GdprManager.getInstance(context).getApprovingTime(),
                    true
            );
        } else {
            StartAppSDK.setUserConsent(context, "pas",
                    System.currentTimeMillis(),
                    false);
        }
        StartAppSDK.init(context, MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey(), false);
        // A value of 0 for returned ads turns off the StartApp splash.
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getReturnedAdsEnabled() == 0) {
            StartAppAd.disableSplash();
        }


    }


    public void initAdNetworks(Location location, boolean testMode, boolean IsUnitCodeEnabled) {
        // Ad data is refreshed even when the display check below then stops network setup.
        adsControl.refreshAds();
        if (!MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsTimeOutSettings(context).shouldDisplayAds(context)) {

            // This early return also skips the delayed GDPR status check at the end.
            return;
        }
        // When unit codes are enabled, no network is started here, but the GDPR check is still
        // scheduled.
        if (!IsUnitCodeEnabled) {
            int i;
            for (i = 0; i < MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().size(); i++) {
                // A network is started only when its enabled flag is exactly 1 and its API key is
                // neither null nor empty.
                if (MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getAdNetworkEnabled() == 1 && MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey() != null && !MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey().isEmpty()) {
                    // content type selects the network to initialize
                    switch (MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getContentType()) {
                        // Both AdMob codes call MobileAds.initialize; only GOOGLE_ADMOB_ADS also mutes app audio.
                        case AdData.GOOGLE_ADMOB_ADS:
                            MobileAds.initialize(context, MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey());
                            MobileAds.setAppVolume(0);
                            MobileAds.setAppMuted(true);
                            break;
                        case AdData.Aserv_ADS:
                            AerServSdk.init(context, MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey());
                            // AerServ gets the approval state, not the consent-required flag that
                            // the other networks get.
                            AerServSdk.setGdprConsentFlag(context, GdprManager.getInstance(context).isApproved());
                            break;
                        case AdData.MOBUP:
                            initMoPub(MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey());
                            break;
                        case AdData.GOOGLE_ADVANED_NATIVE:
                            MobileAds.initialize(context, MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey());
                            break;
                        case AdData.ADCOLONY:
                            AdColonyAppOptions appOptions = new AdColonyAppOptions();
                            // The AdColony zone id is the ad unit id stored for ADCOLONY splash
                            // ads.
                            AdColony.configure(context,
                                    appOptions,
                                    MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey(),
                                    adsControl.getAdUnitId(AdData.ADCOLONY, AdData.SPLASH_AD));
                            break;
                        case AdData.OGURY:
                            initNetworkAt(i);
                            break;
                        case AdData.INMOBI:
                            initInMobi(location, i);
                            break;
                        case AdData.AVAZU:
                            initNetworkWithKey(context, MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey());
                            break;
                        case AdData.STARTAPP:
                            initStartApp(i);
                            break;
                        case AdData.APPNEXT:
                            initAppnext();
                            break;
                        case AdData.APPLOVIN:
                            AppLovinSdk.initializeSdk(context);
                            // AppLovin's user consent mirrors whether consent is required.
                            AppLovinPrivacySettings.setHasUserConsent(GdprManager.getInstance(context).isConsentRequired(), context);
                            break;

                        case AdData.MOBULA:
                            buildPidConfig();
                            break;
                    }
                }

            }

        }
        // After 10000 ms GdprManager re-checks its status on the calling thread's Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GdprManager.getInstance(context).checkStatus();
            }
        }, 10000);
    }

    public final void initInMobi(Location location, int i) {

        JSONObject consent = new JSONObject();
        try {
            // If JSONException is thrown, the object passed to InMobiSdk.init may lack one or both
            // keys.
            consent.put("gdpr_consent_available", GdprManager.getInstance(context).isConsentRequired());
            // "gdpr" is 1 where consent is still missing; the state is 1 once it is settled.
            consent.put("gdpr", 1 - GdprManager.getInstance(context).getGdprState());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.init(
                context,
                MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetworks().get(i).getApiKey(),
                consent);
        // The location is passed to InMobi and stored in MelvonixAdsRequest only when one was
        // supplied.
        if (location != null) {
            InMobiSdk.setLocation(location);
            MelvonixAdsRequest.getInstance(context).setUserLocation(location);
        }
        // Debug logging is turned on only when the app info debug value is exactly 1.
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getDebug() == 1)
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
    }

    public final void initAppnext() {

        Appnext.init(context);
        // Appnext takes consent as the string "true" or "false", derived from whether consent is
        // required.
        if (GdprControl.isConsentRequired(context)) {
            Appnext.setParam("consent", "true");
        } else {
            Appnext.setParam("consent", "false");
        }

    }

    /**
     * Builds a JSON object holding one-element "native" and "offerwall" arrays, each with a pid
     * taken from the MOBULA content and splash ad units.
     */
    public final void buildPidConfig() {

        GdprControl.isConsentRequired(context);
        JsonObject serverSyncProperty = new JsonObject();
        JsonArray nativeArray = new JsonArray();
        JsonObject pid = new JsonObject();
        String pidKey = adsControl.getAdUnitId(AdData.MOBULA, AdData.CONTENT_AD);
        // Concatenating with "" turns a null unit id into the text null instead of leaving the
        // property out.
        pid.addProperty("pid", "" + pidKey);
        nativeArray.add(pid);
        JsonArray offerwallArray = new JsonArray();
        JsonObject offerwallPid = new JsonObject();
        offerwallPid.addProperty("pid", "" + adsControl.getAdUnitId(AdData.MOBULA, AdData.SPLASH_AD));
        offerwallArray.add(offerwallPid);
        serverSyncProperty.add("native", nativeArray);
        serverSyncProperty.add("offerwall", offerwallArray);
    }

    //************************************************************Mopub
    public void initMoPub(String apiKey) {

        // MoPub is configured with the network's API key as the ad unit id.
        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(apiKey)
                .build();
        MoPub.initializeSdk(context, sdkConfiguration, createSdkInitListener());
    }

    /**
     * When MoPub finishes starting, it grants consent if GdprManager says consent is required and
     * revokes it otherwise.
     */
    public final SdkInitializationListener createSdkInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
                if (GdprManager.getInstance(context).isConsentRequired()) {
                    personalInformationManager.grantConsent();
                } else {
                    personalInformationManager.revokeConsent();
                }
            }
        };
    }

    // No initialization is done for this network.
    public final void initNetworkWithKey(final Context context, String pid) {
    }

    // No initialization is done for this network.
    public final void initNetworkAt(int i) {
    }
}
