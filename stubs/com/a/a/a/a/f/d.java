// Stand-in for the IAS viewability SDK (obfuscated names kept as called): a native video session
// that keeps its script and tracked view and hands out its event handler.
package com.a.a.a.a.f;

import android.app.Activity;
import android.view.View;

import com.a.a.a.a.h.a_2;

public class d {
    public f settings;
    public String script;
    public View view;
    public a_2 handler = new a_2();
    public boolean ended;

    public d(f settings) {
        this.settings = settings;
    }

    /** Sets the tag script of the session. */
    public void a(String script) {
        this.script = script;
    }

    /** Registers the ad view. */
    public void a(View view, Activity activity) {
        this.view = view;
    }

    /** Switches the tracked view. */
    public void a(View view) {
        this.view = view;
    }

    /** Ends the session. */
    public void b() {
        ended = true;
    }

    /** The session's video event handler. */
    public a_2 c() {
        return handler;
    }
}
