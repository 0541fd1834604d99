/*
 * Shows one lesson. When a lesson object comes in through newInstance or showLesson, onCreateView
 * fills the views at once. Otherwise loadLesson fetches the lesson by the activity id in the
 * arguments and binds it through showLesson, or shows the deleted-activity frame when none is held
 * afterwards. bindLessonData turns the lesson's day flags into a joined list of day names from a
 * resource array, which must be loaded before binding. It also adds a video player when there is a
 * URL. The modify button is visible only when the isAdmin argument is true, and it hands the
 * lesson and id to the registered listener.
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
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

public class ViewLessonFragment extends MadarWithBackListenerFragment {
    /**
     * Static, so every instance shares the latest value; newInstance, showLesson and onCreateView
     * overwrite it. A non-null value makes onCreateView bind at once instead of fetching.
     */
    public static ActivityObject lessonObj;
    /**
     * Per-instance copy of the lesson; onCreateView copies it back into the static field, and the
     * modify button sends this copy.
     */
    private ActivityObject ownLessonObj;
    public OnViewLessonFragmentInteractionListener onFragmentInteractionListener;
    public FragmentActivity mActivity;
    /**
     * Read from the "activityId" argument in onCreate; without arguments it stays 0.
     */
    public int myActivityId;
    public FontTextView lessonNameTv;
    public FontTextView lessonTeacherTv;
    public FontTextView lessonDataTv;
    public FontTextView lessonDaysTv;
    public FontButton modifyLesson;
    public FontTextView startTime;
    public FontTextView endTime;
    public LinearLayout mosqueDataLL;
    public FontTextView mosqueNameTv;
    public FontTextView mosqieAddressTv;
    public ImageView mosqueProfileIV;
    public LinearLayout containerView;
    public View loadingView;
    /**
     * Day names from R.array.days, loaded in onCreateView. The field is static, so the last loaded
     * array is shared by every instance.
     */
    public static String[] daysStrArr;
    public FrameLayout noActivity;
    public HeaderView headerView;
    public Boolean isAdmin;


    @Override
    public void onBackButtonPressed() {
        super.onBackButtonPressed();
    }

    /**
     * Needs lessonObj non-null, the views looked up, and daysStrArr loaded; onCreateView does all
     * three before calling it.
     */
    public final void bindLessonData() {

        lessonNameTv.setText(lessonObj.getTitle());
        lessonTeacherTv.setText(lessonObj.getInstructorName());
        lessonDataTv.setText(lessonObj.getDescription());
        startTime.setText(lessonObj.getStartTime());
        endTime.setText(lessonObj.getEndTime());
        // Join the names of the days flagged with 1
        StringBuilder daysStrBuilder = new StringBuilder();
        // Position i flagged 1 selects daysStrArr[i]. For example, flags {1,0,1} give
        // daysStrArr[0], the separator, then daysStrArr[2]. A null array, or one with no 1s,
        // leaves the text empty; any value other than 1 counts as not set.
        int[] daysarr = lessonObj.getDaysNumbers();
        if (daysarr != null) {
            Log.d("DAYS", "DAY");
            for (int i = 0; i < daysarr.length; i++) {
                if (daysarr[i] == 1) {
                    // The separator goes only between names, never before the first one.
                    if (daysStrBuilder.length() > 0)
                        daysStrBuilder.append(" و ");
                    daysStrBuilder.append(daysStrArr[i]);
                }
            }
        }
        lessonDaysTv.setText(daysStrBuilder);
        // A player is added only for a non-null, non-empty URL.
        if (lessonObj.getVideoUrl() != null && !lessonObj.getVideoUrl().isEmpty()) {
            String lessonUrl = lessonObj.getVideoUrl();
            VideoPlayerView videoPlayerView = new VideoPlayerView(getActivity(), null);
            videoPlayerView.setVideoUrl(lessonUrl);
            containerView.addView(videoPlayerView);
            containerView.setVisibility(View.VISIBLE);
        }
        // Hides the same view that loadLesson shows, so binding straight from onCreateView also
        // clears it.
        loadingView.setVisibility(View.GONE);

    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fetches by myActivityId and the profile's server id; the loading view stays visible until
     * either callback hides it.
     */
    public void loadLesson() {
        ActivityController activityController = new ActivityController();
        showLoading();
        activityController.fetchActivityDetails(getContext(), myActivityId, Profile.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
            @Override
            public void onFailure(Object object) {
                // The toast is skipped when the fragment no longer has a context by the time the
                // callback runs.
                if (getContext() != null)
                    Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onSuccess(Object object) {
                // A null result skips binding, and the static field then decides below whether the
                // deleted-activity frame appears.
                if (object != null)
                    showLesson((ActivityObject) object);
                hideLoading();
                // Posting to the main looper runs the visibility change on the UI thread.
                if (lessonObj == null)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            noActivity.setVisibility(View.VISIBLE);
                        }
                    });
            }
        });
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public ViewLessonFragment() {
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
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
            isAdmin = getArguments().getBoolean("isAdmin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_lesson, container, false);
        loadingView = view.findViewById(R.id.fragment_view_lesson_LoadingView);
        // This must come before bindLessonData below, which indexes the array; mActivity is
        // already set because onAttach runs before onCreateView.
        daysStrArr = mActivity.getResources().getStringArray(R.array.days);
        mosqueDataLL = (LinearLayout) view.findViewById(R.id.mosque_data_layout);
        mosqueNameTv = (FontTextView) view.findViewById(R.id.mosque_name_Textview);
        mosqieAddressTv = (FontTextView) view.findViewById(R.id.city_Textview);
        mosqueProfileIV = (ImageView) view.findViewById(R.id.mosque_profile_imageview);
        containerView = (LinearLayout) view.findViewById(R.id.video_container);
        noActivity = (FrameLayout) view.findViewById(R.id.activity_deleted_framelayout);

        lessonNameTv = (FontTextView) view.findViewById(R.id.lesson_name_TV);
        lessonTeacherTv = (FontTextView) view.findViewById(R.id.teacher_name_TV);
        lessonDaysTv = (FontTextView) view.findViewById(R.id.lesson_days_TV);
        lessonDataTv = (FontTextView) view.findViewById(R.id.lesson_data_TV);
        modifyLesson = (FontButton) view.findViewById(R.id.lesson_modify);
        startTime = (FontTextView) view.findViewById(R.id.startTime_khotba_textView);
        endTime = (FontTextView) view.findViewById(R.id.endTime_khotba_textView);
        headerView = (HeaderView) view.findViewById(R.id.lesson_header);


        // Restores the shared field from this instance's copy; with no copy, as after recreation
        // through the empty constructor, the lesson is fetched by id.
        lessonObj = ownLessonObj;
        if (lessonObj != null) {
            bindLessonData();
            // The mosque block appears only for a positive mosque id.
            if (lessonObj.getMosqueId() > 0) {
                mosqueDataLL.setVisibility(View.VISIBLE);
                mosqueNameTv.setText(lessonObj.getMosqueName());
                mosqieAddressTv.setText(lessonObj.getCityName());
                mosqueProfileIV.setImageResource(lessonObj.getImageResourceId());
            } else
                mosqueDataLL.setVisibility(View.GONE);
        } else
            loadLesson();


        // Does nothing while no listener is set or after onDetach; it sends this instance's own
        // lesson, not the shared static one.
        modifyLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentInteractionListener(ViewLessonFragment.this)!=null)
                    getFragmentInteractionListener(ViewLessonFragment.this).onModifyRequested(ownLessonObj,getMyActivityId(ViewLessonFragment.this));
            }
        });
        if (isAdmin)
            modifyLesson.setVisibility(View.VISIBLE);
        else
            modifyLesson.setVisibility(View.GONE);
        return view;
    }


    /**
     * Receives the lesson and activity id when the modify button is tapped.
     */
    public interface OnViewLessonFragmentInteractionListener {
        void onModifyRequested(ActivityObject lesson, int myActivityId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public void setFragmentInteractionListener(OnViewLessonFragmentInteractionListener s) {
        onFragmentInteractionListener = s;
    }

    /**
     * Stores the lesson in both fields before binding, so a later onCreateView restores it; the
     * views and daysStrArr must already exist.
     */
    public void showLesson(ActivityObject lessonObj1) {
        lessonObj = lessonObj1;
        ownLessonObj = lessonObj1;
        bindLessonData();
        if (lessonObj.getMosqueId() > 0) {
            mosqueDataLL.setVisibility(View.VISIBLE);
            mosqueNameTv.setText(lessonObj.getMosqueName());
            mosqieAddressTv.setText(lessonObj.getCityName());
            mosqueProfileIV.setImageResource(lessonObj.getImageResourceId());
        } else
            mosqueDataLL.setVisibility(View.GONE);
    }


    /**
     * Only the id and isAdmin go into the arguments bundle; the lesson is set on the fields and is
     * not kept across recreation.
     */
    public static ViewLessonFragment newInstance(ActivityObject lessonObj1, int myActivityId, Boolean isAdmin) {
        ViewLessonFragment fragment = new ViewLessonFragment();
        lessonObj = lessonObj1;
        fragment.ownLessonObj = lessonObj1;
        Bundle args = new Bundle();
        args.putInt("activityId", myActivityId);
        args.putBoolean("isAdmin", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    public static OnViewLessonFragmentInteractionListener getFragmentInteractionListener(ViewLessonFragment fragment) {
        return fragment.onFragmentInteractionListener;
    }

    public static int getMyActivityId(ViewLessonFragment fragment) {
        return fragment.myActivityId;
    }
}
