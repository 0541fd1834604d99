/*
 * Shows one khotba: title, khateeb, description, date, times, an optional video player and, when
 * the mosque id is above zero, a mosque block. newInstance hands over the object and id, and
 * onCreate reads the arguments. onCreateView then binds a handed-over object or calls fetchKhotba,
 * whose result goes through showKhotba. The khotba and the id live in static fields shared by all
 * instances, so each instance keeps its own copies and writes them back into the statics in
 * onCreateView before any binding or fetching. A modify button, shown only when the admin flag is
 * true, reports the own copies to a listener.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Control.ActivityController;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.LoadingView;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

/**
 * Implements the MediaNetworkController callback. Only showKhotba's mosque branch requests the
 * extra data, which arrives in onDataReceived.
 */
public class ViewKhotbaFragment extends MadarWithBackListenerFragment implements MediaNetworkController.onLostDataRecived {

    /**
     * Shared by all instances. bindKhotbaData, showKhotba and the fetch callback read it, so it
     * must hold this instance's khotba before they run.
     */
    public static ActivityObject khotbaObj;
    public FragmentActivity mActivity;
    public OnViewKhotbaFragmentInteractionListener onFragmentInteractionListener;
    /**
     * This id is static too, so the latest onCreate or onCreateView sets it for every instance.
     */
    public static int myActivityId;
    /**
     * Own copies of the khotba and the id. onCreateView writes them back into the statics, and the
     * modify button passes them to the listener.
     */
    private ActivityObject ownKhotba;
    private int ownActivityId;
    public FontTextView khotbaNameTv, khateebNameTv, khotbaDateTv, khotbaDescriptionTv, startTime, endTime, mosqueNameTv, mosqieAddressTv;
    public FontButton modifyKhotba;
    public HeaderView headerView;
    public MediaNetworkController mediaNetworkController;
    public View loadingView;
    public FrameLayout noActivity;
    public LoadingView loadv;
    public LinearLayout mosqueDataLL,containerView;
    public ImageView mosqueProfileIV;
    public Boolean isAdmin;

    public ViewKhotbaFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the static khotbaObj after onCreateView has found the views. It adds one video player
     * per call for a non-empty URL and hides the small loader, which hideLoading leaves alone.
     */
    public final void bindKhotbaData() {
        khotbaNameTv.setText(khotbaObj.getTitle());
        khateebNameTv.setText(khotbaObj.getInstructorName());
        khotbaDescriptionTv.setText(khotbaObj.getDescription());
        khotbaDateTv.setText(khotbaObj.getDate());
        startTime.setText(khotbaObj.getStartTime());
        endTime.setText(khotbaObj.getEndTime());
        Log.d("KOTBAOBJ", "REFRESH: " + khotbaObj.getStartDate());
        if(khotbaObj.getVideoUrl()!=null&&!khotbaObj.getVideoUrl().isEmpty()) {
            String videoPath = khotbaObj.getVideoUrl();
            VideoPlayerView vplayer = new VideoPlayerView(getActivity(), null);
            vplayer.setVideoUrl(videoPath);
            containerView.addView(vplayer);
            containerView.setVisibility(View.VISIBLE);
        }

        loadv.setVisibility(View.GONE);

    }


    @Override
    public void onBackButtonPressed() {
        super.onBackButtonPressed();

    }

