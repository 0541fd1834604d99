/*
 * A form screen for adding, editing, pausing and deleting one lesson (an ActivityObject) by
 * POSTing JSON to server URLs through HttpManager. The static factory methods set the shared
 * static state (lessonObj, isInModifyMode, onANItemChanged) and pass the id as an argument.
 * onCreateView reads that state, so a factory method must run before the fragment is shown. In
 * modify mode the form is prefilled and the pause and delete buttons appear. Each button validates
 * its input, shows the loading view, builds its JSON with one of the build*Params methods, and on
 * success notifies the listeners and pops the back stack. With no id passed, the user must first
 * pick a mosque from a list that parseMosques reads from the server.
 */
package com.melvonix.almasjed.Fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Control.AddServiceOrActivityController;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.HttpManager;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Fragments.WelcomeFragments.ChooseMosqueDialogFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontEditTextView;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvonix.almasjed.Entities.URLs;

public class AddLessonFragment extends MadarWithBackListenerFragment {
	/**
	 * Static, so every instance shares it. The factory methods set it to the lesson being edited,
	 * or to null for a new lesson. The pause, delete and save paths all read it.
	 */
	public static ActivityObject lessonObj;
	/**
	 * Chosen by the factory methods: true exactly when a non-null lesson was passed. It drives the
	 * button labels, the prefill, the save URL and how far the back stack is popped.
	 */
	public static Boolean isInModifyMode = false;
	/**
	 * Static observer told after a successful save or delete. It is set by whichever factory
	 * method ran last, so it may be null.
	 */
	public static AddLessonFragment.onANItemChanged onANItemChanged;
	public ListPopupWindow popupWindow;
	public InternetConnectionControl connectionControl;
	public OnLessonFragmentInteractionListener onLessonFragmentInteractionListener;
	public FontTextView startTimeTV, endTimeTV;
	public FontTextView fromTimeTV;
	public FontTextView toTimeTV;
	public FontTextView[] dayTVArr = new FontTextView[7];
	public LinearLayout loadingView, chooseMosqueLL;
	public FontEditTextView sessionNameET, teacherNameET, sessionDataET, sessionVideoET, timeET;
	public FontTextView selectedMosqueTV;
	public AddServiceOrActivityController addServiceOrActivityController;
	public FragmentActivity mActivity;
	public String[] lessonTypes;
	/**
	 * The id sent with a save. Zero means no mosque is known yet, and the add button then only
	 * shows the choose-mosque error. It becomes positive from the "activityId" argument or from a
	 * mosque picked in the chooser.
	 */
	public int myActivityId = 0;
	public HeaderView headerView;
	/**
	 * One flag per day view, 1 when selected and 0 when not. Index i is sent as dayId i+1 by
	 * buildSaveParams.
	 */
	public int[] daysOnOff = new int[7];
	public Mosque selectedMosque = null;
	/**
	 * Last time written by showTimePicker, in hour:minute form.
	 */
	public String selectedTime = "";

