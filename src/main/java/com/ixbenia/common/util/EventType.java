package com.ixbenia.common.util;

/**
 * Events sent into an ad's web view as JavaScript.
 */
public enum EventType {
    WEB_VIEW_DID_APPEAR("webviewDidAppear");

    public final String name;

    EventType(String name) {
        this.name = name;
    }

    public String toJavascript() {
        return "window.dispatchEvent(new Event('" + name + "'));";
    }
}
