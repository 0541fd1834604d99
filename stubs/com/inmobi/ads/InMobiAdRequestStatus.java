// Stand-in for the InMobi SDK: the status of a failed request.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
