/*
 * Banner view that builds an AdViewController from a main-thread handler, a connection manager, a
 * GPS helper and a task executor, and hands ad loading to it. When HTML arrives through loadHtml,
 * it builds a fresh MraidView for it and passes that view to the controller to show. It then
 * tracks an impression and schedules the next refresh. Each listener callback runs only while a
 * BannerAdListener is set. Subclasses override getAdType, adFailed and loadHtml to reuse the same
 * request path for other formats.
 */
package com.dallero.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dallero.common.AdErrorCode;
import com.dallero.common.GpsHelperImpl;
import com.dallero.common.tasks.TaskExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.mobileads.util.HandlerWrapper;
import com.dallero.mopub.mobileads.MraidView;

/**
 * Banner view. Its AdViewController fetches the ads; each loaded ad is shown in an MraidView.
 */
public class InstalAdView extends FrameLayout {
    public AdViewController adViewController;
    public BannerAdListener bannerAdListener;

    public InstalAdView(Context context) {
        this(context, null);
    }

    public InstalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler wraps the main looper, so anything the controller posts through it runs on
        // the UI thread, whichever thread built this view.
        adViewController = new AdViewController(this, new ConnectionManager(context), new HandlerWrapper(new Handler(Looper.getMainLooper())), new GpsHelperImpl(context), new TaskExecutor());
    }

    public void setAdUnitId(String adUnitId) {
        // The id is kept on the controller's URL generator, not on this view.
        adViewController.urlGenerator.setAdUnitId(adUnitId);
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    /**
     * Loads an ad.
     */
    public void d() {
        adViewController.loadAd();
    }

    /**
     * The ad_type sent with the request; banners send none.
     */
    public String getAdType() {
        return null;
    }

    public void adFailed(AdErrorCode errorCode) {
        if (bannerAdListener != null) {
            bannerAdListener.a(this, errorCode);
        }
    }

    public void loadHtml(String html) {
        // Each response gets a new MraidView rather than reusing the one already on screen.
        MraidView view = new MraidView(getContext());
        view.setOnClickListener(new MraidView.OnClickListener() {
            @Override
            public void onClick(MraidView view) {
                if (bannerAdListener != null) {
                    bannerAdListener.a(InstalAdView.this);
                }
            }
        });
        view.loadHtmlData(html);
        // The view is handed over and the impression tracked before the refresh is scheduled and
        // before the listener's c callback runs.
        adViewController.showMraid(view);
        trackImpression();
        adViewController.scheduleRefresh();
        if (bannerAdListener != null) {
            bannerAdListener.c(this);
        }
    }

    public void trackImpression() {
        adViewController.trackImpression();
    }
}
