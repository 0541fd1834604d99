package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

/**
 * Interface used to broadcast when ad events are triggered on an banner ad.
 */
public interface BannerAdListener {

  /**
   * Each callback receives the InstalAdView the event came from.
   */
  void onBannerLoaded(InstalAdView banner);

  void onBannerFailed(InstalAdView banner, AdErrorCode errorCode);

  void onBannerClicked(InstalAdView banner);

  void onBannerExpanded(InstalAdView banner);
}
