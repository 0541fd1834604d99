package com.melvonix.firebasedatabasereader.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvonix.firebasedatabasereader.R;

/**
 * Runs the ad_info layout as a floating overlay window in the bottom-right corner. The overlay
 * exists from onCreate until removeWindowView runs.
 */
public class AdInfoService extends Service implements View.OnClickListener {

    //this declare the view and the window manager
    public View windowView;
    public WindowManager windowManager;
    public CloseAdReciever closeAdReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; they can only start it.
        return null;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(AdInfoService.this, "Overlay button click event", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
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

        // Anchors the overlay to the bottom-right corner of the screen.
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
                // Exceptions are swallowed so a close broadcast never crashes the receiver.
                hideAdOverlay(AdInfoService.this);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeWindowView();
    }

    /**
     * This runs at most once, because windowView is set to null after removal. A later call, such
     * as onDestroy after a close broadcast, does nothing. A failure to unregister is ignored.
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

    public static void hideAdOverlay(AdInfoService s) {
        s.removeWindowView();
    }


}
