/*
 * Supplies one welcome page per drawable resource id in the given array, in array order; each page
 * is a WelcomeItemFragment built from the id at its position.
 */
package com.melvonix.almasjed.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvonix.almasjed.Fragments.WelcomeFragments.WelcomeItemFragment;

public class WelcomeViewPagerAdapter extends FragmentStatePagerAdapter {

    public int[] imagesResourceId;

    public WelcomeViewPagerAdapter(FragmentManager fm, int[] imagesResourceId) {
        super(fm);
        this.imagesResourceId = imagesResourceId;
    }

    @Override
    public int getCount() {
        return imagesResourceId.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter may destroy pages, so this can run again for the same position.
        return WelcomeItemFragment.newInstance(imagesResourceId[position]);
    }
}
