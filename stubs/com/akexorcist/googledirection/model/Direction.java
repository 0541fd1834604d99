// Stand-in for GoogleDirection (Direction), obfuscated names as called: a() the routes, b() the
// status, c() whether the status is OK.
package com.akexorcist.googledirection.model;

import java.util.List;

public final class Direction {
    private final String status;
    private final List<Route> routes;

    public Direction(String status, List<Route> routes) {
        this.status = status;
        this.routes = routes;
    }

    public List<Route> a() {
        return routes;
    }

    public String b() {
        return status;
    }

    public boolean c() {
        return "OK".equals(status);
    }
}
