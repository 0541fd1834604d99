package com.melvonix.almasjed.Interfaces;

public interface FailableCallbackInterface {

    /**
     * Both outcomes are reported as untyped objects that callers must cast.
     */
    void onSuccess2(Object results);
    void onSuccess(Object results);
}
