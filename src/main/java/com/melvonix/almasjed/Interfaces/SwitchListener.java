/*
 * A single callback that receives a switch's checked state as a boolean.
 */
package com.melvonix.almasjed.Interfaces;

public interface SwitchListener{

    void onSwitchChanged(boolean isChecked);
}
