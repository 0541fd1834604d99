/*
 * Shows the details of one mosque activity, chosen by a numeric type and an id from the launching
 * intent's extras, and opens an edit form for it on request. For types 1 to 6 it puts a
 * type-specific view fragment in the root container and registers a listener on it. When that
 * fragment asks to modify an item, a matching add/edit fragment is created, given a save listener,
 * and swapped into a container with a back-stack entry. On save, an item with a positive id is
 * pushed back into the view fragment; otherwise a back action runs. Any other type shows the
 * empty-state image and text.
 */
package com.melvonix.almasjed.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Fragments.AddCourseFragment;
import com.melvonix.almasjed.Fragments.AddKhotbaFragment;
import com.melvonix.almasjed.Fragments.AddLectureFragment;
import com.melvonix.almasjed.Fragments.AddLessonFragment;
import com.melvonix.almasjed.Fragments.AddNeedFragment;
import com.melvonix.almasjed.Fragments.AddTahfezSessionFragment;
import com.melvonix.almasjed.Fragments.ViewCourseFragment;
import com.melvonix.almasjed.Fragments.ViewKhotbaFragment;
import com.melvonix.almasjed.Fragments.ViewLectureFragment;
import com.melvonix.almasjed.Fragments.ViewLessonFragment;
import com.melvonix.almasjed.Fragments.ViewNeedFragment;
import com.melvonix.almasjed.Fragments.ViewTahfezSessionFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;

/**
 * Hosts at most one view fragment per launch; all fragment transactions and listeners are set up
 * once in onCreate.
 */
public class MosqueActivityNewsDetails extends ActivityWithFragmentsActivity {



