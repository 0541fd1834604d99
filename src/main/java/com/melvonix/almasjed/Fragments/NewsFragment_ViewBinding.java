/*
 * Binds five ImageViews from a NewsFragment layout into the fragment's fields when it is
 * constructed, and releases them in unbind. The binding keeps the target until unbind, which
 * clears both the target and its fields, so unbind can run only once per binding.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class NewsFragment_ViewBinding implements Unbinder {
  public NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView; the
    // quoted field name is used in that error message.
    target.nearestImageView = Utils.findRequiredViewAsType(source, R.id.TheNearestImageView, "field 'nearestImageView'", ImageView.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, R.id.Search_ImageView, "field 'searchImageView'", ImageView.class);
    target.myMosquesImageView = Utils.findRequiredViewAsType(source, R.id.MyMosques, "field 'myMosquesImageView'", ImageView.class);
    target.myResponsibilitiesImageView = Utils.findRequiredViewAsType(source, R.id.MyResponsibilities, "field 'myResponsibilitiesImageView'", ImageView.class);
    target.streamImageView = Utils.findRequiredViewAsType(source, R.id.VideoStream_IV, "field 'streamImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearestImageView = null;
    target.searchImageView = null;
    target.myMosquesImageView = null;
    target.myResponsibilitiesImageView = null;
    target.streamImageView = null;
  }
}
