// Stand-in for the AerServ SDK: a banner that fills itself with the "Ad" placeholder.
package com.aerserv.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

public class AerServBanner extends FrameLayout {
    public AerServConfig config;

    public AerServBanner(Context context) {
        super(context);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            config.report(AerServEvent.AD_LOADED);
        }, () -> config.report(AerServEvent.AD_FAILED));
    }
}
