/*
 * Lets a host claim the spinner and error display, and learn of successful loads.
 */
package com.dallero.discovery;

public interface DiscoveryWebViewListener {
  boolean isLoadHandled();
  boolean onFail();
  void onPageLoaded();
}
