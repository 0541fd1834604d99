// Stand-in for InMobi: the callbacks of a banner.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

/**
 * All five callbacks are empty; override only those needed.
 */
public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner banner) {
    }

    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
    }

    public void onAdDisplayed(InMobiBanner banner) {
    }

    public void onAdDismissed(InMobiBanner banner) {
    }

    public void onUserLeftApplication(InMobiBanner banner) {
    }
}
