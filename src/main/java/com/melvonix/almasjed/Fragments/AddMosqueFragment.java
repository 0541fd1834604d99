/*
 * Builds a form for submitting a new mosque: its name, staff names, five prayer time offsets,
 * location, up to four photos, a preset profile picture and a features list. onAttach stores the
 * context before onCreateView inflates the layout, wires the fields and calls setupViews, which
 * creates the shared Mosque object, the listeners and the dialogs. A photo goes from a gallery
 * pick through a storage permission check and a 2:1 uCrop step, is scaled down, and lands in the
 * MosqueImageView slot named by imageToEdit. The location and profile-image dialogs write straight
 * into the shared mosque through MapListener and SelectProfileListener. Saving first validates the
 * form, then shows a loading view that also blocks repeated submits. It copies the form values and
 * Base64-encoded photos into mosque on a background thread and hands the result to
 * MosqueController.createMosque, whose AddMosqueListener shows a toast, notifies the caller and
 * leaves the screen.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.fragment.app.Fragment;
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
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddMosqueFragment extends Fragment {

    /**
     * Matches the four photo slots that onCreateView adds to imageViews.
     */
    public static final int maxNumberOfimages = 4;

    public void setMosqueDataChangesListener(CallbackInterface mosqueDataChangesListener) {
        this.mosqueDataChangesListener = mosqueDataChangesListener;
    }

    /**
     * Receives the submitted Mosque after a successful create. It is set through newInstance and
     * kept only in this field, not in the fragment arguments.
     */
    public CallbackInterface mosqueDataChangesListener;

    /**
     * Checks the fields in a fixed order: name, the Fajr, Zuhr, Asr, Maghreb and Eshaa times, then
     * the address. It stops at the first failure, leaving currentWarning pointing at the warning
     * text for that failure so the save handler can show it and toast its text.
     */
    public boolean validateInputs()
    {
        // markWarning turns the field red, scrolls to it and remembers it so that clearWarnings
        // can restore its grey background later.
        if(!mosqueController.isValidQuery(mosqueName.getText().toString()))
        {
            markWarning(mosqueName);
            currentWarning = mosqueNameWarning;
            return false;
        }

        if(!mosqueController.isValidMinutes(fajrTime.getText().toString()))
        {
            currentWarning = timeWarning;
            markWarning(fajrTime);
            return false;
        }

        if(!mosqueController.isValidMinutes(zuhrTime.getText().toString()))
        {
            currentWarning = timeWarning;
            markWarning(zuhrTime);
            return false;
        }

        if(!mosqueController.isValidMinutes(asrTime.getText().toString()))
        {
            currentWarning = timeWarning;
            markWarning(asrTime);
            return false;
        }

        if(!mosqueController.isValidMinutes(maghrebTime.getText().toString()))
        {
            currentWarning = timeWarning;
            markWarning(maghrebTime);
            return false;
        }
        if(!mosqueController.isValidMinutes(eshaaTime.getText().toString()))
        {
            currentWarning = timeWarning;
            markWarning(eshaaTime);
            return false;
        }
        // The address text is filled only by MapListener.onLocationEntitySelected, so this check
        // needs a chosen location with an address longer than two characters. It has no EditText
        // to mark, so it scrolls to the location button instead.
        if(!(address.getText().toString().length() >2))
        {
            currentWarning = addressWarning;
            getLocationButton.getParent().requestChildFocus(getLocationButton,getLocationButton);
            return false;
        }
        return true;
    }


    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Must run after onCreateView has looked up every view and after onAttach has set context,
     * because it reads both. The click listeners refer to selectProfileDialogFragment and
     * selectProfileListener, which are created further down; this works only because the listeners
     * run later, on a click.
     */
    public void setupViews()
    {
        // The user's server id is captured once here and passed to createMosque when saving.
        userId = Profile.getInstance(getContext()).getServerId();
        mosque = new Mosque();
        featurers = new ArrayList<>();
        // Activities come first and services after them, and the adapter receives the same mosque
        // object that is later submitted.
        featurers.addAll(ActivityController.getActivities()) ;
        featurers.addAll(ServiceController.createServices());
        featuesAdapter = new MosqueFeaturesAdapter(context,featurers,mosque);
        featuresRecyclerView.setAdapter(featuesAdapter);

        addMosqueListener = new AddMosqueListener();
        profileImage.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProfileDialogFragment.setSelectListener(selectProfileListener);
                selectProfileDialogFragment.show((((FragmentActivity) context).getSupportFragmentManager()), "dialog");
                selectProfileDialogFragment.setCancelable(true);
            }
        });
        profileImage.getDeleteImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileImage.setBitmap(null);
            }
        });

        for(int i =0;i<imageViews.size();i++)
        {
            imageViews.get(i).getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 10 is the storage permission request code handled in onRequestPermissionsResult
                    imageToEdit = indexOfImage((ImageView) v);
                    if(PermissionsControl.requestMissingPermissions((Activity)context, PermissionsControl.PERMISSIONS_STORAGE , 10)){
                        pickImage(indexOfImage((ImageView) v));
                    }
                }
            });
            imageViews.get(i).getDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOfImage also matches delete icons, so tapping a delete icon clears the
                    // bitmap of its own slot and resets it to the default picture.
                    imageViews.get(indexOfImage((ImageView)v)).setBitmap(null);
                }
            });
        }
        mapListener = new MapListener();
        selectProfileListener = new SelectProfileListener();
        selectProfileDialogFragment = new SelectProfileDialogFragment();
        mosqueController = new MosqueController();

        // The first preset is the default profile picture; its map value is parsed as a drawable
        // resource id.
        selectedProfileImageKey = "profileImage1";
        profileImage.getImageView().setImageResource(Integer.valueOf(MosqueController.getProfileImages().get("profileImage1")));
        mosque.setImageProfile("profileImage1");
    }
    /**
     * Server id of the current profile, read in setupViews.
     */
    public int userId;
    public View getLocationButton;
    public Context context;
    public View loadingView;
