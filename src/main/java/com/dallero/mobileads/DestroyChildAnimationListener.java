package com.dallero.mobileads;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.dallero.mopub.mobileads.MraidView;

/**
 * Removes and destroys the old ad view once it has slid out.
 */
public class DestroyChildAnimationListener implements Animation.AnimationListener {
    public final MraidView view;

    public DestroyChildAnimationListener(MraidView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted, because a parent must not lose a child while it is drawing the animation.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
