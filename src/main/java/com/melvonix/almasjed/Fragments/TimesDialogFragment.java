/*
 * A dialog that edits a mosque's five per-prayer time-before values. newInstance stores the mosque
 * and callback in fields, and onCreateDialog builds a window with no title, a transparent
 * background and a custom animation. onCreateView wires three controls. Accept writes the
 * non-empty fields into the given Mosque and then calls onAccept, while refuse and the cancel icon
 * call onRefuse, and each control closes the dialog.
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

import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.R;

public class TimesDialogFragment extends DialogFragment {

    public EditText fajrTime, zuhrTime, asrTime, maghrebTime, eshaaTime;
    public Button acceptButton, refuseButton;
    public ImageView cancelImageView;
    public Mosque mosque;
    public AcceptCallback acceptCallBack;
    public View loadingView;

    /**
     * onAccept runs after the mosque has been updated, so the receiver can read the new values
     * from the Mosque given to newInstance.
     */
    interface AcceptCallback {
        public void onAccept();

        public void onRefuse();

    }

    /**
     * The mosque and callback live in fields rather than arguments, so a dialog the system
     * recreates has neither and closes itself.
     */
    public static TimesDialogFragment newInstance(Mosque mosque, AcceptCallback callback) {
        TimesDialogFragment fragment = new TimesDialogFragment();
        fragment.mosque = mosque;
        fragment.acceptCallBack = callback;
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // The title feature has to be requested before the dialog gets its content. The
        // transparent drawable replaces the default window background, so only the inflated layout
        // is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a callback a dismiss is requested, but the view is still inflated and returned.
        if (acceptCallBack == null)
            dismiss();
        View root = inflater.inflate(R.layout.times_dialog, container, false);

        fajrTime = root.findViewById(R.id.AddMosque_FajrEditText);
        zuhrTime = root.findViewById(R.id.AddMosque_ZuhrEditText);
        asrTime = root.findViewById(R.id.AddMosque_AsrEditText);
        maghrebTime = root.findViewById(R.id.AddMosque_MaghrebEditText);
        eshaaTime = root.findViewById(R.id.AddMosque_EshaaEditText);
        acceptButton = root.findViewById(R.id.RestoreData_Accept);
        refuseButton = root.findViewById(R.id.RestoreData_Refuse);
        cancelImageView = root.findViewById(R.id.RestoreData_CancelImageView);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no mosque, the entered values are dropped, yet onAccept still runs.
                // Integer.valueOf throws NumberFormatException for a digit string beyond the int
                // range, and that exception leaves the click handler.
                if (mosque != null) {
                    // The fields take digits only. An empty field leaves that time as it is.
                    if (!fajrTime.getText().toString().isEmpty())
                        mosque.setTimeBeforeFajr(Integer.valueOf(fajrTime.getText().toString()));
                    if (!zuhrTime.getText().toString().isEmpty())
                        mosque.setTimeBeforeZuhr(Integer.valueOf(zuhrTime.getText().toString()));
                    if (!maghrebTime.getText().toString().isEmpty())
                        mosque.setTimeBeforeMaghrib(Integer.valueOf(maghrebTime.getText().toString()));
                    if (!eshaaTime.getText().toString().isEmpty())
                        mosque.setTimeBeforeEshaa(Integer.valueOf(eshaaTime.getText().toString()));
                    if (!asrTime.getText().toString().isEmpty())
                        mosque.setTimeBeforeAsr(Integer.valueOf(asrTime.getText().toString()));
                }
                // Runs after every field has been written and before the dialog closes.
                acceptCallBack.onAccept();
                TimesDialogFragment.this.dismiss();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptCallBack.onRefuse();
                TimesDialogFragment.this.dismiss();
            }
        });
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon dismisses before calling onRefuse, the reverse of the refuse
                // button's order.
                TimesDialogFragment.this.dismiss();
                acceptCallBack.onRefuse();

            }
        });
        return root;
    }
}
