// Stand-in for GoogleDirection: the request steps that take the origin, then the destination.
package com.akexorcist.googledirection.request;

import com.google.android.gms.maps.model.LatLng;

public final class DirectionOriginRequest {
    private final String serverKey;

    public DirectionOriginRequest(String serverKey) {
        this.serverKey = serverKey;
    }

    public DestinationStep a(LatLng origin) {
        return new DestinationStep(serverKey, origin);
    }

    public static final class DestinationStep {
        private final String serverKey;
        private final LatLng origin;

        DestinationStep(String serverKey, LatLng origin) {
            this.serverKey = serverKey;
            this.origin = origin;
        }

        public DirectionRequest a(LatLng destination) {
            return new DirectionRequest(serverKey, origin, destination);
        }
    }
}
