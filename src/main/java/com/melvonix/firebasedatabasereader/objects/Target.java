/*
 * Base class for targeting options, holding an int enabled flag that defaults to 0.
 */
package com.melvonix.firebasedatabasereader.objects;

public class Target {
    public int enabled = 0;

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getEnabled() {
        return enabled;
    }
}
