/*
 * Base activity for screens that host one fragment container. Subclasses call replaceFragment or
 * addFragment, which swap or stack a fragment in R.id.frag_container and can record the step on
 * the back stack under the given tag. A paused flag is set in onPause and cleared in onResume, and
 * while it is set both methods do nothing. Each resume also calls registerCrashManager.
 */
package com.melvonix.almasjed.Activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.R;

import net.hockeyapp.android.CrashManager;

public class ActivityWithFragmentsActivity extends FragmentActivity implements ActivityWithFragments {
    /**
     * Public and settable, so callers can also suppress fragment transactions; a commit after the
     * state has been saved would throw IllegalStateException.
     */
    public boolean activityPaused = false;

    public void setActivityPaused(boolean activityPaused) {
        this.activityPaused = activityPaused;
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // A call made while paused is dropped, not queued, and the caller is not told.
        if (!activityPaused) {
            if (addToBackStack) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment, tag).addToBackStack(tag)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment, tag).commit();
            }
        }
    }

    public final void registerCrashManager() {
        CrashManager.b(this);
    }

    /**
     * popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
     * queued per entry. With three entries the loop queues three pops, and a base fragment added
     * without the back stack remains.
     */
    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slidein, R.anim.slideout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Set before super.onPause, so no transaction can start once pausing has begun.
        activityPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared only after super.onResume, once the fragment manager can accept commits again.
        activityPaused = false;
        registerCrashManager();
    }

    @Override
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Unlike replaceFragment, the new fragment is stacked over those already in the container.
        if (!activityPaused) {
            if (addToBackStack) {
                getSupportFragmentManager().beginTransaction().add(R.id.frag_container, fragment, tag).addToBackStack(tag)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.frag_container, fragment, tag).commit();
            }
        }
    }

}
