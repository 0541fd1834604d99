/*
 * Shows a no-title dialog of filter rows, each row a view paired with a checkbox, and collects the
 * user's picks as integer ids in two sets, activities and services. Tapping a row flips its
 * checkbox and then adds or removes that row's id, so a row's id is in its set exactly when the
 * tap left its checkbox checked. The sets belong to the fragment instance, start empty in the
 * constructor and outlive the view. Accept passes both sets to the listener given to newInstance
 * and then closes. The close image only closes, and the listener is not called.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.R;

import java.util.HashSet;

public class SelectFiltersDialogFragment extends DialogFragment {


    public View loadingView;
    @BindView(R.id.general)
    public View general;
    @BindView(R.id.khotab)
    public View khotab;
    @BindView(R.id.womenPrayer)
    public View womenPrayers;
    @BindView(R.id.needs)
    public View needs;
    @BindView(R.id.ganaaez)
    public View ganaaez;
    @BindView(R.id.halqat)
    public View halqat;
    @BindView(R.id.lessons)
    public View lessons;
    @BindView(R.id.lectures)
    public View lectures;
    @BindView(R.id.course)
    public View courses;
    @BindView(R.id.general_checkbox)
    public CheckBox general_checkbox;
    @BindView(R.id.khotab_checkbox)
    public CheckBox khotab_checkbox;
    @BindView(R.id.womenPrayer_checkbox)
    public CheckBox womenPrayers_checkbox;
    @BindView(R.id.needs_checkbox)
    public CheckBox needs_checkbox;
    @BindView(R.id.ganaaez_checkbox)
    public CheckBox ganaaez_checkbox;
    @BindView(R.id.halqat_checkbox)
    public CheckBox halqat_checkbox;
    @BindView(R.id.lessons_checkbox)
    public CheckBox lessons_checkbox;
    @BindView(R.id.lectures_checkbox)
    public CheckBox lectures_checkbox;
    @BindView(R.id.courses_checkbox)
    public CheckBox courses_checkbox;
    /**
     * Ids of the checked activity rows, 1 to 6, added by the row handlers below. Because this is a
     * HashSet, adding an id already present changes nothing, and removing an absent one does
     * nothing.
     */
    public HashSet<Integer> activities;
    /**
     * Ids of the checked service rows: Constants.Service.WomenId and 4. It is kept apart from
     * activities, so one number can sit in both sets without clashing, as 4 does.
     */
    public HashSet<Integer> services;
    public ImageView cancelImageView;

    public Button acceptButton;
    public Selectlistener acceptCallBack;

    /**
     * The callback is stored on the instance. If it is lost on recreation, Accept only closes the
     * dialog.
     */
    public static SelectFiltersDialogFragment newInstance(Selectlistener acceptCallBack) {
        SelectFiltersDialogFragment dialog = new SelectFiltersDialogFragment();
        dialog.acceptCallBack = acceptCallBack;
        return dialog;

    }


    /**
     * Both sets are made here and not in onCreateView, so they exist before any view is built and
     * keep their ids if the view is rebuilt on the same instance.
     */
    public SelectFiltersDialogFragment() {
        services = new HashSet<>();
        activities = new HashSet<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_filters_dialog, container, false);
        // Binding must come before the listeners below, because it fills the row and checkbox
        // fields they use. A layout missing any bound id fails here.
        ButterKnife.bind(this, view);
        general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                general_checkbox.setChecked(!general_checkbox.isChecked());
            }
        });
        khotab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is flipped first and then read, so isChecked returns the new state.
                // Example: an unchecked box becomes checked and 3 is added; a second tap unchecks
                // it and removes 3.
                khotab_checkbox.setChecked(!khotab_checkbox.isChecked());
                if (khotab_checkbox.isChecked()) {
                    activities.add(3);
                } else {
                    activities.remove(3);
                }
            }
        });
        womenPrayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                womenPrayers_checkbox.setChecked(!womenPrayers_checkbox.isChecked());
                if (womenPrayers_checkbox.isChecked()) {
                    services.add(Constants.Service.WomenId);
                } else {
                    services.remove(Constants.Service.WomenId);
                }
            }
        });
        needs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needs_checkbox.setChecked(!needs_checkbox.isChecked());
                if (needs_checkbox.isChecked()) {
                    activities.add(4);
                } else {
                    activities.remove(4);
                }
            }
        });
        ganaaez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ganaaez_checkbox.setChecked(!ganaaez_checkbox.isChecked());
                if (ganaaez_checkbox.isChecked()) {
                    services.add(4);
                } else {
                    services.remove(4);
                }
            }
        });
        halqat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halqat_checkbox.setChecked(!halqat_checkbox.isChecked());
                if (halqat_checkbox.isChecked()) {
                    activities.add(2);
                } else {
                    activities.remove(2);
                }
            }
        });

        lessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lessons_checkbox.setChecked(!lessons_checkbox.isChecked());
                if (lessons_checkbox.isChecked()) {
                    activities.add(1);
                } else {
                    activities.remove(1);
                }
            }
        });
        lectures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lectures_checkbox.setChecked(!lectures_checkbox.isChecked());
                if (lectures_checkbox.isChecked()) {
                    activities.add(5);
                } else {
                    activities.remove(5);
                }
            }
        });
        courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courses_checkbox.setChecked(!courses_checkbox.isChecked());

                if (courses_checkbox.isChecked()) {
                    activities.add(6);
                } else {
                    activities.remove(6);
                }
            }
        });
        // These two are looked up directly rather than through @BindView fields, so the binding's
        // unbind does not clear them.
        acceptButton = view.findViewById(R.id.acceptButton);
        cancelImageView = view.findViewById(R.id.close_imageview);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This hands over the fragment's own set objects, the same ones the row handlers
                // keep editing, not copies. dismiss runs whether or not a listener exists.
                if (acceptCallBack != null) {
                    acceptCallBack.onFiltersSelected(activities, services);
                }
                dismiss();
            }
        });
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    /**
     * Receiver for Accept. It gets the activities set first and the services set second.
     */
    public interface Selectlistener {
        void onFiltersSelected(HashSet<Integer> activities, HashSet<Integer> services);

    }
}
