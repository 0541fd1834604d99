package com.iab.omid.library.inmobi.adsession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One ad session, with the publisher that passes the walker's state to the ad's script.
 */
public class a_2 {
    public final String adSessionId = UUID.randomUUID().toString();
    public final Publisher publisher = new Publisher();

    public String getAdSessionId() {
        return adSessionId;
    }

    public Publisher getAdSessionStatePublisher() {
        return publisher;
    }

    /**
     * Keeps the payloads it is given with their timestamps.
     */
    public static class Publisher {
        public final List<String> states = new ArrayList<>();
        public double lastTimestamp;

        public void a(String state, double timestamp) {
            states.add(state);
            lastTimestamp = timestamp;
        }

        public void b(String state, double timestamp) {
            states.add(state);
            lastTimestamp = timestamp;
        }
    }
}
