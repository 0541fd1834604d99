// Shared part of the ad-network stand-ins in stubs/ (no network's own class): the placeholder that
// shows "Ad", load results delivered later on the main looper, the networks a test makes fail, and
// the full-screen ads that were shown.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdStandIn {
    /** Package names of the networks whose loads fail; a test's own call adds them. */
    public static final Set<String> failing = new HashSet<>();
    public static final List<Object> shown = new ArrayList<>();

    public static boolean fails(Object ad) {
        for (String p : failing)
            if (ad.getClass().getName().startsWith(p))
                return true;
        return false;
    }

    public static void load(Object ad, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fails(ad) ? failed : loaded);
    }

    public static void fill(ViewGroup banner) {
        TextView v = new TextView(banner.getContext());
        v.setText("Ad");
        banner.removeAllViews();
        banner.addView(v);
    }

    public static void show(Object ad) {
        shown.add(ad);
    }
}
