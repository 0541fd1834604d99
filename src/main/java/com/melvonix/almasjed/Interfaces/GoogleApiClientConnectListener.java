/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.melvonix.almasjed.Interfaces;

public interface GoogleApiClientConnectListener {

}
