/*
 * Shows one memorization session: its title, teacher, description, start and end times, the days
 * it meets, an optional video, a mosque block, and an edit button shown only to admins. The
 * session object comes from newInstance or, if absent, from a server fetch by the id in the
 * arguments. populateViews fills the text, turns the day flags into a joined list of day names,
 * and starts a second request through MediaNetworkController. The reply to that request,
 * onDataReceived, sets the type icon and label and hides a second loading view. The object is kept
 * both per instance and in a static field that all instances share.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class ViewTahfezSessionFragment extends MadarWithBackListenerFragment implements MediaNetworkController.onLostDataRecived {

	 public OnViewTahfezSessionFragmentInteractionListener onFragmentInteractionListener;
	/**
	 * Day names loaded from resources in onCreateView; populateViews indexes into it by day
	 * position, so it must be loaded before any populateViews call.
	 */
	public static String[] daysStrArr; 
	public ImageView sessionTypeIV;
	public FontTextView sessionNameTv;
	public FontTextView sessionTeacherTv;
	public FontTextView sessionTypeTv;
	public FontTextView sessionDaysTv; 
	public FontTextView sessionDataTv; 
	public View loadingView;
	/**
	 * Static object read by populateViews; showActivity, newInstance and onCreateView write it
	 * before the views are filled.
	 */
	public static ActivityObject tahfezSessionObj;
	/**
	 * Per-instance copy that onCreateView restores into the static field and that the edit button
	 * passes to the listener.
	 */
	private ActivityObject mSessionObj;
	public FragmentActivity mActivity;
	public LinearLayout mosqueDataLL;
	public ImageView mosqueProfileIV;
	public FontTextView mosqueNameTv,mosqieAddressTv;
	/**
	 * Per instance here, filled from the arguments in onCreate and used both for the fetch and for
	 * the edit callback.
	 */
	public int myActivityId;
	public Boolean isAdmin;
	public static ActivityObject oldItem;
	public HeaderView headerView;
	/**
	 * Created in onCreateView before the first populateViews, which calls it; populateViews throws
	 * a NullPointerException if it is still null.
	 */
	public MediaNetworkController mediaNetworkController;
	public FontTextView startTime;
	public FontTextView endTime;
	public LinearLayout containerView;
	public boolean loadData;
	/**
	 * Second loading indicator, separate from loadingView and hidden only when onDataReceived
	 * runs.
	 */
	public LoadingView loadView;

	public static OnViewTahfezSessionFragmentInteractionListener getInteractionListener(ViewTahfezSessionFragment fragment) {
		return fragment.onFragmentInteractionListener;
	}
	
	public static int getActivityId(ViewTahfezSessionFragment viewTahfezSessionFragment) {
		return viewTahfezSessionFragment.myActivityId;
	}
	/**
	 * Requires tahfezSessionObj to be non-null, and requires the views, daysStrArr and
	 * mediaNetworkController to be set up in onCreateView.
	 */
	public final void populateViews() {
		sessionNameTv.setText(tahfezSessionObj.getTitle());
		sessionTeacherTv.setText(tahfezSessionObj.getInstructorName());
		sessionDataTv.setText(tahfezSessionObj.getDescription());
		startTime.setText(tahfezSessionObj.getStartTime());
		endTime.setText(tahfezSessionObj.getEndTime());

		// Passes this fragment as the listener, so the session type is filled in later, when
		// onDataReceived is called.
		mediaNetworkController.loadActivityData(getContext(), tahfezSessionObj.getId(), ViewTahfezSessionFragment.class.getName(), this);

		// one flag per day; 1 means the session is held on that day
		int [] sessionDaysArr = tahfezSessionObj.getDaysNumbers();
		// A null flags array skips this block and leaves the days text unchanged.
		if (sessionDaysArr != null) 
		{
			StringBuilder sessionDays = new StringBuilder();
			
			// Position i in the flags maps to daysStrArr[i], so daysStrArr needs at least as many
			// entries as there are flags. For flags {0,1,0,1} the text is daysStrArr[1], the
			// separator, then daysStrArr[3]. The separator goes only between names, never before
			// the first.
			for(int i = 0; i<sessionDaysArr.length ; i++)
			{
				if (sessionDaysArr[i] == 1) 
				{
					if(sessionDays.length() > 0)
						sessionDays.append(" و ");
					sessionDays.append(daysStrArr[i]);
				}
			}	
			sessionDaysTv.setText(sessionDays);
			
		}

		// Each call appends a new player to containerView when the URL is non-empty.
		if(tahfezSessionObj.getVideoUrl()!= null && !tahfezSessionObj.getVideoUrl().isEmpty()) {
			String url = tahfezSessionObj.getVideoUrl();
			VideoPlayerView videoPlayerView = new VideoPlayerView(getActivity(),null);
			videoPlayerView.setVideoUrl(url);
			containerView.addView(videoPlayerView);
			containerView.setVisibility(View.VISIBLE);
		}
	
	}

	public void hideLoading(){
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Type 1 is men, 2 is women and 3 is children; any other value, for example 0 or 5, falls back
	 * to the men icon and text. Needs mActivity from onAttach for the strings.
	 */
	public final void setSessionType(int type){
		switch (type){
			case 1:
				sessionTypeIV.setImageResource(R.drawable.tahfez_man_type);
				sessionTypeTv.setText(mActivity.getResources().getString(R.string.men_session_only));
				break;
			case 2:
				sessionTypeIV.setImageResource(R.drawable.tahfez_woman_type);
				sessionTypeTv.setText(mActivity.getResources().getString(R.string.women_session_only));
				break;
			case 3:
				sessionTypeIV.setImageResource(R.drawable.tahfez_child_type);
				sessionTypeTv.setText(mActivity.getResources().getString(R.string.children_session_only));
				break;
			default:
				sessionTypeIV.setImageResource(R.drawable.tahfez_man_type);
				sessionTypeTv.setText(mActivity.getResources().getString(R.string.men_session_only));
				break;

		}
	}
	
	/**
	 * Shows the loading view and fetches the session by myActivityId under the current profile's
	 * server id.
	 */
	public void loadActivity() {
		showLoading();
		new ActivityController().fetchActivityDetails(getContext(), myActivityId, Profile
				.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
			// onFailure is the path that shows the server-error toast. The getContext check skips
			// it once the fragment is detached.
			@Override
			public void onFailure(Object saveCallback) {
				if (getContext() != null)
					Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

				hideLoading();
			}

			@Override
			public void onSuccess(Object obj) {
				// Loading is hidden only on a non-null result; a null result leaves the loading
				// view shown and the fields unfilled.
				if(obj != null) {
					showActivity((ActivityObject)obj);
					hideLoading();

				}
			}
		});
	}
	
	public void showLoading() 
	{
		loadingView.setVisibility(View.VISIBLE);

	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		mActivity  = (FragmentActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			myActivityId = getArguments().getInt("activityId");
			isAdmin = getArguments().getBoolean("isAdmin");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_tahfez_session,container,false);
		loadingView = view.findViewById(R.id.fragment_view_tahfez_session_LoadingView);
		daysStrArr = mActivity.getResources().getStringArray(R.array.days);
		containerView = (LinearLayout) view.findViewById(R.id.video_container);

		sessionTypeIV =(ImageView) view.findViewById(R.id.type_IV);
		sessionNameTv = (FontTextView) view.findViewById(R.id.session_name_TV);
		sessionTeacherTv = (FontTextView) view.findViewById(R.id.teacher_name_TV);
		
		sessionTypeTv = (FontTextView) view.findViewById(R.id.type_TV);
		sessionDaysTv = (FontTextView) view.findViewById(R.id.sessions_days_TV);
		sessionDataTv = (FontTextView) view.findViewById(R.id.session_data_TV);
		
		mosqueDataLL = (LinearLayout) view.findViewById(R.id.mosque_data_layout);
		mosqueNameTv = (FontTextView) view.findViewById(R.id.mosque_name_Textview);
		mosqieAddressTv = (FontTextView) view.findViewById(R.id.city_Textview);
		mosqueProfileIV = (ImageView) view.findViewById(R.id.mosque_profile_imageview);
		
		Button modifyTahfez = (FontButton) view.findViewById(R.id.tahfez_sessions_modify);

		startTime = (FontTextView) view.findViewById(R.id.startTime_khotba_textView);
		endTime = (FontTextView) view.findViewById(R.id.endTime_khotba_textView);


		headerView = (HeaderView) view.findViewById(R.id.tahfez_sessions_header);
		loadView = (LoadingView) view.findViewById(R.id.genLoad);

		mediaNetworkController = new MediaNetworkController();
		// Restores the static field from this instance; if this instance holds no object, the
		// session is fetched by id instead.
		tahfezSessionObj = mSessionObj;

		if (tahfezSessionObj != null) 
		{
			populateViews();
			if(tahfezSessionObj.getMosqueId()>0)
			{
				mosqueDataLL.setVisibility(View.VISIBLE);
				mosqueNameTv.setText(tahfezSessionObj.getMosqueName());
				mosqieAddressTv.setText(tahfezSessionObj.getCityName());
				mosqueProfileIV.setImageResource(tahfezSessionObj.getImageResourceId());
			}
			else
				mosqueDataLL.setVisibility(View.GONE);
		} 
		else
			loadActivity();


		modifyTahfez.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes mSessionObj, which stays null until an object is handed in or loaded,
				// together with this instance's id.
				if(getInteractionListener(ViewTahfezSessionFragment.this) != null)
						getInteractionListener(ViewTahfezSessionFragment.this).onModifyRequested(mSessionObj, getActivityId(ViewTahfezSessionFragment.this));

			}
		});

		// Unboxes the Boolean from the arguments, so isAdmin must be non-null here.
		if (isAdmin)
			modifyTahfez.setVisibility(View.VISIBLE);
		else
			modifyTahfez.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After this, edit clicks do nothing until setOnFragmentInteractionListener is called
		// again.
		onFragmentInteractionListener = null;

	}
	public void setOnFragmentInteractionListener(OnViewTahfezSessionFragmentInteractionListener listener) 
	{
		onFragmentInteractionListener = listener;
	}
	public interface OnViewTahfezSessionFragmentInteractionListener 
	{
		void onModifyRequested (ActivityObject oldData,int id);
	}

	/**
	 * Stores the object in both fields and fills the views. It then shows the mosque block when
	 * the mosque id is above zero and hides it otherwise.
	 */
	public void showActivity(ActivityObject newObj ) {
		tahfezSessionObj = newObj;
		mSessionObj = newObj;
		populateViews();
		if(tahfezSessionObj.getMosqueId()>0)
		{
			mosqueDataLL.setVisibility(View.VISIBLE);
			mosqueNameTv.setText(tahfezSessionObj.getMosqueName());
			mosqieAddressTv.setText(tahfezSessionObj.getCityName());
			mosqueProfileIV.setImageResource(tahfezSessionObj.getImageResourceId());
		}
		else
			mosqueDataLL.setVisibility(View.GONE);
	}

	/**
	 * The object goes into a static field and is also kept by the new instance, which puts it back
	 * into the static field when its view is created.
	 */
	public static ViewTahfezSessionFragment newInstance(ActivityObject tahfezSessionObj, int activityId, Boolean isAdmin){
		ViewTahfezSessionFragment f = new ViewTahfezSessionFragment();
		ViewTahfezSessionFragment.tahfezSessionObj = tahfezSessionObj;
		f.mSessionObj = tahfezSessionObj;
		Bundle b = new Bundle();
		b.putInt("activityId", activityId);
		b.putBoolean("isAdmin", isAdmin);
		f.setArguments(b);
		return f;	}


	/**
	 * Called back by MediaNetworkController with the object it loaded; only its type is used here,
	 * and the rest of the screen comes from the session object.
	 */
	@Override
	public void onDataReceived(ActivityObject obj) {
		setSessionType(obj.getType());
		Log.d("resposss", "halqa"+obj.getType());
		loadView.setVisibility(View.GONE);
	}

}
