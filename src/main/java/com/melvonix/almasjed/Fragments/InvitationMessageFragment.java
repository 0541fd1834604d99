/*
 * Shows an invitation dialog with accept and refuse buttons and passes the choice as true or false
 * to the CallbackInterface given to newInstance. When no callback is set, either button just
 * dismisses. The cancel icon always dismisses. onCreateDialog styles a bare transparent window and
 * onCreateView binds the buttons.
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

import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

public class InvitationMessageFragment extends DialogFragment {

    public ImageView cancelImageView;
    public Button acceptButton;
    public Button refuseButton;
    public int userId;
    public View loadingView;
    public CallbackInterface acceptCallBack;
    public int mosqueId;
    public int rawId;

    /**
     * The callback lives only in a field, so a dialog the system recreates has none and its
     * buttons fall back to dismissing.
     */
    public static InvitationMessageFragment newInstance(CallbackInterface acceptFunction) {
        InvitationMessageFragment f = new InvitationMessageFragment();
        f.acceptCallBack = acceptFunction;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same bare, transparent, animated window as the other dialogs using DialogAnimation2.
        Dialog mDialog = new Dialog(getContext());

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;

        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosque_invitation_dialog, container, false);
        acceptButton = (Button) view.findViewById(R.id.MosqueInvitaionDialog_Accept);
        refuseButton = (Button) view.findViewById(R.id.MosqueInvitaionDialog_Refuse);
        cancelImageView = (ImageView) view.findViewById(R.id.MosqueInvitaionDialog_CancelImageView);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept and refuse only report true or false and do not dismiss the dialog
                // while a callback is set. Closing is left to the callback or the cancel icon.
                if (acceptCallBack == null) {
                    dismiss();
                    return;
                }
                acceptCallBack.onResult(true);
            }
        });
        // Mirrors the accept button but reports false.
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acceptCallBack == null) {
                    dismiss();
                    return;
                }
                acceptCallBack.onResult(false);
            }
        });

        // The only control that always closes the dialog, whether or not a callback is set.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

}