    /**
     * Hides only the full-page loading view; the small loader is hidden by bindKhotbaData and
     * onDataReceived.
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requests the khotba by the static id, which onCreateView has just reset to this instance's
     * id.
     */
    public void fetchKhotba() {
        ActivityController controller = new ActivityController();

        showLoading();

        controller.fetchActivityDetails(getContext(), myActivityId, Profile.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
            @Override
            public void onFailure(Object response2) {
                // getContext() is null once the fragment is no longer attached, so the toast is
                // skipped then; the loading view is hidden either way.
                if(getContext() != null)
                Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                // A null response skips binding and leaves khotbaObj null, since onCreateView
                // copied a null own copy into it. That leads to the deleted-activity frame below.
                if(response!=null) {
                    ActivityObject activity = (ActivityObject) response;
                    showKhotba(activity);
                }

                hideLoading();

                if(khotbaObj == null) {
                    // Posting to the main looper makes the visibility change run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            noActivity.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id goes into both the static and the own copy, using the literal keys newInstance
        // writes. Without arguments, ownActivityId stays 0 and isAdmin stays null.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
            ownActivityId = myActivityId;
            isAdmin=getArguments().getBoolean("isAdmin");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_khotba, container, false);
        // Restoring the statics first makes the binding, the fetch and any later loadActivityData
        // call use this instance's khotba and id, even if another instance changed them.
        khotbaObj = ownKhotba;
        myActivityId = ownActivityId;
        loadingView = v.findViewById(R.id.fragment_view_khotba_loadingView);
        mosqueDataLL = (LinearLayout) v.findViewById(R.id.mosque_data_layout);
        mosqueNameTv = (FontTextView) v.findViewById(R.id.mosque_name_Textview);
        mosqieAddressTv = (FontTextView) v.findViewById(R.id.city_Textview);
        mosqueProfileIV = (ImageView) v.findViewById(R.id.mosque_profile_imageview);
        containerView=(LinearLayout)v.findViewById(R.id.video_container);



        noActivity = (FrameLayout) v.findViewById(R.id.activity_deleted_framelayout);
        khotbaNameTv = (FontTextView) v.findViewById(R.id.khotba_name_TV);
        khateebNameTv = (FontTextView) v.findViewById(R.id.khateeb_name_TV);
        khotbaDateTv = (FontTextView) v.findViewById(R.id.khotba_date_TV);
        khotbaDescriptionTv = (FontTextView) v.findViewById(R.id.khotba_data_TV);
        modifyKhotba = (FontButton) v.findViewById(R.id.khotba_modify);
        startTime = (FontTextView) v.findViewById(R.id.startTime_khotba_textView);
        endTime = (FontTextView) v.findViewById(R.id.endTime_khotba_textView);
        mediaNetworkController=new MediaNetworkController();
        loadv=(LoadingView)v.findViewById(R.id.genLoad);





        // A null khotba means nothing was handed over, so it is fetched by id instead.
        if(khotbaObj!=null){
            bindKhotbaData();

            // mosque details are shown only when the khotba belongs to a mosque
            if (khotbaObj.getMosqueId() > 0) {
                mosqueDataLL.setVisibility(View.VISIBLE);
                mosqueNameTv.setText(khotbaObj.getMosqueName());
                mosqieAddressTv.setText(khotbaObj.getCityName());
                mosqueProfileIV.setImageResource(khotbaObj.getImageResourceId());
                Log.d("KOTBAOBJ", "APPLY" + khotbaObj.toString());
            } else {
                mosqueDataLL.setVisibility(View.GONE);
            }

        }
        else
            fetchKhotba();

        headerView = (HeaderView) v.findViewById(R.id.khotba_header);
        modifyKhotba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFragmentInteractionListener != null) {
                    // The own copy of the khotba is null until showKhotba runs after a successful
                    // fetch, when nothing was handed over.
                    onFragmentInteractionListener.onModifyRequested(ownKhotba, ownActivityId);
                }
            }
        });

        // isAdmin is unboxed here to decide whether the modify button shows.
        if(isAdmin)
            modifyKhotba.setVisibility(View.VISIBLE);
        else
            modifyKhotba.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public void setOnFragmentInteractionListener(OnViewKhotbaFragmentInteractionListener onFragmentInteractionListener) {
        this.onFragmentInteractionListener = onFragmentInteractionListener;
    }

    /**
     * The khotba may be null, in which case onCreateView fetches it by actId. The keys must match
     * the ones onCreate reads.
     */
    public static ViewKhotbaFragment newInstance(ActivityObject khotba, int actId, Boolean isAdmin) {
        ViewKhotbaFragment fragment = new ViewKhotbaFragment();
        Bundle args = new Bundle();
        khotbaObj = khotba;
        fragment.ownKhotba = khotba;
        // Only the id and the admin flag go into the Bundle. The khotba itself is handed over
        // through fields.
        args.putInt("activityId", actId);
        args.putBoolean("isAdmin",isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds a fetched khotba into both fields. In the mosque branch it then overwrites the date
     * text with the start date and requests the extra data.
     */
    public void showKhotba(ActivityObject khotba) {
        khotbaObj = khotba;
        ownKhotba = khotba;
        bindKhotbaData();
        if (khotbaObj.getMosqueId() > 0) {
            mosqueDataLL.setVisibility(View.VISIBLE);
            mosqueNameTv.setText(khotbaObj.getMosqueName());
            mosqieAddressTv.setText(khotbaObj.getCityName());
            // Its result reaches onDataReceived, which writes the start date into the date text
            // once more and hides the small loader.
            mediaNetworkController.loadActivityData(getContext(),myActivityId, ViewKhotbaFragment.class.getName(), this);
            khotbaDateTv.setText(khotbaObj.getStartDate());
            startTime.setText(khotbaObj.getStartTime());
            endTime.setText(khotbaObj.getEndTime());
            // Only the mosque branch hides the loading view here; fetchKhotba's onSuccess hides it
            // afterwards in both cases.
            hideLoading();

        } else {
            mosqueDataLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(ActivityObject a) {
        khotbaDateTv.setText(a.getStartDate());
        loadv.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host to handle editing. It receives the khotba, possibly null, and its
     * id.
     */
    public interface OnViewKhotbaFragmentInteractionListener {
        void onModifyRequested(ActivityObject khotbaObj, int actId);


    }

}
