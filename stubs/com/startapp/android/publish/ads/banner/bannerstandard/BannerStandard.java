// Stand-in for the StartApp SDK: a banner that loads once its listener is set and fills itself with
// the "Ad" placeholder.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.widget.FrameLayout;

import com.startapp.android.publish.ads.banner.BannerListener;

import standin.AdStandIn;

public class BannerStandard extends FrameLayout {
    public BannerListener listener;

    public BannerStandard(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onReceiveAd(this);
        }, () -> listener.onFailedToReceiveAd(this));
    }
}
