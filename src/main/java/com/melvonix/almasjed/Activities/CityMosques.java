/*
 * Shows mosques for a city, starting from a GPS location detection fragment that is placed in the
 * shared container on first creation. The activity records the current week of the year as an
 * analytics user property and keeps the profile singleton. It passes permission results on to
 * whichever fragment is in the container, and Back pops fragments before leaving the activity.
 */
package com.melvonix.almasjed.Activities;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.GpsLocationDetection;
import com.melvonix.almasjed.R;

import java.util.Calendar;

public class CityMosques extends ActivityWithFragmentsActivity {


    public final int REQUEST_LOCATION_SETTINGS = 0x0000039A;
    public Profile currentProfile;

    @Override
    public void onBackPressed() {
        // Fragments pushed with addToBackStack are popped one per press; only when the stack is
        // empty does Back finish the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slidein, R.anim.slideout);
        setContentView(R.layout.city_mosques_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentProfile = Profile.getInstance(this);
        Calendar cal = Calendar.getInstance();
        // The week number is sent as a string, so week 7 becomes "7".
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        FirebaseAnalytics.getInstance(this).setUserProperty("LastUse", week + "");
        // On recreation the restored fragment stays; replacing it with a new instance would
        // discard it.
        if (savedInstanceState == null)
            transaction.replace(R.id.frag_container, new GpsLocationDetection()).commit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The container fragment receives the result of a request it made through this activity.
        getSupportFragmentManager().findFragmentById(R.id.frag_container).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }
}
