/*
 * Shows three media lists (followed, general and live) as pages of a ViewPager, with three buttons
 * acting as tabs. A swipe fires onPageSelected, while a tap sets the page and restyles the buttons
 * directly; both paths go through updateTabSelection, which highlights the chosen button and greys
 * the others. A badge with the count of followed media appears on resume for an account whose
 * followed media has not been viewed. The badge is hidden once the follow tab is opened while
 * online. The pager starts on the general page.
 */
package com.melvonix.almasjed.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MediaListFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;

public class MediaListActivity extends FragmentActivity {

    public MyPagerAdapter adapterViewPager;
    public FontButton liveMedia, followMedia, generalMedia;
    public ImageView followCountImageView;
    public FontTextView followCountTextView;
    /**
     * Page indexes shared by the pager adapter, the tab buttons and updateTabSelection; they must
     * match the order used in getItem.
     */
    public static final int followPage = 0;
    public static final int generalPage = 1;
    public static final int livePage = 2;


    /**
     * Each case gives the selected button white text on an orange background and the other two
     * black text on white; an index outside 0 to 2 changes nothing.
     */
    public void updateTabSelection(int selectedPage) {

        switch (selectedPage) {
            case followPage: {
                generalMedia.setTextColor(getResources().getColor(R.color.black));
                generalMedia.setBackgroundResource(R.drawable.open_edges_white_genzary);

                liveMedia.setTextColor(getResources().getColor(R.color.black));
                liveMedia.setBackgroundResource(R.drawable.rounded_right_white_genzary);

                followMedia.setTextColor(getResources().getColor(R.color.white));
                followMedia.setBackgroundResource(R.drawable.rounded_left_orange);

                // Opening the follow tab marks followed media as viewed, and saves that, only when
                // online; offline the badge stays and the flag is unchanged.
                if (InternetConnectionControl.isConnected(this)) {
                    Profile.getInstance(this).setMediaViewd(true);
                    Profile.getInstance(this).saveFollowMediaPreferences();
                    followCountImageView.setVisibility(View.INVISIBLE);
                    followCountTextView.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case generalPage: {
                liveMedia.setTextColor(getResources().getColor(R.color.black));
                liveMedia.setBackgroundResource(R.drawable.rounded_right_white_genzary);

                followMedia.setTextColor(getResources().getColor(R.color.black));
                followMedia.setBackgroundResource(R.drawable.rounded_left_white_genzary);

                generalMedia.setTextColor(getResources().getColor(R.color.white));
                generalMedia.setBackgroundResource(R.drawable.open_edges_orange);
            }
            break;
            case livePage: {
                liveMedia.setTextColor(getResources().getColor(R.color.white));
                liveMedia.setBackgroundResource(R.drawable.rounded_right_orange);

                generalMedia.setTextColor(getResources().getColor(R.color.black));
                generalMedia.setBackgroundResource(R.drawable.open_edges_white_genzary);

                followMedia.setTextColor(getResources().getColor(R.color.black));
                followMedia.setBackgroundResource(R.drawable.rounded_left_white_genzary);
            }
            break;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        // A limit of 3 is above the two neighbours any page can have, so all three list fragments
        // stay alive while the user switches tabs.
        vpPager.setOffscreenPageLimit(3);
        // This is set before the listener is attached, so starting on the general page does not
        // call updateTabSelection; the buttons keep their layout styles until the page changes.
        vpPager.setCurrentItem(1);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        followCountImageView = (ImageView) findViewById(R.id.notification_image);
        followCountTextView = (FontTextView) findViewById(R.id.notification_num);
        // The badge text is set only here; onResume changes only its visibility.
        followCountTextView.setText(String.valueOf(Profile.getInstance(this).getFollowMedia()));

        liveMedia = (FontButton) findViewById(R.id.media_live);
        followMedia = (FontButton) findViewById(R.id.media_follow);
        generalMedia = (FontButton) findViewById(R.id.media_general);

        liveMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpPager.setCurrentItem(livePage, true);
                // setCurrentItem already triggers onPageSelected when the page changes; this
                // direct call also covers a tap on the tab already shown, where the listener does
                // not fire.
                updateTabSelection(livePage);
            }
        });

        generalMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpPager.setCurrentItem(generalPage, true);
                updateTabSelection(generalPage);
            }
        });

        followMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpPager.setCurrentItem(followPage, true);
                updateTabSelection(followPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (InternetConnectionControl.isConnected(this)) {
            // A viewed flag hides the badge. Otherwise the badge is shown only for an account id
            // other than -1 with a nonzero follow count. When neither case holds, or the device is
            // offline, visibility is left as it was.
            if (Profile.getInstance(this).getMediaViewd()) {
                followCountImageView.setVisibility(View.INVISIBLE);
                followCountTextView.setVisibility(View.INVISIBLE);
            } else if (Profile.getInstance(this).getAccountId() != -1 && Profile.getInstance(this).getFollowMedia() != 0) {
                followCountImageView.setVisibility(View.VISIBLE);
                followCountTextView.setVisibility(View.VISIBLE);
            }
        }
        Log.d("LAST","Activity :" +Profile.getInstance(this).getLastFollowIndex());
    }

    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Static and not final, so changing it alters the page count of every adapter instance.
         */
        public static int NUM_ITEMS = 3;


        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page maps to a list fragment of the same index, so livePage 2 gives
            // newInstance(2); any other position returns null.
            switch (position) {
                case followPage:

                    return MediaListFragment.newInstance(0);
                case generalPage:

                    return MediaListFragment.newInstance(1);
                case livePage:

                    return MediaListFragment.newInstance(2);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

    }
}
