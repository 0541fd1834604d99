// Stand-in for Google Play services base: the outcome of a PendingResult.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