	public AddLessonFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a FragmentActivity or this cast throws. Later network callbacks use
		// mActivity for toasts, resources and the fragment manager.
		mActivity = (FragmentActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getInt returns 0 when the key is absent, which leaves the form needing a
			// mosque choice.
			myActivityId = getArguments().getInt("activityId");
		}
		connectionControl = new InternetConnectionControl();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_add_lesson, container, false);
		sessionNameET = (FontEditTextView) view.findViewById(R.id.lesson_name_ET);
		teacherNameET = (FontEditTextView) view.findViewById(R.id.teacher_name_ET);
		sessionDataET = (FontEditTextView) view.findViewById(R.id.lesson_data_ET);
		sessionVideoET = (FontEditTextView) view.findViewById(R.id.video_link);

		final LinearLayout dialogView = (LinearLayout) view.findViewById(R.id.lesson_LoadingView);
		loadingView = dialogView;
		chooseMosqueLL = (LinearLayout) view.findViewById(R.id.choose_mosque_layout);
		selectedMosqueTV = (FontTextView) view.findViewById(R.id.selected_mosque_textview);
		startTimeTV = (FontTextView) view.findViewById(R.id.startTime_lesson_textView);
		fromTimeTV = (FontTextView) view.findViewById(R.id.startTime_from_lesson_textView);
		endTimeTV = (FontTextView) view.findViewById(R.id.endTime_lesson_textView);
		toTimeTV = (FontTextView) view.findViewById(R.id.endTime_to_lesson_textView);
		dayTVArr[0] = (FontTextView) view.findViewById(R.id.day_0);
		dayTVArr[1] = (FontTextView) view.findViewById(R.id.day_1);
		dayTVArr[2] = (FontTextView) view.findViewById(R.id.day_2);
		dayTVArr[3] = (FontTextView) view.findViewById(R.id.day_3);
		dayTVArr[4] = (FontTextView) view.findViewById(R.id.day_4);
		dayTVArr[5] = (FontTextView) view.findViewById(R.id.day_5);
		dayTVArr[6] = (FontTextView) view.findViewById(R.id.day_6);

		final Button addButton = (FontButton) view.findViewById(R.id.lesson_add);
		final Button deleteButton = (FontButton) view.findViewById(R.id.lesson_delete);
		final FontButton pauseSession = (FontButton) view.findViewById(R.id.lesson_pause);
		pauseSession.setVisibility(View.GONE);
		headerView = (HeaderView) view.findViewById(R.id.lesson_header);

		// A known id makes the mosque chooser unnecessary, so it is hidden.
		if (myActivityId > 0) {
			chooseMosqueLL.setVisibility(View.GONE);
		} else {
			chooseMosqueLL.setVisibility(View.VISIBLE);
		}

		// Each day view toggles its selection state
		for (int i = 0; i < dayTVArr.length; i++) {
			final int finalI = i;
			dayTVArr[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a day flips its flag and restyles the view: a filled background with
					// white text when on, no background with black text when off.
					if (daysOnOff[finalI] == 0) {
						daysOnOff[finalI] = 1;
						dayTVArr[finalI].setBackgroundResource(R.drawable.sign_out_background);
						dayTVArr[finalI].setTextColor(Color.WHITE);
					} else {
						daysOnOff[finalI] = 0;
						dayTVArr[finalI].setBackgroundResource(0);
						dayTVArr[finalI].setTextColor(Color.BLACK);

					}
				}
			});

		}

		chooseMosqueLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a connection no request is sent and only a toast is shown.
				if (InternetConnectionControl.isConnected(mActivity)) {
					Utilities.showLoading(loadingView);
					HttpManager httpManager = new HttpManager(mActivity);
					httpManager.sendRequest(
							URLs.CHOOSE_MOSQUE_URL, Request.Method.POST,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									if (response != null) {
										Utilities.hideLoading(loadingView);
										// Mosques are read with parseMosques. Entries missing a
										// field are dropped, and a malformed body gives an empty
										// list.
										List<Mosque> mosques = parseMosques(response);
										ChooseMosqueDialogFragment chooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
										chooseMosqueDialogFragment.setMosques(mosques);
										// The current choice is handed to the dialog. It is null
										// until the user has picked once.
										chooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
										chooseMosqueDialogFragment
												.show(mActivity.getSupportFragmentManager(), "dialog");
										chooseMosqueDialogFragment.setCancelable(true);
										
										chooseMosqueDialogFragment
												.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {

											@Override
											public void onMosqueSelected(Mosque mosque) {
												// A null mosque leaves the previous choice and id as
												// they were, but the dialog is still dismissed.
												if (mosque != null) {
													selectedMosque = mosque;
													selectedMosqueTV.setText(mosque.getName());
													// Setting a positive id here is what lets the add
													// button pass its first check.
													myActivityId = mosque.getActivities().get(1).getId();
												}

												chooseMosqueDialogFragment.dismiss();
											}

										});

									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									Utilities.hideLoading(loadingView);
									Toast.makeText(mActivity,
											mActivity.getResources().getString(R.string.no_internet_connection),
											Toast.LENGTH_SHORT).show();
								}

							}, buildListParams().toString());
				} else {
					Toast.makeText(getContext(),
							getContext().getString(R.string.no_internet_connection),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// True if at least one of the seven day flags is set.
				boolean daysFound = false;
				for (int i = 0; i < daysOnOff.length; i++) {
					if (daysOnOff[i] == 1) {
						daysFound = true;
						break;
					}
				}

				// Checks run in this order: mosque id, lesson name, both times, at least one day.
				// The first failure shows its own toast and nothing is sent.
				if (myActivityId > 0) {
					if (!sessionNameET.getText().toString().equals("") && !sessionNameET.getText().toString().isEmpty()) {
						// Both time labels must differ from the zero_time string, so a time must
						// have been picked, or prefilled, for each.
						if (!startTimeTV.getText().toString().equals(getResources().getString(R.string.zero_time))
								&& !endTimeTV.getText().toString().equals(getResources().getString(R.string.zero_time))) {
							if (daysFound) {
								Utilities.showLoading(loadingView);
								HttpManager httpManager = new HttpManager(mActivity);
								// The same form and payload go to the modify URL when editing and
								// to the add URL otherwise.
								String url = isInModifyMode ? URLs.MODIFY_ACTIVITY_URL
										: URLs.ADD_ACTIVITY_URL;

								httpManager.sendRequest(
										url,
										Request.Method.POST,
										new Response.Listener<String>() {
											@Override
											public void onResponse(String response) {
												if (response != null) {
													try {
														Log.d("lessons", response);
														Utilities.hideLoading(loadingView);
														try {
															JSONObject obj = new JSONObject(response);
															// Success needs "result" to be true or a positive
															// Integer. Anything else, such as false or -1, shows
															// the session-updating error toast.
															if((obj.get("result") instanceof Boolean && (Boolean) obj.get("result")) || (obj.get("result") instanceof Integer && (Integer) obj.get("result") > 0)) {
																if (onLessonFragmentInteractionListener != null) {
																	// The lesson handed to the listener gets its fields
																	// copied from the form only in modify mode, where
																	// lessonObj is non-null. In add mode the listener
																	// gets an empty ActivityObject.
																	ActivityObject lesson = new ActivityObject();
																	if (lessonObj != null) {
																		lesson.setId(lessonObj.getId());
																		Log.d("LESSON", lessonObj.getId()+"");
																		lesson.setName(sessionNameET.getText().toString());
																		lesson.setDescription(sessionDataET.getText().toString());
																		lesson.setInstructorName(teacherNameET.getText().toString());
																		lesson.setDaysNumbers(daysOnOff);
																		lesson.setStartTime(startTimeTV.getText().toString());
																		lesson.setEndTime(endTimeTV.getText().toString());
																	}

																	// The item-changed observer runs before the
																	// interaction listener.
																	if (onANItemChanged != null)
																		onANItemChanged.onItemChanged();
																	onLessonFragmentInteractionListener.onLessonUpdated(lesson);
																}

																if (isInModifyMode) {
																	Toast.makeText(
																			mActivity,
																			mActivity
																					.getResources()
																					.getString(
																							R.string.lesson_modified),
																			Toast.LENGTH_SHORT)
																			.show();
																	// In modify mode the form pops its own entry, so the
																	// user lands where it was opened from.
																	if (getActivity() != null)
																		getActivity()
																				.getSupportFragmentManager()
																				.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
																} else {
																	Toast.makeText(
																			mActivity,
																			mActivity
																					.getResources()
																					.getString(
																							R.string.lesson_added),
																			Toast.LENGTH_SHORT)
																			.show();
																	// In add mode only the top back-stack entry is
																	// popped.
																	if (getActivity() != null)
																		getActivity()
																				.getSupportFragmentManager()
																				.popBackStack();
																}
															}else{
																Toast.makeText(
																		mActivity,
																		mActivity
																				.getResources()
																				.getString(
																						R.string.error_tahfez_session_updating),
																		Toast.LENGTH_SHORT)
																		.show();
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}
													} catch (NumberFormatException e) {
														e.printStackTrace();
													}

												}
											}
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												Utilities.hideLoading(loadingView);
												Toast.makeText(mActivity,
														mActivity.getResources().getString(
																R.string.error_tahfez_session_updating),
														Toast.LENGTH_SHORT).show();
											}

										}, buildSaveParams().toString());
							} else {
								Toast.makeText(mActivity,
										mActivity.getResources()
												.getString(R.string.error_enter_lesson_days),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mActivity,
									mActivity.getResources().getString(
											R.string.error_enter_lesson_time), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(mActivity,
								mActivity.getResources().getString(
										R.string.error_enter_lesson_name), Toast.LENGTH_SHORT)
								.show();
					}

				}else{
					Toast.makeText(mActivity,
							mActivity.getResources().getString(
									R.string.error_choose_mosque), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		pauseSession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.showLoading(loadingView);
				HttpManager httpManager = new HttpManager(mActivity);
				httpManager.sendRequest(URLs.ACTIVE_ACTIVITY_URL,
						Request.Method.POST, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null) {
									try {
										Log.d("lessons", response);
										Utilities.hideLoading(loadingView);
										// A refused change shows the updating error and keeps the form.
										if (!Utilities.isAccepted(response)) {
											Toast.makeText(mActivity,
													mActivity.getResources().getString(R.string.error_tahfez_session_updating),
													Toast.LENGTH_SHORT).show();
											return;
										}

											// The local active flag is flipped only after the
											// server accepts. It then matches the negated value
											// that buildPauseParams sent.
											if (lessonObj.isActive()) {
												lessonObj.setActive(false);
												pauseSession.setText(mActivity
														.getResources().getString(
																R.string.resume_lesson));
											} else {
												lessonObj.setActive(true);
												pauseSession.setText(mActivity
														.getResources().getString(
																R.string.pause_lesson));
											}

									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									// After an accepted pause or resume the form closes by popping
									// the top back-stack entry.
									if (getActivity() != null)
										getActivity().getSupportFragmentManager().popBackStack();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Utilities.hideLoading(loadingView);
								Toast.makeText(mActivity,
										mActivity.getResources().getString(R.string.no_internet_connection),
										Toast.LENGTH_SHORT).show();
							}

						}, buildPauseParams().toString());
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.showLoading(loadingView);
				HttpManager httpManager = new HttpManager(mActivity);
				httpManager.sendRequest(URLs.DELETE_ACTIVITY_URL,
						Request.Method.POST, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (response != null) {
									try {
										Log.d("lessons", response);
										Utilities.hideLoading(loadingView);
										// A refused delete shows the updating error and keeps the form.
										if (!Utilities.isAccepted(response)) {
											Toast.makeText(mActivity,
													mActivity.getResources().getString(R.string.error_tahfez_session_updating),
													Toast.LENGTH_SHORT).show();
											return;
										}

											if (onLessonFragmentInteractionListener != null) {
												// An empty ActivityObject is passed to the
												// interaction listener after a delete, where a save
												// passes the edited lesson.
												onLessonFragmentInteractionListener.onLessonUpdated(
														new ActivityObject());
											}

									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									if (onANItemChanged != null)
										onANItemChanged.onItemChanged();
									Toast.makeText(
											mActivity,
											mActivity.getResources().getString(
													R.string.delete_done), Toast.LENGTH_SHORT)
											.show();
									if (getActivity() != null)
										getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Utilities.hideLoading(loadingView);
								Toast.makeText(mActivity,
										mActivity.getResources().getString(R.string.no_internet_connection),
										Toast.LENGTH_SHORT).show();
							}

						}, buildDeleteParams().toString());

			}
		});

		// Modify mode copies every field of lessonObj into the form, including the seven day flags
		// and their styles. It relies on a factory method having set a non-null lessonObj.
		if (isInModifyMode) {
			addButton.setText(mActivity.getResources().getString(R.string.modify));
			sessionNameET.setText(lessonObj.getTitle());
			sessionDataET.setText(lessonObj.getDescription());
			teacherNameET.setText(lessonObj.getInstructorName());
			sessionVideoET.setText(lessonObj.getVideoUrl());
			startTimeTV.setText(lessonObj.getStartTime());
			endTimeTV.setText(lessonObj.getEndTime());

			int[] arrayTofill = lessonObj.getDaysNumbers();
			// The loop runs over the lesson's own array, so its length must not exceed the seven
			// day views.
			for (int i = 0; i < arrayTofill.length; i++) {
				if (arrayTofill[i] == 1) {
					daysOnOff[i] = 1;
					dayTVArr[i].setBackgroundResource(R.drawable.sign_out_background);
					dayTVArr[i].setTextColor(Color.WHITE);

				} else {
					daysOnOff[i] = 0;
					dayTVArr[i].setBackgroundResource(0);
					dayTVArr[i].setTextColor(Color.BLACK);

				}

			}

			// The label names the action a tap would take: pause for an active lesson, resume for
			// a paused one.
			if (lessonObj.isActive()) {
				pauseSession.setText(mActivity.getResources().getString(R.string.pause_lesson));
			} else {
				pauseSession.setText(mActivity.getResources().getString(R.string.resume_lesson));
			}

			// Delete and pause are offered only when editing an existing lesson. pauseSession was
			// hidden earlier and is shown again here.
			deleteButton.setVisibility(View.VISIBLE);
			pauseSession.setVisibility(View.VISIBLE);
			AnalyticsApplication.trackScreenView(getActivity(), Constants.SCREENS_NAMES.EDIT_LESSON);
		} else {
			deleteButton.setVisibility(View.GONE);
			pauseSession.setVisibility(View.GONE);
			AnalyticsApplication.trackScreenView(getActivity(), Constants.SCREENS_NAMES.ADD_LESSON);
		}
		// Created before any click can reach buildSaveParams, which depends on it.
		addServiceOrActivityController = new AddServiceOrActivityController();

		startTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FontTextView myTextview =startTimeTV;
			   showTimePicker(myTextview);
			}
		});

		// The "from" label and the start label both open the picker for startTimeTV. The same
		// holds for the two end labels and endTimeTV below.
		fromTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FontTextView myTextview =startTimeTV;
				showTimePicker(myTextview);
			}
		});

		endTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FontTextView myTextview =endTimeTV;
				showTimePicker(myTextview);
			}
		});

		toTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FontTextView myTextview =endTimeTV;
				showTimePicker(myTextview);
			}
		});


		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A popup still showing when the fragment leaves its activity is dismissed, since its
		// context is going away.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Request body for the mosque list. activityId is always sent as the string "1", and userId is
	 * the server id from the stored Profile. Returns null if a put fails.
	 */
	public final JSONObject buildListParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			int onlyMosquesType = 1;
			params.put("activityId", String.valueOf(onlyMosquesType));
			params.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));
		} catch (JSONException e) {
			e.getMessage();
			return null;
		}
		return params;
	}

	/**
	 * Body for the pause/resume request: the lesson id and the opposite of its current active
	 * flag. For an active lesson it sends "active": false. With no lessonObj the object stays
	 * empty.
	 */
	public final JSONObject buildPauseParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			if (lessonObj != null) {
				params.put("activityId", String.valueOf(lessonObj.getId()));
				params.put("active", !lessonObj.isActive());

				Log.d("LESSON", params.toString());

			}

		} catch (JSONException e) {
			e.getMessage();
			return null;
		}
		return params;
	}

	/**
	 * Builds the save payload. Selected days become a JSON array of dayId strings: with days 0 and
	 * 3 on, it holds {"dayId":"1"} and {"dayId":"4"}. Today's date is formatted as year/month/day
	 * in the default locale. AddServiceOrActivityController.buildActivityJson assembles the full
	 * object from lessonObj (null when adding), the id, the form texts, the date and the days.
	 * Empty strings and false fill its other positional arguments.
	 */
	public final JSONObject buildSaveParams() {

		SimpleDateFormat dateFormat =
				new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		String thisDate = dateFormat.format(new Date());
		JSONArray mainJsonArr = null;
		Log.d("thisDate", "" + daysOnOff.length);

		try {
			mainJsonArr = new JSONArray();
			for (int i = 0; i < daysOnOff.length; i++) {
				if (daysOnOff[i] == 1) {
					JSONObject daysOnOffObj = new JSONObject();
					daysOnOffObj.put("dayId", String.valueOf(i + 1));
					mainJsonArr.put(daysOnOffObj);
				}
			}

		} catch (Exception e) {

		}

		return addServiceOrActivityController.buildActivityJson(lessonObj, myActivityId,
				sessionNameET.getText().toString(), "", sessionDataET.getText().toString(), false,
				teacherNameET.getText().toString(), sessionVideoET.getText().toString(), thisDate,
				"", startTimeTV.getText().toString(), endTimeTV.getText().toString(), mainJsonArr,
				"");
	}

	/**
	 * Delete body holding only the lesson id, or an empty object when lessonObj is null.
	 */
	public final JSONObject buildDeleteParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			if (lessonObj != null) {
				params.put("activityId", String.valueOf(lessonObj.getId()));
			}

		} catch (JSONException e) {
			e.getMessage();
			return null;
		}
		return params;
	}

	public void setInteractionListener(OnLessonFragmentInteractionListener onLessonFragmentInteractionListener) {
		this.onLessonFragmentInteractionListener = onLessonFragmentInteractionListener;
	}


	/**
	 * Sets the static lesson, mode and observer for the next fragment shown. mosqueId is stored
	 * under the "activityId" key and read back in onCreate. The passed MosqueViewFragment is used
	 * as the item-changed observer.
	 */
	public static AddLessonFragment newInstance(ActivityObject lesson, int mosqueId,
			MosqueViewFragment f) {
		AddLessonFragment fragment = new AddLessonFragment();
		onANItemChanged = f;
		if (lesson != null) {
			AddLessonFragment.lessonObj = lesson;
			isInModifyMode = true;
		} else {
			AddLessonFragment.lessonObj = null;
			isInModifyMode = false;
		}
		Bundle args = new Bundle();
		args.putInt("activityId", mosqueId);
		fragment.setArguments(args);
		return fragment;
	}

	public static AddLessonFragment newInstanceDefaultListener(ActivityObject lesson,
			int mosqueId) {
		AddLessonFragment fragment = new AddLessonFragment();
		// Uses the MosqueViewFragment behind the static weak reference as the observer. It is null
		// when no reference was set or its fragment has been collected.
		onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
		if (lesson != null) {
			AddLessonFragment.lessonObj = lesson;
			isInModifyMode = true;
		} else {
			AddLessonFragment.lessonObj = null;
			isInModifyMode = false;
		}
		Bundle args = new Bundle();
		args.putInt("activityId", mosqueId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Observer told after a successful save or a delete response.
	 */
	public interface onANItemChanged {
		void onItemChanged();
	}

	/**
	 * Receives the lesson after a save, or an empty ActivityObject after a delete.
	 */
	public interface OnLessonFragmentInteractionListener {
		void onLessonUpdated(ActivityObject activityObject);
	}


	/**
	 * The picker starts at the current time and shows a 12-hour clock because the last argument is
	 * false. The result is still written in 24-hour numbers with no zero padding: 2:05 PM becomes
	 * "14:5". It is stored in selectedTime and shown in the given label.
	 */
	public void showTimePicker(final FontTextView editText){
		// Get Current Time
		final Calendar c = Calendar.getInstance();
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);

		// Launch Time Picker Dialog
	   TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				selectedTime =  hourOfDay + ":" + minute ;
				editText.setText(selectedTime);

			}
		}, mHour, mMinute, false);
		timePickerDialog.show();
	}


	/**
	 * Reads the "result" array of the response into Mosque objects. Each mosque gets its id,
	 * image, city, region and name, plus a one-element activities list built from
	 * massjedActivityId.
	 */
	public final List<Mosque> parseMosques(String result) {

		List<Mosque> mosques = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray mosquesJsonArray = jsonObject.getJSONArray("result");

			for (int i = 0; i < mosquesJsonArray.length(); i++) {
				Mosque mosque = new Mosque();
				JSONObject mosqueObject = (JSONObject) mosquesJsonArray.get(i);
				// A failure here drops only this entry and parsing moves on to the next one.
				try {
					mosque.setId(mosqueObject.getInt("massjedId"));
					mosque.setImageProfile(mosqueObject.getString("imageProfile"));
					mosque.setCityName(mosqueObject.getString("cityName"));
					mosque.setRegion(mosqueObject.getString("region"));
					mosque.setName(mosqueObject.getString("name"));
					Activity activity = new Activity();
					activity.setId(mosqueObject.getInt("massjedActivityId"));
					ArrayList<Activity> activities = new ArrayList<Activity>();
					activities.add(activity);
					mosque.setActivities(activities);
					mosques.add(mosque);

				} catch (JSONException e) {

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mosques;
	}
}
