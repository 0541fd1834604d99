/*
 * Shows the profile screen. On first creation it puts either a profile view or a login fragment
 * into the container, chosen by whether the stored profile reports a logged-in user, and tags it
 * LOGIN_TAG. Results of activities started from here are passed on to the fragment under that tag.
 */
package com.melvonix.almasjed.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LoginFragments.LoginFrgament;
import com.melvonix.almasjed.Fragments.LoginFragments.ViewProfileFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.R;

public class LoginActivity extends ActivityWithFragmentsActivity
{
    public static final String LOGIN_TAG = "login";
    /**
     * Holds the fragment created in onCreate; it stays null after recreation because onCreate
     * returns early.
     */
    public MadarWithBackListenerFragment viewProfileFrgament;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fm = getSupportFragmentManager();
        if(fm != null){
            // The fragment is looked up by tag rather than through the field, so a fragment
            // restored after recreation also receives results.
            Fragment imageAdd = fm.findFragmentByTag(LOGIN_TAG);
            if (imageAdd != null)
                imageAdd.onActivityResult(requestCode,resultCode,data);
        }
        else {
            Log.d("Twitter","fragment is null");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slidein, R.anim.slideout);
        setContentView(R.layout.profile_container);
        // A recreated activity keeps the fragment its manager restored.
        if (savedInstanceState != null)
            return;
        Profile profile = Profile.getInstance(this);
        // Both branches use the same tag, so onActivityResult finds the fragment whichever one was
        // chosen.
        if (profile.isLoggedIn())
        {
            viewProfileFrgament = new ViewProfileFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container,viewProfileFrgament,LOGIN_TAG).commit();
        }
        else
        {
            viewProfileFrgament = new LoginFrgament();
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, viewProfileFrgament,LOGIN_TAG).commit();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }
}
