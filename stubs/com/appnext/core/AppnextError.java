// Stand-in for the Appnext SDK: a load error.
package com.appnext.core;

public class AppnextError {
    public final String message;

    public AppnextError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
