/*
 * Banner-specific StartApp extras, adding a BannerMode choice of AUTO, STANDARD or THREED to the
 * inherited adTag.
 */
package com.melvonix.firebasedatabasereader.mediation.startApp;

public class StartAppBannerExtras extends StartAppExtras {
    public BannerMode bannerMode;

    public BannerMode getBannerMode() {
        return bannerMode;
    }

    public enum BannerMode {
        AUTO, STANDARD, THREED
    }
}
