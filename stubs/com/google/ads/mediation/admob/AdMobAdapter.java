// Stand-in for the AdMob mediation adapter: the key its network extras are filed under.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
