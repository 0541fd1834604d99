/*
 * Connects a SearchFragment to its layout for ButterKnife. The constructor looks up eight views
 * under source by id and stores them in the fragment's fields. unbind clears those fields again
 * and must be called at most once per binding. Three of the fields are bound as plain View and the
 * rest are cast to EditText, Button or CheckBox.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class SearchFragment_ViewBinding implements Unbinder {
    public SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // findRequiredView fails with an exception naming the quoted field when the id is not
        // found under source. The AsType variants also fail when the found view is not of the
        // requested class.
        target.searchButton = Utils.findRequiredView(source, R.id.Search_Button, "field 'searchButton'");
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.Search_TextView, "field 'searchEditText'", EditText.class);
        target.mosqueNameButton = Utils.findRequiredViewAsType(source, R.id.MosqueName_Button, "field 'mosqueNameButton'", Button.class);
        target.emamNameButton = Utils.findRequiredViewAsType(source, R.id.EmamName_Button, "field 'emamNameButton'", Button.class);
        target.globalSearch = Utils.findRequiredViewAsType(source, R.id.globalSearch, "field 'globalSearch'", CheckBox.class);
        target.localSearch = Utils.findRequiredViewAsType(source, R.id.localSearch, "field 'localSearch'", CheckBox.class);
        target.resetSearch = Utils.findRequiredView(source, R.id.resetSearch, "field 'resetSearch'");
        target.extraSearchButton = Utils.findRequiredView(source, R.id.extra_search_button, "field 'extraSearchButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // The reference is cleared before the fields, so a second unbind call finds null here and
        // throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchButton = null;
        target.searchEditText = null;
        target.mosqueNameButton = null;
        target.emamNameButton = null;
        target.globalSearch = null;
        target.localSearch = null;
        target.resetSearch = null;
        target.extraSearchButton = null;
    }
}
