/*
 * Holds one ad event's name, category, value, creative id and duration. Builder sets the first
 * three in its constructor and the rest through chained setters, then build hands back the AdEvent
 * it filled.
 */
package com.ixbenia.common.event;

/**
 * The fields of an ad event, with the builder that fills them.
 */
public class AdEventFields {
    public enum Dwell {
        AD_DWELL_TIME
    }

    public enum Counts {
        AD_INTERACTIONS
    }

    public enum Interactions {
        AD_INTERACTIONS(1);

        public final int value;

        Interactions(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Dwell name;
    public Counts category;
    public int value;
    public String creativeId;
    public long duration;

    public static class Builder {
        /**
         * The builder fills this single instance in place, and build returns it rather than a
         * copy, so a setter called after build still changes the event already handed out.
         */
        public final AdEvent event = new AdEvent();

        public Builder(Dwell name, Counts category, int value) {
            event.name = name;
            event.category = category;
            event.value = value;
        }

        public Builder setCreativeId(String creativeId) {
            event.creativeId = creativeId;
            return this;
        }

        public Builder setDuration(long duration) {
            event.duration = duration;
            return this;
        }

        public AdEvent build() {
            return event;
        }
    }
}
