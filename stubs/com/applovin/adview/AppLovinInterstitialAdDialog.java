// Stand-in for the AppLovin SDK: shows a received interstitial; showAndRender records it.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import standin.AdStandIn;

public class AppLovinInterstitialAdDialog {
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdVideoPlaybackListener playbackListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    /**
     * Only adDisplayed fires; adHidden, clicks and playback callbacks never come, unlike the SDK.
     */
    public void showAndRender(AppLovinAd ad) {
        AdStandIn.show(this);
        displayListener.adDisplayed(ad);
    }
}
