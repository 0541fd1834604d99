// Stand-in for Facebook Audience Network: the test devices, kept as given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    public static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String hash) {
        testDevices.add(hash);
    }
}
