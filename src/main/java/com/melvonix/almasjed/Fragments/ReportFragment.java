/*
 * Shows a dialog where the user writes a report about a mosque and sends it. A Send click clears
 * the warning and checks that the text has at least three characters. It then checks the
 * connection and uses the loading view as a busy flag before passing the text, userId and
 * massjidId to UserController.reportMosque. The inner ReportListener receives the result, hides
 * the loading view, shows a toast and closes the dialog on success. The ids are set through the
 * setters before the dialog is shown, and they are written to the saved-state bundle so a
 * recreated dialog reads them back in onCreateView.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;

public class ReportFragment extends DialogFragment {
    public View loading;

    public EditText message;

    public ImageView cancel;

    public TextView warning;

    public Button send;

    public UserController userControllor;


    /**
     * Stays at this value if setUserId is never called and no saved state supplies another.
     */
    public int userId = 2;
    public int massjidId;
    public ReportListener reportListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.report_view, container, false);
        // On recreation this fragment is a new instance with default fields. The bundle restores
        // the ids, and the current field value is the fallback when a key is absent.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("userId", userId);
            massjidId = savedInstanceState.getInt("massjidId", massjidId);
        }
        loading = view.findViewById(R.id.ReportView_LoadingView);
        message = (EditText) view.findViewById(R.id.ReportView_messageEditText);

        cancel = (ImageView) view.findViewById(R.id.ReportView_CancelImageView);
        warning = (TextView) view.findViewById(R.id.ReportView_WarningText);
        send = (Button) view.findViewById(R.id.ReportView_SendButton);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWarning();
                // The length counts every character, spaces included. For example, "ab" (length 2)
                // shows the warning, while "abc" passes on to the connection check.
                if (message.getText().length() > 2) {
                    if (InternetConnectionControl.isConnected(getContext())) {
                        // A second tap while the loading view is VISIBLE makes startLoading return
                        // false, so reportMosque is not called twice for one pending report.
                        if (startLoading()) {
                            userControllor.reportMosque(getContext(), message.getText().toString(), userId, massjidId, reportListener);
                        }
                    } else {
                        showNoInternetToast();
                    }
                } else {
                    showWarning();
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The controller and listener are created after the click handlers are attached. This is
        // enough because a click can only arrive once the view is returned and shown.
        userControllor = new UserController();
        reportListener = new ReportListener();
        return view;
    }

    public void setMassjidId(int massjidId) {
        this.massjidId = massjidId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putInt("userId", userId);
        outState.putInt("massjidId", massjidId);
    }

    /**
     * The outcome arrives as a Boolean through onSuccess. True shows success and closes the
     * dialog, and false shows the failure toast. onFailure always shows the failure toast.
     */
    class ReportListener implements FailableCallbackInterface {

        @Override
        public void onSuccess(Object object) {
            // A null result fails unboxing and a non-Boolean fails the cast. Both exceptions land
            // in the catch block, which reports them as a failed report.
            try {
                boolean b = (Boolean) object;
                if (b) {
                    // getContext() is null once the fragment is detached. In that case the toast,
                    // hideLoading and dismiss are all skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "تم الإبلاغ بنجاح", Toast.LENGTH_SHORT).show();
                        hideLoading();
                        dismiss();
                    }
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "فشل الابلاغ !", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "فشل الابلاغ !", Toast.LENGTH_SHORT).show();
                    hideLoading();
                }

            }


        }

        @Override
        public void onFailure(Object anotherObject) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "فشل الابلاغ !", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

        }
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    // Shows the loading view; returns false while a report is already being sent.
    public boolean startLoading() {
        // The layout must start with this view GONE for the first Send to go through. Every result
        // path in ReportListener sets it back to GONE through hideLoading.
        if (loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public final void showWarning() {
        warning.setVisibility(View.VISIBLE);
    }

    public final void hideWarning() {
        warning.setVisibility(View.GONE);
    }

    public final void showNoInternetToast() {
        Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        // The dialog has no title bar and a transparent window background, so only the inflated
        // layout's own drawing shows. It opens and closes with the DialogAnimation2 style.
        Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;

        return dialog;
    }
}
