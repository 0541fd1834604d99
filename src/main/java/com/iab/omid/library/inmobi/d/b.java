package com.iab.omid.library.inmobi.d;

import org.json.JSONObject;

public class b {
    /**
     * True when both states hold the same JSON.
     */
    public static boolean b(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }
}
