/*
 * Shows a menu of activity kinds for a mosque. Each row click passes a fixed integer code to
 * Selectlistener.onActivitySelected: news 0, lessons 1, halqat 2, khotab 3, needs 4, lectures 5,
 * courses 6. The news and needs rows always stay visible. The other five are hidden unless the
 * mosque's activity list has an Activity whose id equals that row's code. Row views are filled by
 * ButterKnife and the close icon by findViewById. Clicking a row does not dismiss the dialog; only
 * the close icon does.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.R;

import java.util.List;

public class SelectActivityDialogFragment extends DialogFragment {
    public View loadingView;
    @BindView(R.id.news)
    public View news;
    @BindView(R.id.khotab)
    public View khotab;
    @BindView(R.id.needs)
    public View needs;
    @BindView(R.id.halqat)
    public View halqat;
    @BindView(R.id.lessons)
    public View lessons;
    @BindView(R.id.lectures)
    public View lectures;
    @BindView(R.id.courses)
    public View courses;

    public View cancelImageView;

    /**
     * acceptCallBack and mosque are set only in newInstance. Every row click calls acceptCallBack.
     * A dialog the system recreates has neither, so it closes itself.
     */
    public SelectActivityDialogFragment.Selectlistener acceptCallBack;

    public Mosque mosque;

    public static SelectActivityDialogFragment newInstance(Mosque mosque, SelectActivityDialogFragment.Selectlistener acceptCallBack) {

        SelectActivityDialogFragment dialogFragment = new SelectActivityDialogFragment();
        dialogFragment.mosque = mosque;
        dialogFragment.acceptCallBack = acceptCallBack;

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // dismiss() does not end this method. The layout is still inflated, bound and returned.
        if (acceptCallBack == null)
            dismiss();
        View view = inflater.inflate(R.layout.select_activity_dialog, container, false);
        // Fills the @BindView fields through SelectActivityDialogFragment_ViewBinding. It has to
        // run before any setOnClickListener call below, since those fields are null until then.
        ButterKnife.bind(this, view);

        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(0);

            }
        });
        khotab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(3);

            }
        });
        // The if branch is an empty statement, so the row is hidden only in the else case. For
        // example, a mosque whose activities have ids [1, 3] keeps khotab (3) and lessons (1) and
        // hides halqat, lectures and courses.
        if (mosque != null && hasActivity(3, mosque.getActivities()))
            ;
        else
            khotab.setVisibility(View.GONE);
        needs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the needs row writes a debug log line on click.
                Log.d("addClicked", "needsSelect: 4");

                acceptCallBack.onActivitySelected(4);

            }
        });
        halqat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(2);

            }
        });
        if (mosque != null && hasActivity(2, mosque.getActivities()))
            ;
        else
            halqat.setVisibility(View.GONE);

        lessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(1);

            }
        });
        if (mosque != null && hasActivity(1, mosque.getActivities()))
            ;
        else
            lessons.setVisibility(View.GONE);

        lectures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(5);

            }
        });
        if (mosque != null && hasActivity(5, mosque.getActivities()))
            ;
        else
            lectures.setVisibility(View.GONE);

        courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                acceptCallBack.onActivitySelected(6);

            }
        });
        if (mosque != null && hasActivity(6, mosque.getActivities()))
            ;
        else
            courses.setVisibility(View.GONE);


        // The close icon is not a @BindView field, so it is looked up here directly after binding.
        cancelImageView = view.findViewById(R.id.close_imageview);


        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        return view;
    }

    /**
     * Scans the list in order and returns true at the first Activity whose getId() equals type. A
     * null or empty list gives false, and duplicate ids make no difference.
     */
    public boolean hasActivity(int type, List<Activity> activities) {
        if (activities == null)
            return false;
        for (Activity activity : activities) {
            if (activity.getId() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the codes wired in onCreateView, from 0 to 6.
     */
    public interface Selectlistener {
        void onActivitySelected(int type);
    }
}
