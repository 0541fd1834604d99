/*
 * Holds one consent record. Gson fills it from the service reply in the network check, and the
 * same type carries values between the stored preferences and the agreement screen. The field
 * initializer makes needConsent true unless the reply or a setter changes it.
 */
package com.melvonix.gdpr.Model;

/**
 * the setting class that contain the response of gdpr remote service.
 */

public class GdprSettings {

    public  String     status;
    public  long       approvingTime;
    public  String     privacyPolicyUrl;
    public  boolean    needConsent = true;
    public  boolean    approved;


    public GdprSettings() {

    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isNeedConsent() {
        return needConsent;
    }

    public String getStatus() {
        return status;
    }

    public void setNeedConsent(boolean needConsent) {
        this.needConsent = needConsent;
    }

    public void setPrivacyPolicyUrl(String criticalDataList) {
        this.privacyPolicyUrl = criticalDataList;
    }

    /**
     * saveSettings never reads this value; it stores the current time instead.
     */
    public void setApprovingTime(long time) {
        this.approvingTime = time;
    }

}