    /**
     * Read from the intent extras "activityId", "type" and "isAdmin". Because the read is wrapped
     * in a try block, they stay 0, 0 and false if the extras are absent.
     */
    public int activityId;
    public int activityType;
    public boolean isAdmin;
    /**
     * Empty-state views, hidden on creation and made visible only in the default branch of the
     * type switch.
     */
    public ImageView noActivityImg;
    public FontTextView noActivityText;

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finish() ends this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the root container drawer_layout that receives the view
        // fragment, plus the no_media image and text used as the empty state.
        setContentView(R.layout.no_mosque_activity_news_details);
        noActivityImg = (ImageView)findViewById(R.id.no_media_img);
        noActivityText = (FontTextView)findViewById(R.id.no_media_text);
        noActivityText.setVisibility(View.GONE);
        noActivityImg.setVisibility(View.GONE);
        Log.d("TWICE","TRUE");
        // If the activity is started without extras, getExtras() returns null and the first read
        // throws. The exception is only printed, so the fields keep their defaults and type 0
        // falls through to the empty state.
        try {
            activityId = getIntent().getExtras().getInt("activityId");
            activityType = getIntent().getExtras().getInt("type");
            // isAdmin defaults to false when its key is missing, just as the two getInt reads
            // default to 0.
            isAdmin = getIntent().getExtras().getBoolean("isAdmin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("TYPE",activityType+" :type");
        // Type codes map to screens: 1 lesson, 2 tahfez session, 3 khotba, 4 need, 5 lecture, 6
        // course. Each case repeats the same view, edit and save wiring with that screen's
        // classes.
        switch (activityType) {
            case 1:
                // The item argument is null; only the id and the admin flag are handed to the view
                // fragment.
                final ViewLessonFragment viewLessonFragment =ViewLessonFragment.newInstance(null, activityId, isAdmin);
                // No back-stack entry is added here, so this fragment is the base of the screen
                // and pressing back from it leaves the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewLessonFragment).commit();
                // commit() only schedules the transaction on the main thread. Registering the
                // listener right after it therefore still happens before the fragment runs its
                // lifecycle callbacks.
                viewLessonFragment.setFragmentInteractionListener(new ViewLessonFragment.OnViewLessonFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, final int type) {
                        // The edit form is built from the clicked item and the type code the view
                        // fragment reports.
                        AddLessonFragment addLessonFragment = AddLessonFragment.newInstanceDefaultListener(clickedItem, type);
                        addLessonFragment.setInteractionListener(new AddLessonFragment.OnLessonFragmentInteractionListener() {
                            @Override
                            public void onLessonUpdated(ActivityObject updatedLesson) {
                                // A positive id marks an item that exists after the save; for
                                // example, id 42 redisplays the updated lesson in the view
                                // fragment. An id of 0 or below calls the view fragment's back
                                // handler instead.
                                if (updatedLesson.getId() > 0) {
                                    viewLessonFragment.showLesson(updatedLesson);
                                } else {
                                    viewLessonFragment.onBackButtonPressed();
                                }
                            }
                        });
                        // The edit form replaces the contents of fragment_view_lesson, which must
                        // exist in the view hierarchy when this runs. addToBackStack lets back
                        // restore the lesson view.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_lesson, addLessonFragment).addToBackStack(null).commit();
                    }
                });
                break;
            case 2:
                // Same wiring as type 1 for a tahfez session; here the edit form comes from
                // newInstance and reports through onActivitySaved.
                final ViewTahfezSessionFragment viewTahfezSessionFragment =ViewTahfezSessionFragment.newInstance(null, activityId, isAdmin);
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewTahfezSessionFragment).commit();
                viewTahfezSessionFragment.setOnFragmentInteractionListener(new ViewTahfezSessionFragment.OnViewTahfezSessionFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, int type) {

                        final AddTahfezSessionFragment addTahfezSessionFragment = AddTahfezSessionFragment.newInstance(clickedItem, type);
                        addTahfezSessionFragment.setOnTahfezFragmentInteractionListener(new AddTahfezSessionFragment.OnTahfezFragmentInteractionListener() {
                            @Override
                            public void onActivitySaved(ActivityObject updatedTahfezSession) {
                                // A positive id redisplays the saved session in the view fragment;
                                // otherwise the back handler of the edit form itself is called.
                                if (updatedTahfezSession.getId() > 0) {
                                    viewTahfezSessionFragment.showActivity(updatedTahfezSession);
                                } else {
                                    addTahfezSessionFragment.onBackButtonPressed();
                                }
                            }
                        });
                        // The back-stack entry means back returns from the edit form to the
                        // session view.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_tahfeez, addTahfezSessionFragment).addToBackStack(null).commit();
                    }
                });
                break;
            case 3:
                // Type 3 builds the khotba view; its edit form comes from newInstanceFromWeakRef
                // rather than newInstance.
                final ViewKhotbaFragment viewKhotbaFragment= ViewKhotbaFragment.newInstance(null, activityId, isAdmin);
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewKhotbaFragment).commit();
                viewKhotbaFragment.setOnFragmentInteractionListener(new ViewKhotbaFragment.OnViewKhotbaFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, int type) {

                        AddKhotbaFragment addKhotbaFragment = AddKhotbaFragment.newInstanceFromWeakRef(clickedItem, type);
                        addKhotbaFragment.setOnKhotabFragmentInteractionListener(new AddKhotbaFragment.OnKhotabFragmentInteractionListener() {
                            @Override
                            public void onKhotbaSaved(ActivityObject updatedKhotba) {

                                // Same id rule as the other types: a positive id shows the saved
                                // khotba, and anything else calls the view fragment's back
                                // handler.
                                if (updatedKhotba.getId() > 0) {
                                    viewKhotbaFragment.showKhotba(updatedKhotba);
                                } else {
                                    viewKhotbaFragment.onBackButtonPressed();
                                }
                            }
                        });
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_khotba, addKhotbaFragment).addToBackStack(null).commit();
                    }
                });
                break;
            case 4:

               // Type 4 uses the need screens; the listener interface it uses is the one
               // ViewNeedFragment names OnViewKhotbaFragmentInteractionListener.
               final ViewNeedFragment viewNeedFragment =  ViewNeedFragment.newInstance(null, activityId, isAdmin);
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewNeedFragment).commit();
                viewNeedFragment.setOnFragmentInteractionListener(new ViewNeedFragment.OnViewKhotbaFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, int type) {

                        AddNeedFragment addNeedFragment = AddNeedFragment.newInstance(clickedItem, type);

                        // The edit form reports through onActivityDeleted, and its argument is
                        // still tested with the same positive-id rule.
                        addNeedFragment.setOnKhotabFragmentInteractionListener(new AddNeedFragment.OnKhotabFragmentInteractionListener() {
                            @Override
                            public void onActivityDeleted(ActivityObject updatedNeed) {

                                if (updatedNeed.getId() > 0) {
                                    viewNeedFragment.showActivity(updatedNeed);
                                } else {
                                    viewNeedFragment.onBackButtonPressed();
                                }
                            }
                        });
                        // Placed in fragment_view_need with a back-stack entry, like the other
                        // edit forms.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_need, addNeedFragment).addToBackStack(null).commit();
                    }
                });
                break;
            case 5:
                // Type 5 wires the lecture view and its edit form, which reports through
                // onLectureChanged.
                final ViewLectureFragment viewLectureFragment = ViewLectureFragment.newInstance(null, activityId, isAdmin);
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewLectureFragment).commit();
                viewLectureFragment.setFragmentInteractionListener(new ViewLectureFragment.OnViewLectureFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, int type) {
                        AddLectureFragment addLectureFragment = AddLectureFragment.newInstance(clickedItem, type);
                        addLectureFragment.setLectureListener(new AddLectureFragment.OnLectureFragmentInteractionListener() {
                            @Override
                            public void onLectureChanged(ActivityObject updatedLecture) {
                                if (updatedLecture.getId() > 0) {
                                    viewLectureFragment.showLecture(updatedLecture);
                                } else {
                                    viewLectureFragment.onBackButtonPressed();
                                }
                            }
                        });
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_lecture, addLectureFragment).addToBackStack(null).commit();
                    }
                });
                break;
            case 6:

                 // Type 6 wires the course view and its edit form, which reports through
                 // onCourseUpdated.
                 final ViewCourseFragment viewCourseFragment = ViewCourseFragment.newInstance(null, activityId, isAdmin);
                getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout, viewCourseFragment).commit();
                viewCourseFragment.setOnFragmentInteractionListener(new ViewCourseFragment.OnViewCourseFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(final ActivityObject clickedItem, int type) {

                        AddCourseFragment addCourseFragment = AddCourseFragment.newInstance(clickedItem, type);
                        addCourseFragment.setOnCourseFragmentInteractionListener(new AddCourseFragment.OnCourseFragmentInteractionListener() {
                            @Override
                            public void onCourseUpdated(ActivityObject updatedCourse) {

                                if (updatedCourse.getId() > 0) {
                                    viewCourseFragment.showCourse(updatedCourse);
                                    Log.d("ITEM","FUNCALED");
                                } else {
                                    viewCourseFragment.onBackButtonPressed();
                                }
                            }
                        });
                        // The course form goes into fragment_view_course and can be popped with
                        // back.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view_course, addCourseFragment).addToBackStack(null).commit();

                    }
                });
                break;
            default:
                // Reached for any type outside 1 to 6, including the 0 left when the extras could
                // not be read; no fragment is added.
                noActivityText.setVisibility(View.VISIBLE);
                noActivityImg.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Only delegates to the superclass, so view inflation is unchanged.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
