// Stand-in for GoogleDirection (Leg): a() the points of the leg's path, b() its distance.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class Leg {
    private final ArrayList<LatLng> points;
    private final Info distance;

    public Leg(ArrayList<LatLng> points, Info distance) {
        this.points = points;
        this.distance = distance;
    }

    public ArrayList<LatLng> a() {
        return points;
    }

    public Info b() {
        return distance;
    }
}
