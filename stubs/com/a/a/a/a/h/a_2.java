// Stand-in for the IAS viewability SDK (obfuscated names kept as called): a video event handler
// that logs each event and keeps their names in order.
package com.a.a.a.a.h;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List<String> events = new ArrayList<String>();

    void record(String event) {
        Log.d("IAS", event);
        events.add(event);
    }

    public void a_() { record("impression"); }

    public void b() { record("loaded"); }

    public void b_() { record("started"); }

    public void c() { record("videoStart"); }

    public void a() { record("stopped"); }

    public void e() { record("complete"); }

    public void l() { record("skipped"); }

    public void f() { record("clickThru"); }

    public void g() { record("firstQuartile"); }

    public void h() { record("midpoint"); }

    public void i() { record("thirdQuartile"); }

    public void j() { record("paused"); }

    public void k() { record("playing"); }

    public void a(int volume) { record("volume " + volume); }
}
