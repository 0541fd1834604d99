/*
 * Extends the platform SeekBar with its own listener interface and an optional number drawn at the
 * current progress. setOnProgressChangeListener adapts the platform callbacks so listeners receive
 * this DiscreteSeekBar rather than a plain SeekBar. showIndicator and hideIndicator flip
 * indicatorShown and ask for a redraw, and onDraw paints the number while the flag is set.
 */
package com.melvonix.almasjed.Views.CustomeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar in whole steps that can show its value above the thumb.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /**
     * Read by onDraw; change it through showIndicator or hideIndicator so the view redraws.
     */
    public boolean indicatorShown;
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(Color.BLACK);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        // 14 times the density gives 14dp text in pixels; at density 2 that is 28px.
        indicatorPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /**
     * The platform SeekBar keeps one change listener, so this replaces any listener set earlier
     * through setOnSeekBarChangeListener.
     */
    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void showIndicator() {
        indicatorShown = true;
        // invalidate makes onDraw run again, so the number appears without waiting for the next
        // progress change.
        invalidate();
    }

    public void hideIndicator() {
        indicatorShown = false;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorShown && getThumb() != null) {
            // Adds the left padding to the thumb's center x to place the label over the thumb, and
            // uses the text size as the baseline so the label sits near the view's top edge.
            canvas.drawText(String.valueOf(getProgress()), getThumb().getBounds().centerX() + getPaddingLeft(), indicatorPaint.getTextSize(), indicatorPaint);
        }
    }
}
