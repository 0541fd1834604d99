package com.melvonix.gdpr.gdpr;

import android.content.Context;

import com.melvonix.gdpr.control.GdprControl;
import com.melvonix.gdpr.control.GdprNetworkControl;

/**
 * singleton to get gdpr actions.
 */

public class GdprManager {

    public static GdprManager instance;
    public        Context     context;

    public GdprManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the manager; each call makes the given context the one it uses.
     */
    public static GdprManager getInstance(Context context) {
        if (instance == null) {
            instance = new GdprManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * to get accepting time by user.
     */
    public long getApprovingTime() {
        return GdprControl.getApprovingTime(context);
    }

    /**
     * is the consent approved by user or not
     */
    public boolean isApproved() {
        return GdprControl.isApproved(context);
    }

    public int getGdprState() {
        // 1 when approved or not needed, else 0.
        return GdprControl.getGdprState(context);
    }

    /**
     * whether the consent is already approved or not needed.
     */
    public boolean isConsentRequired() {
        return GdprControl.isConsentRequired(context);
    }

    public void checkStatus() {
        // Passes no theme, so the agreement screen uses its layout defaults.
        new GdprNetworkControl().checkStatus(context, null);
    }

}
