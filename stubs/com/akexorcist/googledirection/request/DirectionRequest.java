// Stand-in for GoogleDirection (DirectionRequest), with the obfuscated names the app calls:
// a(String) adds a thing to avoid, b(String) sets the transport mode, a(DirectionCallback) runs
// it. There is no Directions server: the answer, on the main looper, is one route with one leg
// straight from origin to destination, its great-circle distance as text ("850 m", "3.4 km").
package com.akexorcist.googledirection.request;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class DirectionRequest {
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final String serverKey;
    private final LatLng origin;
    private final LatLng destination;
    private final List<String> avoid = new ArrayList<>();
    private String transportMode = "driving";

    DirectionRequest(String serverKey, LatLng origin, LatLng destination) {
        this.serverKey = serverKey;
        this.origin = origin;
        this.destination = destination;
    }

    public DirectionRequest a(String avoid) {
        this.avoid.add(avoid);
        return this;
    }

    public DirectionRequest b(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    /**
     * The library asks the Directions web service, but here no call is made. The answer comes from
     * the two points alone: one straight leg, posted to the main looper. The key, mode and avoid
     * list only show up in the raw body. For example, 1,240 m gives "1.2 km".
     */
    public void a(final DirectionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Direction direction;
                String rawBody;
                try {
                    int metres = (int) Math.round(distance(origin, destination));
                    String text = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
                    ArrayList<LatLng> points = new ArrayList<>();
                    points.add(origin);
                    points.add(destination);
                    Leg leg = new Leg(points, new Info(text, metres));
                    direction = new Direction("OK", Collections.singletonList(new Route(Collections.singletonList(leg))));
                    rawBody = new JSONObject()
                            .put("status", "OK")
                            .put("mode", transportMode)
                            .put("avoid", String.join("|", avoid))
                            .put("distance", new JSONObject().put("text", text).put("value", metres))
                            .toString();
                } catch (JSONException e) {
                    callback.a(e);
                    return;
                }
                callback.a(direction, rawBody);
            }
        });
    }

    /**
     * The library gives road routes, but this stub only measures a haversine great-circle
     * distance.
     */
    static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
