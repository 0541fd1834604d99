/*
 * Four log levels, each returning an int; all but verbose accept a throwable.
 */
package com.dallero.common.util.log;

public interface Logger {

    int debug(String message, Throwable throwable);
    int warn(String message, Throwable throwable);
    int info(String message, Throwable throwable);
    int verbose(String message);
}
