// Stand-in for the MoPub SDK: keeps whether consent was granted.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    public boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }
}
