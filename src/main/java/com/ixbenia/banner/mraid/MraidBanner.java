/*
 * Drives an MRAID-style banner's lifecycle hooks on top of BaseBanner: onInvalidate cancels any
 * pending task and tears down the controller, onImpression tells the creative it became visible by
 * running a script in the controller, and setDebugListener keeps the listener here as well as on
 * the live controller.
 */
package com.ixbenia.banner.mraid;

import androidx.annotation.Nullable;

import com.ixbenia.banner.ads.BaseBanner;
import com.ixbenia.common.BannerTask;
import com.ixbenia.common.util.EventType;
import com.ixbenia.mraid.BannerController;
import com.ixbenia.mraid.DebugListener;

public class MraidBanner extends BaseBanner {

    @Nullable
    public BannerTask pendingTask;
    @Nullable
    public BannerController controller;
    @Nullable
    public DebugListener debugListener;


    @Override
    public void onInvalidate() {
        // The field is cleared after cancelling, so a second invalidate does not cancel the same
        // task again.
        BannerTask task = pendingTask;
        if (task != null) {
            task.cancel();
            pendingTask = null;
        }

        BannerController bannerController = controller;
        if (bannerController != null) {
            // Detaching the listener first cuts the controller's path back to this banner before
            // it is destroyed.
            bannerController.setListener((BannerController.Listener) null);
            controller.destroy();
        }
    }

    @Override
    public void onImpression() {
        controller.loadJavascript(EventType.WEB_VIEW_DID_APPEAR.toJavascript());

    }

    public void setDebugListener(@Nullable DebugListener debugListener) {
        this.debugListener = debugListener;
        BannerController bannerController = controller;
        if (bannerController != null) {
            bannerController.setDebugListener(debugListener);
        }
    }
}
