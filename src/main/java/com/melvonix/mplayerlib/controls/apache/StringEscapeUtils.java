package com.melvonix.mplayerlib.controls.apache;

/**
 * Un-escapes text escaped as in Java or JSON string literals (for example \u0026 becomes &).
 */
public class StringEscapeUtils {

    public static String a(String input) {
        return org.apache.commons.text.StringEscapeUtils.unescapeJava(input);
    }
}
