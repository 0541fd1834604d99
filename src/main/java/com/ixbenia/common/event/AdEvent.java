package com.ixbenia.common.event;

/**
 * One recorded ad event; AdEvent.Builder is the builder of AdEventFields.
 */
public class AdEvent extends AdEventFields {
    @Override
    public String toString() {
        return name + " " + category + " " + value + " creative=" + creativeId + " duration=" + duration;
    }
}
