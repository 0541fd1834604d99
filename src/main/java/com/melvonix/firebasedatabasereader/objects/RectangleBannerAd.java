/*
 * Describes a banner or native ad slot: the container, an optional close view, a listener, the ad
 * size and the individual views that a native layout fills. Instances are made only through
 * Builder. Its fields are public and are set directly, except the container, which also has a
 * setter. build() then copies them across.
 */
package com.melvonix.firebasedatabasereader.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;

public class RectangleBannerAd {
    public static final AdSize SMART_AD_SIZE = AdSize.SMART_BANNER;
    public static final AdSize RECTANGLE_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    /**
     * Sentinel layout id of -1, used as the default when no native layout resource is given.
     */
    public static final int BANNER_RESOURCE = -1;
    /**
     * Not copied from Builder, so it stays SMART_BANNER unless it is assigned on the built object.
     */
    public AdSize adSize = SMART_AD_SIZE;
    public int nativeAdLayoutResourceId = BANNER_RESOURCE;

    public ViewGroup adContainer;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public View close;
    public boolean withClose;
    /**
     * Not set by the builder either; it has to be assigned on the built object, otherwise
     * getAdListener returns null.
     */
    public AdViewLoadListener adListener;
    public LinearLayout adBodyImageViewContainer;
    public LinearLayout adIconContainer;
    public TextView adTitleTextView;
    public TextView adBodyTextView;
    public LinearLayout adMediaMediaView;
    public TextView adSocialContextTextView;
    public Button adCallToActionButton;
    public LinearLayout adChoisesContainer;

    public AdViewLoadListener getAdListener() {
        return adListener;
    }

    /**
     * Copies every Builder field except adSize and adListener, which keep their field defaults.
     */
    private RectangleBannerAd(Builder builder) {
        adContainer = builder.AdContainer;
        close = builder.close;
        withClose = builder.withClose;
        adBodyImageViewContainer = builder.adBodyImageViewContainer;
        adIconContainer = builder.adIconContainer;
        adTitleTextView = builder.adTitleTextView;
        adBodyTextView = builder.adBodyTextView;
        adMediaMediaView = builder.adMediaMediaView;
        adSocialContextTextView = builder.adSocialContextTextView;
        adCallToActionButton = builder.adCallToActionButton;
        adChoisesContainer = builder.adChoisesContainer;
        nativeAdLayoutResourceId = builder.nativeAdLayoutResourceId;
    }

    public static class Builder {
        public ViewGroup AdContainer;
        public View close;
        public boolean withClose;
        public int nativeAdLayoutResourceId = BANNER_RESOURCE;
        public LinearLayout adBodyImageViewContainer;
        public LinearLayout adIconContainer;
        public TextView adTitleTextView;
        public TextView adBodyTextView;
        public LinearLayout adMediaMediaView;
        public TextView adSocialContextTextView;
        public Button adCallToActionButton;
        public LinearLayout adChoisesContainer;

        /**
         * The layout id is the only constructor argument; pass BANNER_RESOURCE for a plain banner.
         */
        public Builder(int nativeAdLayoutResourceId) {
            this.nativeAdLayoutResourceId = nativeAdLayoutResourceId;
        }

        /**
         * Accepts only a RelativeLayout although the field is a ViewGroup; other container types
         * have to be assigned to the public field directly.
         */
        public Builder setAdContainer(RelativeLayout AdContainer) {
            this.AdContainer = AdContainer;
            return this;
        }

        public RectangleBannerAd build() {
            return new RectangleBannerAd(this);
        }

    }
}
