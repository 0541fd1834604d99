/*
 * Binds the RecyclerView field of a MediaListFragment from its inflated view and clears it again
 * on unbind.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;

public class MediaListFragment_ViewBinding implements Unbinder {
    private MediaListFragment target;

    @UiThread
    public MediaListFragment_ViewBinding(MediaListFragment target, View source) {
        this.target = target;

        // Throws when the id is missing from source or the view is not a RecyclerView; the quoted
        // string names the field in that error.
        target.mediaStreamRecyclerView = Utils.findRequiredViewAsType(source, R.id.Videos_list_RecyclerView, "field 'mediaStreamRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaListFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaStreamRecyclerView = null;
    }
}
