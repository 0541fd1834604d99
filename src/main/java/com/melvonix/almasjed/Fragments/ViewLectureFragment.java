/*
 * Shows one lecture. When a lecture object comes in through newInstance or showLecture,
 * onCreateView fills the views at once. Otherwise loadLecture fetches the lecture by the activity
 * id in the arguments and binds it through showLecture, or shows the deleted-activity frame when
 * no lecture is held afterwards. bindLectureData fills the text views, adds a video player when
 * there is a URL, and asks MediaNetworkController for more data; that data returns in
 * onDataReceived, which sets the date. The modify button is visible only when the isAdmin argument
 * is true, and it hands the lecture and id to the listener given to
 * setFragmentInteractionListener.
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
 * Implements the MediaNetworkController callback so bindLectureData can pass the fragment itself
 * to loadActivityData and receive the result in onDataReceived.
 */
public class ViewLectureFragment extends MadarWithBackListenerFragment implements MediaNetworkController.onLostDataRecived {
    /**
     * Static, so every instance shares the latest value; newInstance, showLecture and onCreateView
     * overwrite it. A non-null value makes onCreateView bind at once instead of fetching.
     */
    public static ActivityObject lectureObj;
    /**
     * Per-instance copy of the lecture from newInstance or showLecture; onCreateView copies it
     * back into the static field, and the modify button sends this copy.
     */
    private ActivityObject ownLectureObj;
    public OnViewLectureFragmentInteractionListener onFragmentInteractionListener;
    public FragmentActivity mActivity;
    /**
     * Read from the "activityId" argument in onCreate; used as the fetch key and passed to
     * onModifyRequested.
     */
    public int myActivityId;
    public FontTextView lectureNameTv;
    public FontTextView lectureTeacherTv;
    public FontTextView lectureDataTv;
    public FontTextView lectureTimeTv;
    public FontTextView lectureDaysTv;
    public FontButton modifyLecture;
    public FontTextView startTime;
    public FontTextView endTime;
    public LinearLayout mosqueDataLL;
    public FontTextView mosqueNameTv;
    public FontTextView mosqieAddressTv;
    public ImageView mosqueProfileIV;
    public LinearLayout containerView;
    public View loadingView;
    public FrameLayout noActivity;
    public HeaderView headerView;
    public FontTextView dateTV;
    /**
     * Read from the arguments in onCreate; onCreateView uses it to show or hide the modify button.
     */
    public Boolean isAdmin;
    /**
     * Second loading indicator, hidden at the end of bindLectureData and again when onDataReceived
     * gets a non-null object.
     */
    public LoadingView loadv;
    /**
     * Created in onCreateView before any binding, because bindLectureData calls it.
     */
    public MediaNetworkController mediaNetworkController;


    @Override
    public void onBackButtonPressed() {
        super.onBackButtonPressed();
    }

