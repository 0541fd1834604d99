// Stand-in for GoogleDirection (DirectionConverter): a(context, points, width, colour) makes the
// map line for a path (width in dp).
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {
    private DirectionConverter() {
    }

    public static PolylineOptions a(Context context, ArrayList<LatLng> points, int widthDp, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        return new PolylineOptions().addAll(points).width(widthDp * density).color(color);
    }
}
