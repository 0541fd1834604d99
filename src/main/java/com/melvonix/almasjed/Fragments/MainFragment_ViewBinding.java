/*
 * Ties three views of a MainFragment layout to the fragment's fields, and later clears them. The
 * constructor looks each view up by id under the given root, and unbind sets those fields back to
 * null.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.CustomeSeekBar.DiscreteSeekBar;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source, naming the field in the message.
    target.generalSearch = Utils.findRequiredView(source, R.id.generalSearchButton, "field 'generalSearch'");
    target.advancedSearch = Utils.findRequiredView(source, R.id.AdvancedSearchButton, "field 'advancedSearch'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", DiscreteSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails the null check above.
    this.target = null;

    target.generalSearch = null;
    target.advancedSearch = null;
    target.seekBar = null;
  }
}
