/*
 * Builds the ad request URL on top of the base generator. It starts from the shared base URL and
 * serve path, then appends a flag, the screen width and height, and the ad type when one is set.
 * The screen size is fetched from deviceInfoManager on the first call and then cached in a field.
 */
package com.dallero.mobileads;

import android.text.TextUtils;

import com.dallero.common.AdRequestParam;
import com.dallero.common.AdUrlGenerator;
import com.dallero.common.Constants;
import com.dallero.common.GpsHelper;
import com.dallero.common.UrlBuilder;
import com.dallero.common.util.DeviceInfoManager;
import com.dallero.mopub.mobileads.util.ScreenSize;

public class WebViewAdUrlGenerator extends AdUrlGenerator {
    public ScreenSize screenSize;

    public WebViewAdUrlGenerator(GpsHelper gpsHelper, DeviceInfoManager deviceInfoManager) {
        super(gpsHelper, deviceInfoManager);
    }

    public String buildUrl() {
        UrlBuilder builder = this.buildUrl(Constants.baseUrl, Constants.sdkServePath);
        // The value sent under this key is 1 or 0, taken from isMraidSupported.
        builder.appendParam(AdRequestParam.EXTERNAL_STORAGE_PERMISSION, this.deviceInfoManager.isMraidSupported() ? 1 : 0);
        // The screen size is looked up once and reused for later requests
        if(this.screenSize == null) {
            this.screenSize = this.deviceInfoManager.getScreenSize();
        }

        builder.appendParam(AdRequestParam.EXPANDABLE_WIDTH, this.screenSize.getWidth());
        builder.appendParam(AdRequestParam.EXPANDABLE_HEIGHT, this.screenSize.getHeight());
        // The ad type parameter is left out when the type is null or empty.
        if(!TextUtils.isEmpty(this.getAdType())) {
            builder.appendParam(AdRequestParam.AD_TYPE, this.getAdType());
        }

        return builder.toString();
    }
}
