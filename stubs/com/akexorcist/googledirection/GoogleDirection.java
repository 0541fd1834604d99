// Stand-in for GoogleDirection (com.akexorcist.googledirection), with the obfuscated names the
// app calls: a(serverKey) starts a request; then a(origin), a(destination). No Directions
// server is called: see DirectionRequest.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.request.DirectionOriginRequest;

public final class GoogleDirection {
    private GoogleDirection() {
    }

    public static DirectionOriginRequest a(String serverKey) {
        return new DirectionOriginRequest(serverKey);
    }
}
