// Stand-in for GoogleDirection (Info): a measure with its text, a() the text.
package com.akexorcist.googledirection.model;

public final class Info {
    private final String text;
    private final int value;

    public Info(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public String a() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
