/*
 * Shows one course's details: title, instructor, description, times, week days, start and end
 * dates, an optional video player and, when the course's mosque id is above zero, a mosque block.
 * newInstance hands over the course object and its id. The lifecycle then runs onAttach, onCreate
 * and onCreateView in that order, and onCreateView depends on the activity and the arguments the
 * first two store. If a course object was handed over, onCreateView binds it at once. Otherwise
 * fetchCourse loads it from the server and showCourse binds it, while the dates also arrive
 * separately through onDataReceived.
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
 * Implements the MediaNetworkController callback so that loadActivityData, called from
 * bindCourseData, can deliver the dates to onDataReceived.
 */
public class ViewCourseFragment extends MadarWithBackListenerFragment implements  MediaNetworkController.onLostDataRecived {

    /**
     * Bundle keys shared by newInstance and onCreate. If they differ, onCreate reads the defaults
     * 0 and false.
     */
    public static final String ACTIVITY_ID = "activityId" ;
    public static final String IS_ADMIN = "isAdmin";
    /**
     * This field is static, so every instance shares it. newInstance, showCourse and onCreateView
     * replace it for all of them, and a non-null value makes onCreateView skip the fetch.
     */
    public static ActivityObject courseObj;
    /**
     * Per-instance copy of the course. onCreateView copies it into the shared static field before
     * binding, and the modify button passes this copy, not the static, to the listener.
     */
    private ActivityObject ownCourseObj;
    /**
     * Week day names loaded from the days string array in onCreateView. Index i pairs with index i
     * of the course's day flags.
     */
    public static String[] daysStrArr;
    public FragmentActivity mActivity;
    /**
     * Set through setOnFragmentInteractionListener and cleared in onDetach, so a modify click
     * after detaching reaches no one.
     */
    public OnViewCourseFragmentInteractionListener onFragmentInteractionListener;
    /**
     * Read from the arguments in onCreate. It is used by the server fetch, by loadActivityData and
     * by the modify callback.
     */
    public int myActivityId;
    public FontTextView courseNameTv,courseTeacherTv,courseDaysTv,courseDataTv,startTime,endTime,startDate,endDate;
    public FontButton modifyCourse;
    public View loadingView;
    public FrameLayout noActivity;
    public HeaderView headerView;
    public LinearLayout containerView;
    public MediaNetworkController mediaNetworkController;
    public LoadingView loadv;
    public FontTextView mosqieAddressTv,mosqueNameTv;
    public ImageView mosqueProfileIV;
    public LinearLayout mosqueDataLL;
    /**
     * Boxed flag from the arguments; onCreateView unboxes it to decide whether the modify button
     * shows.
     */
    public Boolean isAdmin;


    public ViewCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the static courseObj, so that field must be set and onCreateView must already have
     * found the views. Each call adds one more video player when the course has a video URL.
     */
    public final void bindCourseData() {
        courseNameTv.setText(courseObj.getTitle());
        courseTeacherTv.setText(courseObj.getInstructorName());
        courseDataTv.setText(courseObj.getDescription());
        // Starts a separate request for this id. Its result comes back through onDataReceived,
        // which fills the start and end dates and hides the small loader.
        mediaNetworkController.loadActivityData(getActivity(),myActivityId, ViewCourseFragment.class.getName(),this);

        startTime.setText(courseObj.getStartTime());
        endTime.setText(courseObj.getEndTime());
        StringBuilder daysStr = new StringBuilder();

        // a value of 1 marks the week day on which the course is held
        int[] days = courseObj.getDaysNumbers();
        if (days != null) {
            Log.d("DAYS","DAY");
            // Example: flags {0,1,0,0,1,0,0} give entry 1 of daysStrArr, the separator, then entry
            // 4. The separator is appended only once the builder already holds a name, so the text
            // never starts with it. A null array or no flag equal to 1 leaves the text empty.
            for(int i=0; i<days.length; i++) {
                if(days[i] == 1) {
                    if (daysStr.length() > 0)
                        daysStr.append(" و ");
                    daysStr.append(daysStrArr[i]);
                }
            }

        }

        courseDaysTv.setText(daysStr);

       // A player is created only for a non-null, non-empty URL; otherwise the container keeps the
       // visibility the layout gave it.
       if(courseObj.getVideoUrl()!=null&&!courseObj.getVideoUrl().isEmpty()){
           String videoPath=courseObj.getVideoUrl();
           VideoPlayerView vplayer=new VideoPlayerView(getActivity(),null);
           vplayer.setVideoUrl(videoPath);
           containerView.addView(vplayer);
           containerView.setVisibility(View.VISIBLE);
       }

    }


    @Override
    public void onBackButtonPressed() {
        super.onBackButtonPressed();

    }