/**
 * Request code for the gallery pick, checked in onActivityResult.
 */
public final  int PICKIMAGEID = 8;
    public RecyclerView imagesRecyclerView,featuresRecyclerView;
    public TextView address,currentWarning,timeWarning,addressWarning,mosqueNameWarning;
    public List<MosqueImageView> imageViews;
    public MosqueImageView profileImage;
    public Button saveButton;
    public EditText emamName,muzzenName,ownerName,mosqueName,fajrTime,zuhrTime,asrTime,maghrebTime,eshaaTime,warningEditText;
    public CheckBox setMeAdminCheckBox;

    public Mosque mosque;
    public LocationDetectionOnMap dFragment;
    public MosqueFeaturesAdapter featuesAdapter;
    /**
     * Mosque features shown in featuresRecyclerView: activities followed by services.
     */
    public ArrayList<MosqueFeature> featurers;
    public static AddMosqueFragment newInstance(CallbackInterface mosqueDataChangesListener) {
        AddMosqueFragment f = new AddMosqueFragment();
        f.setMosqueDataChangesListener(mosqueDataChangesListener);
        return f;
    }

    public AddMosqueListener addMosqueListener;
    public SelectProfileListener selectProfileListener;
    public MapListener mapListener;
    public MosqueController mosqueController;
    public SelectProfileDialogFragment selectProfileDialogFragment;
    public String selectedProfileImageKey;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_mosque, container, false);
        AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.ADD_MOSQUE);
        loadingView = v.findViewById(R.id.AddMosque_Loading);
        mosqueName = (EditText) v.findViewById(R.id.AddMosque_MosqueNameEditText);
        // When focus leaves the name field, the name warning is hidden only if it is the current
        // warning and the name now passes isValidQuery.
        mosqueName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == mosqueNameWarning && mosqueController.isValidQuery(mosqueName.getText().toString()))
                        clearWarnings();
                }
            }
        });
        emamName= (EditText) v.findViewById(R.id.AddMosque_EmamNameEditText);
        muzzenName= (EditText) v.findViewById(R.id.AddMosque_muzzenNameEditText);
        address = (TextView) v.findViewById(R.id.AddMosque_AddressTextView);
        setMeAdminCheckBox = (CheckBox) v.findViewById(R.id.AddMosque_SetMeAdminCheckBox);
        fajrTime = (EditText) v.findViewById(R.id.AddMosque_FajrEditText);
        // The five time fields share one warning, so a valid value in any of them clears the time
        // warning, even if a different time field raised it.
        fajrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText)v).getText().toString()))
                        clearWarnings();
                }
            }
        });
        zuhrTime = (EditText) v.findViewById(R.id.AddMosque_ZuhrEditText);
        zuhrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText)v).getText().toString()))
                        clearWarnings();
                }
            }
        });
        asrTime = (EditText) v.findViewById(R.id.AddMosque_AsrEditText);
        asrTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText)v).getText().toString()))
                        clearWarnings();
                }
            }
        });
        maghrebTime = (EditText) v.findViewById(R.id.AddMosque_MaghrebEditText);
        maghrebTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText)v).getText().toString()))
                        clearWarnings();
                }
            }
        });
        eshaaTime = (EditText) v.findViewById(R.id.AddMosque_EshaaEditText);
        eshaaTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    if(currentWarning == timeWarning && mosqueController.isValidMinutes(((EditText)v).getText().toString()))
                        clearWarnings();
                }
            }
        });
        saveButton = (Button)v.findViewById(R.id.AddMosque_SaveButton);

        addressWarning =  (TextView)v.findViewById(R.id.AddMosque_AddressWarningTextView);
        mosqueNameWarning =  (TextView)v.findViewById(R.id.AddMosque_MosqueNameWarningTextView);
        timeWarning =  (TextView)v.findViewById(R.id.AddMosque_MosqueTimeWarningTextView);

        // clearWarnings runs first so that a failed check shows only its own warning. startLoading
        // returns false while a save is already running, which stops a second tap from sending the
        // mosque twice.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWarnings();
                if(validateInputs() && startLoading())
                {
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            collectMosqueData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);

                            // Runs on the main thread after the data is collected; the result
                            // comes back through addMosqueListener, which hides the loading view.
                            mosqueController.createMosque(context,mosque,userId,setMeAdminCheckBox.isChecked(),addMosqueListener);

                        }
                    }.execute();
                    }
                else if(currentWarning != null)
                {
                    currentWarning.setVisibility(View.VISIBLE);
                    Toast.makeText(context, currentWarning.getText().toString(), Toast.LENGTH_SHORT).show();
               }
            }
        });
        getLocationButton = v.findViewById(R.id.AddMosque_GetLocation_Button);
        getLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map dialog is made on each tap; mapListener gets the picked coordinates or
                // location and dismisses it.
                dFragment = new LocationDetectionOnMap();
                dFragment.setLocationDialogListener(mapListener);
                dFragment.show(getFragmentManager(), "Dialog Fragment map add mosque");
                AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.DETECT_MOSQUE_LOCATION_ON_MAP);
            }
        });
        imageViews = new ArrayList<MosqueImageView>();
        imageViews.add(new MosqueImageView((ImageView) v.findViewById(R.id.AddMosque_ImageView1),(ImageView) v.findViewById(R.id.AddMosque_DeleteImage1)) );
        imageViews.add(new MosqueImageView((ImageView) v.findViewById(R.id.AddMosque_ImageView2),(ImageView) v.findViewById(R.id.AddMosque_DeleteImage2)) );
        imageViews.add(new MosqueImageView((ImageView) v.findViewById(R.id.AddMosque_ImageView3),(ImageView) v.findViewById(R.id.AddMosque_DeleteImage3)) );
        imageViews.add(new MosqueImageView((ImageView) v.findViewById(R.id.AddMosque_ImageView4),(ImageView) v.findViewById(R.id.AddMosque_DeleteImage4)) );

        // The profile slot uses the same wrapper as the photo slots, but tapping it opens the
        // preset picker rather than the gallery. It only gets a custom bitmap when a crop finishes
        // while imageToEdit is below zero.
        profileImage = new MosqueImageView((ImageView) v.findViewById(R.id.AddMosque_ProfileImageView),(ImageView) v.findViewById(R.id.AddMosque_ProfileDeleteImageView));

        featuresRecyclerView = (RecyclerView) v.findViewById(R.id.AddMosque_Features_List);


        // features list is laid out inside the scrolling form, so it must not scroll itself
        LinearLayoutManager llm = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        featuresRecyclerView.setLayoutManager(llm);
        setupViews();
        return v;
    }

    /**
     * Resets only the last field that markWarning flagged and hides the current warning text.
     * currentWarning itself keeps its value.
     */
    public final void clearWarnings() {
        if(warningEditText != null)
        {
            warningEditText.setBackgroundResource(R.drawable.roundedcorners_grey);
        }
        if(currentWarning != null)
        {
            currentWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the form into mosque. The time fields go through Integer.valueOf, which throws
     * NumberFormatException on non-numeric text; the save path calls this only after
     * validateInputs has accepted all five times.
     */
    public void collectMosqueData()
    {
        if(mosque == null)
            mosque = new Mosque();
        mosque.setEmam(emamName.getText().toString());
        mosque.setName(mosqueName.getText().toString());
        mosque.setAddress(address.getText().toString());
        mosque.setMuezzin(muzzenName.getText().toString());
        mosque.setTimeBeforeFajr(Integer.valueOf(fajrTime.getText().toString()));
        mosque.setTimeBeforeZuhr(Integer.valueOf(zuhrTime.getText().toString()));
        mosque.setTimeBeforeMaghrib(Integer.valueOf(maghrebTime.getText().toString()));
        mosque.setTimeBeforeEshaa(Integer.valueOf(eshaaTime.getText().toString()));
        mosque.setTimeBeforeAsr(Integer.valueOf(asrTime.getText().toString()));
        // The photo list is rebuilt on each call, so empty slots, whose bitmap is null, are left
        // out and earlier images are not sent twice.
        mosque.setImages(new ArrayList<Mosque.Image>());
        for(MosqueImageView iV:imageViews)
        {
            if (iV != null && iV.getBitmap() != null)
                mosque.addImage(encodeBitmap(iV.getBitmap()));
        }
    }


    /**
     * Acts as a one-at-a-time guard for saving: it returns true and shows the loading view only
     * when it was hidden, and hideLoading in AddMosqueListener opens the guard again.
     */
    public boolean startLoading()
    {
        if(loadingView.getVisibility() == View.GONE)
        {
            loadingView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Slot index for the next cropped image. A value of -1 or lower sends the crop to the profile
     * image instead; -2 matches the not-found value of indexOfImage.
     */
    public int imageToEdit = -2;


    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        // A successful gallery pick is not used directly; the chosen image goes on to the crop
        // screen.
        if(requestCode == PICKIMAGEID && resultCode == ((FragmentActivity)context).RESULT_OK && data != null)
        {
            startCrop(data.getData());
        }
        else if(requestCode == UCrop.REQUEST_CROP)
        {
            CropImage.getActivityResult(data);
            if (resultCode ==((FragmentActivity)context).RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                try {
                    // The cropped file is decoded and passed through scaleBitmap before display,
                    // so a large crop is held at no more than 600 by 300 pixels.
                    Bitmap profileImage = scaleBitmap(MediaStore.Images.Media.getBitmap(((FragmentActivity)context).getContentResolver(),resultUri));
                        if (imageToEdit > -1)
                            imageViews.get(imageToEdit).setBitmap(profileImage);
                        else
                            this.profileImage.setBitmap(profileImage);
                } catch (Exception e) {
                    Log.e(Constants.TAG,e.getMessage());
                    e.printStackTrace();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        Log.i(Constants.TAG,"attached");
        this.context =context;
        super.onAttach(context);

    }

    /**
     * Only the width is checked: an image wider than 600 pixels becomes exactly 600 by 300, which
     * fits the 2:1 crop. For example, 1200 by 600 becomes 600 by 300, while 500 by 250 is returned
     * as it is. The original is recycled after scaling, so callers must not use it afterwards.
     */
    public Bitmap scaleBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int newWidth = 600;
        int newHeight =300;

        if(width >600)
        {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,false);
            bitmap.recycle();
            Log.i(Constants.TAG,"image resized");
            return scaledBitmap;
        }else
            return bitmap;
    }
    /**
     * Matches the tapped view against each slot's image view and its delete icon, so both return
     * the same slot index. It returns -2 when nothing matches.
     */
    public final int indexOfImage(ImageView iV)
    {for(int i =0;i<imageViews.size();i++)
    {
        if(iV.equals(imageViews.get(i).getImageView()) || iV.equals(imageViews.get(i).getDeleteImageView()))
            return i;
    }
        return -2;
    }
    /**
     * Each crop writes to the same cache file, so every crop replaces the previous result.
     */
    public void startCrop(Uri uri) {
        Uri outputUri = Uri.fromFile(new File(context.getCacheDir(),"cropped"));
        UCrop.Options options = new UCrop.Options();
        options.a(true);
        UCrop.of(uri, outputUri)
                .withAspectRatio(2, 1)
                .withOptions(options)
                .start(context,AddMosqueFragment.this);
    }

    /**
     * Records the target slot before launching the picker, since the slot is needed again when the
     * crop result arrives.
     */
    public void pickImage(int imageIndex)
    {
        imageToEdit =imageIndex;
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),PICKIMAGEID);
    }

        /**
         * Callers pass only the form's EditText fields, which the cast on the last line depends
         * on.
         */
        public  void markWarning(View v) {
            v.setBackgroundResource(R.drawable.roundedcorners_red);
            v.getParent().requestChildFocus(v,v);
            warningEditText = (EditText) v;
    }


    /**
     * PNG is lossless, so the quality argument has no effect. Base64.DEFAULT breaks the output
     * into lines, and the string is what collectMosqueData adds to mosque.
     */
    public String encodeBitmap(Bitmap image)
    {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, bs);
        Log.i(Constants.TAG,"bytarray image length :"+bs.toByteArray().length);
        return Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Handles the result of createMosque. The context check skips the work if the fragment was
     * never attached.
     */
    private class AddMosqueListener implements FailableCallbackInterface {
        public AddMosqueListener() {
        }

        @Override
        public void onFailure(Object object) {
            if(context!=null)
            {
                hideLoading();
                Log.e(Constants.TAG,"error "+(String)object);
            }

        }

        @Override
        public void onSuccess(Object results) {
            if(context!=null)
            {hideLoading();
                try {
                    // The result is expected to be the new mosque id; any other type throws here,
                    // which skips the toast, the callback and the back navigation.
                    int mosqueId = (Integer)results;
                    Toast.makeText(context, "تم إضافة المسجد ", Toast.LENGTH_SHORT).show();
                    if (mosqueDataChangesListener != null)
                        mosqueDataChangesListener.onResult(mosque);
                    ((Activity) context).onBackPressed();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    class MapListener implements LocationDialogListener {

        public MapListener() {
        }

        @Override
        public void onCoordinatesSelected(double latitude, double longitude) {
            mosque.setLng(longitude);
            mosque.setLat(latitude);

            if (dFragment != null && dFragment.isVisible())
                dFragment.dismiss();
        }

        @Override
        public void onDismiss() {
            Log.i(Constants.TAG, "cancel clicked");
        }

        @Override
        public void onAddressSelected(String errorMessage) {
            Toast.makeText(context, "حدث خطأ اثناء محاولة تحديد المكان !", Toast.LENGTH_SHORT).show();
            Log.e(Constants.TAG, "error " + errorMessage);
        }

        @Override
        public void onLocationEntitySelected(LocationEntity selectedLocation) {
            // A selected location fills every location field of mosque and the visible address
            // text, and clears the address warning when that warning is the current one.
            if(selectedLocation != null)
            {
                if(currentWarning == addressWarning)
                    clearWarnings();
                mosque.setAddress(selectedLocation.getAddress());
                mosque.setCityName(selectedLocation.getCityName());
                mosque.setAddress(selectedLocation.getAddress());
                mosque.setRegion(selectedLocation.getRegion());
                mosque.setCountryName(selectedLocation.getCountryName());
                mosque.setIso(selectedLocation.getCountryIso());
                mosque.setLng(selectedLocation.getLongitude());
                mosque.setLat(selectedLocation.getLatitude());
                if(address.getVisibility() != View.VISIBLE)
                    address.setVisibility(View.VISIBLE);
                address.setText(selectedLocation.getAddress());
            }
        }

    }

    class SelectProfileListener implements CallbackInterface{

        public SelectProfileListener() {
        }

        @Override
        public void onResult(Object object) {
            if(object != null) {
                String profileImage = (String) object;
                selectedProfileImageKey = profileImage;
                AddMosqueFragment.this.profileImage.getImageView().setImageResource(Integer.valueOf(MosqueController.getProfileImages().get(profileImage)));
                mosque.setImageProfile(profileImage);
                AddMosqueFragment.this.selectProfileDialogFragment.dismiss();
            }
        }
    }

    /**
     * Pairs a slot's image view with its delete icon and holds the chosen bitmap, which stays null
     * while the slot is empty. The image view must be a CircularImageView, because setBitmap casts
     * it to change the border color.
     */
    class MosqueImageView
    {
        public ImageView imageView,deleteImageView;
        public Bitmap bitmap;

        public MosqueImageView(ImageView imageView, ImageView deleteImageView) {
            this.deleteImageView =deleteImageView;
            this.imageView =imageView;
        }

        public void setBitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            // With no bitmap the slot goes back to the default picture with a grey border and a
            // hidden delete icon. With a bitmap it gets an orange border and a visible delete
            // icon.
            if(this.bitmap == null)
            {
                this.imageView.setImageResource(R.drawable.default_image);
                this.deleteImageView.setVisibility(View.INVISIBLE);
                ((CircularImageView)imageView).setBorderColor(ContextCompat.getColor(context,R.color.grey));
            }
            else
            {
                this.imageView.setImageBitmap(this.bitmap);
                ((CircularImageView)imageView).setBorderColor(ContextCompat.getColor(context,R.color.orange));
                this.deleteImageView.setVisibility(View.VISIBLE);
            }
        }

        public ImageView getDeleteImageView() {
            return deleteImageView;
        }

        public ImageView getImageView() {
            return imageView;
        }
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Uses the slot stored in imageToEdit before the request was made. If access is denied,
        // nothing happens.
        if(requestCode == 10 )
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                pickImage(imageToEdit);
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
