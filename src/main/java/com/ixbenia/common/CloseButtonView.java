/*
 * A frame that holds the ad content under a 25-dip close button. The button starts in the
 * top-right corner and can move to the top-left, and its clicks reach the listener when one is
 * set.
 */
package com.ixbenia.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixbenia.common.util.DisplayUtils;

/**
 * Holds the ad and puts a close button over one of its corners.
 */
public class CloseButtonView extends FrameLayout {
    public enum ClosePosition {
        TOP_LEFT(Gravity.TOP | Gravity.LEFT),
        TOP_RIGHT(Gravity.TOP | Gravity.RIGHT);

        public final int gravity;

        ClosePosition(int gravity) {
            this.gravity = gravity;
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    public final Button closeButton;
    public OnCloseListener onCloseListener;

    public CloseButtonView(Context context) {
        super(context);
        closeButton = new Button(context);
        closeButton.setText("X");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        int size = DisplayUtils.dipsToPixels(25, context);
        // Calls super.addView directly because the overridden two-argument addView would put the
        // button at index 0, beneath content added later.
        super.addView(closeButton, new LayoutParams(size, size, ClosePosition.TOP_RIGHT.gravity));
    }

    public void setClosePosition(ClosePosition position) {
        ((LayoutParams) closeButton.getLayoutParams()).gravity = position.gravity;
        closeButton.requestLayout();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * The ad goes under the close button.
     */
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        // Index 0 puts each child added this way first in drawing order, so the close button stays
        // drawn on top.
        super.addView(child, 0, params);
    }
}
