/*
 * Dialog in which the user types a reason for reporting a stream media item. newInstance puts the
 * entity and list position into the arguments and keeps a static weak reference to the newest
 * instance. Send stores the text in the static reason and hands the entity to the inner listener,
 * which calls MediaNetworkController.sendReport; when the controller answers through
 * onReportResult, the newest dialog is dismissed and the onReportState callback set by the opener
 * gets the position and entity. Because position, reason and the weak reference are static, the
 * code supports one open report dialog at a time.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melvonix.almasjed.Adapters.StreamMediaAdapter;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontEditTextView;
import com.melvonix.almasjed.Views.HeaderView;

import java.lang.ref.WeakReference;
import com.melvonix.almasjed.Entities.URLs;

public class ReportDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreateView and passed to the listener when Send is pressed.
     */
    public StreamMediaEntity mediaEntity;
    public final static String MEDIA_ENTITY_TAG = "meidaEntity";
    public final static String ITEM_POSITION_TAG = "item_position";
    /**
     * Static: each dialog's onCreateView overwrites it, and onReportResult reads it to tell the
     * adapter which row was reported.
     */
    public static int position;
    /**
     * One listener per dialog; it acts both as the send callback and as the network completion
     * callback.
     */
    public final ReportDialogFragment.reportClickListener reportClickListener = new ReportDialogFragment.reportClickListener();
    /**
     * Points at the instance made by the latest newInstance call; the weak reference does not keep
     * a closed dialog alive.
     */
    public static WeakReference<ReportDialogFragment> fragmentWeakReference;
    public MediaNetworkController mediaNetworkController;
    public FontEditTextView reportReason;
    /**
     * Set from the text box on Send and read by onResult when the request is built.
     */
    public static String reason;
    /**
     * callback gives callback when report is finished to ReportDialogFragment
     */

    public class reportClickListener implements CallbackInterface, MediaNetworkController.onReportFinished {

        //onReportState is the callback used to notify after reporting
        // and dismissing the dialog. Only the adapter that opens the dialog sets it, so a dialog
        // the system recreates has none and closes itself.
        public com.melvonix.almasjed.Fragments.ReportDialogFragment.onReportState reportState;

        /**
         * Expects a StreamMediaEntity; sends the account id, the entity id and the static reason,
         * and registers this listener to receive onReportResult.
         */
        @Override
        public void onResult(Object o) {
            StreamMediaEntity mediaEntity = (StreamMediaEntity) o;
            getMediaNetworkController().sendReport(getContext(), URLs.MEDIA_REPORT_URL,
                    Profile.getInstance(getContext()).getAccountId(),
                    mediaEntity.getId(), reason, this);


        }

        @Override
        public void onReportResult(boolean animated) {
            // Does nothing for a false result or when newInstance has never been called.
            if (!animated || getFragmentReference() == null)
                return;
            // The card's adapter (set when the dialog is made) applies the report state, using the
            // static position and the entity from the arguments.
            ReportDialogFragment fragment = (ReportDialogFragment) getFragmentReference().get();
            fragment.dismissDialog();
            StreamMediaEntity mediaEntity = (StreamMediaEntity) fragment.getArguments().getSerializable(MEDIA_ENTITY_TAG);
            reportState.handleReportState(true, position, mediaEntity);
            Log.d("WEAK", "WEAK EXECUYED");
        }
    }

    public void dismissDialog() {
        this.dismiss();
    }

    /**
     * Created on first use and then reused for later reports from this dialog.
     */
    public MediaNetworkController getMediaNetworkController() {
        if (mediaNetworkController == null) {
            mediaNetworkController = new MediaNetworkController();
        }
        return mediaNetworkController;
    }

    //newInstance() works almost like constructor
    public static ReportDialogFragment newInstance(StreamMediaEntity streamMediaEntity, int itemPosition) {

        com.melvonix.almasjed.Fragments.ReportDialogFragment fragment = new com.melvonix.almasjed.Fragments.ReportDialogFragment();

        Bundle args = new Bundle();

        // the entity's ID is sent along with the report.
        args.putSerializable(MEDIA_ENTITY_TAG, streamMediaEntity);
        args.putInt(ITEM_POSITION_TAG, itemPosition);
        fragment.setArguments(args);

        // Replaces any reference left by a dialog created earlier.
        fragmentWeakReference = new WeakReference<>(fragment);

        return fragment;
    }

    public ReportDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public Context getContext() {
        return super.getContext();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog or getWindow can be null (for example when the fragment is not shown as a
        // dialog), so failures are only printed.
        try {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the default title bar; the layout supplies its own header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A dialog opened without an onReportState, such as one the system recreates, dismisses
        // itself, but its view is still inflated and returned.
        if (reportClickListener.reportState == null)
            dismiss();
        View parentView = inflater.inflate(R.layout.report_dialog_fragment, container, false);

        FontButton sendButton = parentView.findViewById(R.id.report_send);
        FontButton cancelButton = parentView.findViewById(R.id.report_cancel);

        HeaderView headerView = parentView.findViewById(R.id.report_header);
        reportReason = parentView.findViewById(R.id.report_message);

        // The arguments from newInstance must be present; without them getArguments returns null
        // and this line throws.
        mediaEntity = (StreamMediaEntity) getArguments().getSerializable(MEDIA_ENTITY_TAG);
        position = getArguments().getInt(ITEM_POSITION_TAG);

        sendButton.setBackgroundResource(R.drawable.rounded_edges_orange);
        sendButton.setTextColor(getContext().getResources().getColor(R.color.white));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = reportReason.getText().toString();
                // Empty text sends nothing and keeps the dialog open so the user can type a
                // reason.
                if (reason.isEmpty() || reason == null)
                    return;
                // The dialog closes right away without waiting for the network reply; the later
                // onReportResult dismisses the instance held by the weak reference and updates the
                // row.
                getReportClickListener(ReportDialogFragment.this).onResult(mediaEntity);
                dismiss();
            }
        });

        try {
            // Asks for the keyboard so the user can type the reason at once; the system service
            // lookup may return null.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(reportReason, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelButton.setBackgroundResource(R.drawable.rounded_edges_orange);
        cancelButton.setTextColor(getContext().getResources().getColor(R.color.white));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reportReason.setFocusable(true);
        reportReason.setShowSoftInputOnFocus(true);
        return parentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    public static reportClickListener getReportClickListener(ReportDialogFragment obtain) {
        return obtain.reportClickListener;
    }

    /**
     * Returned as a raw WeakReference, so callers must cast what get() returns.
     */
    public static WeakReference getFragmentReference() {
        return fragmentWeakReference;
    }

    public interface onReportState {

        /**
         * Called with the reported row's position and entity; the returned entity is not used by
         * this dialog.
         */
        StreamMediaEntity handleReportState(boolean animated, int position, StreamMediaEntity streamMediaEntity);
    }

}
