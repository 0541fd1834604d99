// Stand-in for the AdColony SDK: app options.
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
