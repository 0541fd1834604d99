/*
 * Adds loading and end-of-data flags to the onResult callback it inherits.
 */
package com.melvonix.almasjed.Interfaces;

public interface PagingListener extends CallbackInterface{

    boolean isLoading();
    boolean isMaxReached();

}