    /**
     * Needs lectureObj non-null and the views looked up in onCreateView; showLecture and
     * onCreateView both call it before they set up the mosque block.
     */
    public final void bindLectureData() {

        lectureNameTv.setText(lectureObj.getTitle());
        lectureTeacherTv.setText(lectureObj.getInstructorName());
        lectureDataTv.setText(lectureObj.getDescription());
        startTime.setText(lectureObj.getStartTime());
        endTime.setText(lectureObj.getEndTime());
        // The lecture id and this class's name key the request; the fragment is passed as the
        // receiver, so the answer is handled in onDataReceived.
        mediaNetworkController.loadActivityData(getContext(),lectureObj.getId(),ViewLectureFragment.class.getName(),this);
        // A player is added only for a non-null, non-empty URL; otherwise the container keeps the
        // visibility set in the layout.
        if (lectureObj.getVideoUrl() != null && !lectureObj.getVideoUrl().isEmpty()) {
            String lectureUrl = lectureObj.getVideoUrl();
            VideoPlayerView videoPlayerView = new VideoPlayerView(getActivity(), null);
            videoPlayerView.setVideoUrl(lectureUrl);
            containerView.addView(videoPlayerView);
            containerView.setVisibility(View.VISIBLE);
        }
        loadv.setVisibility(View.GONE);

    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fetches by myActivityId and the profile's server id; the loading view stays visible until
     * either callback hides it.
     */
    public void loadLecture() {
        ActivityController activityController = new ActivityController();
        showLoading();
        activityController.fetchActivityDetails(getContext(), myActivityId, Profile.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
            @Override
            public void onFailure(Object object) {
                // The fragment may be detached by the time the callback runs, so the toast is
                // skipped when there is no context.
                if (getContext() != null)
                    Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onSuccess(Object object) {
                // A null result skips binding and leaves lectureObj as it was.
                if (object != null)
                    showLecture((ActivityObject) object);
                hideLoading();
                // This tests the static field after the response. Posting to the main looper makes
                // the visibility change run on the UI thread.
                if (lectureObj == null) {
                    Log.d("loadData", "lecNull");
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

    public ViewLectureFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments myActivityId stays 0, so a fetch would ask for id 0.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
            isAdmin = getArguments().getBoolean("isAdmin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_lecture, container, false);
        // Every view field is filled here before the binding below, since bindLectureData and the
        // mosque block write to them.
        loadingView = view.findViewById(R.id.fragment_view_lecture_LoadingView);
        mosqueDataLL = (LinearLayout) view.findViewById(R.id.mosque_data_layout);
        mosqueNameTv = (FontTextView) view.findViewById(R.id.mosque_name_Textview);
        mosqieAddressTv = (FontTextView) view.findViewById(R.id.city_Textview);
        mosqueProfileIV = (ImageView) view.findViewById(R.id.mosque_profile_imageview);
        containerView = (LinearLayout) view.findViewById(R.id.video_container);
        noActivity = (FrameLayout) view.findViewById(R.id.activity_deleted_framelayout);

        lectureNameTv = (FontTextView) view.findViewById(R.id.lecture_name_TV);
        lectureTeacherTv = (FontTextView) view.findViewById(R.id.teacher_name_TV);
        lectureDataTv = (FontTextView) view.findViewById(R.id.lecture_data_TV);
        modifyLecture = (FontButton) view.findViewById(R.id.lecture_modify);
        startTime = (FontTextView) view.findViewById(R.id.startTime_khotba_textView);
        endTime = (FontTextView) view.findViewById(R.id.endTime_khotba_textView);
        headerView = (HeaderView) view.findViewById(R.id.lecture_header);
        dateTV = (FontTextView) view.findViewById(R.id.date_TV);
        mediaNetworkController = new MediaNetworkController();
        loadv = (LoadingView) view.findViewById(R.id.genLoad);


        // Restores the shared field from this instance's copy. A fragment the system rebuilds
        // through the empty constructor has no copy, so it fetches by id instead.
        lectureObj = ownLectureObj;
        if (lectureObj != null) {
            bindLectureData();
            // The mosque block appears only for a positive mosque id; zero or a negative id hides
            // it.
            if (lectureObj.getMosqueId() > 0) {
                mosqueDataLL.setVisibility(View.VISIBLE);
                mosqueNameTv.setText(lectureObj.getMosqueName());
                mosqieAddressTv.setText(lectureObj.getCityName());
                mosqueProfileIV.setImageResource(lectureObj.getImageResourceId());
            } else
                mosqueDataLL.setVisibility(View.GONE);
        } else
            loadLecture();


        modifyLecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setFragmentInteractionListener is called and again
                // after onDetach, so a tap then does nothing. This instance's own lecture is passed.
                if (getFragmentInteractionListener(ViewLectureFragment.this)!=null)
                    getFragmentInteractionListener(ViewLectureFragment.this).onModifyRequested(ownLectureObj,getMyActivityId(ViewLectureFragment.this));
            }
        });
        if (isAdmin)
            modifyLecture.setVisibility(View.VISIBLE);
        else
            modifyLecture.setVisibility(View.GONE);
        return view;
    }


    /**
     * Receives this instance's lecture and activity id when the modify button is tapped.
     */
    public interface OnViewLectureFragmentInteractionListener {
        void onModifyRequested(ActivityObject lecture, int myActivityId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment holds no listener after detach.
        onFragmentInteractionListener = null;
    }

    public void setFragmentInteractionListener(OnViewLectureFragmentInteractionListener s) {
        onFragmentInteractionListener = s;
    }

    /**
     * Stores the lecture in both the static and per-instance fields before binding, so a later
     * onCreateView restores it; the views must already exist.
     */
    public void showLecture(ActivityObject lessonObj1) {
        lectureObj = lessonObj1;
        ownLectureObj = lessonObj1;
        bindLectureData();
        if (lectureObj.getMosqueId() > 0) {
            mosqueDataLL.setVisibility(View.VISIBLE);
            mosqueNameTv.setText(lectureObj.getMosqueName());
            mosqieAddressTv.setText(lectureObj.getCityName());
            mosqueProfileIV.setImageResource(lectureObj.getImageResourceId());
        } else
            mosqueDataLL.setVisibility(View.GONE);
    }


    /**
     * The lecture is set directly on the fields, and only the id and isAdmin go into the arguments
     * bundle, so only those two survive recreation by the framework.
     */
    public static ViewLectureFragment newInstance(ActivityObject lessonObj1, int myActivityId, Boolean isAdmin) {
        ViewLectureFragment fragment = new ViewLectureFragment();
        lectureObj = lessonObj1;
        fragment.ownLectureObj = lessonObj1;
        Bundle args = new Bundle();
        args.putInt("activityId", myActivityId);
        args.putBoolean("isAdmin", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessor the click handler uses to read the instance's listener.
     */
    public static OnViewLectureFragmentInteractionListener getFragmentInteractionListener(ViewLectureFragment fragment) {
        return fragment.onFragmentInteractionListener;
    }

    public static int getMyActivityId(ViewLectureFragment fragment) {
        return fragment.myActivityId;
    }

    @Override
    public void onDataReceived(ActivityObject activityObject) {
        if (activityObject != null) {
            dateTV.setText(activityObject.getDate());
            Log.d("resposss", "tv:" + activityObject.getId());
            loadv.setVisibility(View.GONE);
        }
    }
}
