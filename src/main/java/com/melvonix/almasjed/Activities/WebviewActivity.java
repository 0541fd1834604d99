/*
 * An activity that has no layout and no behavior of its own.
 */
package com.melvonix.almasjed.Activities;

import androidx.fragment.app.FragmentActivity;

public class WebviewActivity extends FragmentActivity {

}
