/*
 * Shows a no-title dialog of five profile images for the user to pick from, and reports each pick
 * at once through selectListener as a string key from profileImage1 to profileImage5. Each image
 * is wrapped in a CustomeImageView that pairs it with a selected-icon view and its key. The
 * wrappers share the fragment's selectedImage and selectedKey, so only one image is marked at a
 * time. Setting selectedKey before the view is built marks that image when its wrapper is created.
 * A pick does not itself dismiss the dialog; the cancel image does.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectProfileDialogFragment extends DialogFragment {

    public CustomeImageView profileImage1;
    public CustomeImageView profileImage2;
    public CustomeImageView profileImage3;
    public CustomeImageView profileImage4;
    public CustomeImageView profileImage5;
    /**
     * The wrapper currently marked. select reads it to unmark the old one before marking itself.
     * It is null until the first select.
     */
    public CustomeImageView selectedImage;
    /**
     * Key of the chosen image. Each wrapper's constructor compares against it to preselect, and
     * every tap overwrites it. A null value matches no key, so nothing is marked.
     */
    public String selectedKey;

    public ImageView cancelImageView;
    public CallbackInterface selectListener;

    /**
     * Must be set before the user taps an image. The click handler calls it with no null check, so
     * a dialog the system recreates, which has none, closes itself.
     */
    public void setSelectListener(CallbackInterface selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // dismiss is called, but inflation still goes on, so a view is built and returned for a
        // dialog that is closing.
        if (selectListener == null)
            dismiss();
        View view = inflater.inflate(R.layout.profileimages_view, container, false);
        // Order matters only for preselection: the wrapper whose key equals selectedKey marks
        // itself as soon as it is built.
        profileImage1 = new CustomeImageView(view.findViewById(R.id.ProfileImagesView_profileImage1), view.findViewById(R.id.ProfileImagesView_selectedButton1), "profileImage1");
        profileImage2 = new CustomeImageView(view.findViewById(R.id.ProfileImagesView_profileImage2), view.findViewById(R.id.ProfileImagesView_selectedButton2), "profileImage2");
        profileImage3 = new CustomeImageView(view.findViewById(R.id.ProfileImagesView_profileImage3), view.findViewById(R.id.ProfileImagesView_selectedButton3), "profileImage3");
        profileImage4 = new CustomeImageView(view.findViewById(R.id.ProfileImagesView_profileImage4), view.findViewById(R.id.ProfileImagesView_selectedButton4), "profileImage4");
        profileImage5 = new CustomeImageView(view.findViewById(R.id.ProfileImagesView_profileImage5), view.findViewById(R.id.ProfileImagesView_selectedButton5), "profileImage5");
        cancelImageView = view.findViewById(R.id.ProfileImagesView_CancelImageView);

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;

    }

    class CustomeImageView {
        public ImageView imageView;
        public ImageView selectedIconImageView;
        public String key;

        public CustomeImageView(ImageView imageView, ImageView seleceIconImagkeView, String key) {

            this.selectedIconImageView = seleceIconImagkeView;
            this.imageView = imageView;
            this.key = key;

            // equals is called on key, which is a fixed non-null string at every call site, so a
            // null selectedKey just fails the match.
            if(key.equals(selectedKey))
                select();


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image is marked before the key is stored and the listener is called, so
                    // the border and icon are already updated when onResult runs.
                    select();

                    SelectProfileDialogFragment.this.selectedKey=key;
                    selectListener.onResult(key);
                }
            });


        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView getSelectedIconImageView() {
            return selectedIconImageView;
        }

        /**
         * Example: with image 2 marked, tapping image 4 greys image 2's border and hides its icon,
         * then gives image 4 an orange border and shows its icon, and selectedImage becomes image
         * 4. Tapping the marked image again greys and then re-marks it, so it stays marked.
         */
        public void select() {
            if (selectedImage != null)
                deselect(selectedImage);

            ((CircleImageView) imageView).setBorderColor(ResourcesCompat.getColor(imageView.getContext().getResources(), R.color.orange, null));
            selectedIconImageView.setVisibility(View.VISIBLE);
            selectedImage = this;


        }

        /**
         * The cast requires every profile image view in the layout to be a CircleImageView; any
         * other type throws ClassCastException here and in select. The grey colour is resolved
         * through this wrapper's context, not the deselected one's.
         */
        public void deselect(CustomeImageView customeImageView) {

            ((CircleImageView) (customeImageView.getImageView())).setBorderColor(ResourcesCompat.getColor(imageView.getContext().getResources(), R.color.grey, null));
            customeImageView.getSelectedIconImageView().setVisibility(View.GONE);
        }
    }


}
