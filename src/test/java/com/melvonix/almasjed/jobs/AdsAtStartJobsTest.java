/*
 * One test checks ads over two app starts. The first start uses the ads config that useAdsConfig
 * sets up and waits until AdsLibraryControl.adsData is filled. The second start must leave an
 * InterstitialAd as the latest ad that AdStandIn recorded, and the video card's ad container must
 * show an "Ad" text.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.collect;
import static com.melvonix.almasjed.StartExample.idle;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.StartExample;
import com.melvonix.firebasedatabasereader.AdsTestSupport;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/** The ads config that the start points Firebase Storage at, in a process of its own as the start is. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAtStartJobsTest {

    @Test
    public void theStartLoadsTheAdsConfigAndTheNextStartShowsTheInterstitialAndTheVideoBanner() throws Exception {
        // The server and the ads config are set up before the first start so the start can read
        // them.
        StartExample.startServer();
        StartExample.useAdsConfig();
        // The first-start flag is set so both starts take the later-run path.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        NewsJobsTest.start("ads_first");
        // Idles until the ads data is both present and non-empty; the second start depends on that
        // data.
        AdsTestSupport.idleUntil(() -> AdsLibraryControl.adsData != null && !AdsLibraryControl.adsData.isEmpty());

        Activity main = NewsJobsTest.start("ads_next");
        idle(Duration.ofSeconds(2));
        // The last entry of AdStandIn.shown is the most recent ad shown.
        assertTrue(AdStandIn.shown.get(AdStandIn.shown.size() - 1) instanceof InterstitialAd);
        List<String> banner = new ArrayList<>();
        // collect gathers the texts under the video card's ad container into the list.
        collect(ServerAccountsJobsTest.videoCard(main).adContainer, banner);
        assertTrue(banner.contains("Ad"));
    }
}
