/*
 * A confirmation dialog for signing out that only reports the choice made. The confirm button
 * calls onConfirm, and both cancel controls call onCancel on the listener, which must also dismiss
 * the dialog.
 */
package com.melvonix.almasjed.Fragments.LoginFragments;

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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Interfaces.LogoutDialogListener;
import com.melvonix.almasjed.R;

public class LogoutDialogFragment extends DialogFragment {

    public Button okLogout, cancelLogout;
    public LinearLayout loadingView;
    public ImageView cancel;
    public LogoutDialogListener logoutDialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bare dialog with no title and a transparent window, so only the inflated layout is
        // visible.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        // Neither back nor a touch outside can close it, so the only exits are the buttons and
        // whatever the listener does with them.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.logout_dialog, container, false);

        okLogout = (Button) rootView.findViewById(R.id.logout_ok_sign_out_button);
        cancelLogout = (Button) rootView.findViewById(R.id.logout_cancel_sign_out_button);
        loadingView = (LinearLayout) rootView.findViewById(R.id.logout_LoadingView);
        cancel = (ImageView) rootView.findViewById(R.id.logout_CancelImageView);

        okLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing; the field is read at click time, so
                // the listener can be set after show.
                if (logoutDialogListener != null) logoutDialogListener.onConfirm();
            }
        });

        cancelLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoutDialogListener != null) logoutDialogListener.onCancel();
            }
        });
        // The close icon reports the same choice as the cancel button.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoutDialogListener != null) logoutDialogListener.onCancel();
            }
        });
        return rootView;
    }


    public void setLogoutDialogListener(LogoutDialogListener logoutDialogListener) {
        this.logoutDialogListener = logoutDialogListener;
    }
}
