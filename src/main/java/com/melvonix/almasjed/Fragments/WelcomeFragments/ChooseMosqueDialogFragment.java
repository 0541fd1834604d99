/*
 * Shows a dialog with no title bar and a transparent background, holding a vertical list of
 * mosques, a close icon and a select button. The caller passes in the mosque list, a preselected
 * mosque and a listener through setters before the dialog is shown. onCreateView hands the list
 * and the preselection to ChooseMosqueRecyclerAdapter. Tapping a list item only overwrites
 * sellectedMosque, and the select button reports whatever that field holds when it is pressed. The
 * code calls dismiss from the close icon and when no list was set.
 */
package com.melvonix.almasjed.Fragments.WelcomeFragments;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;

import java.util.List;

/**
 * Dialog that lists mosques so one can be chosen. The mosques, the preselected mosque and the
 * listener must be set before the view is created, because onCreateView reads them once. A dialog
 * the system recreates has none of them, so it closes itself.
 */
public class ChooseMosqueDialogFragment extends DialogFragment {

    /**
     * Read once in onCreateView and given to the adapter, so assigning a new list to this field
     * afterwards does not replace the list the adapter already holds.
     */
    public List<Mosque> mosques;
    public TextView warning;
    public View loading;
    /**
     * May stay null, and then the select button does nothing.
     */
    public ChooseMosqueListener chooseMosqueListener;

    /**
     * Shared state: set by setSellectedMosque before the dialog is shown, overwritten by each item
     * tap, and read when the select button is pressed. It stays null if none of these set it.
     */
    public Mosque sellectedMosque;

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================
    // Methods
    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================

    public void setSellectedMosque(Mosque sellectedMosque) {
        // Calling this after onCreateView changes what the select button reports, but the adapter
        // keeps the preselection it got when it was created.
        this.sellectedMosque = sellectedMosque;
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================
    // LIFE CYCLE
    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, and the fragment only attaches
        // the view from onCreateView later, so the window is configured here first.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout's own background and edges
        // show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The enter and exit animations come from the DialogAnimation2 style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dismissal is requested here, but the method still goes on to build and return the view
        // below.
        if (mosques == null)
            dismiss();
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied against any container.
        View view = inflater.inflate(R.layout.popup_mosque_list,null);

        // INITIALIZE VIEWS.
        RecyclerView mosquesList = (RecyclerView) view.findViewById(R.id.mosques_list);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.close_imageview);
        // The view with this id must be a FontButton, or the cast throws ClassCastException.
        Button selectMosqueButton = (FontButton) view.findViewById(R.id.select_mosque);


        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        selectMosqueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the current sellectedMosque, which may be null, and leaves the dialog
                // open, so closing it after a choice is up to the listener.
                if(chooseMosqueListener!=null)chooseMosqueListener.onMosqueSelected(sellectedMosque);
            }
        });

        // INITIALIZE MOSQUES RECYCLER VIEW.
        mosquesList.setHasFixedSize(true);
        mosquesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the preselected mosque so it can mark it; the select button reports
        // that same object until an item is tapped.
        ChooseMosqueRecyclerAdapter chooseMosqueRecyclerAdapter = new ChooseMosqueRecyclerAdapter(getActivity(),mosques,sellectedMosque);
        mosquesList.setAdapter(chooseMosqueRecyclerAdapter);
        chooseMosqueRecyclerAdapter.setItemClickListener(new ChooseMosqueRecyclerAdapter.ItemClickListener() {
            @Override
            public void onMosqueClick(Mosque selectedMosque) {
                // Only records the tap; nothing reaches chooseMosqueListener until the select
                // button is pressed.
                sellectedMosque = selectedMosque;
            }
        });



        // RETURN MAIN VIEW.
        return view;
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================
    // INTERFACE
    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================

    /**
     * This Interface is responsible for handling those events:
     * - when user select a mosque.
     */
    public interface ChooseMosqueListener{

        /**
         * Receives the mosque held when the select button is pressed, which may be null.
         */
        void onMosqueSelected(Mosque mosque);

    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================
    // SETTERS & GETTERS.
    // ----------------------------------------------------------------------------------------------------------------------------------------
    // ========================================================================================================================================

    public void setChooseMosqueListener(ChooseMosqueListener chooseMosqueListener) {
        // The listener is read at click time, so it can be set at any point before the select
        // button is pressed.
        this.chooseMosqueListener = chooseMosqueListener;
    }

    public void setMosques(List<Mosque> mosques) {
        // Must be called before the view is created, because onCreateView reads the list only
        // once.
        this.mosques = mosques;
    }
}
