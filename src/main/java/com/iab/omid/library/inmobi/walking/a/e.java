/*
 * Turns the stored JSON into a string in a(Object...). onPostExecute passes that string to
 * a(String), which calls each matching session's state publisher b with the string and c, then
 * calls the superclass a. Sessions match when their ID is in the stored set.
 */
package com.iab.omid.library.inmobi.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends a_2
{
    public e(final b.b_2 provider, final HashSet<String> set, final JSONObject jsonObject, final double n) {
        super(provider, set, jsonObject, n);
    }
    
    private void b(final String s) {
        final com.iab.omid.library.inmobi.b.a_2 sessionRegistry = com.iab.omid.library.inmobi.b.a_2.a();
        // With no registry no session is updated, but super.a still runs.
        if (sessionRegistry != null) {
            for (final com.iab.omid.library.inmobi.adsession.a_2 session : sessionRegistry.b()) {
                if (this.a.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(s, this.c);
                }
            }
        }
    }
    
    public String a(final Object... array) {
        return this.b_3.toString();
    }
    
    @Override
    public void a(final String s) {
        this.b(s);
        super.a(s);
    }
    
    @Override
    public Object doInBackground(final Object[] array) {
        return this.a(array);
    }
    
    @Override
    public void onPostExecute(final Object o) {
        this.a((String)o);
    }
}
