/*
 * Process-wide singleton holding the list of ad sessions. b() hands out a read-only view of that
 * list, and the view still shows later changes to it.
 */
package com.iab.omid.library.inmobi.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The registry of the running ad sessions.
 */
public class a_2 {
    public static final a_2 instance = new a_2();

    public final ArrayList<com.iab.omid.library.inmobi.adsession.a_2> sessions = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    public Collection<com.iab.omid.library.inmobi.adsession.a_2> b() {
        return Collections.unmodifiableCollection(sessions);
    }
}
