// Stand-in for the IAS viewability SDK (obfuscated names kept as called): a web-view session that
// keeps the view it tracks.
package com.a.a.a.a.f;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

public class e {
    public f settings;
    public View view;
    public boolean ended;

    public e(f settings) {
        this.settings = settings;
    }

    /** Registers the ad's web view. */
    public void a(WebView webView, Activity activity) {
        this.view = webView;
    }

    /** Switches the tracked view. */
    public void a(View view) {
        this.view = view;
    }

    /** Ends the session. */
    public void b() {
        ended = true;
    }
}
