/*
 * Loading indicator that inflates two images and spins them in opposite directions from the moment
 * it is constructed. An XML flag can make its background transparent.
 */
package com.melvonix.almasjed.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvonix.almasjed.R;

public class LoadingView extends RelativeLayout {
    public ImageView innerImage, outerImage;
    public RelativeLayout background;
    public Context context;
    public TypedArray attributes;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loading, this);


        innerImage = (ImageView) findViewById(R.id.loading_inner_imageView);
        outerImage = (ImageView) findViewById(R.id.loading_outer_imageView);
        background = (RelativeLayout) findViewById(R.id.loading_background_relativeLayout);

        attributes = context.obtainStyledAttributes(attrs, R.styleable.loadingStyle);

        // Index 0 defaults to true, so the inflated background stays unless the layout sets the
        // flag to false.
        setBackgroundEnabled(attributes.getBoolean(0, true));

        attributes.recycle();
        startAnimations();
    }

    /**
     * Only ever clears the background. Passing true leaves the current background as it is, so it
     * cannot bring back one removed earlier.
     */
    public final void setBackgroundEnabled(boolean value) {
        // 0xffffff has zero alpha, so the background becomes transparent
        if (value == false)
            background.setBackgroundColor(0xffffff);
    }


    /**
     * Loads separate clockwise and counter-clockwise animations so the inner and outer images turn
     * against each other; the constructor calls this once, right after inflation.
     */
    public void startAnimations() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_clock_wise);
        Animation secondAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_not_clock);
        innerImage.startAnimation(animation);
        outerImage.startAnimation(secondAnimation);

    }
}
