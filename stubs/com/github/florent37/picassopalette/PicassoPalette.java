// Stand-in for PicassoPalette: a Picasso callback that, once the image is in its view, paints a
// view's background with a colour taken from the image. Colour profiles for use(int): 0 the
// image's mean colour, 1 a dark shade of it, 2 a light shade.
package com.github.florent37.picassopalette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class PicassoPalette implements Callback {
    public static final int MEAN = 0;
    public static final int DARK = 1;
    public static final int LIGHT = 2;

    private final ImageView imageView;
    private int profile = MEAN;
    private View background;

    private PicassoPalette(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The url goes unused here.
     */
    public static PicassoPalette with(String url, ImageView imageView) {
        return new PicassoPalette(imageView);
    }

    public PicassoPalette use(int profile) {
        this.profile = profile;
        return this;
    }

    public PicassoPalette intoBackground(View view) {
        this.background = view;
        return this;
    }

    @Override
    public void onSuccess() {
        Drawable drawable = imageView.getDrawable();
        if (background == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        background.setBackgroundColor(colorOf(((BitmapDrawable) drawable).getBitmap(), profile));
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Unlike the library, which picks Palette swatches, this averages sampled pixels: a
     * 100-pixel-wide bitmap steps by 3, reading 34 columns; DARK then halves the brightness and
     * LIGHT moves it 60% toward full.
     */
    static int colorOf(Bitmap bitmap, int profile) {
        long red = 0, green = 0, blue = 0;
        int count = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return Color.TRANSPARENT;
        }
        float[] hsv = new float[3];
        Color.RGBToHSV((int) (red / count), (int) (green / count), (int) (blue / count), hsv);
        if (profile == DARK) {
            hsv[2] *= 0.5f;
        } else if (profile == LIGHT) {
            hsv[2] = hsv[2] + (1 - hsv[2]) * 0.6f;
            hsv[1] *= 0.5f;
        }
        return Color.HSVToColor(hsv);
    }
}
