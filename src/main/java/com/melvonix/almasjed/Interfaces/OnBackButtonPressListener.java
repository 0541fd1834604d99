/*
 * Declares no methods; MadarWithBackListenerFragment implements it and defines onBackButtonPressed
 * itself.
 */
package com.melvonix.almasjed.Interfaces;

public interface OnBackButtonPressListener {

}
