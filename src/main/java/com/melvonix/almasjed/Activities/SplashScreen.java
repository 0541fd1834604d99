/*
 * Launch screen. It starts Firebase token registration and resets the app badge. After
 * SPLASH_TIME_OUT milliseconds, it opens MainActivity if the first-start key is already stored in
 * "MasjidUserDataPrefs". Otherwise it stores the key and opens welcomeActivity, so the welcome
 * screens appear only on the first launch. It then finishes itself.
 */
package com.melvonix.almasjed.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Control.BadgeSettings;
import com.melvonix.almasjed.Firebase.RegisterAppFirebase;
import com.melvonix.almasjed.R;

public class SplashScreen extends FragmentActivity {

    public static int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        RegisterAppFirebase registerAppFirebase = new RegisterAppFirebase(SplashScreen.this);
        registerAppFirebase.fetchTokenAndRegister();

        // The delay is measured from onCreate. The Handler posts to the main thread, so the
        // Runnable can start activities directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only whether the key exists matters; the stored value of 1 is never read.
                if (getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE).contains(FIRSTTIMESTART_TAG)) {
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // first launch: remember it and show the welcome screens
                    getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE).edit().putInt(FIRSTTIMESTART_TAG, 1).apply();
                    Intent intent = new Intent(SplashScreen.this, welcomeActivity.class);
                    startActivity(intent);
                }
                // Finishing takes the splash screen out of the back stack, so pressing back from
                // the next screen does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);

        try {
            // An exception while resetting the badge is logged and does not stop startup.
            BadgeSettings.resetBadge(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int screenWidth;
    private TextView tvVersion;
    public static final String FIRSTTIMESTART_TAG = "isFirstTime";
}
