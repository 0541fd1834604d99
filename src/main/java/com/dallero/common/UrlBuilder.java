package com.dallero.common;

import com.dallero.common.util.UriEncoder;

import java.util.LinkedList;
import java.util.List;

/**
 * This class builds an URL for sending a request to the ad server.
 */
public class UrlBuilder {

    /**
     * The StringBuilder that stores the URL.
     */
    public StringBuilder url;

    /**
     * A boolean flag indicating whether the next added parameter is the first to be added.
     */
    public boolean firstParam;

    /**
     * A list of the parameters that have been added.
     */
    public List<String> addedParams;

    public UriEncoder encoder;

    /**
     * Constructs a new UrlBuilder, initializing the URL.
     *
     * @param scheme the base of the URL
     * @param path   the path, which may already contain a query
     */
    public UrlBuilder(final String scheme, final String path, final UriEncoder encoder) {
        this.encoder = encoder;
        this.url = new StringBuilder(scheme + path);
        // If the path already holds a query, the first appended parameter uses "&" instead of "?".
        this.firstParam = !path.contains("?");
        this.addedParams = new LinkedList<>();
    }

    /**
     * Appends a parameter to the URL.
     *
     * @param adRequestParam the parameter to append
     * @param value          the value to assign to the parameter
     */
    public void appendParam(final AdRequestParam adRequestParam, final int value) {
        appendParam(adRequestParam, Integer.toString(value));
    }

    /**
     * Appends a parameter to the URL.
     *
     * @param adRequestParam the parameter to append
     * @param value          the value to assign to the parameter
     */
    public void appendParam(final AdRequestParam adRequestParam, final double value) {
        // Double.toString may use exponent form, for example 1.0E-5 for very small values.
        appendParam(adRequestParam, Double.toString(value));
    }

    /**
     * Appends a parameter to the URL.
     *
     * @param adRequestParam the parameter to append
     * @param value          the value to assign to the parameter
     */
    public void appendParam(final AdRequestParam adRequestParam, final float value) {
        appendParam(adRequestParam, Float.toString(value));
    }

    /**
     * Appends a parameter to the URL.
     *
     * @param adRequestParam the parameter to append
     * @param value          the value to assign to the parameter
     */
    public void appendParam(final AdRequestParam adRequestParam, final String value) {
        // Empty values are dropped without recording the key, so a later append can still set it.
        if (isNullOrEmpty(value)) {
            return;
        }

        // The first value for a key wins; later appends are ignored.
        if (addedParams.contains(adRequestParam.getParamName())) {
            return;
        }

        addedParams.add(adRequestParam.getParamName());

        url.append(getSeparator())
                .append(adRequestParam.getParamName())
                .append("=")
                .append(encoder != null ? encoder.encode(value) : value);
    }

    /**
     * Returns the separator to be used before the next parameter.
     *
     * @return the separator
     */
    public final String getSeparator() {
        // Calling this consumes the "?" slot, so it must be called only when a parameter is
        // actually appended.
        if (firstParam) {
            firstParam = false;
            return "?";
        }

        return "&";
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static boolean isNullOrEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }
}
