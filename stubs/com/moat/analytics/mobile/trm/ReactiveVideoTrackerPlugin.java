// Stand-in for the Moat viewability SDK: names the partner whose tracker MoatFactory makes.
package com.moat.analytics.mobile.trm;

public class ReactiveVideoTrackerPlugin {
    public String partnerCode;

    public ReactiveVideoTrackerPlugin(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
