/*
 * Unchecked exception type; it declares only a serialization version id.
 */
package com.melvonix.firebasedatabasereader.exception;

public class MadarAdsDataNotSetException extends RuntimeException {
    public static final long serialVersionUID = 2432386088736266255L;

}
