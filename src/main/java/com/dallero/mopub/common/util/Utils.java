package com.dallero.mopub.common.util;

import java.security.MessageDigest;

public class Utils {
    /**
     * SHA-1 of the text as lower-case hex, or an empty string if hashing fails.
     */
    public static String a(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when any bit of mask is set in flags.
     */
    public static boolean a(int flags, int mask) {
        return (flags & mask) != 0;
    }
}
