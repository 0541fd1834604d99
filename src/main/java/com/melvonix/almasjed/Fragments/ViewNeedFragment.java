/*
 * Shows one activity record: its title, date and description, a video player when it has a video
 * URL, a mosque block, and an edit button shown only to admins. The record either comes from
 * newInstance or, when the fragment holds none, is fetched from the server by the activity id in
 * its arguments. The current object is kept both in a per-instance field and in a static field
 * that all instances share. populateViews reads only the static one, so every entry point writes
 * that field first. The edit button forwards the object and id to a listener that the host sets
 * and onDetach clears.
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
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

public class ViewNeedFragment extends MadarWithBackListenerFragment{


    /**
     * Set only through setOnFragmentInteractionListener and cleared in onDetach; the edit button
     * checks it for null before calling it.
     */
    public OnViewKhotbaFragmentInteractionListener onFragmentInteractionListener;
	/**
	 * Static, so every instance shares one value; onCreate overwrites it from each new fragment's
	 * arguments, and loadActivity fetches with it.
	 */
	public static int myActivityId;
    public FontTextView needNameTv;
    public FontTextView mosqueNameTv;
    public FontTextView mosqieAddressTv;
    public FontTextView needDateTv; 
    public FontTextView needDescriptionTv;
    public View loadingView;
    public FragmentActivity mActivity;
    public ViewGroup mContainer;
    public LinearLayout mosqueDataLL;
    public ImageView mosqueProfileIV;
    public FontButton modifyNeed;
	/**
	 * Static object that populateViews and showActivity read; newInstance, showActivity and
	 * onCreateView each write it before the views are filled.
	 */
	public static ActivityObject khotbaObj;
	/**
	 * Per-instance copy of the shown object; onCreateView copies it into khotbaObj and the edit
	 * button passes it to the listener, so it is null when nothing was handed in or loaded.
	 */
	private ActivityObject ownObj;
	public Boolean isAdmin;
	public HeaderView headerView;
	public View view;
	public LinearLayout containerView;
	public FrameLayout noActivity;

	public static OnViewKhotbaFragmentInteractionListener getInteractionListener(ViewNeedFragment fragment) {
		return fragment.onFragmentInteractionListener;
	}
    /**
     * Stores the object in both fields before populateViews, which reads only the static one. A
     * mosque id above zero shows the mosque name, city and image; zero or below hides the whole
     * block.
     */
    public void showActivity(ActivityObject newObj ) {
		khotbaObj = newObj ;
		ownObj = newObj;
		populateViews();
		if(khotbaObj.getMosqueId()>0)
			{
			mosqueDataLL.setVisibility(View.VISIBLE);
			mosqueNameTv.setText(khotbaObj.getMosqueName()); 
			mosqieAddressTv.setText(khotbaObj.getCityName());
			mosqueProfileIV.setImageResource(khotbaObj.getImageResourceId());
			Log.d("TESTM","apply")	;
			}
		else{
			mosqueDataLL.setVisibility(View.GONE);
			Log.d("TESTM","apply")	;

			}

	}


	@Override
	public void onBackButtonPressed() {
		super.onBackButtonPressed();
	}

	/**
	 * Needs khotbaObj non-null and the views bound in onCreateView. Each call appends a new player
	 * to containerView when the video URL is non-empty, and the loading view is hidden at the end.
	 */
	public final void populateViews() {
		needNameTv.setText(khotbaObj.getTitle());
		needDateTv.setText(khotbaObj.getDate());
		needDescriptionTv.setText(khotbaObj.getDescription());
        Log.d("TESTM",khotbaObj.getId()+"");
        if(khotbaObj.getVideoUrl()!= null && !khotbaObj.getVideoUrl().isEmpty()) {
        	String url = khotbaObj.getVideoUrl();
			VideoPlayerView videoPlayerView = new VideoPlayerView(getActivity(),null);
			videoPlayerView.setVideoUrl(url);
			containerView.addView(videoPlayerView);
			containerView.setVisibility(View.VISIBLE);
        }

		loadingView.setVisibility(View.GONE);
	}

	public void hideLoading(){
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the loading view, then asks the server for the details of myActivityId under the
	 * current profile's server id; the result arrives in one of the two callbacks.
	 */
	public void loadActivity() {
		ActivityController activityController = new ActivityController();
		showLoading();
		activityController.fetchActivityDetails(getContext(), myActivityId, Profile
				.getInstance(getContext()).getServerId(), new FailableCallbackInterface() {
			// In this callback, onFailure is the path that shows the server-error toast. The
			// getContext check skips the toast once the fragment is detached.
			@Override
			public void onFailure(Object saveCallback) {
				if (getContext() != null)
					Toast.makeText(getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

				hideLoading();
			}

			@Override
			public void onSuccess(Object obj) {
				// A null result skips showActivity, so khotbaObj keeps whatever value it already
				// held.
				if(obj != null) {
					showActivity((ActivityObject)obj);

				}
				hideLoading();
				// nothing was loaded: show the "activity deleted" layout
				if(khotbaObj == null) {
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
	
	public void showLoading() 
	{
		loadingView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must be a FragmentActivity, or this cast throws ClassCastException.
		mActivity  = (FragmentActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			// With no arguments both fields keep their earlier values, and isAdmin stays null.
			myActivityId = getArguments().getInt("activityId");
			isAdmin = getArguments().getBoolean("isAdmin");
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_view_need, container, false);
		// Restores the static field from this instance, so a fragment that holds no object sets it
		// to null and takes the loadActivity branch below.
		khotbaObj = ownObj;
		loadingView = view.findViewById(R.id.fragment_view_khotba_loadingView);
		mContainer = container;
		
		mosqueDataLL = (LinearLayout) view.findViewById(R.id.mosque_data_layout);
		mosqueNameTv = (FontTextView) view.findViewById(R.id.mosque_name_Textview);
		mosqieAddressTv = (FontTextView) view.findViewById(R.id.city_Textview);
		mosqueProfileIV = (ImageView) view.findViewById(R.id.mosque_profile_imageview);

		needNameTv = (FontTextView) view.findViewById(R.id.khotba_name_TV);
		needDateTv = (FontTextView) view.findViewById(R.id.khotba_date_TV);
		needDescriptionTv = (FontTextView) view.findViewById(R.id.khotba_data_TV);
		modifyNeed = (FontButton) view.findViewById(R.id.khotba_modify);
		containerView = (LinearLayout) view.findViewById(R.id.video_container);
		noActivity = (FrameLayout) view.findViewById(R.id.activity_deleted_framelayout);

		// An object from newInstance is shown at once; otherwise the details are fetched by id and
		// shown when the callback returns.
		if (khotbaObj != null) 
		{
			populateViews();
			if(khotbaObj.getMosqueId()>0)
			{
				mosqueDataLL.setVisibility(View.VISIBLE);
				mosqueNameTv.setText(khotbaObj.getMosqueName());
				mosqieAddressTv.setText(khotbaObj.getCityName());
				mosqueProfileIV.setImageResource(khotbaObj.getImageResourceId());
				Log.d("MTA","IN")	;
			}
			else
            	{
				mosqueDataLL.setVisibility(View.GONE);
                    Log.d("MTA","GONE")	;

            	}
		}
        else
			loadActivity();

		headerView = (HeaderView)view.findViewById(R.id.khotba_header);

		modifyNeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id comes from this fragment's own arguments, falling back to the static
				// myActivityId shared by all instances.
				if(getInteractionListener(ViewNeedFragment.this) != null)
					getInteractionListener(ViewNeedFragment.this).onModifyRequested(ownObj,
							getArguments() != null ? getArguments().getInt("activityId") : myActivityId);
			}
		});

		// Unboxes the Boolean from the arguments, so isAdmin must be non-null here; true shows the
		// edit button, false hides it.
		if (isAdmin)
			modifyNeed.setVisibility(View.VISIBLE);
		else
			modifyNeed.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the listener cleared, later edit clicks do nothing until a new listener is set.
		onFragmentInteractionListener = null;

	}
	public void setOnFragmentInteractionListener(OnViewKhotbaFragmentInteractionListener listener) 
	{
		onFragmentInteractionListener = listener;
	}
	public interface OnViewKhotbaFragmentInteractionListener 
	{
		void onModifyRequested(ActivityObject khotbaObj, int myActivityId);
	}
	/**
	 * The object goes into a static field and is also kept by the new instance, which puts it back
	 * into the static field when its view is created.
	 */
	public static ViewNeedFragment newInstance(ActivityObject khotbaObj, int activityId, Boolean isAdmin){
		ViewNeedFragment f = new ViewNeedFragment();
		ViewNeedFragment.khotbaObj = khotbaObj;
		f.ownObj = khotbaObj;
		Bundle b = new Bundle();
		b.putInt("activityId", activityId);
		b.putBoolean("isAdmin", isAdmin);
		f.setArguments(b);
		return f;
	}
}
