// Stand-in for the AerServ SDK: the events an ad reports.
package com.aerserv.sdk;

public enum AerServEvent {
    AD_LOADED, AD_FAILED, AD_DISMISSED, PRELOAD_READY, AD_CLICKED
}
