// Stand-in for the IAB Open Measurement SDK's ScriptInjector (not served on Maven Central): puts
// the measurement script into the ad's HTML as a script tag.
package com.iab.omid.library.chalkdigital;

public class ScriptInjector {
    /**
     * The script goes right after the opening body tag, or first when there is none.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        int body = html.indexOf("<body");
        if (body >= 0) {
            int end = html.indexOf('>', body);
            if (end >= 0) {
                return html.substring(0, end + 1) + tag + html.substring(end + 1);
            }
        }
        return tag + html;
    }
}
