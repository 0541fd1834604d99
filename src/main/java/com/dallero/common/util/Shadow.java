/*
 * Paints a soft shadow into a band SHADOW_SIZE pixels wide around a view's edges. drawShadows
 * draws four edge strips, each a linear gradient whose dark end faces the view's interior. It then
 * draws four corner squares with a single radial gradient whose center is moved to each square's
 * inner corner. The drawables are static and shared, so bounds and center are set again before
 * every draw.
 */
package com.dallero.common.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class Shadow {
  public static final int SHADOW_COLOR = Color.parseColor("#55000000");
  public static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
  /**
   * Uses the system display density: 25 dp, e.g. 50 px at density 2.0.
   */
  public static final int SHADOW_SIZE = (int)(Resources.getSystem().getDisplayMetrics().density * 25);

  public static GradientDrawable bottomShadow;
  public static GradientDrawable topShadow;
  public static GradientDrawable leftShadow;
  public static GradientDrawable rightShadow;
  public static GradientDrawable cornerShadow;


  static  {
    int[] colors = new int[] { SHADOW_COLOR, TRANSPARENT_COLOR };

    bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);

    cornerShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    cornerShadow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    cornerShadow.setGradientRadius(SHADOW_SIZE);
  }

  public static void drawShadows(View view, Canvas canvas) {
    int height = view.getHeight();
    int width = view.getWidth();

    // Edge strips run from SHADOW_SIZE to the far side minus SHADOW_SIZE, which leaves the corner
    // squares for the radial pass. The top strip uses a bottom-to-top gradient so its dark end
    // faces inward.
    drawEdgeShadow(canvas, bottomShadow, SHADOW_SIZE, 0, width - SHADOW_SIZE, SHADOW_SIZE);
    drawEdgeShadow(canvas, topShadow, SHADOW_SIZE, height - SHADOW_SIZE, width - SHADOW_SIZE, height);
    drawEdgeShadow(canvas, leftShadow, width - SHADOW_SIZE, SHADOW_SIZE, width, height - SHADOW_SIZE);
    drawEdgeShadow(canvas, rightShadow, 0, SHADOW_SIZE, SHADOW_SIZE, height - SHADOW_SIZE);

    // The center arguments are fractions of the bounds. Here (1, 0) puts the bottom-left square's
    // center at its top-right point, the corner nearest the content.
    drawCornerShadow(canvas, 0, height - SHADOW_SIZE, SHADOW_SIZE, height, 1, 0);
    drawCornerShadow(canvas, width - SHADOW_SIZE, height - SHADOW_SIZE, width, height, 0, 0);
    drawCornerShadow(canvas, width - SHADOW_SIZE, 0, width, SHADOW_SIZE, 0, 1);
    drawCornerShadow(canvas, 0, 0, SHADOW_SIZE, SHADOW_SIZE, 1, 1);
  }

  public static void drawCornerShadow(Canvas canvas, int left, int top, int right, int bottom, int x, int y) {
    Rect bounds = new Rect(left, top, right, bottom);
    cornerShadow.setBounds(bounds);
    cornerShadow.setGradientCenter(x, y);
    cornerShadow.draw(canvas);
  }

  public static void drawEdgeShadow(Canvas canvas, GradientDrawable shadow, int left, int top, int right, int bottom) {
    Rect bounds = new Rect(left, top, right, bottom);
    shadow.setBounds(bounds);
    shadow.draw(canvas);
  }
}
