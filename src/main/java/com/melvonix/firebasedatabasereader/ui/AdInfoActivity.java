package com.melvonix.firebasedatabasereader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.firebasedatabasereader.R;

/**
 * Activity form of the overlay. It adds ad_info as a separate window and reshapes its own window
 * into a transparent bottom-right panel.
 */
public class AdInfoActivity extends FragmentActivity implements View.OnClickListener {

    //this declare the view and the window manager
    public View windowView;
    public WindowManager windowManager;
    public BroadcastReceiver closeAdReceiver;

    @Override
    public void onClick(View v) {
        Toast.makeText(AdInfoActivity.this, "Overlay button click event", Toast.LENGTH_SHORT).show();
    }

    //boolean to store that some one in this activity first login
    public boolean firstLogin = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // push_up_in animates this screen in, and hold keeps the previous screen in place.
        overridePendingTransition(R.anim.push_up_in, R.anim.hold);


        //declare the window manager
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //the layout inflater to get an instance of the Layout
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        //this is the LayoutParams class, it is set to wrap content for the whole window just like an Activity would
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        //inflate the view, we need to initiate the window manager the same what we have.
        windowView = layoutInflater.inflate(R.layout.ad_info, null);
        windowView.setOnClickListener(this);

        //we have the window and the params now, so lets use the windowManager object and addView
        windowManager.addView(windowView, params);

        closeAdReceiver = new CloseAdReciever();
    }

    class CloseAdReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                hideAdOverlay(AdInfoActivity.this);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay if a close broadcast has not already done so.
        removeWindowView();
    }

    /**
     * This is idempotent: once windowView is null, a later call skips both the view removal and
     * the unregister.
     */
    public final void removeWindowView() {
        if (windowView != null) {
            windowManager.removeView(windowView);
            windowView = null;
            try {
                unregisterReceiver(closeAdReceiver);
            } catch (Exception ex) {
            }
        }

    }




    public static void hideAdOverlay(AdInfoActivity s) {
        s.removeWindowView();
    }

    /**
     * The window exists by this point, so its attributes can be rewritten here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // No dimming of the content behind this window.
        params.dimAmount = 0.0f; // dim 0%
        // Replaces the whole flag set with this value instead of adding to the existing flags.
        params.flags = 2035;

        getWindow().setAttributes(params);
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        // Moves the decor view to the bottom-right; updateViewLayout below applies the change.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // A transparent background leaves only the layout content visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

}
