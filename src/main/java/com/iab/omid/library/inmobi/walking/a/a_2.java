/*
 * Holds what its subclasses need to update matching ad sessions: its own copy of session IDs, a
 * JSON payload and a number.
 */
package com.iab.omid.library.inmobi.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b
{
    public final HashSet<String> a;
    public final JSONObject b_3;
    public final double c;
    
    public a_2(final b.b_2 provider, final HashSet<String> hashSet, final JSONObject jsonObject, final double n) {
        super(provider);
        // A copy, so later changes to the caller's set do not alter which sessions match.
        this.a = new HashSet<String>(hashSet);
        this.b_3 = jsonObject;
        this.c = n;
    }
}
