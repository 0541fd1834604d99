/*
 * Connects the AerServ SDK to the Ad base class. Both formats build an AerServConfig from the ad
 * unit at currentBackUpIndex and attach one event listener that switches on AerServEvent and
 * forwards to the base class hooks. The splash preloads an interstitial and shows it on
 * PRELOAD_READY when shouldShowAd() allows, while AD_LOADED reports the load. The banner is sized
 * to 320x50 dp, added to the container, then configured and shown. Several hooks are posted with
 * runOnUiThread, which needs the context to be an Activity.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

import java.util.List;

public class AservAds extends Ad {

    public final static String TAG = "AservAds";


    public AservAds(Context context, AdData ad) {
        super(context, ad);
    }

    public AservAds(Context context, AdData ad, int adsIndex) {
        super(context, ad, adsIndex);
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null) {
            final AerServConfig config = new AerServConfig(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
            // int1 is final so the listener below can show it once PRELOAD_READY arrives.
            final AerServInterstitial int1 = new AerServInterstitial(config);
            // setPreload(true) is chained on the result of setEventListener; with preload on, the
            // show happens in the PRELOAD_READY case rather than at AD_LOADED.
            config.setEventListener(new AerServEventListener() {
                @Override
                public void onAerServEvent(AerServEvent event, List<Object> args) {


                    // Events not named in the switch are ignored.
                    switch (event) {
                        // Loaded and failed reports are posted to the UI thread through the
                        // Activity cast; a context that is not an Activity would throw a
                        // ClassCastException here.
                        case AD_LOADED:
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onSplashLoaded();
                                }
                            });
                            break;

                        case AD_FAILED:
                            // The flag is set at once on the listener's thread, before the posted
                            // Runnable runs, so a second AD_FAILED that arrives in between is
                            // still blocked.
                            if (!splashAdFailureCalled) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onSplashFailed("");
                                    }
                                });
                                splashAdFailureCalled = true;
                            }
                            break;

                        case AD_DISMISSED:
                            // Unlike the load and failure cases, dismissal calls onSplashClosed
                            // directly on the thread that delivered the event.
                            onSplashClosed();
                            break;

                        case PRELOAD_READY:
                            // If shouldShowAd() is false the preloaded ad stays unshown, although
                            // AD_LOADED may already have called onSplashLoaded.
                            if (shouldShowAd()) {
                                int1.show();
                            }
                            break;

                        case AD_CLICKED:
                            // A click is tracked as a splash click and cancels any toast.
                            tracker.sendEvent(getProviderName(), "splash", "clicked");
                            cancelToast();
                            break;
                    }
                }
            }).setPreload(true);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSplashFailed("");
                }
            });
        }

    }

    @Override
    public void loadBanner(final RectangleBannerAd bannerRec) {
        // Assigned only in the unit branch; the else branch reports failure without creating a
        // view.
        AerServBanner banner;
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null) {
            final AerServConfig config = new AerServConfig(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

            banner = new AerServBanner(context);

            Resources r = context.getResources();
            // The 320x50 dp size is converted to pixels with the display density and rounded; for
            // example, at density 2.0 it becomes 640x100 px, and at 1.5 it becomes 480x75 px.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, r.getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(width), Math.round(height));
            banner.setLayoutParams(layoutParams);

            config.setEventListener(new AerServEventListener() {
                @Override
                public void onAerServEvent(AerServEvent event, List<Object> args) {
                    switch (event) {
                        case AD_LOADED:
                            // Loaded is forwarded directly, without runOnUiThread, unlike the
                            // failure case.
                            onBannerLoaded(bannerRec);
                            break;

                        case AD_FAILED:
                            // The flag is set before the posted call runs, so duplicate failures
                            // are dropped even while the first is still queued.
                            if (!bannerAdFailureCalled) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBannerFailed(bannerRec, "");
                                    }
                                });
                                bannerAdFailureCalled = true;
                            }
                            break;

                        case AD_CLICKED:
                            tracker.sendEvent(getProviderName(), "banner", "clicked");
                            break;
                    }
                }
            });

            // The view is put into the container before configure(config).show() starts it;
            // getAdContainer() must not be null.
            bannerRec.getAdContainer().addView(banner);

            banner.configure(config).show();
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBannerFailed(bannerRec, "");
                }
            });
        }
    }

    @Override
    public int getAdType() {
        return 16;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }

}
