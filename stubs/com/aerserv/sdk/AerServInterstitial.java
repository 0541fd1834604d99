// Stand-in for the AerServ SDK: an interstitial that starts loading when made; show() records it.
package com.aerserv.sdk;

import standin.AdStandIn;

public class AerServInterstitial {
    public final AerServConfig config;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        AdStandIn.load(this, () -> config.report(config.preload ? AerServEvent.PRELOAD_READY : AerServEvent.AD_LOADED),
                () -> config.report(AerServEvent.AD_FAILED));
    }

    public void show() {
        AdStandIn.show(this);
        config.report(AerServEvent.AD_LOADED);
    }
}
