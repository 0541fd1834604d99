package com.melvonix.almasjed.Interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by activities that host fragments.
 * @Methods: This Interface Contains:
 *              1. addFragment
 *              2. replaceFragment
 */
public interface ActivityWithFragments {

    /**
     * Only the contract; how the tag and addToBackStack are used is left to the activity.
     */
    void addFragment(Fragment fragment,String _fragmentTag,boolean addToBackStack);
    void replaceFragment(Fragment fragment,String _fragmentTag,boolean addToBackStack);

}
