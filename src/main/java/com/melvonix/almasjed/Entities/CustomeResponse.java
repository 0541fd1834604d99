/*
 * Deprecated container pairing a counter with an untyped payload object.
 */
package com.melvonix.almasjed.Entities;

@Deprecated
public class CustomeResponse {
    public int counter;
    public Object objects;
}
