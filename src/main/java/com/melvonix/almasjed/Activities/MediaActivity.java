/*
 * Shows media details in a single fragment, placed in its container on first creation. Back closes
 * the activity, and if it was the only activity in its task, the media list activity is started so
 * the user lands on the list instead of leaving the app.
 */
package com.melvonix.almasjed.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Fragments.MediaDetailsFragment;
import com.melvonix.almasjed.R;

public class MediaActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isTaskRoot()) {
            startActivity(new Intent(this, MediaListActivity.class));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detailes);
        // After recreation the restored fragment is kept, so a second one is not added.
        if (savedInstanceState != null)
            return;
        MediaDetailsFragment mediaFragment = new MediaDetailsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_details_container, mediaFragment).commit();
    }
}
