package com.melvonix.almasjed.Fragments.MainParentFragments;

import com.melvonix.almasjed.Interfaces.OnBackButtonPressListener;

/**
 * Base fragment for fragments that handle the back button press.
 */
public class MadarWithBackListenerFragment extends MadarGeneralFragment implements OnBackButtonPressListener {

    // Does nothing by default; subclasses may override it.
    public void onBackButtonPressed() {

    }

}
