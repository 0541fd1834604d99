/*
 * Connects a SelectFiltersDialogFragment to its inflated view. The constructor looks up the nine
 * row views and nine checkboxes by id and writes them into the fragment's public fields, and
 * unbind clears those same fields. Only the @BindView fields are handled; the accept button, the
 * close image and loadingView are left alone. The constructor must run on the UI thread, with a
 * source view that contains every id.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class SelectFiltersDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  public SelectFiltersDialogFragment target;

  @UiThread
  public SelectFiltersDialogFragment_ViewBinding(SelectFiltersDialogFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source and puts the quoted field name in
    // its message. A layout missing any row therefore fails at bind time rather than at the first
    // click.
    target.general = Utils.findRequiredView(source, R.id.general, "field 'general'");
    target.khotab = Utils.findRequiredView(source, R.id.khotab, "field 'khotab'");
    target.womenPrayers = Utils.findRequiredView(source, R.id.womenPrayer, "field 'womenPrayers'");
    target.needs = Utils.findRequiredView(source, R.id.needs, "field 'needs'");
    target.ganaaez = Utils.findRequiredView(source, R.id.ganaaez, "field 'ganaaez'");
    target.halqat = Utils.findRequiredView(source, R.id.halqat, "field 'halqat'");
    target.lessons = Utils.findRequiredView(source, R.id.lessons, "field 'lessons'");
    target.lectures = Utils.findRequiredView(source, R.id.lectures, "field 'lectures'");
    target.courses = Utils.findRequiredView(source, R.id.course, "field 'courses'");
    // The AsType variant also casts the found view to CheckBox, and fails if the view under that
    // id is another widget type.
    target.general_checkbox = Utils.findRequiredViewAsType(source, R.id.general_checkbox, "field 'general_checkbox'", CheckBox.class);
    target.khotab_checkbox = Utils.findRequiredViewAsType(source, R.id.khotab_checkbox, "field 'khotab_checkbox'", CheckBox.class);
    target.womenPrayers_checkbox = Utils.findRequiredViewAsType(source, R.id.womenPrayer_checkbox, "field 'womenPrayers_checkbox'", CheckBox.class);
    target.needs_checkbox = Utils.findRequiredViewAsType(source, R.id.needs_checkbox, "field 'needs_checkbox'", CheckBox.class);
    target.ganaaez_checkbox = Utils.findRequiredViewAsType(source, R.id.ganaaez_checkbox, "field 'ganaaez_checkbox'", CheckBox.class);
    target.halqat_checkbox = Utils.findRequiredViewAsType(source, R.id.halqat_checkbox, "field 'halqat_checkbox'", CheckBox.class);
    target.lessons_checkbox = Utils.findRequiredViewAsType(source, R.id.lessons_checkbox, "field 'lessons_checkbox'", CheckBox.class);
    target.lectures_checkbox = Utils.findRequiredViewAsType(source, R.id.lectures_checkbox, "field 'lectures_checkbox'", CheckBox.class);
    target.courses_checkbox = Utils.findRequiredViewAsType(source, R.id.courses_checkbox, "field 'courses_checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFiltersDialogFragment target = this.target;
    // target is read and nulled before any field is cleared, so a repeat call throws instead of
    // running again on an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding its old views after they are gone.
    target.general = null;
    target.khotab = null;
    target.womenPrayers = null;
    target.needs = null;
    target.ganaaez = null;
    target.halqat = null;
    target.lessons = null;
    target.lectures = null;
    target.courses = null;
    target.general_checkbox = null;
    target.khotab_checkbox = null;
    target.womenPrayers_checkbox = null;
    target.needs_checkbox = null;
    target.ganaaez_checkbox = null;
    target.halqat_checkbox = null;
    target.lessons_checkbox = null;
    target.lectures_checkbox = null;
    target.courses_checkbox = null;
  }
}
