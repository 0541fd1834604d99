/*
 * Wraps an InterstitialAdView and turns its banner callbacks into interstitial callbacks for a
 * single listener. The load callback sets the ready flag, requestNewAd clears it and show consumes
 * it, so each successful load allows at most one show. show wraps the view in a CloseButtonView
 * inside a new fullscreen Dialog and reports shown; any dismissal of that dialog detaches the view
 * again and reports dismissed. The remaining setters pass request settings straight to the view.
 */
package com.ixbenia.interstitial.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbenia.ads.ADVAdErrorCode;
import com.ixbenia.ads.ADVAdView;
import com.ixbenia.common.ADVAdRequest;
import com.ixbenia.common.CloseButtonView;
import com.ixbenia.common.util.DisplayUtils;
import com.ixbenia.network.response.AdResponse2;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen ad. It loads through a detached ADVAdView that asks for the interstitial type and
 * the screen size; show() puts the loaded ad in a full-screen dialog with a close button.
 */
public class ADVAdInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialAdRequest(ADVAdInterstitial interstitial);

        void onInterstitialFailed(ADVAdInterstitial interstitial, ADVAdErrorCode errorCode);

        void onInterstitialLoaded(ADVAdInterstitial interstitial);

        void onInterstitialClicked(ADVAdInterstitial interstitial);

        void onInterstitialDismissed(ADVAdInterstitial interstitial);

        void onInterstitialShown(ADVAdInterstitial interstitial);
    }

    public final Activity activity;
    public final InterstitialAdView adView;
    public InterstitialAdListener listener;
    public boolean ready;
    public Dialog dialog;

    public ADVAdInterstitial(Activity activity) {
        this.activity = activity;
        // One view serves every request and show; within this class it is attached only to a
        // dialog's content.
        this.adView = new InterstitialAdView(activity);
        // The listener field is read inside each callback, so it can be set or replaced after
        // construction; callbacks arriving while it is null are dropped.
        this.adView.setADVAdViewListener(new ADVAdView.ADVAdViewListener() {
            @Override
            public void onBannerLoaded(ADVAdView view) {
                // ready is set before the listener runs, so a listener may call show from inside
                // onInterstitialLoaded.
                ready = true;
                if (listener != null) {
                    listener.onInterstitialLoaded(ADVAdInterstitial.this);
                }
            }

            @Override
            public void onBannerFailed(ADVAdView view, ADVAdErrorCode errorCode) {
                // ready stays false here, as requestNewAd cleared it when the request began.
                if (listener != null) {
                    listener.onInterstitialFailed(ADVAdInterstitial.this, errorCode);
                }
            }

            @Override
            public void onBannerClicked(ADVAdView view) {
                if (listener != null) {
                    listener.onInterstitialClicked(ADVAdInterstitial.this);
                }
            }

            // Expand and collapse have no interstitial counterpart and are ignored.
            @Override
            public void onBannerCollapsed(ADVAdView view) {
            }

            @Override
            public void onBannerExpanded(ADVAdView view) {
            }

            @Override
            public void onBannerAdRequest(ADVAdView view) {
                if (listener != null) {
                    listener.onInterstitialAdRequest(ADVAdInterstitial.this);
                }
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setLocationAutoUpdateEnabled(boolean enabled) {
        adView.setLocationAutoUpdateEnabled(enabled);
    }

    public void setBundleIdentifier(String bundleIdentifier) {
        adView.setBundleIdentifier(bundleIdentifier);
    }

    public void setCategory(String category) {
        adView.setCategory(category);
    }

    public void setTesting(boolean testing) {
        adView.setTesting(testing);
    }

    public void requestNewAd(Context context, HashMap<String, String> inputFields, String partnerId, String placementId) {
        // Clearing ready first makes show do nothing while this request is pending, even if an
        // earlier ad loaded and was never shown.
        ready = false;
        adView.requestNewAd(inputFields, partnerId, placementId);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Does nothing until an ad has loaded; each loaded ad is shown once.
     */
    public void show() {
        if (!ready) {
            return;
        }
        // Cleared before the dialog is built, so a second show call, including one made from a
        // listener, returns at the check above.
        ready = false;
        // addView throws IllegalStateException for a child that still has a parent, so the view is
        // taken out of wherever it last sat.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        CloseButtonView closeButtonView = new CloseButtonView(activity);
        closeButtonView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A fresh dialog is made on each show; the field keeps only the newest one, which the
        // close listener dismisses.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(closeButtonView);
        closeButtonView.setOnCloseListener(new CloseButtonView.OnCloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, whether by the close button, the back key or a dismiss call, so
        // the view is freed for the next show and the listener hears dismissed once per dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (listener != null) {
                    listener.onInterstitialDismissed(ADVAdInterstitial.this);
                }
            }
        });
        dialog.show();
        // Reported right after dialog.show() is called, once per successful show.
        if (listener != null) {
            listener.onInterstitialShown(ADVAdInterstitial.this);
        }
    }

    /**
     * Asks for the interstitial type at the screen's size and never refreshes.
     */
    public static class InterstitialAdView extends ADVAdView {
        public InterstitialAdView(Context context) {
            super(context);
        }

        @Override
        public AdResponse2.AdType getADVADType() {
            return AdResponse2.AdType.ADVAdTypeInterstitial;
        }

        @Override
        public Map<String, Object> buildRequestParams(ADVAdRequest request) {
            Map<String, Object> params = super.buildRequestParams(request);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The screen size is sent in dp, truncated: a 1080 by 2340 pixel screen at density 3.0
            // goes out as w 360 and h 780.
            params.put("w", DisplayUtils.pxToDp(metrics.widthPixels, getContext()));
            params.put("h", DisplayUtils.pxToDp(metrics.heightPixels, getContext()));
            // adtype carries the interstitial type as the integer code from
            // AdResponse2.AdType.toInteger.
            params.put("adtype", AdResponse2.AdType.toInteger(getADVADType()));
            return params;
        }
    }
}
