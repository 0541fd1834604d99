// Stand-in for the Moat viewability SDK: one video event and the play position it happened at.
package com.moat.analytics.mobile.trm;

public class MoatAdEvent {
    public MoatAdEventType eventType;
    public Integer adPlayhead;

    public MoatAdEvent(MoatAdEventType eventType, Integer adPlayhead) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
    }
}
