// Stand-in for the AerServ SDK: the placement, listener and preload setting of one ad.
package com.aerserv.sdk;

import android.content.Context;

import java.util.ArrayList;

public class AerServConfig {
    public final String placement;
    public AerServEventListener listener;
    public boolean preload;

    public AerServConfig(Context context, String placement) {
        this.placement = placement;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    void report(AerServEvent event) {
        if (listener != null)
            listener.onAerServEvent(event, new ArrayList<Object>());
    }
}
