/*
 * Unchecked exception for an ad unit unsuited to the view; the no-argument form supplies the
 * message.
 */
package com.dallero.mobileads;

public class AdTypeException extends RuntimeException {

    public AdTypeException(String message) {
        super(message);
    }

    public AdTypeException() {
        this("Selected adunit isn't compatibile with the current view");
    }
}
