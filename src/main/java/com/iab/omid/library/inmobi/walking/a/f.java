/*
 * Follows the same path as e, with two differences. a(Object...) returns null when the check on
 * the payload against d.b() holds, and otherwise calls d.a on the payload before returning its
 * string. a(String) calls each matching session's publisher a, not b, and only for a non-empty
 * string.
 */
package com.iab.omid.library.inmobi.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends a_2
{
    public f(final b.b_2 provider, final HashSet<String> set, final JSONObject jsonObject, final double n) {
        super(provider, set, jsonObject, n);
    }
    
    private void b(final String s) {
        final com.iab.omid.library.inmobi.b.a_2 sessionRegistry = com.iab.omid.library.inmobi.b.a_2.a();
        if (sessionRegistry != null) {
            for (final com.iab.omid.library.inmobi.adsession.a_2 session : sessionRegistry.b()) {
                if (this.a.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(s, this.c);
                }
            }
        }
    }
    
    public String a(final Object... array) {
        if (com.iab.omid.library.inmobi.d.b.b(this.b_3, d.b())) {
            // Null here makes a(String) skip the sessions while still calling super.a.
            return null;
        }
        d.a(this.b_3);
        return this.b_3.toString();
    }
    
    @Override
    public void a(final String s) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty((CharSequence)s)) {
            this.b(s);
        }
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
