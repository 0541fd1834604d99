/*
 * Asks the user a yes/no question and reports the answer through a CallbackInterface. Accept calls
 * onResult(true) and Refuse calls onResult(false), and each then dismisses the dialog. The cancel
 * icon only dismisses, so the caller gets no result at all. The callback is attached only by
 * newInstance and is not saved in the instance state, so a dialog the system recreates has a null
 * callback and its buttons just close it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

public class RestoreDataDialogFragment extends DialogFragment {
    public View loadingView;

    public Button acceptButton;
    public Button refuseButton;

    public ImageView cancelImageView;

    public CallbackInterface acceptCallBack;

    /**
     * Create the dialog through this factory rather than the constructor, since this is the only
     * place acceptCallBack is set.
     */
    public static RestoreDataDialogFragment newInstance(CallbackInterface acceptCallBack) {

        RestoreDataDialogFragment dialogFragment = new RestoreDataDialogFragment();
        dialogFragment.acceptCallBack = acceptCallBack;

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The dialog has no title and a transparent background, so the layout defines the whole
        // visible shape.
        Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.restore_data_dialog, container, false);

        acceptButton = (Button) view.findViewById(R.id.RestoreData_Accept);
        refuseButton = (Button) view.findViewById(R.id.RestoreData_Refuse);
        cancelImageView = (ImageView) view.findViewById(R.id.RestoreData_CancelImageView);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The null check covers a recreated instance whose callback was never set. The
                // dialog still closes afterwards.
                if (acceptCallBack != null) {
                    acceptCallBack.onResult(true);
                }
                dismiss();

            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (acceptCallBack != null) {
                    acceptCallBack.onResult(false);
                }
                dismiss();

            }
        });


        // Closing here does not call the callback, so the caller cannot tell a cancel apart from
        // the dialog never having answered.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        return view;
    }
}
