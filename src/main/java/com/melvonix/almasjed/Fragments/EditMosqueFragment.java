/*
 * Lets a user edit a mosque's details and hands the result to MosqueController.editMosque.
 * newInstance stores the mosque and a change listener, and setMosque copies the mosque's location
 * into locationEntity. onCreateView then binds the views, setupViews builds the feature list and
 * the click handlers, and populateFields fills the form from the mosque. Gallery images pass
 * through a 2:1 crop and a downscale into one of four slots or the profile slot, each tracked by a
 * MosqueImageView. On save, validateInputs checks the fields in order, fillUpdatedMosque copies
 * the form and locationEntity into updatedMosque, and EditMosqueListener reports the outcome.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.melvonix.almasjed.Adapters.MosqueFeaturesAdapter;
import com.melvonix.almasjed.Control.ActivityController;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.PermissionsControl;
import com.melvonix.almasjed.Control.ServiceController;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.MosqueFeature;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.LocationDetectionOnMap;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMosqueFragment extends MadarGeneralFragment {
    public Mosque mosque;
    /**
     * Edited copy that is built up and sent on save; the features adapter and MapListener also
     * hold or write to it, so it must exist before setupViews creates the adapter.
     */
    public Mosque updatedMosque;
    public TextView address, addressWarning, mosqueNameWarning, timeWarning;
    public EditText mosqueName, emamName, muzzenName, fajrTime, zuhrTime, asrTime, maghrebTime, eshaaTime;
    public MosqueImageView profileImage;
    public List<MosqueImageView> imageViews;
    /**
     * Slot the next crop result goes to: 0 to 3 is a gallery slot, while -2 (the start value and
     * findImageIndex's no-match value) makes onActivityResult put the bitmap into profileImage
     * instead.
     */
    public int imageToEdit = -2;
    /**
     * Request code that onActivityResult uses to recognise the gallery pick started by pickImage.
     */
    public final int PICKIMAGEID = 8;
    public static final int maxNumberOfimages = 4;
    public CheckBox setMeAdminCheckBox;
    public Button saveButton;
    public MapListener mapListener;
    public View getLocationButton;
    public LocationDetectionOnMap dFragment;
    public ArrayList<MosqueFeature> featurers;
    public MosqueFeaturesAdapter featuesAdapter;
    public RecyclerView featuresRecyclerView, imagesRecyclerView;
    public Context context;
    public CallbackInterface mosqueDataChangesListener;
    public View loadingView;
    /**
     * Location that is sent on save. setMosque fills it, and onLocationEntitySelected changes its
     * fields in place, so fillUpdatedMosque always reads the same object.
     */
    public LocationEntity locationEntity;
    public EditMosqueListener editMosqueListener;
    /**
     * Server id of the current profile, read in setupViews and passed to editMosque with the admin
     * checkbox state.
     */
    public int userId;
    /**
     * Last field painted red by highlightWarning, so clearFragmentWarning knows which background
     * to reset.
     */
    public EditText warningEditText;
    public SelectProfileDialogFragment selectProfileDialogFragment;
    public SelectProfileListener selectProfileListener;
    /**
     * Key into MosqueController.getProfileImages(). fillUpdatedMosque sends this key, not the
     * mosque's original one.
     */
    public String selectedProfileImageKey;
    public MosqueController mosqueController;
    /**
     * Warning label chosen by the last failed validateInputs. The focus listeners compare against
     * it so they only clear their own kind of warning.
     */
    public TextView currentWarning;
    public ImageView backImageView;

    /**
     * Static bridge the anonymous click listeners use to resolve which slot a tapped view belongs
     * to.
     */
    public static int getImageIndex(EditMosqueFragment pthis, ImageView imageView) {
        return pthis.findImageIndex(imageView);
    }

    @Override
    public void onAttach(Context context) {
        Log.i(Constants.TAG, "attached");
        // Kept for the whole fragment life. populateFields and the listeners' onFailure and
        // onSuccess check it for null before doing any UI work.
        this.context = context;
        super.onAttach(context);
    }

    // Shows the loading view; returns false if it is already shown
    public boolean startLoading() {
        // Returns true only on the GONE to VISIBLE change. The save handler needs that true
        // result, so a second tap while a request is pending sends nothing; hideLoading in
        // EditMosqueListener makes saving possible again.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A slot matches if the view is either its picture or its delete icon, so both listeners of a
     * slot resolve to the same index; -2 means no slot matched.
     */
    public final int findImageIndex(ImageView sourceImageView) {
        for (int i = 0; i < imageViews.size(); i++)
            if (sourceImageView.equals(imageViews.get(i).getImageView()) || sourceImageView.equals(imageViews.get(i).getDeleteImageView()))
                return i;
        return -2;
    }

    /**
     * setMosque runs here before any view exists, so locationEntity is already filled when
     * populateFields and fillUpdatedMosque read it.
     */
    public static EditMosqueFragment newInstance(Mosque mosque, CallbackInterface mosqueDataChangesListener) {
        EditMosqueFragment myFragment = new EditMosqueFragment();
        myFragment.setMosque(mosque);
        myFragment.setMosqueDataChangesListener(mosqueDataChangesListener);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.edit_mosque, container, false);
        loadingView = view.findViewById(R.id.EditMosque_Loading);
        mosqueName = view.findViewById(R.id.EditMosque_MosqueNameEditText);
        if (mosqueName != null)
            mosqueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On losing focus the warning is hidden only if it is the name warning and the
                    // text now passes isValidQuery; a still-invalid name keeps it shown.
                    if (!hasFocus)
                        if (currentWarning == mosqueNameWarning && mosqueController.isValidQuery(mosqueName.getText().toString()))
                            clearFragmentWarning();
                }
            });
        emamName = view.findViewById(R.id.EditMosque_EmamNameEditText);
        muzzenName = view.findViewById(R.id.EditMosque_muzzenNameEditText);
        address = view.findViewById(R.id.EditMosque_AddressTextView);
        setMeAdminCheckBox = view.findViewById(R.id.EditMosque_SetMeAdminCheckBox);
        fajrTime = view.findViewById(R.id.EditMosque_FajrEditText);
        fajrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule for each of the five time fields: the shared time warning is cleared
                // once the field just left holds valid minutes.
                if (!hasFocus)
                    if (currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText) v).getText().toString()))
                        clearFragmentWarning();
            }
        });
        zuhrTime = view.findViewById(R.id.EditMosque_ZuhrEditText);
        zuhrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText) v).getText().toString()))
                        clearFragmentWarning();
            }
        });
        asrTime = view.findViewById(R.id.EditMosque_AsrEditText);
        asrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText) v).getText().toString()))
                        clearFragmentWarning();
            }
        });
        maghrebTime = view.findViewById(R.id.EditMosque_MaghrebEditText);
        maghrebTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText) v).getText().toString()))
                        clearFragmentWarning();
            }
        });
        eshaaTime = view.findViewById(R.id.EditMosque_EshaaEditText);
        eshaaTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText) v).getText().toString()))
                        clearFragmentWarning();
            }
        });
        saveButton = view.findViewById(R.id.EditMosque_SaveButton);
        addressWarning = view.findViewById(R.id.EditMosque_AddressWarningTextView);
        mosqueNameWarning = view.findViewById(R.id.EditMosque_MosqueNameWarningTextView);
        timeWarning = view.findViewById(R.id.EditMosque_MosqueTimeWarningTextView);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warnings are cleared first, so only the check that fails this time ends up
                // shown.
                clearFragmentWarning();
                // Validation runs before startLoading, so invalid input never shows the loading
                // view. Only a valid form with no request in flight builds updatedMosque and sends
                // it.
                if (validateInputs() && startLoading()) {
                    fillUpdatedMosque();
                    mosqueController.editMosque(context, updatedMosque, userId, setMeAdminCheckBox.isChecked(), editMosqueListener);
                } else if (currentWarning != null)
                    currentWarning.setVisibility(View.VISIBLE);
            }
        });
        getLocationButton = view.findViewById(R.id.EditMosque_GetLocation_Button);
        getLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on every tap. mapListener must already exist, which
                // setupViews guarantees before any tap can happen.
                dFragment = new LocationDetectionOnMap();
                dFragment.setLocationDialogListener(mapListener);
                dFragment.show(getFragmentManager(), "Dialog Fragment");
            }
        });
        // Four fixed slots in layout order; index i here is the same index used by findImageIndex,
        // imageToEdit and populateFields.
        imageViews = new ArrayList<>();
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.EditMosque_ImageView1), (ImageView) view.findViewById(R.id.EditMosque_DeleteImage1), view.findViewById(R.id.EditMosque_ImageView1Loading)));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.EditMosque_ImageView2), (ImageView) view.findViewById(R.id.EditMosque_DeleteImage2), view.findViewById(R.id.EditMosque_ImageView2Loading)));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.EditMosque_ImageView3), (ImageView) view.findViewById(R.id.EditMosque_DeleteImage3), view.findViewById(R.id.EditMosque_ImageView3Loading)));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.EditMosque_ImageView4), (ImageView) view.findViewById(R.id.EditMosque_DeleteImage4), view.findViewById(R.id.EditMosque_ImageView4Loading)));
        // The profile slot has no loading view, so MosqueImageView checks loadingView for null
        // before touching it.
        profileImage = new MosqueImageView((ImageView) view.findViewById(R.id.EditMosque_ProfileImageView), (ImageView) view.findViewById(R.id.EditMosque_ProfileDeleteImageView), null);

        featuresRecyclerView = view.findViewById(R.id.EditMosque_Features_List);
        // The feature list itself never scrolls vertically.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        featuresRecyclerView.setLayoutManager(myLayoutManager);
        // setupViews must come first, because populateFields uses featurers, featuesAdapter and
        // mosqueController, which are created there.
        setupViews();
        populateFields();
        // Needs mosque to be non-null, so the fragment is meant to be created through newInstance.
        AnalyticsApplication.trackScreen(getActivity(),Constants.SCREENS_NAMES.EDIT_MOSQUE+mosque.getName());
        return view;
    }

    public void setupViews() {
        if (updatedMosque == null)
            updatedMosque = new Mosque();
        userId = Profile.getInstance(getContext()).getServerId();
        featurers = new ArrayList<>();

        // Activities come before services in one list. markFeature later tells them apart by
        // class, not by position.
        featurers.addAll(ActivityController.getActivities());
        featurers.addAll(ServiceController.createServices());

        featuesAdapter = new MosqueFeaturesAdapter(context, featurers, updatedMosque);
        featuresRecyclerView.setAdapter(featuesAdapter);

        editMosqueListener = new EditMosqueListener();
        profileImage.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are created further down in this method; the click
                // only reads them at tap time, after both exist.
                selectProfileDialogFragment.setSelectListener(selectProfileListener);
                selectProfileDialogFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "dialog");
                selectProfileDialogFragment.setCancelable(true);
            }
        });
        profileImage.getDeleteImageView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        profileImage.setBitmap(null);
                    }
                });
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot is saved before the permission request, so
                    // onRequestPermissionsResult can open the picker for that same slot if
                    // permission is granted later.
                    imageToEdit = getImageIndex(EditMosqueFragment.this, (ImageView) v);
                    boolean result = PermissionsControl.requestMissingPermissions((Activity) context, (PermissionsControl.PERMISSIONS_STORAGE), 10);
                    // When the permission is already held, the picker opens at once; otherwise the
                    // picker waits for the result callback with request code 10.
                    if (result)
                        pickImage(getImageIndex(EditMosqueFragment.this, (ImageView) v));
                }
            });

            imageViews.get(i).getDeleteImageView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing a slot that came from the server marks it deleted through
                            // setBitmap, so fillUpdatedMosque sends its removal.
                            imageViews.get(getImageIndex(EditMosqueFragment.this, (ImageView) v))
                                    .setBitmap(null);
                        }
                    });
        }
        mapListener = new MapListener();
        selectProfileListener = new SelectProfileListener();
        selectProfileDialogFragment = new SelectProfileDialogFragment();
        mosqueController = new MosqueController();
        // The default key stays in effect when neither the mosque nor the user names a profile
        // image; populateFields takes the mosque's own.
        selectedProfileImageKey = "profileImage1";
        profileImage.getImageView().setImageResource(Integer.valueOf(MosqueController.getProfileImages().get("profileImage1")));

    }


    public void setMosqueDataChangesListener(CallbackInterface listener) {
        mosqueDataChangesListener = listener;
    }

    public void pickImage(int imageIndex) {
        imageToEdit = imageIndex;
        // Opens the system gallery. The chosen Uri comes back in onActivityResult under
        // PICKIMAGEID and goes on to startCrop.
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, PICKIMAGEID);
    }


    public void setMosque(Mosque mosque) {
        this.mosque = mosque;
        // Reuses an existing entity, so a repeat call overwrites its fields and keeps the same
        // object.
        if (locationEntity == null)
            locationEntity = new LocationEntity();
        locationEntity.setAddress(mosque.getAddress());
        locationEntity.setCityName(mosque.getCityName());
        locationEntity.setCountryName(mosque.getCountryName());
        locationEntity.setId(mosque.getCityPlaceId());
        locationEntity.setCountryIso(mosque.getIso());
        locationEntity.setLatitude(mosque.getLat());
        locationEntity.setLongitude(mosque.getLng());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICKIMAGEID) {
            // A cancelled pick or a null Intent skips the crop and falls through to the checks
            // below.
            if (((FragmentActivity)context).RESULT_OK == resultCode && data != null) {
                Uri selectedImage = data.getData();
                startCrop(selectedImage);
                return;
            }
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            CropImage.getActivityResult(data);
            if (((FragmentActivity)context).RESULT_OK == resultCode) {
                final Uri resultUri = UCrop.getOutput(data);
                try {
                    // Decodes the file UCrop wrote, then downscales it before showing it. Any
                    // decode failure is only logged, and the slot keeps its old picture.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(((FragmentActivity)context).getContentResolver(), resultUri);
                    bitmap = scaleBitmap(bitmap);
                    // Any negative value, including the -2 default, routes the picture to the
                    // profile slot.
                    if (imageToEdit > -1) {

                        imageViews.get(imageToEdit).setBitmap(bitmap);
                    } else
                        profileImage.setBitmap(bitmap);
                } catch (Exception e) {
                    Log.e(Constants.TAG, e.getMessage());
                    e.printStackTrace();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startCrop(@NonNull Uri uri) {
        // Every crop writes to the same "cropped" file in the cache dir, so each result replaces
        // the last. onActivityResult decodes it straight away.
        String destinationFileName = "cropped";

        File directory = new File(context.getCacheDir(), destinationFileName);

        UCrop.Options options = new UCrop.Options();
        options.a(true);
        // The crop box is fixed at 2:1 width to height, which matches the 600x300 target in
        // scaleBitmap.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(directory))
                .withAspectRatio(2,1);
        uCrop.withOptions(options);
        uCrop.start(context, this);
    }

    public Bitmap scaleBitmap(Bitmap mBitmap) {
        // Only images wider than 600 px are scaled, to exactly 600x300. For example, a 1200x600
        // crop becomes 600x300, while 500x250 is returned unchanged. The original is recycled, so
        // callers must use only the returned bitmap.
        if (mBitmap.getWidth() > 600) {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(mBitmap, 600, 300, false);
            mBitmap.recycle();
            Log.i(Constants.TAG, "image resized");
            return resizedBitmap;
        }
        return mBitmap;
    }

    /**
     * Stops at the first match: an item of the feature's own kind (activity or service) with the
     * same feature id.
     */
    public void markFeature(ArrayList<MosqueFeature> features, MosqueFeature feature) {
        for (MosqueFeature item : features) {
            // Matching on class as well as id keeps an activity and a service with the same id
            // (say 3) from checking each other.
            if (item.getClass() == feature.getClass() && item.getId() == feature.getId()) {
                item.setChecked(true);
                break;
            }
        }
    }

    public void fillUpdatedMosque() {
        if (updatedMosque == null)
            updatedMosque = new Mosque();
        updatedMosque.setEmam(emamName.getText().toString());
        if (mosqueName != null)
            updatedMosque.setName(mosqueName.getText().toString());
        if (mosque != null) {
            updatedMosque.setId(mosque.getId());
            // This profile key is overwritten further down by selectedProfileImageKey; only the id
            // really comes from the original mosque here.
            updatedMosque.setImageProfile(mosque.getImageProfile());
        }
        updatedMosque.setAddress(address.getText().toString());
        updatedMosque.setMuezzin(muzzenName.getText().toString());
        // Integer.valueOf throws on non-digit text, so this depends on validateInputs having run
        // first, as it does in the save handler. Empty text or a value of 0 or less falls back to
        // the default: 5 for fajr, zuhr and maghrib, 10 for asr and 15 for eshaa. For example, asr
        // "0" is sent as 10.
        if (!fajrTime.getText().toString().isEmpty()) {
            int timefajr = Integer.valueOf(fajrTime.getText().toString());
            if (timefajr <= 0)
                timefajr = 5;
            updatedMosque.setTimeBeforeFajr(timefajr);
        } else updatedMosque.setTimeBeforeFajr(5);
        if (!zuhrTime.getText().toString().isEmpty()) {
            int timezuhr = Integer.valueOf(Integer.valueOf(zuhrTime.getText().toString()));
            if (timezuhr <= 0)
                timezuhr = 5;
            updatedMosque.setTimeBeforeZuhr(timezuhr);
        } else updatedMosque.setTimeBeforeZuhr(5);
        if (!asrTime.getText().toString().isEmpty()) {
            int timeasr = Integer.valueOf(Integer.valueOf(asrTime.getText().toString()));
            if (timeasr <= 0)
                timeasr = 10;
            updatedMosque.setTimeBeforeAsr(timeasr);
        } else updatedMosque.setTimeBeforeAsr(10);
        if (!maghrebTime.getText().toString().isEmpty()) {
            int timemaghreb = Integer.valueOf(Integer.valueOf(maghrebTime.getText().toString()));
            if (timemaghreb <= 0)
                timemaghreb = 5;
            updatedMosque.setTimeBeforeMaghrib(timemaghreb);
        } else updatedMosque.setTimeBeforeMaghrib(5);
        if (!eshaaTime.getText().toString().isEmpty()) {
            int timeeshaa = Integer.valueOf(Integer.valueOf(eshaaTime.getText().toString()));
            if (timeeshaa <= 0)
                timeeshaa = 15;
            updatedMosque.setTimeBeforeEshaa(timeeshaa);
        } else updatedMosque.setTimeBeforeEshaa(15);
        // The key comes from setupViews' default, the mosque's own key in populateFields, or the
        // one picked in the dialog.
        updatedMosque.setImageProfile(selectedProfileImageKey);
        // A fresh list on every call, so saving again does not repeat images from an earlier
        // attempt.
        updatedMosque.setImages(new ArrayList<Mosque.Image>());
        for (MosqueImageView imageView : imageViews) {
            if (imageView != null) {
                // A server slot is sent only if it changed, with its server id and deleted flag. A
                // cleared one sends an empty string, and a replaced one sends the new picture. A
                // new slot is sent only if it holds a bitmap.
                if (imageView.hasStartValue) {
                    if (imageView.isDeleted()) {
                        updatedMosque.addImage(encodeBitmap(imageView.getBitmap()), imageView.getId(), imageView.isDeleted());
                    }
                } else if (imageView.getBitmap() != null) {
                    updatedMosque.addImage(encodeBitmap(imageView.getBitmap()));
                }
            }
        }
        // Location fields are copied last, so the address from locationEntity replaces the text
        // read from the address view above. Coordinates that MapListener wrote straight into
        // updatedMosque are replaced here too.
        updatedMosque.setCityPlaceId(locationEntity.getId());
        updatedMosque.setCityName(locationEntity.getCityName());
        updatedMosque.setCountryName(locationEntity.getCountryName());
        updatedMosque.setAddress(locationEntity.getAddress());
        updatedMosque.setLat(locationEntity.getLatitude());
        updatedMosque.setLng(locationEntity.getLongitude());
        updatedMosque.setIso(locationEntity.getCountryIso());
    }

    public void populateFields() {
        // context is set in onAttach and mosque by newInstance; without either, the form is left
        // blank.
        if (mosque == null || context == null)
            return;
        if (address.getVisibility() != View.VISIBLE)
            address.setVisibility(View.VISIBLE);
        if (mosqueName != null)
            mosqueName.setText(mosque.getName());
        address.setText(mosque.getAddress());
        if (mosque.getEmam() != null)
            emamName.setText(mosque.getEmam());
        if (mosque.getMuezzin() != null)
            muzzenName.setText(mosque.getMuezzin());
        // Times of 0 or less leave the field empty, and fillUpdatedMosque turns an empty field
        // back into its default on save.
        if (mosque.getTimeBeforeFajr() > 0)
            fajrTime.setText(String.valueOf(mosque.getTimeBeforeFajr()));
        if (mosque.getTimeBeforeZuhr() > 0)
            zuhrTime.setText(String.valueOf(mosque.getTimeBeforeZuhr()));
        if (mosque.getTimeBeforeAsr() > 0)
            asrTime.setText(String.valueOf(mosque.getTimeBeforeAsr()));
        if (mosque.getTimeBeforeMaghrib() > 0)
            maghrebTime.setText(String.valueOf(mosque.getTimeBeforeMaghrib()));
        if (mosque.getTimeBeforeEshaa() > 0)
            eshaaTime.setText(String.valueOf(mosque.getTimeBeforeEshaa()));
        profileImage.getImageView().setImageResource(mosque.getImageResourceId());
        if (mosque.getImageProfile() != null && !mosque.getImageProfile().isEmpty())
            selectedProfileImageKey = mosque.getImageProfile();
        if (mosque.getActivities() != null) {
            for (MosqueFeature feature : mosque.getActivities()) {
                markFeature(featurers, feature);
            }
            featuesAdapter.notifyDataSetChanged();
        }
        if (mosque.getServices() != null) {
            for (MosqueFeature feature : mosque.getServices()) {
                markFeature(featurers, feature);
            }
        }
        featuesAdapter.notifyDataSetChanged();
        // Checks the admin box only when the current profile already owns the mosque; it never
        // unchecks it.
        if (mosque.hasOwner(Profile.getInstance(context).getServerId()))
            setMeAdminCheckBox.setChecked(true);
        ArrayList<Mosque.Image> temp = mosque.getImages();
        if (temp != null)
            for (int i = 0; i < temp.size(); i++) {
                Mosque.Image currentImage = temp.get(i);
                imageViews.get(i).loadImage(currentImage.getImageUrl());
                imageViews.get(i).setId(currentImage.getId());
            }
    }

    public boolean validateInputs() {
        // Checks run top to bottom and stop at the first failure: name, then the five times in
        // prayer order, then address. So at most one warning and one highlighted field come from
        // each call.
        if (!(mosqueController.isValidQuery(mosqueName.getText().toString()))) {
            highlightWarning(mosqueName);
            currentWarning = mosqueNameWarning;
            return false;
        }
        if (!(mosqueController.isValidMinutes(fajrTime.getText().toString()))) {
            currentWarning = timeWarning;
            highlightWarning(fajrTime);
            return false;
        }
        if (!(mosqueController.isValidMinutes(zuhrTime.getText().toString()))) {
            currentWarning =  timeWarning;
            highlightWarning(zuhrTime);
            return false;
        }
        if (!(mosqueController.isValidMinutes(asrTime.getText().toString()))) {
            currentWarning =  timeWarning;
            highlightWarning(asrTime);
            return false;
        }
        if (!(mosqueController.isValidMinutes(maghrebTime.getText().toString()))) {
            currentWarning =  timeWarning;
            highlightWarning(maghrebTime);
            return false;
        }
        if (!(mosqueController.isValidMinutes(eshaaTime.getText().toString()))) {
            currentWarning =  timeWarning;
            highlightWarning(eshaaTime);
            return false;
        }
        // An address shorter than 3 characters (for example "ab") fails. Focus moves to the
        // location button, since the address is only set through the map dialog.
        if (address.getText().toString().length() < 3) {
            currentWarning = addressWarning;
            getLocationButton.getParent().requestChildFocus(getLocationButton, getLocationButton);
            return false;
        }
        return true;
    }

    public void highlightWarning(View editText) {
        editText.setBackgroundResource(R.drawable.roundedcorners_red);
        editText.getParent().requestChildFocus(editText, editText);
        // The cast means only EditText views may be passed in.
        warningEditText = (EditText) editText;

    }

    public final void clearFragmentWarning(){
        // Both references are kept after clearing, so calling this twice is harmless.
        if(warningEditText!=null)
            warningEditText.setBackgroundResource(R.drawable.roundedcorners_grey);
        if(currentWarning!=null)
            currentWarning.setVisibility(View.GONE);
    }

    public String encodeBitmap(Bitmap bitmap) {
        String encodedImage = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Lossless PNG bytes are Base64-encoded with flag 0 (DEFAULT). A null bitmap returns
            // an empty string, which is how a cleared server image is sent.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            Log.i(Constants.TAG, "bytarray image length :" + baos.toByteArray().length);
            encodedImage = Base64.encodeToString(baos.toByteArray(), 0);
        }
        return encodedImage;
    }
    @Override
    public void onDestroy() {
        // Feature selections are copied back into the original mosque even when nothing was saved,
        // so the caller's object reflects the checkboxes.
        if(mosque!=null&&updatedMosque!=null){
            if(updatedMosque.getActivities()!=null)
                mosque.setActivities((updatedMosque.getActivities()));
            if(updatedMosque.getServices()!=null)
                mosque.setServices((updatedMosque.getServices()));
        }
        super.onDestroy();
    }

    private class EditMosqueListener implements FailableCallbackInterface {
        @Override
        public void onFailure(Object object) {
            if(context==null)
                return;
            hideLoading();
            Toast.makeText(context, "فشل في تعديل بيانات المسجد", Toast.LENGTH_SHORT).show();
            Log.e(Constants.TAG, "error " + ((String) object));
        }

        @Override
        public void onSuccess(Object mosqueId) {
            if(context==null)
                return;
            hideLoading();
            try {
                try {
                    // The server result is expected to be an Integer. Any other type is caught,
                    // and updatedMosque keeps the id copied from the original mosque.
                    updatedMosque.setId((int) mosqueId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "تم تعديل بيانات المسجد بنجاح", Toast.LENGTH_SHORT).show();
                // The fragment is popped before the listener gets the edited mosque, flagged with
                // setDataEdit(true). Without a listener the screen stays open after the success
                // toast.
                if (mosqueDataChangesListener != null) {
                    ((FragmentActivity)context).onBackPressed();
                    updatedMosque.setDataEdit(true);
                    mosqueDataChangesListener.onResult(updatedMosque);

                }

            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    class MosqueImageView {
        public Bitmap bitmap = null;
        public ImageView imageView;
        public ImageView deleteImageView;
        public int id;
        /**
         * hasStartValue marks a slot filled from the server by loadImage. deleted then means that
         * slot was changed in any way by setBitmap, whether cleared or replaced.
         */
        public boolean hasStartValue, deleted;
        public View loadingView;

        public MosqueImageView(ImageView imageView, ImageView deleteImageView, View loadingView) {
            this.deleteImageView = deleteImageView;
            this.imageView = imageView;
            this.loadingView = loadingView;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ImageView getDeleteImageView() {
            return deleteImageView;
        }

        public int getId() {
            return id;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void loadImage(String url) {
            hasStartValue = true;
            // A new Picasso instance per call, so this slot's failure listener only hides this
            // slot's loading view.
            Picasso.Builder b = new Picasso.Builder(getContext());
            if(loadingView!=null)
            loadingView.setVisibility(View.VISIBLE);
            b.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    Log.e(Constants.TAG, "failed to load image" + exception.getMessage());
                    if(loadingView!=null)
                        loadingView.setVisibility(View.GONE);
                }
            });
            Picasso picasso = b.build();
            // The same default image serves as placeholder and error image. The delete icon and
            // orange border appear only after a successful load, and the views must be
            // CircularImageView for the casts to work.
            picasso.load(url).error(R.drawable.default_image).placeholder(R.drawable.default_image).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    ((CircularImageView) imageView).setBorderColor(ContextCompat.getColor(context, R.color.orange));
                    deleteImageView.setVisibility(View.VISIBLE);
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    if(loadingView!=null)
                        loadingView.setVisibility(View.GONE);
                }
            });
        }

        public void setBitmap(Bitmap bitmap1) {
            bitmap = bitmap1;
            // Any change to a server image counts as deleted, even a replacement;
            // fillUpdatedMosque relies on this to send it.
            if (hasStartValue)
                deleted = true;
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.default_image);
                deleteImageView.setVisibility(View.INVISIBLE);
                ((CircularImageView) imageView).setBorderColor(ContextCompat.getColor(context, R.color.grey));
            } else {
                imageView.setImageBitmap(bitmap);
                ((CircularImageView) imageView).setBorderColor(ContextCompat.getColor(context, R.color.orange));
                deleteImageView.setVisibility(View.VISIBLE);
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

    }

    class MapListener implements LocationDialogListener {

        @Override
        public void onCoordinatesSelected(double lat, double lng) {
            // These coordinates go only into updatedMosque. fillUpdatedMosque sets lat and lng
            // again from locationEntity, so they count on save only if onLocationEntitySelected
            // set the same values.
            updatedMosque.setLat(lat);
            updatedMosque.setLng(lng);
            if (dFragment != null && dFragment.isVisible())
                dFragment.dismiss();

        }

        @Override
        public void onDismiss() {
            Log.i(Constants.TAG, "cancel clicked");
        }

        @Override
        public void onAddressSelected(String errorMessage) {
            // The parameter carries an error message. The user sees a generic toast, and the
            // message itself is only logged.
            Toast.makeText(context, "حدث خطأ اثناء تحديد الموقع !", Toast.LENGTH_SHORT).show();
            Log.e(Constants.TAG, "error " + errorMessage);
        }

        @Override
        public void onLocationEntitySelected(LocationEntity locationEntity1) {
            if (locationEntity1 != null) {
                if(currentWarning==addressWarning)
                clearFragmentWarning();

                // Fields are copied into the existing locationEntity rather than swapping the
                // reference, so fillUpdatedMosque sees the new location. A null entity changes
                // nothing.
                locationEntity.setAddress(locationEntity1.getAddress());

                locationEntity.setId(locationEntity1.getId());
                locationEntity.setCountryName(locationEntity1.getCountryName());
                locationEntity.setCityName(locationEntity1.getCityName());
                locationEntity.setCountryIso(locationEntity1.getCountryIso());
                locationEntity.setLatitude(locationEntity1.getLatitude());
                locationEntity.setLongitude(locationEntity1.getLongitude());
                if (address.getVisibility() != View.VISIBLE)
                    address.setVisibility(View.VISIBLE);
                address.setText(locationEntity1.getAddress());
            }
        }
    }

    class SelectProfileListener implements CallbackInterface {
        @Override
        public void onResult(Object result) {
            if (result != null) {
                // The result is a key into MosqueController.getProfileImages(), whose value is
                // parsed as a drawable resource id. The key is stored on the fragment for saving
                // and also written into the original mosque.
                String selectedProfileImageKey = (String) result;
                EditMosqueFragment.this.selectedProfileImageKey = selectedProfileImageKey;
                profileImage.getImageView().setImageResource(Integer.valueOf(MosqueController.getProfileImages().get((String) result)));
                mosque.setImageProfile(selectedProfileImageKey);
                selectProfileDialogFragment.dismiss();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 10 matches the storage request made by the slot click listener. The picker
            // opens for the slot saved in imageToEdit, and only if the first permission was
            // granted.
            case 10:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage(imageToEdit);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
}
