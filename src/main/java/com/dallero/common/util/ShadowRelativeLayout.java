/*
 * RelativeLayout that reserves SHADOW_SIZE of padding on each side and paints Shadow's gradients
 * into that band after its own drawing.
 */
package com.dallero.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowRelativeLayout extends RelativeLayout {
  public ShadowRelativeLayout(Context context) {
    super(context);
    initShadow();
  }

  public ShadowRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initShadow();
  }

  public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initShadow();
  }

  public final void initShadow() {
    // A ViewGroup skips onDraw by default; clearing this flag lets onDraw, and so the shadows,
    // run.
    setWillNotDraw(false);
    setPadding(Shadow.SHADOW_SIZE, Shadow.SHADOW_SIZE, Shadow.SHADOW_SIZE, Shadow.SHADOW_SIZE);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Shadow.drawShadows(this, canvas);
  }
}
