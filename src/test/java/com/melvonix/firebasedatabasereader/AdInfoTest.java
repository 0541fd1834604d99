/*
 * Checks that the ad-info overlay view answers a tap with a toast, both when AdInfoService creates
 * it and when AdInfoActivity shows it.
 */
package com.melvonix.firebasedatabasereader;

import static org.junit.Assert.assertEquals;

import com.melvonix.firebasedatabasereader.services.AdInfoService;
import com.melvonix.firebasedatabasereader.ui.AdInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    @Test
    public void overlayShowsAndAnswersATapFromTheServiceAndTheActivity() {
        AdInfoService service = Robolectric.buildService(AdInfoService.class).create().get();
        service.windowView.performClick();
        assertEquals("Overlay button click event", ShadowToast.getTextOfLatestToast());

        AdInfoActivity activity = Robolectric.buildActivity(AdInfoActivity.class).setup().get();
        activity.windowView.performClick();
        // Robolectric clears toasts between tests, so the count of two is one toast from the
        // service's tap and one from the activity's.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
