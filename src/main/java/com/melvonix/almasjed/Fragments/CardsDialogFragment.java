/*
 * Asks the user, one card at a time, which activities and services a mosque has, and collects the
 * accepted ones. show() first displays ConfirmFragmentDialog and stores the question dialog and
 * the callback in static fields. The confirm dialog's yes button then opens that stored dialog,
 * while no or close report onCancel with an empty list. The question dialog walks activities then
 * services, adding the current feature on accept and skipping it otherwise, and reports onComplete
 * after the last card. Both callbacks get null as their second argument everywhere in this file.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.Control.ActivityController;
import com.melvonix.almasjed.Control.ServiceController;
import com.melvonix.almasjed.Entities.MosqueFeature;
import com.melvonix.almasjed.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CardsDialogFragment extends DialogFragment {
    public List<MosqueFeature> features;
    /**
     * Set by show() and read by ConfirmFragmentDialog's yes button; it is static so the nested
     * dialog can reach it.
     */
    public static  CardsDialogFragment cardsDialogFragment;
    public View loadingView;
    public HashSet<Integer> services = new HashSet<>();
    public HashSet<Integer> activities = new HashSet<>();
    public Button acceptButton ,dontKnowButton, refuseButton ;
    public ImageView cancelImageView , questionIcon ;
    public TextView questionBody ;
    /**
     * Accepted features in question order; it is recreated empty in each onCreateView.
     */
    public List<com.melvonix.almasjed.Entities.MosqueFeature> result ;
    /**
     * Shared by all instances, so the latest show() call decides who is reported to.
     */
    public static CardsDialogCallBack acceptCallBack ;

    interface CardsDialogCallBack  {
        void onComplete(List<MosqueFeature> mosqueFeatures, int[] nextCitisNums);
        void onCancel(List<MosqueFeature> mosqueFeatures, int[] nextCitisNums );

    }

    /**
     * Index into features of the card on screen; onCreateView sets it to -1 so the first
     * nextQuestion lands on 0.
     */
    public int currerntItem = 0;

    public CardsDialogFragment() {

    }

    /**
     * Shows the confirmation dialog first. Its yes button opens the static cardsDialogFragment
     * created here, so both statics must be set before that button is pressed. They report to the
     * screen that called this, so a dialog the system recreates closes itself.
     */
    public static CardsDialogFragment show(CardsDialogCallBack CardsDialogCallBack, Fragment fragment) {
        ConfirmFragmentDialog acceptDialog = new ConfirmFragmentDialog();
        acceptDialog.show(fragment.getFragmentManager(), "confrim");
        cardsDialogFragment = new CardsDialogFragment();
        acceptCallBack =  CardsDialogCallBack;
        return cardsDialogFragment;
    }





    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            dismiss();
        View view = inflater.inflate(R.layout.cards_dialog, container, false);
          // Activities are added before services, which fixes the question order; the list is
          // rebuilt each time the view is created.
          features = new ArrayList<>();
        features.addAll(ActivityController.getActivities());
        features.addAll(ServiceController.createServices());

        acceptButton =  view.findViewById(R.id.RestoreData_Accept);
        dontKnowButton = view.findViewById(R.id.dontKnowButton);
        refuseButton = view.findViewById(R.id.RestoreData_Refuse);
        cancelImageView = view.findViewById(R.id.RestoreData_CancelImageView);
        questionIcon = view.findViewById(R.id.questionIcon);
        questionBody = view.findViewById(R.id.questionBody);
        result = new  ArrayList<>();


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only accept records the feature; refuse and don't-know both just advance.
                result.add(features.get(currerntItem));
                nextQuestion();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextQuestion();
            }
        });

        dontKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextQuestion();
            }
        });

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed before onCancel, which receives the features accepted so
                // far rather than an empty list.
                acceptCallBack.onCancel(result , null);
            }
        });

        currerntItem = -1;
        nextQuestion();
        return view;
    }
    /**
     * Advances one card and shows its name and icon; past the end it reports onComplete and
     * closes. With three features, the fourth call reaches index 3 and completes; with none,
     * completion happens during onCreateView.
     */
    public void nextQuestion (){
        currerntItem++;
        if (currerntItem < features  .size()) {
            questionBody.setText(getString(R.string.does_the_mosque_contains) + " " + features.get(currerntItem).getName());
            questionIcon.setImageResource(features.get(currerntItem).getIconResourceId());
        } else {
                acceptCallBack.onComplete(result , null);
                dismiss();

        }
    }

    /**
     * A static nested class, so it can be shown on its own and still reaches the outer static
     * fields directly.
     */
    public static class ConfirmFragmentDialog extends DialogFragment {

        public Button yesConfirmButton;
        public Button noConfirmButton;
        public ImageView cancelImageView;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (savedInstanceState != null)
                dismiss();
            View root = inflate.inflate(R.layout.cards_confirmation_dialog, container, false);
            yesConfirmButton = root.findViewById(R.id.confirm_yes_button);
            noConfirmButton = root.findViewById(R.id.confirm_no_button);
            cancelImageView = root.findViewById(R.id.confirm_CancelImageView);

            yesConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cardsDialogFragment must already be set by show(); it is shown on this
                    // dialog's fragment manager before this dialog dismisses.
                    cardsDialogFragment.show(getFragmentManager(), "");
                    dismiss();
                }
            });
            noConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining reports an empty list rather than null.
                    acceptCallBack.onCancel(new ArrayList<MosqueFeature>(), null);
                    dismiss();
                }
            });
            cancelImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptCallBack.onCancel(new ArrayList<MosqueFeature>(), null);
                    dismiss();
                }
            });
            return root;
        }

    }


}
