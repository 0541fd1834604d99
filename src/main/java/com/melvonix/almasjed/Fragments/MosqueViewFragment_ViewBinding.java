/*
 * Binds 26 view fields of a MosqueViewFragment from its inflated view and sets each of them back
 * to null in unbind. Each lookup goes by resource id and throws when the id is missing from
 * source; lookups given a class also cast and throw when the view has another type. The quoted
 * string names the field in those errors. The fields are assigned directly, so they must be
 * visible from this package.
 */
package com.melvonix.almasjed.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FloatingAction.FloatingActionMenu;

import me.relex.circleindicator.CircleIndicator;

public class MosqueViewFragment_ViewBinding implements Unbinder {
    private MosqueViewFragment target;

    @UiThread
    public MosqueViewFragment_ViewBinding(MosqueViewFragment target, View source) {
        // target is kept only so unbind can clear the same fields later.
        this.target = target;

        // Plain View lookups take no class, so any view type under these ids is accepted; flipper
        // is cast to ViewFlipper.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.flipper = Utils.findRequiredViewAsType(source, R.id.mosque_details_flipper, "field 'flipper'", ViewFlipper.class);
        target.noNewsView = Utils.findRequiredView(source, R.id.news_noMyNews, "field 'noNewsView'");
        target.newsLoading = Utils.findRequiredView(source, R.id.newsLoading, "field 'newsLoading'");
        target.newsBottomLoading = Utils.findRequiredView(source, R.id.news_bottom_loading, "field 'newsBottomLoading'");
        // newsRecyclerView is cast to RecyclerView, while noNewsView, newsLoading and
        // newsBottomLoading above stay plain Views.
        target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'newsRecyclerView'", RecyclerView.class);
        target.contactOwnerButton = Utils.findRequiredView(source, R.id.MosqueView_contactContainer, "field 'contactOwnerButton'");
        // The two Button fields and the FloatingActionMenu are cast to their types, so a layout
        // with another view type under these ids throws here.
        target.detailsButton = Utils.findRequiredViewAsType(source, R.id.details_button, "field 'detailsButton'", Button.class);
        target.newsButton = Utils.findRequiredViewAsType(source, R.id.news_button, "field 'newsButton'", Button.class);
        target.addActivityButton = Utils.findRequiredViewAsType(source, R.id.AddActivityButton, "field 'addActivityButton'", FloatingActionMenu.class);
        // The ViewPager, its CircleIndicator from the circleindicator library, and the no-cover
        // ImageView are each cast to their declared types.
        target.masjidImagesViewPager = Utils.findRequiredViewAsType(source, R.id.MosqueView_MasjidImagesViewPager, "field 'masjidImagesViewPager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
        target.noMosqueCovers = Utils.findRequiredViewAsType(source, R.id.mosque_images_no_cover, "field 'noMosqueCovers'", ImageView.class);
        // Five ImageView fields, one each for the course, lesson, lecture, khotba and halqa
        // activation ids.
        target.courseActivationIV = Utils.findRequiredViewAsType(source, R.id.course_activation, "field 'courseActivationIV'", ImageView.class);
        target.lessonActivationIV = Utils.findRequiredViewAsType(source, R.id.lesson_activation, "field 'lessonActivationIV'", ImageView.class);
        target.lectureActivationIV = Utils.findRequiredViewAsType(source, R.id.lecture_activation, "field 'lectureActivationIV'", ImageView.class);
        target.khotbaActivationIV = Utils.findRequiredViewAsType(source, R.id.khotba_activation, "field 'khotbaActivationIV'", ImageView.class);
        target.halqaActivationIV = Utils.findRequiredViewAsType(source, R.id.halqa_activation, "field 'halqaActivationIV'", ImageView.class);
        target.mosqueCoversContainer = Utils.findRequiredViewAsType(source, R.id.mosqueview_covers, "field 'mosqueCoversContainer'", FrameLayout.class);
        target.mosqueNameTextView = Utils.findRequiredViewAsType(source, R.id.MosqueView_MosqueName, "field 'mosqueNameTextView'", TextView.class);
        target.filtersBackground = Utils.findRequiredView(source, R.id.filtersBackground, "field 'filtersBackground'");
        // The NestedScrollView cast is required; the container fields from edit onward are plain
        // Views with no cast.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.edit = Utils.findRequiredView(source, R.id.MosqueView_editContainer, "field 'edit'");
        target.reportContainer = Utils.findRequiredView(source, R.id.Report_Container, "field 'reportContainer'");
        target.inviteContainer = Utils.findRequiredView(source, R.id.invitation_Container, "field 'inviteContainer'");
        target.shareContainer = Utils.findRequiredView(source, R.id.MosqueView_shareContainer, "field 'shareContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MosqueViewFragment target = this.target;
        // A second unbind throws because the first nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, in the same order, so the fragment holds no
        // views from this source afterwards.
        target.header = null;
        target.flipper = null;
        target.noNewsView = null;
        target.newsLoading = null;
        target.newsBottomLoading = null;
        target.newsRecyclerView = null;
        target.contactOwnerButton = null;
        target.detailsButton = null;
        target.newsButton = null;
        target.addActivityButton = null;
        target.masjidImagesViewPager = null;
        target.circleIndicator = null;
        target.noMosqueCovers = null;
        target.courseActivationIV = null;
        target.lessonActivationIV = null;
        target.lectureActivationIV = null;
        target.khotbaActivationIV = null;
        target.halqaActivationIV = null;
        target.mosqueCoversContainer = null;
        target.mosqueNameTextView = null;
        target.filtersBackground = null;
        target.scrollView = null;
        target.edit = null;
        target.reportContainer = null;
        target.inviteContainer = null;
        target.shareContainer = null;
    }
}
