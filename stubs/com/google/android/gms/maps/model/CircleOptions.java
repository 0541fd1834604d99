// Stand-in for Google Play services Maps: what a circle is added with (radius in metres).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    /**
     * Stroke width and colour start at 0, so an unset stroke is invisible; the library defaults to
     * width 10, opaque black.
     */
    float strokeWidth;
    int strokeColor;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
