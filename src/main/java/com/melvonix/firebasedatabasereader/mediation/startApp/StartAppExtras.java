/*
 * Base holder for StartApp mediation extras, carrying only a public adTag string.
 */
package com.melvonix.firebasedatabasereader.mediation.startApp;

public class StartAppExtras {
    public String adTag;
}
