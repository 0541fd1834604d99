package com.mibeza.sdk.android.richmedia.widget;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * One widget of a rich-media ad: its number, its type, its own properties and those of the
 * widget asset it belongs to.
 */
public class GenericWidget extends View {
    public int name;
    public String type;
    public JSONObject properties;
    public JSONObject rootProperties;
    public GenericEventHandler eventHandler;

    public GenericWidget(Activity activity, int name, String type, JSONObject properties, JSONObject rootProperties) {
        super(activity);
        this.name = name;
        this.type = type;
        this.properties = properties;
        this.rootProperties = rootProperties;
    }

    public int getName() {
        return name;
    }

    public void setGenericAlpha(float alpha) {
        setAlpha(alpha);
    }

    public void setGenericEventHandler(GenericEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
