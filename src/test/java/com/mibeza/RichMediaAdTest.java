/*
 * Builds a RichMediaAd in a Robolectric activity from an empty AdConfig and a descriptor with an
 * empty widget asset. It then checks that a WidgetManager's widget shows in the ad's container and
 * leaves it when the ad is destroyed.
 */
package com.mibeza;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mibeza.sdk.android.richmedia.widget.RichMediaAd;
import com.mibeza.sdk.android.richmedia.widget.WidgetManager;
import com.mibeza.sdk.android.videoad.Ad;
import com.mibeza.sdk.android.videoad.AdConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RichMediaAdTest {
    @Test
    public void widgetsShowAndGoWithTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig config = new AdConfig();
        Ad descriptor = new Ad(config, null);
        descriptor.widgetAsset = new Ad.WidgetAsset(new JSONObject());
        RichMediaAd ad = new RichMediaAd(() -> config, activity, descriptor);
        WidgetManager widgets = new WidgetManager(activity, ad);

        widgets.createWidget("image", "{}", 1);
        widgets.addWidgets();
        // Id 2 was never created, and showing it is expected to do nothing and not throw.
        widgets.showWidget(2);
        widgets.showWidget(1);
        assertEquals(View.VISIBLE, widgets.findByName(1).getVisibility());
        assertEquals(1, ad.container.getChildCount());

        ad.destroy();
        assertEquals(0, ad.container.getChildCount());
    }
}
