/*
 * Collects a news item's title, details, optional video link and optional cropped image for one
 * mosque, and sends it to the server through NewsController. The image comes from the system
 * picker and passes through uCrop at a 2:1 ratio. resizeBitmap then shrinks it, and it is shown in
 * MyImageView; on submit, validateNews PNG-compresses and Base64-encodes it into newsEntity. The
 * mosque is either passed to newInstance, which hides the selection button, or chosen from the
 * user's mosques fetched from the server. After a successful add the fragment notifies the static
 * onANItemChanged listener and this instance's previousdataChangedListener, then pops itself off
 * the back stack.
 */
package com.melvonix.almasjed.Fragments;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.NewsController;
import com.melvonix.almasjed.Control.PermissionsControl;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Fragments.WelcomeFragments.ChooseMosqueDialogFragment;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class AddNewsFragment extends MadarGeneralFragment {

    public View mosqueContainer;
    public TextView mosqueName, mosqueAddress;
    public ImageView mosqueProfileImage;
    public EditText title, description , videoLink;
    public Button addButton;
    public View selectMosque, loadingView;
    /**
     * Receives the saved newsEntity through onResult after a successful add; when null, no one is
     * told.
     */
    public CallbackInterface previousdataChangedListener;
    /**
     * Target of the news: its id is sent with addNews, and while it is null validateNews blocks
     * submission.
     */
    public Mosque mosque;
    public MosqueController mosqueController;
    public MyImageView newsImageView;
    /**
     * Request code for the gallery picker; onActivityResult routes results carrying it to
     * startCrop.
     */
    public static final int pickImageId = 666;
    public InternetConnectionControl connectionControl;
    public ChooseMosqueDialogFragment chooseMosqueDialogFragment;
    /**
     * Static, so every instance shares it; each newInstance call replaces it, and the last
     * fragment created decides who is notified.
     */
    public static onANItemChanged onANItemChanged;
    /**
     * Created lazily by validateNews and reused across presses of the add button, so a later
     * attempt overwrites the fields of the same object.
     */
    public NewsEntity newsEntity;
    public NewsController newsController;


    public void setMosque(Mosque mosque) {
        this.mosque = mosque;
    }

    public AddNewsFragment() {
    }

    /**
     * Takes the listener from MosqueViewFragment's weak reference at creation time. If no mosque
     * screen was opened or it has been cleared, onANItemChanged becomes null.
     */
    public static AddNewsFragment newInstance(Mosque mosque, CallbackInterface previousdataChangedListener) {
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
        AddNewsFragment f1 = new AddNewsFragment();
        f1.previousdataChangedListener = previousdataChangedListener;
        f1.mosque = mosque;
        return f1;
    }

    /**
     * Unlike the two-argument version, the caller supplies the listener directly; passing null
     * clears the shared static for every instance.
     */
    public static AddNewsFragment newInstance(Mosque mosque, CallbackInterface previousdataChangedListener, MosqueViewFragment onItemChangedListener) {
        AddNewsFragment.onANItemChanged = onItemChangedListener;
        AddNewsFragment f1 = new AddNewsFragment();
        f1.previousdataChangedListener = previousdataChangedListener;
        f1.mosque = mosque;
        return f1;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_news, container, false);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mosqueController = new MosqueController();

        mosqueName = view.findViewById(R.id.AddNews_MosqueNameTexView);
        mosqueProfileImage = view.findViewById(R.id.AddNews_ProfileImageView);
        mosqueAddress = view.findViewById(R.id.AddNews_addressTexView);

        title = view.findViewById(R.id.AAddNews_TitleEditText);
        description = view.findViewById(R.id.AddNews_NewsDescriptionEditText);
        videoLink = view.findViewById(R.id.video_link);

        mosqueContainer = view.findViewById(R.id.AddNews_MosqueContainer);
        addButton = view.findViewById(R.id.AddNews_addButtonView);
        selectMosque = view.findViewById(R.id.AddNews_SelectMosqueButtonView);


        loadingView = view.findViewById(R.id.AddNews_LoadingView);
        // Pairs the picked-image view with its delete icon and holds the current bitmap, which
        // validateNews reads at submit time.
        newsImageView = new MyImageView(view.findViewById(R.id.AddNews_NewsImageView),
                view.findViewById(R.id.AddNews_DeleteImageView));
        newsImageView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens here only when requestMissingPermissions returns true;
                // otherwise the result for request code 10 reaches onRequestPermissionsResult,
                // which opens it on grant.
                if (PermissionsControl.requestMissingPermissions(getActivity(), PermissionsControl.PERMISSIONS_STORAGE,
                        10)) {
                    pickImage();
                }
            }
        });
        newsImageView.getDeleteImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the bitmap restores the placeholder, and the news is then sent without
                // an image.
                newsImageView.setBitmap(null);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // validateNews both checks the input and fills newsEntity, so it must run before
                // addNews reads that entity.
                if (validateNews()) {
                    showLoading();
                    if (newsController == null)
                        newsController = new NewsController();
                    newsController.addNews(view.getContext(), newsEntity, mosque.getId(), Profile.getInstance(view.getContext()).getServerId(),
                            new FailableCallbackInterface() {
                                @Override
                                public void onFailure(Object serverId) {

                                    // The callback can arrive after the fragment is detached;
                                    // checking getContext avoids touching views and showing toasts
                                    // then.
                                    if (getContext() != null) {
                                        hideLoading();
                                        showToast("حدث خطأ اثناء إضافة الخبر");
                                    }
                                }

                                @Override
                                public void onSuccess(Object NewsId) {
                                    if (getContext() != null) {
                                        hideLoading();
                                        try {
                                            // The returned id is cast to int; a value of another
                                            // type throws, which is caught here, so the success
                                            // toast and listeners still run with the old id.
                                            newsEntity.setId((int) NewsId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        showToast("تم إضافة الخبر بنجاح");

                                        // The shared listener is told to refresh first, then this
                                        // instance's caller receives the saved entity.
                                        if (onANItemChanged != null)
                                            onANItemChanged.onItemChanged();
                                        if (previousdataChangedListener != null) {
                                            previousdataChangedListener.onResult(newsEntity);
                                        }
                                    }
                                    // The back stack is popped even when getContext was null, as
                                    // long as an activity is still attached.
                                    if (getActivity() != null) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                }
            }


        });
        selectMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the request; when offline only a toast appears
                // and loadingView stays hidden.
                if (InternetConnectionControl.isConnected(getContext())) {
                    Utilities.showView(loadingView);
                    mosqueController.fetchUserMosques(getContext(), Profile.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
                        @Override
                        public void onFailure(Object reason) {
                            if (getContext() != null) {
                                hideLoading();
                                Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(Object mosques) {
                            if (getContext() != null) {
                                hideLoading();

                                // The result is cast to List<Mosque> without a check, so a value
                                // of another type would throw here.
                                List<Mosque> mosqueList = (List<Mosque>) mosques;
                                // A null or empty list shows a toast instead of the dialog.
                                if (mosqueList == null || mosqueList.size() == 0) {
                                    Toast.makeText(getContext(), "انت لست مسؤلا عن اي من المساجد !", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The current mosque is passed so the dialog can mark it as
                                // selected; it is null on the first pick.
                                showChooseMosqueDialog((List<Mosque>) mosques, mosque);
                            }
                        }
                    });
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // A mosque supplied to newInstance is shown at once and the select button is hidden, so it
        // cannot be changed on this screen.
        if (mosque != null) {
            showMosque(mosque);
            selectMosque.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a cancelable chooser over the given list. A non-null choice replaces mosque and
     * refreshes the card, and the dialog is dismissed either way. Needs an attached activity for
     * its fragment manager.
     */
    public void showChooseMosqueDialog(List<Mosque> mosques, Mosque sellectedMosque) {
        final ChooseMosqueDialogFragment chooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
        chooseMosqueDialogFragment.setMosques(mosques);
        chooseMosqueDialogFragment.setSellectedMosque(sellectedMosque);
        chooseMosqueDialogFragment.setCancelable(true);

        chooseMosqueDialogFragment.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {
            @Override
            public void onMosqueSelected(Mosque mosque) {
                if (mosque != null) {
                    setMosque(mosque);
                    showMosque(mosque);
                }
                chooseMosqueDialogFragment.dismiss();
            }
        });
        chooseMosqueDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Reveals the mosque card, fills it from the given mosque and relabels the select button now
     * that a mosque is chosen.
     */
    public void showMosque(Mosque mosque) {
        mosqueContainer.setVisibility(View.VISIBLE);
        mosqueName.setText(mosque.getName());
        mosqueAddress.setText(mosque.getAddress());
        mosqueProfileImage.setImageResource(mosque.getImageResourceId());

        ((Button) selectMosque).setText("تعديل المسجد");
    }


    /**
     * Opens the system gallery; the chosen image comes back to onActivityResult under pickImageId.
     */
    public void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, pickImageId);
    }

    /**
     * Code 10 matches the code passed to requestMissingPermissions, and only the first
     * permission's result is checked before the picker opens; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-stage flow: a picked image goes to startCrop and returns early, and the cropped
        // output then arrives as UCrop.REQUEST_CROP. A cancelled pick falls through to the super
        // call at the end.
        if (requestCode == pickImageId) {
            FragmentActivity a = (FragmentActivity) getContext();
            if (resultCode == FragmentActivity.RESULT_OK && data != null) {

                startCrop(data.getData());
                return;
            }
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            CropImage.getActivityResult(data);
            FragmentActivity a = (FragmentActivity) getContext();
            if (resultCode == FragmentActivity.RESULT_OK) {
                // UCrop.getOutput yields the file Uri that startCrop gave as the destination.
                Uri selectedImageUri = UCrop.getOutput(data);

                try {
                    // The cropped file is decoded, scaled by resizeBitmap and shown; any error is
                    // logged and the previous bitmap is kept.
                    Bitmap bitmap = resizeBitmap(MediaStore.Images.Media.getBitmap(((FragmentActivity) getContext()).getContentResolver(), selectedImageUri));
                    newsImageView.setBitmap(bitmap);
                } catch (Exception e) {
                    Log.e(Constants.TAG, e.getMessage());
                    e.printStackTrace();
                }

            }
            // Crop errors are only printed, and the image view is left as it was.
            if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    cropError.printStackTrace();
                }

            }

        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes every crop to one fixed file in the cache directory, so each crop overwrites the
     * last. The 2:1 ratio matches resizeBitmap's 600x300 target. Starting with this fragment
     * routes the result to its onActivityResult.
     */
    public void startCrop(Uri uri) {

        File croppedImageFile = new File(getContext().getCacheDir(), "cropped");
        UCrop.Options options = new UCrop.Options();
        options.a(true);
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(croppedImageFile));
        uCrop = uCrop.withAspectRatio(2.0f, 1.0f);
        uCrop.withOptions(options);


        uCrop.start(getContext(), this);

    }

    // Images wider than 600px are scaled to the 2:1 crop size of 600x300
    public Bitmap resizeBitmap(Bitmap bitmap) {

        // Only the width is tested: a 1200x600 crop becomes 600x300, while a 600x300 or narrower
        // image is returned as the same object. The height is fixed at 300 rather than derived
        // from the input.
        if (bitmap.getWidth() > 600) {
            int width = 600;
            int height = 300;

            Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            // The source is recycled, so callers must not use the bitmap they passed in once a new
            // one is returned.
            bitmap.recycle();
            Log.i(Constants.TAG, "image resized");
            return newbitmap;
        } else {
            return bitmap;
        }
    }


    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Checks title, then details, then mosque, showing a toast and returning false at the first
     * failure. The image and video fields are written before the mosque check, so they land in
     * newsEntity even when that check fails; an empty video link is stored as an empty string.
     */
    public boolean validateNews() {
        if (newsEntity == null) newsEntity = new NewsEntity();
        // Only a length of 0 is rejected; a single space passes.
        if (title.getText().length() == 0) {
            showToast("عذرا عنوان الخبر قصير جدا !");
            return false;
        } else {
            newsEntity.setTitle(title.getText().toString());
        }
        if (description.getText().length() == 0) {
            showToast("عذرا تفاصيل الخبر قصيرة جدا !");
            return false;
        } else {
            newsEntity.setBody(description.getText().toString());
        }


        // The bitmap is encoded on each submit rather than when it is picked.
        if (newsImageView.getBitmap() != null) {

            String encodedImage = encodeBitmap(newsImageView.getBitmap());
            newsEntity.setBitmap(newsImageView.getBitmap());
            newsEntity.setImagebase64(encodedImage);
        } else {
            newsEntity.setBitmap(null);
            newsEntity.setImagebase64(null);
        }
        newsEntity.setVideoUrl(videoLink.getText().toString());

        if (mosque == null) {
            showToast("عذرا لم تقم بأختيار مسجد !");
            return false;
        }

        return true;
    }


    /**
     * Compresses to PNG, which is lossless, so the quality value of 100 has no effect. The bytes
     * are then Base64-encoded with the DEFAULT flag, which wraps lines. Returns null if encoding
     * throws; compress itself sits outside the try.
     */
    public String encodeBitmap(Bitmap resizedBitmap) {
        String encodedImage;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encodedImage;
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Ties the news image view to its delete icon and keeps the current bitmap, the only source
     * validateNews uses. The image view must be a CircleImageView, because setBitmap casts it to
     * set the border colour.
     */
    class MyImageView {
        public ImageView imageView;
        public ImageView deleteImageView;

        public Bitmap bitmap;

        public MyImageView(ImageView imageView, ImageView deleteImageView) {
            this.deleteImageView = deleteImageView;
            this.imageView = imageView;
        }


        /**
         * Null restores the default image, hides the delete icon and sets a grey border; a bitmap
         * is shown with an orange border and a visible delete icon. getContext must be non-null,
         * so this works only while attached.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.default_image);
                deleteImageView.setVisibility(View.INVISIBLE);
                ((CircleImageView) imageView).setBorderColor(ContextCompat.getColor(getContext(), R.color.grey));
            } else {
                imageView.setImageBitmap(bitmap);
                ((CircleImageView) imageView).setBorderColor(ContextCompat.getColor(getContext(), R.color.orange));
                deleteImageView.setVisibility(View.VISIBLE);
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

    /**
     * MosqueViewFragment implements this, since newInstance assigns one to it; it is called once
     * per successful add.
     */
    public interface onANItemChanged {
        void onItemChanged();
    }
}
