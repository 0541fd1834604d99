/*
 * Holds one creative's markup, size, api level and ext settings, read from a map keyed "adm",
 * "api", "h", "w" and "ext". Each setter passes its raw value to ValueParser.parse together with a
 * fallback.
 */
package com.ixbenia.network.response;

import java.io.Serializable;
import java.util.Map;

public class Creative implements Serializable {

    public BidContainer getExt() {
        return ext;
    }

    public String getMarkup() {
        return markup;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Integer getApi() {
        return api;
    }

    public BidContainer ext;
    public String markup;
    public float width;
    public float height;
    public Integer api;

    public Creative(Map<String, Object> creative) {
        setMarkup(creative.get("adm"));
        setApi(creative.get("api"));
        setHeight(creative.get("h"));
        setWidth(creative.get("w"));
        setExt(creative.get("ext"));
    }

    public void setExt(Object ext) {
        // Only a Map value is wrapped in a BidContainer; anything else, including null, leaves ext
        // null, which AdResponse2 treats as no settings.
        if (ext != null && ext instanceof Map) {
            this.ext = new BidContainer((Map) ext);
        } else {
            this.ext = null;
        }
    }

    public void setMarkup(Object markup) {
        // Fallback is the empty string, so a creative without "adm" has empty markup that
        // AdResponse2 leaves unwrapped.
        this.markup = ValueParser.parse(markup, "");
    }

    public void setWidth(Object width) {
        // Width and height fall back to 0f when missing or unparsable.
        this.width = ValueParser.parse(width, Float.valueOf(0f));
    }

    public void setHeight(Object height) {
        this.height = ValueParser.parse(height, Float.valueOf(0f));
    }

    public void setApi(Object api) {
        // The -1 fallback lies outside the 1 to 2 range that AdResponse2 checks before wrapping
        // markup.
        this.api = ValueParser.parse(api, Integer.valueOf(-1));
    }

}
