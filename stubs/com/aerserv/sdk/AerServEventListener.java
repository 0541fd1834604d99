// Stand-in for the AerServ SDK: the listener of an ad's events.
package com.aerserv.sdk;

public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, java.util.List<Object> args);
}
