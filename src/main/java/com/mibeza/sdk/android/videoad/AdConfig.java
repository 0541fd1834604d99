package com.mibeza.sdk.android.videoad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings of one ad: its creative URLs, the VPAID AdParameters and the Moat and IAS settings.
 */
public class AdConfig {
    public List<String> creativeUrls = new ArrayList<String>();
    public Object adParameters;

    public boolean moatEnabled;
    public Map<String, String> moatAdIds;
    public String moatPartnerCode;
    public int moatState;

    public boolean iasEnabled;
    public List<String> iasScripts;

    public String getCreativeUrl(int index) {
        return creativeUrls.get(index);
    }

    public void setMoatState(int moatState) {
        this.moatState = moatState;
    }
}
