// Stand-in for ExoPlayer v1's VideoSurfaceView (not served by Maven Central): a plain SurfaceView
// that keeps the video's width/height ratio when measured.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    private float videoAspectRatio;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoWidthHeightRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio != 0 && height != 0) {
            // ExoPlayer's view ignores mismatches under 1%; this one shrinks on any: 1000x600 at
            // ratio 16/9 becomes 1000x562.
            if (videoAspectRatio > (float) width / height) {
                height = (int) (width / videoAspectRatio);
            } else {
                width = (int) (height * videoAspectRatio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
