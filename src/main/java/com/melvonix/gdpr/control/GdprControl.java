/*
 * Reads and writes the consent state through the preference helpers under four fixed keys.
 * Loading, saving and the single-value getters must use the same key strings, or they read and
 * write different entries.
 */
package com.melvonix.gdpr.control;

import android.content.Context;

import com.melvonix.gdpr.Model.GdprSettings;

/**
 * class that saves the gdpr saved data in the device
 */
public class GdprControl {

    public static GdprSettings loadSettings(Context context) {
        GdprSettings ret = new GdprSettings();
        ret.setApproved(SharedPrefrencesMethods.getBoolean3(context, "gdpr approved"));
        // A missing key reads as false here, while isConsentRequired treats a missing key as true.
        ret.setNeedConsent(SharedPrefrencesMethods.getBoolean3(context, "need gdpr consent"));
        ret.setApprovingTime(SharedPrefrencesMethods.getLong3(context, "gdpr approving time"));
        ret.setPrivacyPolicyUrl(SharedPrefrencesMethods.getString3(context, "privacy policy url"));
        return ret;
    }

    public static long getApprovingTime(Context context) {
        return SharedPrefrencesMethods.getLong3(context, "gdpr approving time");
    }

    public static boolean isApproved(Context context) {
        return SharedPrefrencesMethods.getBoolean3(context, "gdpr approved");
    }

    public static int getGdprState(Context context) {
        // Returns 1 when isConsentRequired is true, otherwise 0.
        return isConsentRequired(context) ? 1 : 0;
    }

    public static boolean isConsentRequired(Context context) {
        // True when approval is stored or consent is stored as not needed. With nothing stored
        // yet, this gives false || !true = false.
        return SharedPrefrencesMethods.getBoolean3(context, "gdpr approved") || (!SharedPrefrencesMethods.getBooleanDefaultTrue(context, "need gdpr consent"));
    }

    public static void saveSettings(Context context, GdprSettings s) {
        SharedPrefrencesMethods.putBoolean(context, "need gdpr consent", s.isNeedConsent());
        SharedPrefrencesMethods.putString(context, "privacy policy url", s.getPrivacyPolicyUrl());
        SharedPrefrencesMethods.putBoolean(context, "gdpr approved", s.isApproved());
        // The time is taken now, not from s, so any approvingTime set on the object is not stored.
        SharedPrefrencesMethods.putLong(context, "gdpr approving time", System.currentTimeMillis());
    }
}
