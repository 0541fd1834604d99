// Stand-in for the AppLovin SDK: a banner that fills itself with the "Ad" placeholder.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import standin.AdStandIn;

public class AppLovinAdView extends FrameLayout {
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdViewEventListener eventListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        eventListener = listener;
    }

    /**
     * Only the load listener is called here; the click and full-screen event listeners are stored
     * but never told anything, as the SDK would.
     */
    public void loadNextAd() {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            loadListener.adReceived(new AppLovinAd());
        }, () -> loadListener.failedToReceiveAd(204));
    }
}
