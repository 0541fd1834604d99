package com.mibeza.sdk.android.videoad;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded ad: its descriptor, the tracking URLs under each event name, and the widget asset of a
 * rich-media ad.
 */
public class Ad implements AdDescriptor {
    public AdConfig config;
    public String vastUrl;
    public Map<String, List<String>> trackingUrls = new HashMap<String, List<String>>();
    public WidgetAsset widgetAsset;

    public Ad(AdConfig config, String vastUrl) {
        this.config = config;
        this.vastUrl = vastUrl;
    }

    @Override
    public AdConfig getConfig() {
        return config;
    }

    @Override
    public String getVastUrl() {
        return vastUrl;
    }

    public WidgetAsset getWidgetAsset() {
        return widgetAsset;
    }

    public static class WidgetAsset {
        public JSONObject properties;

        public WidgetAsset(JSONObject properties) {
            this.properties = properties;
        }
    }
}
