/*
 * Builds the discovery request URL from a base URL and a layout id, adding screen metrics, the
 * Android id and, when an advertising id is cached, that id with its tracking flag.
 */
package com.dallero.discovery;

import com.dallero.common.GpsHelper;
import com.dallero.common.util.DeviceInfoManager;

import java.text.MessageFormat;

public class DiscoveryUrlGenerator {

  public String url;
  public GpsHelper gpsHelper;
  public DeviceInfoManager deviceInfoManager;

  public DiscoveryUrlGenerator(GpsHelper gpsHelper, DeviceInfoManager deviceInfoManager, String baseUrl, String layoutId) {
    this.gpsHelper = gpsHelper;
    this.deviceInfoManager = deviceInfoManager;
    // The fixed prefix is built once; buildUrl appends the device-dependent parameters to it on
    // every call.
    this.url = baseUrl + "?layout_id=" + layoutId ;
  }

  public String buildUrl() {
    String aid = gpsHelper.getCachedAdvertisingId();
    String tid = "";
    if (aid != null) {
      // Skipped when no advertising id is cached, which leaves placeholder {4} empty; the boolean
      // prints as true or false.
      tid = MessageFormat.format("&gaid={0}&dnt={1}", aid, gpsHelper.isLimitAdTrackingEnabled());
    }
    // The base URL and layout id become part of the MessageFormat pattern, so any apostrophes or
    // braces in them are read as pattern syntax. The numbers are passed as strings so no locale
    // grouping is added: width 1080 stays 1080, not 1,080. For example, 1080x1920 at density 3.0
    // with no advertising id gives
    // ...&sc_w=1080&sc_h=1920&scd=3.0&android_id=X&ad_type=MOBILE_NATIVE.
    String finalUrl = MessageFormat.format(this.url + "&sc_w={0}&sc_h={1}&scd={2}&android_id={3}{4}&ad_type={5}",
      Integer.toString(deviceInfoManager.getScreenWidth()),
        Integer.toString(deviceInfoManager.getScreenHeight()),
        Float.toString(deviceInfoManager.getScreenDensity()),
        gpsHelper.getAndroidId(),
        tid,
        "MOBILE_NATIVE");
    return finalUrl;
  }
}
