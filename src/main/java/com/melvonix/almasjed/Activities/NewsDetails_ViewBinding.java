/*
 * ButterKnife binding for NewsDetails. The constructor looks up the required activity_details
 * Button in the view tree and assigns it to the activity's field. unbind clears that field and
 * drops the target, so calling unbind a second time throws IllegalStateException.
 */
package com.melvonix.almasjed.Activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class NewsDetails_ViewBinding implements Unbinder {
  private NewsDetails target;

  @UiThread
  public NewsDetails_ViewBinding(NewsDetails target, View source) {
    this.target = target;

    target.activityDetails = Utils.findRequiredViewAsType(source, R.id.activity_details, "field 'activityDetails'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityDetails = null;
  }
}
