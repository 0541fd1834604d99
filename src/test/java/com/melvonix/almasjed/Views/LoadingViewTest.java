/*
 * Builds LoadingView twice in a Robolectric activity, once with an empty attribute set and once
 * with backgroundEnabled set to false. It then checks the colour of each background view's
 * drawable, and checks that the plain view's inner image is animating.
 */
package com.melvonix.almasjed.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.melvonix.almasjed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void styledBackgroundAttributeTurnsTheBackgroundOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView plain = new LoadingView(activity, Robolectric.buildAttributeSet().build());
        LoadingView transparent = new LoadingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backgroundEnabled, "false").build());

        // 0xffffffff is opaque white in ARGB. The disabled view keeps the same white with alpha
        // 0x00, so the two differ only in transparency.
        assertEquals(0xffffffff, ((ColorDrawable) plain.background.getBackground()).getColor());
        assertEquals(0x00ffffff, ((ColorDrawable) transparent.background.getBackground()).getColor());
        assertNotNull(plain.innerImage.getAnimation());
    }
}
