/*
 * Reports success or failure with untyped Object payloads that receivers must cast.
 */
package com.melvonix.almasjed.Interfaces;

public interface FailableCallbackInterface {

    void onFailure(Object failObject);
    void onSuccess(Object results);
}
