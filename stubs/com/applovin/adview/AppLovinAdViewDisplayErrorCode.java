// Stand-in for the AppLovin SDK: display errors.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
