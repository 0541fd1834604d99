/*
 * Static logging front used across the code. Each one-argument method passes a null throwable to
 * its two-argument form, and every call goes to the static logger as it stands at the moment of
 * the call.
 */
package com.dallero.common.util.log;

public class InstalLog {

    /**
     * Public and non-final, with AndroidLogger as the default; assigning another Logger redirects
     * all later log calls.
     */
    public static Logger logger = new AndroidLogger();

    public static int debug(String message){
        return debug(message, null);
    }

    public static int warn(String message){
        return warn(message, null);
    }

    public static int warn(String message, Throwable throwable){
        return logger.warn(message, throwable);
    }

    public static int info(String message){
        return info(message, null);
    }

    public static int debug(String message, Throwable throwable) {
        return logger.debug(message, throwable);
    }

    public static int info(String message, Throwable throwable){
        return logger.info(message, throwable);
    }

    public static int verbose(String message){
        return logger.verbose(message);
    }
}
