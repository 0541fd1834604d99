package com.ixbenia.common;

public class AdConstants {
    /**
     * How an ad fills its view; toString gives the code the server sends.
     */
    public enum StretchType {
        STRETCH_TYPE_NONE(0),
        STRETCH_TYPE_ASPECT_FIT(1),
        STRETCH_TYPE_ASPECT_FILL(2);

        public final int code;

        StretchType(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return Integer.toString(code);
        }
    }
}
