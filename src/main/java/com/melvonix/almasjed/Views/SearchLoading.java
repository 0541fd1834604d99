/*
 * startLoading makes the inherited loading view visible and starts its animations; stopLoading
 * clears both images' animations, then hides the view with GONE.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading animation shown while a location is searched for.
 */
public class SearchLoading extends LoadingView {

    public SearchLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        startAnimations();
    }

    public void stopLoading() {
        innerImage.clearAnimation();
        outerImage.clearAnimation();
        setVisibility(GONE);
    }
}
