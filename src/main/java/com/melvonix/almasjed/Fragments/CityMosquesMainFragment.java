/*
 * Shows the same city mosques screen as CityMosquesFragment, but after the parent builds its view
 * and header it switches the header's home option off and its menu option on.
 */
package com.melvonix.almasjed.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class CityMosquesMainFragment extends CityMosquesFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        headerview.setWithHome(false);
        headerview.setWithMenu(true);
        return v;
    }
}
