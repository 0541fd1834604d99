/*
 * Connects a SelectActivityDialogFragment to its layout for ButterKnife, filling the seven
 * @BindView row fields as plain View. unbind sets them back to null. The close icon is not handled
 * here because the fragment looks it up itself.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class SelectActivityDialogFragment_ViewBinding implements Unbinder {
    public SelectActivityDialogFragment target;

    @UiThread
    public SelectActivityDialogFragment_ViewBinding(SelectActivityDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field when its id is missing from
        // source.
        target.news = Utils.findRequiredView(source, R.id.news, "field 'news'");
        target.khotab = Utils.findRequiredView(source, R.id.khotab, "field 'khotab'");
        target.needs = Utils.findRequiredView(source, R.id.needs, "field 'needs'");
        target.halqat = Utils.findRequiredView(source, R.id.halqat, "field 'halqat'");
        target.lessons = Utils.findRequiredView(source, R.id.lessons, "field 'lessons'");
        target.lectures = Utils.findRequiredView(source, R.id.lectures, "field 'lectures'");
        target.courses = Utils.findRequiredView(source, R.id.courses, "field 'courses'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectActivityDialogFragment target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.news = null;
        target.khotab = null;
        target.needs = null;
        target.halqat = null;
        target.lessons = null;
        target.lectures = null;
        target.courses = null;
    }
}
