// Stand-in for GoogleDirection (Route): a() its legs.
package com.akexorcist.googledirection.model;

import java.util.List;

public final class Route {
    private final List<Leg> legs;

    public Route(List<Leg> legs) {
        this.legs = legs;
    }

    public List<Leg> a() {
        return legs;
    }
}