    /**
     * Hides both the full-page loading view and the small loader; showLoading shows the same pair.
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadv.setVisibility(View.GONE);
    }

    /**
     * Used when no course was handed over: requests the course by this fragment's id, together
     * with the server id of the current Profile.
     */
    public void fetchCourse() {
        ActivityController controller = new ActivityController();

        showLoading();

        controller.fetchActivityDetails(getContext(), myActivityId, Profile.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
            @Override
            public void onFailure(Object response2) {
                // getContext() is null once the fragment is no longer attached, so the toast is
                // skipped then; the loading views are hidden either way.
                if(getContext() != null)
                Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

                hideLoading();

            }

            @Override
            public void onSuccess(Object response) {
                // A null response skips binding and leaves courseObj null, which leads to the
                // deleted-activity frame below.
                if(response!=null) {
                    ActivityObject activity = (ActivityObject) response;
                    showCourse(activity);
                }

                hideLoading();
                if (courseObj == null) {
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
        loadv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which reads the days array through it. The cast assumes the host
        // is a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the id stays 0 and isAdmin stays null.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt(ACTIVITY_ID);
            isAdmin=getArguments().getBoolean(IS_ADMIN);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_course, container, false);

        loadingView = v.findViewById(R.id.fragment_view_course_LoadingView);
        // Reloaded on every view creation; being static, all instances share the latest array.
        daysStrArr = mActivity.getResources().getStringArray(R.array.days);
        mosqueDataLL=(LinearLayout)v.findViewById(R.id.mosque_data_layout);
        mosqueNameTv=(FontTextView)v.findViewById(R.id.mosque_name_Textview);
        mosqieAddressTv=(FontTextView)v.findViewById(R.id.city_Textview);
        mosqueProfileIV=(ImageView)v.findViewById(R.id.mosque_profile_imageview);
        containerView=(LinearLayout)v.findViewById(R.id.video_container);


        noActivity = (FrameLayout) v.findViewById(R.id.activity_deleted_framelayout);
        courseNameTv = (FontTextView) v.findViewById(R.id.course_name_TV);
        courseTeacherTv = (FontTextView) v.findViewById(R.id.teacher_name_TV);
        courseDaysTv = (FontTextView) v.findViewById(R.id.course_days_TV);
        courseDataTv = (FontTextView) v.findViewById(R.id.course_data_TV);
        modifyCourse = (FontButton) v.findViewById(R.id.course_modify);
        startTime = (FontTextView) v.findViewById(R.id.startTime_khotba_textView);
        endTime = (FontTextView) v.findViewById(R.id.endTime_khotba_textView);
        loadv = (LoadingView) v.findViewById(R.id.genLoad);
        startDate = (FontTextView) v.findViewById(R.id.startDate_course_textView);
        endDate = (FontTextView) v.findViewById(R.id.endDate_course_textView);
        headerView = (HeaderView) v.findViewById(R.id.course_header);
        mediaNetworkController =new MediaNetworkController();

        // Restores the shared field from this instance's own copy, so a course set by another
        // instance is not shown here. A null copy means nothing was handed over and the course
        // must be fetched.
        courseObj = ownCourseObj;
        if(courseObj!=null){
            bindCourseData();

            // mosque details are shown only when the course belongs to a mosque
            if (courseObj.getMosqueId() > 0) {
                mosqueDataLL.setVisibility(View.VISIBLE);
                mosqueNameTv.setText(courseObj.getMosqueName());
                mosqieAddressTv.setText(courseObj.getCityName());
                mosqueProfileIV.setImageResource(courseObj.getImageResourceId());
            } else {
                mosqueDataLL.setVisibility(View.GONE);
            }

        }
        else
            fetchCourse();

        modifyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFragmentInteractionListener != null) {
                    // The listener gets this instance's own copy. When nothing was handed over,
                    // that copy stays null until showCourse runs after a successful fetch.
                    onFragmentInteractionListener.onModifyRequested(ownCourseObj, myActivityId);
                    Log.d("EFITT", "THER IS");
                }
            }
        });

        if(isAdmin)
         modifyCourse.setVisibility(View.VISIBLE);

        else
            modifyCourse.setVisibility(View.GONE);


        // A second controller replaces the one created above; any bindCourseData call from here on
        // uses this one.
        mediaNetworkController=new MediaNetworkController();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public void setOnFragmentInteractionListener(OnViewCourseFragmentInteractionListener onFragmentInteractionListener) {
        this.onFragmentInteractionListener = onFragmentInteractionListener;
    }

    /**
     * Binds a fetched course. It sets both the shared and the own field, fills the texts, then
     * fills the mosque block.
     */
    public void showCourse(ActivityObject course) {
        courseObj = course;
        ownCourseObj = course;
        bindCourseData();

        if (courseObj.getMosqueId() > 0) {
            mosqueDataLL.setVisibility(View.VISIBLE);
            mosqueNameTv.setText(courseObj.getMosqueName());
            mosqieAddressTv.setText(courseObj.getCityName());
            mosqueProfileIV.setImageResource(courseObj.getImageResourceId());
            // Only mosque courses get their dates here. For other courses the dates come only from
            // onDataReceived.
            startDate.setText(courseObj.getStartDate());
            endDate.setText(courseObj.getEndDate());
            // Only the mosque branch hides the loaders here; fetchCourse's onSuccess hides them
            // afterwards in both cases.
            hideLoading();

        } else {
            mosqueDataLL.setVisibility(View.GONE);
        }
    }




    /**
     * The course may be null, in which case onCreateView fetches it by actId.
     */
    public static ViewCourseFragment newInstance(ActivityObject course, int actId, Boolean isAdmin) {
        ViewCourseFragment fragment = new ViewCourseFragment();
        // Only the id and the admin flag go into the Bundle. The course itself is handed over
        // through the static field and this instance's own field.
        courseObj = course;
        fragment.ownCourseObj = course;
        Bundle args = new Bundle();
        args.putInt(ACTIVITY_ID, actId);
        args.putBoolean(IS_ADMIN,isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDataReceived(ActivityObject a) {
        startDate.setText(a.getStartDate());
        endDate.setText(a.getEndDate());
        Log.d("THEDATE",a.getStartDate());
        loadv.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host to handle editing. It receives the course object, possibly null, and
     * its id.
     */
    public interface OnViewCourseFragmentInteractionListener {
        void onModifyRequested(ActivityObject courseObj, int actId);


    }


}
