/*
 * A single untyped callback whose implementers receive an Object and must cast it.
 */
package com.melvonix.almasjed.Interfaces;

public interface CallbackInterface {

    void onResult(Object obj);

}
