// Stand-in for the AppLovin SDK: loads the next ad of a size.
package com.applovin.sdk;

import standin.AdStandIn;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        AdStandIn.load(this, () -> listener.adReceived(new AppLovinAd()), () -> listener.failedToReceiveAd(204));
    }
}
