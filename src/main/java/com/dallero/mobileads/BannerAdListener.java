package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

/**
 * Interface used to broadcast when ad events are triggered on an banner ad.
 */
public interface BannerAdListener {

  /**
   * Each callback receives the InstalAdView the event came from: c when an ad has loaded,
   * a with a code when loading failed, a when the ad was clicked, b when it expanded.
   */
  void c(InstalAdView banner);

  void a(InstalAdView banner, AdErrorCode errorCode);

  void a(InstalAdView banner);

  void b(InstalAdView banner);
}
