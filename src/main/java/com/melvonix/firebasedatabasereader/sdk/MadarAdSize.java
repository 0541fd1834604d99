/*
 * Width and height pair that MadarAdView stores through setSize.
 */
package com.melvonix.firebasedatabasereader.sdk;

public class MadarAdSize {


    public int width;
    public int height;
}
