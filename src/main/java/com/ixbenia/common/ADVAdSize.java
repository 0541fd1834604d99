/*
 * Maps the three size constants to a width and height in dips, and returns a new object on each
 * call.
 */
package com.ixbenia.common;

/**
 * Banner sizes in dips.
 */
public class ADVAdSize {
    public enum ADVAdSizeConstant {
        ADVAdSize320X50,
        ADVAdSize300X50,
        ADVAdSize300X250
    }

    public final int width;
    public final int height;

    public ADVAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static ADVAdSize getSizeFromCDSizeConstant(ADVAdSizeConstant constant) {
        switch (constant) {
            case ADVAdSize300X50:
                return new ADVAdSize(300, 50);
            case ADVAdSize300X250:
                return new ADVAdSize(300, 250);
            default:
                // ADVAdSize320X50 ends up here, as would any constant added to the enum later. A
                // null constant throws.
                return new ADVAdSize(320, 50);
        }
    }
}
