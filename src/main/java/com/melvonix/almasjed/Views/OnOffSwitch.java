/*
 * Toggle control that slides a ball image across its width and crossfades a two-layer background
 * between an on look and an off look. isSwitchOn holds the state. A tap flips it, notifies the
 * listener and animates. setSwitchOn changes it without notifying and animates only when the value
 * differs. In the on state the ball sits at the far right over the first layer; in the off state
 * it sits at the left over the crossfaded second layer.
 */
package com.melvonix.almasjed.Views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvonix.almasjed.Interfaces.SwitchListener;
import com.melvonix.almasjed.R;

public class OnOffSwitch extends LinearLayout {
    public LayoutInflater inflater;
    public ImageView imBall, imBackground;
    public TransitionDrawable background;
    /**
     * Starts true; the Runnable posted in the constructor starts the off crossfade if the value
     * has become false by the time it runs.
     */
    public boolean isSwitchOn = true;
    public SwitchListener switchListener;

    public OnOffSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.on_off_switch, this);

        imBall = (ImageView) findViewById(R.id.im_ball_swith);
        imBackground = (ImageView) findViewById(R.id.bg);
        // The ImageView's drawable must be a TransitionDrawable, or this cast throws.
        background = (TransitionDrawable) imBackground.getDrawable();

        // Runs from the message queue after the constructor has returned, not during construction.
        post(new Runnable() {
            @Override
            public void run() {
                if (!isSwitchOn) {
                    background.startTransition(300);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips before the listener is called, so the listener receives the new
                // value.
                isSwitchOn = !isSwitchOn;
                if(switchListener != null)
                    switchListener.onSwitchChanged(isSwitchOn);
                animateToCurrentState();
            }
        });
    }

    public SwitchListener getSwitchListener() {
        return switchListener;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Unlike a tap, this does not notify the switchListener.
     */
    public void setSwitchOn(boolean isOn) {
        if (isSwitchOn != isOn) {
            isSwitchOn = isOn;
            animateToCurrentState();
        }
    }

    public void animateOn() {
        // resetTransition shows the first layer at once, so turning on snaps the background back
        // while turning off crossfades over 300 ms.
        background.resetTransition();
        // The travel distance is the switch width minus the ball width; a 120-pixel switch with a
        // 50-pixel ball moves the ball's left margin from 0 to 70. These are measured sizes, so
        // the distance is 0 until measuring has happened.
        ValueAnimator ballAnim = ValueAnimator.ofInt(0, getMeasuredWidth() - imBall.getMeasuredWidth());
        ballAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The ball's layout params are cast to RelativeLayout.LayoutParams, so its parent
                // in the inflated layout must be a RelativeLayout.
                int marginLeft = (Integer) valueAnimator.getAnimatedValue();
                ((RelativeLayout.LayoutParams) imBall.getLayoutParams()).leftMargin = marginLeft;
                imBall.requestLayout();
            }
        });
        ballAnim.start();
    }

    public void animateOff() {
        background.startTransition(300);
        // The reverse of animateOn: the margin runs from the full travel distance back to 0 while
        // the background crossfades to its second layer.
        ValueAnimator ballAnim = ValueAnimator.ofInt(getMeasuredWidth() - imBall.getMeasuredWidth(), 0);
        ballAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int marginLeft = (Integer) valueAnimator.getAnimatedValue();
                ((RelativeLayout.LayoutParams) imBall.getLayoutParams()).leftMargin = marginLeft;
                imBall.requestLayout();
            }
        });
        ballAnim.start();
    }

    public final void animateToCurrentState() {
        if (isSwitchOn)
            animateOn();
        else
            animateOff();
    }
}
