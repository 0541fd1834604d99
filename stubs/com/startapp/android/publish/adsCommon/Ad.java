// Stand-in for the StartApp SDK: what every ad is.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
