/*
 * Opens a mosque's profile from a deep-link URI whose id query parameter selects the mosque,
 * optionally with an invitation, then clears the app badge.
 */
package com.melvonix.almasjed.Activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melvonix.almasjed.Control.BadgeSettings;
import com.melvonix.almasjed.Fragments.MosqueViewFragment;
import com.melvonix.almasjed.R;

public class MosqueDetailsActivity extends ActivityWithFragmentsActivity {

    /**
     * Query parameter names read from the launching URI.
     */
    public static final String ID = "id";
    public static final String RAWID_TAG= "rawId";
    public static final String SHOWINVITAION_TAG = "invitation";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slidein,
                R.anim.slideout
        );
        setContentView(R.layout.mosque_details_activity);
        Uri data = this.getIntent().getData();

        String activityIdString = data != null ? data.getQueryParameter(ID) : null;
        // Without a URI or an id parameter no fragment is placed, though the badge is still reset.
        if (data != null && activityIdString != null && activityIdString != "") {
            try {
                // A non-numeric id throws here and the catch closes the activity; ids of 0 and
                // above are accepted.
                int id = Integer.parseInt(activityIdString);
                if (id > -1) {
                    String rawId =  data.getQueryParameter(RAWID_TAG);
                    String showInv = data.getQueryParameter(SHOWINVITAION_TAG);
                    if(rawId != null){
                        // The raw id is passed only when invitation parses as true:
                        // ?id=5&rawId=9&invitation=true gives newInstance(5, "", 9), and any other
                        // invitation value passes null. A non-numeric rawId also ends in the
                        // catch.
                        if(Boolean.parseBoolean(showInv)){
                            replaceFragment(MosqueViewFragment.newInstance(id, "",Integer.valueOf(rawId)), MosqueViewFragment.class.getName(), false);
                        }else{
                            replaceFragment(MosqueViewFragment.newInstance(id, "",null), MosqueViewFragment.class.getName(), false);
                        }
                    }else{
                        replaceFragment(MosqueViewFragment.newInstance(id, "",null), MosqueViewFragment.class.getName(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        // Badge reset failures are printed and ignored so they do not stop the screen.
        try {
            BadgeSettings.resetBadge(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
