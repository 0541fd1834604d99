/*
 * Empty class that both loadAd methods accept as a parameter, though neither of them reads it.
 */
package com.melvonix.firebasedatabasereader.sdk;

public class MadarAdRequest {

}
