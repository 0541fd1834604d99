/*
 * Robolectric tests that drive the mosque activity screens end to end against the local test
 * server that StartExample starts. Setup gives mosque 10 the activity kinds 1 to 6 and stores a
 * signed-in owner in the preferences. It then follows the splash to the main activity and pushes
 * the mosque's page. The tables FORMS, EDITS and LOADING are indexed by type minus one and map
 * each kind to its view ids, so one loop can cover all six kinds. seed() adds an activity on the
 * server directly, details() and edit() open MosqueActivityNewsDetails from an intent, and pick()
 * answers the time and date pickers. UI actions are followed by idle so server calls and posted
 * work finish before the asserts read the screen.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.MosqueActivityNewsDetails;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Fragments.AddCourseFragment;
import com.melvonix.almasjed.Fragments.AddLessonFragment;
import com.melvonix.almasjed.Fragments.KhotbaFragment;
import com.melvonix.almasjed.Fragments.LessonsFragment;
import com.melvonix.almasjed.Fragments.MosqueViewFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/** The mosque activities (lessons, tahfez, khotab, needs, lectures, courses). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class ActivitiesJobsTest {

    /**
     * The activity the splash leads to; setup casts it to ActivityWithFragments, so it must
     * implement that interface.
     */
    FragmentActivity main;

    /** Starts the app as the mosque's owner (seed user 1 owns mosque 10) and opens the mosque. */
    @Before
    public void startAsOwner() throws Exception {
        // The server is started before its mosques map is changed below.
        StartExample.startServer();
        // One kind object per type, with ids 1 to 6; the refusal test swaps this array for an
        // empty one and then puts it back.
        JsonArray kinds = new JsonArray();
        for (int type = 1; type <= 6; type++) {
            JsonObject kind = new JsonObject();
            kind.addProperty("id", type);
            kinds.add(kind);
        }
        StartExample.server.mosques.get(10).add("activities", kinds);
        // With the first-start flag set to 1 the splash takes the later-run path, and the stored
        // user id is the one the server seeds as the owner.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).putInt("userId", 1)
                .putString("name", "Imam Ali").putString("googleId", "g-1").commit();
        // show renders the splash under the given name, and follow returns the activity the splash
        // starts, rendered under the second name.
        main = (FragmentActivity) follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash_jobs10"), "main_jobs10");
        ((ActivityWithFragments) main).addFragment(MosqueViewFragment.newInstance(10, "Al Noor", null), "mosque", true);
        // Two seconds let the mosque page load its data from the server before any test reads it.
        idle(Duration.ofSeconds(2));
    }

    /**
     * The last fragment the support manager lists is taken as the screen on top; an empty list
     * throws an IndexOutOfBoundsException.
     */
    Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * The id is looked up in the top fragment's view, so a view that fragment lacks gives a
     * NullPointerException rather than a failed assertion.
     */
    void click(int id) throws InterruptedException {
        top().getView().findViewById(id).performClick();
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void listsOpenFromTheMosqueIcons() throws Exception {
        // The lesson icon opens the lesson list, which must show the server's seeded lesson.
        click(R.id.lesson_activation);
        assertTrue(top() instanceof LessonsFragment);
        assertTrue(texts(main).contains("Fiqh lesson"));
        ((RecyclerView) top().getView().findViewById(R.id.lesson_list)).getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(texts(main).contains("Basics"));
        // Two back presses leave the lesson and then the list, which returns to the mosque page
        // before the khotba icon is tapped.
        main.onBackPressed();
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        click(R.id.khotba_activation);
        assertTrue(top() instanceof KhotbaFragment);
        RecyclerView khotab = top().getView().findViewById(R.id.khotba_sessions_list);
        // The empty view must be visible exactly when the list has no rows; for example, 0 items
        // expects VISIBLE and 3 items expects GONE.
        assertEquals(khotab.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE, top().getView().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void detailsOpenFromANewsItemOrAPush() throws Exception {
        // The non-admin details of seeded activity 30, a type 1 lesson, show its title and its
        // mosque's name.
        Activity lesson = details(30, 1);
        assertTrue(texts(lesson).contains("Fiqh lesson"));
        assertTrue(texts(lesson).contains("Al Noor"));
        // The server has no activity 999, so the details screen shows its deleted frame.
        Activity deleted = details(999, 3);
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.activity_deleted_framelayout).getVisibility());
    }

    /** Per type: the dialog row, name, save button, start and end time, dates (0 where the form has none). */
    static final int[][] FORMS = {
            {R.id.lessons, R.id.lesson_name_ET, R.id.lesson_add, R.id.startTime_lesson_textView, R.id.endTime_lesson_textView, 0, 0},
            {R.id.halqat, R.id.session_name_ET, R.id.tahfez_sessions_add, R.id.startTime_lesson_textView, R.id.endTime_lesson_textView, 0, 0},
            {R.id.khotab, R.id.khotba_name_ET, R.id.khotba_save, R.id.startTime_khotba_textView, R.id.endTime_khotba_textView, R.id.date_ET, 0},
            {R.id.needs, R.id.khotba_name_ET, R.id.khotba_save, 0, 0, R.id.date_ET, 0},
            {R.id.lectures, R.id.lecture_name_ET, R.id.lecture_save, R.id.startTime_lecture_textView, R.id.endTime_lecture_textView, R.id.date_ET, 0},
            {R.id.courses, R.id.Course_name_ET, R.id.Course_add, R.id.startTime_Course_textView, R.id.endTime_Course_textView, R.id.fromdateFL, R.id.todateFL},
    };

    @Test
    public void eachTypeIsAddedFromTheMosquesAddButton() throws Exception {
        // The cast holds because setup leaves the mosque page on top.
        MosqueViewFragment mosque = (MosqueViewFragment) top();
        for (int type = 1; type <= 6; type++) {
            openForm(mosque, type);
            // fillAndSave itself checks that each save returns to the mosque page, which then
            // lists the new title.
            fillAndSave(type, "New activity " + type);
        }
        // The lesson list confirms that the type 1 activity was really stored.
        click(R.id.lesson_activation);
        assertTrue(texts(main).contains("New activity 1"));
    }

    @Test
    public void theAddDialogClosesWhenTheScreenIsRecreated() throws Exception {
        ((MosqueViewFragment) top()).addActivityButton.getMenuIconView().performClick();
        idle(Duration.ofSeconds(1));
        // recreate destroys the activity while the add dialog is showing and then builds it again.
        main.recreate();
        idle(Duration.ofSeconds(2));
        // the dialog brought back has lost its mosque and what its rows report to, so it is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the mosque's add button and the type's row in the dialog. */
    void openForm(MosqueViewFragment mosque, int type) throws InterruptedException {
        // The add button's menu icon opens selectActivityDialogFragment, and column 0 of the
        // type's row is that dialog's row; type is 1-based.
        mosque.addActivityButton.getMenuIconView().performClick();
        idle(Duration.ofSeconds(1));
        mosque.selectActivityDialogFragment.getView().findViewById(FORMS[type - 1][0]).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** Fills the form on top with a name, its times, dates and a day, saves it and checks the mosque's page lists it. */
    void fillAndSave(int type, String title) throws Exception {
        fill(type, title);
        // Column 2 of the FORMS row is the save button.
        top().getView().findViewById(FORMS[type - 1][2]).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(top() instanceof MosqueViewFragment);
        assertTrue(texts(main).contains(title));
    }

    /** Fills the form on top with a name, its times, dates and a day. */
    void fill(int type, String title) throws Exception {
        // Columns 3 to 6 are the time and date fields, and a 0 is skipped; for example, needs
        // (type 4) only gets its date picked.
        int[] form = FORMS[type - 1];
        View view = top().getView();
        ((TextView) view.findViewById(form[1])).setText(title);
        for (int i = 3; i < 7; i++)
            if (form[i] != 0)
                pick(view.findViewById(form[i]));
        // Only forms with a day row have day_0, so the null check skips the others.
        if (view.findViewById(R.id.day_0) != null)
            view.findViewById(R.id.day_0).performClick();
    }

    /** Per type: the form's loading view. */
    static final int[] LOADING = {R.id.lesson_LoadingView, R.id.tahfez_LoadingView, R.id.khotba_LoadingView, R.id.khotba_LoadingView, R.id.lecture_LoadingView, R.id.Course_LoadingView};

    @Test
    public void aSaveThatFailsOrIsRefusedKeepsTheFormAndSaysSo() throws Exception {
        // The kinds array is kept so that it can be put back after each refusal.
        MosqueViewFragment mosque = (MosqueViewFragment) top();
        JsonElement kinds = StartExample.server.mosques.get(10).get("activities");
        // Every failure below, for every type, must show this same error text.
        String error = main.getString(R.string.error_tahfez_session_updating);
        for (int type = 1; type <= 6; type++) {
            openForm(mosque, type);
            Fragment form = top();
            fill(type, "Refused " + type);
            // the server can't be reached: the loading view goes and the user is told
            int shown = ShadowToast.shownToastCount();
            // The restart is in finally, so the server is running again even if the click throws.
            StartExample.server.stop();
            try {
                form.getView().findViewById(FORMS[type - 1][2]).performClick();
                idle(Duration.ofSeconds(2));
            } finally {
                StartExample.server.start();
            }
            // The failed save leaves the same form on top.
            assertSame(form, top());
            assertEquals(View.GONE, form.getView().findViewById(LOADING[type - 1]).getVisibility());
            // Exactly one new toast is counted for the failed save.
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // the server no longer keeps this kind for the mosque and refuses the add
            StartExample.server.mosques.get(10).add("activities", new JsonArray());
            try {
                form.getView().findViewById(FORMS[type - 1][2]).performClick();
                idle(Duration.ofSeconds(2));
            } finally {
                // The kinds are restored in finally, so the next type's form still finds its kind.
                StartExample.server.mosques.get(10).add("activities", kinds);
            }
            assertSame(form, top());
            assertEquals(shown + 2, ShadowToast.shownToastCount());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // Back closes the form, so the next openForm starts from the mosque page.
            main.onBackPressed();
            idle(Duration.ofSeconds(1));
        }
        // an edit, pause or delete of an activity the server has deleted meanwhile is refused
        for (int type = 1; type <= 6; type++) {
            // The activity is added on the server directly and its id is read back from the
            // answer.
            int id = seed(type);
            View form = edit(id, type);
            // The delete is sent straight to the server while the form stays open, so the form's
            // later calls target an id that no longer exists.
            StartExample.server.answer("activity/delete", ApiServer.of("activityId", id));
            ((TextView) form.findViewById(FORMS[type - 1][1])).setText("Edited " + type);
            // Column 1 of the EDITS row is the save button.
            form.findViewById(EDITS[type - 1][1]).performClick();
            idle(Duration.ofSeconds(2));
            // The refused save leaves the form attached to the window.
            assertTrue(form.isAttachedToWindow());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // These are the pause and delete buttons; khotab, needs and lectures have no pause, so
            // their 0 is skipped.
            for (int button : new int[]{EDITS[type - 1][2], EDITS[type - 1][3]}) {
                if (button == 0)
                    continue;
                int shown = ShadowToast.shownToastCount();
                form.findViewById(button).performClick();
                idle(Duration.ofSeconds(2));
                assertTrue(form.isAttachedToWindow());
                assertEquals(View.GONE, form.findViewById(LOADING[type - 1]).getVisibility());
                assertEquals(shown + 1, ShadowToast.shownToastCount());
                assertEquals(error, ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void aFormOpenedForAKindWithoutItsIdChoosesOneOfTheUsersMosques() throws Exception {
        // With every kind's id set to 0 the forms have no mosque of their own and must ask the
        // user to choose one.
        MosqueViewFragment mosque = (MosqueViewFragment) top();
        for (com.melvonix.almasjed.Entities.Activity kind : mosque.mosque.getActivities())
            kind.setActivityId(0);
        for (int type = 1; type <= 6; type++) {
            openForm(mosque, type);
            Fragment form = top();
            // The error paths are only checked once, on the lesson form.
            if (type == 1) {
                click(R.id.lesson_add);
                assertEquals(main.getString(R.string.error_choose_mosque), ShadowToast.getTextOfLatestToast());
                // With no active network, tapping the mosque chooser gives the no-connection toast
                // instead of opening it.
                shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
                click(R.id.choose_mosque_layout);
                assertEquals(main.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
                // A connected Wi-Fi network is put back so the chooser can load for this type and
                // the ones after it.
                shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            }
            click(R.id.choose_mosque_layout);
            // The chooser is found by its tag; its first row is picked and confirmed with
            // select_mosque.
            DialogFragment chooser = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            ((RecyclerView) chooser.getView().findViewById(R.id.mosques_list)).getChildAt(0).performClick();
            chooser.getView().findViewById(R.id.select_mosque).performClick();
            idle(Duration.ofSeconds(1));
            // The chosen mosque's name appears on the form that opened the chooser.
            assertEquals("Al Noor", ((TextView) form.getView().findViewById(R.id.selected_mosque_textview)).getText().toString());
            fillAndSave(type, "Chosen " + type);
        }
    }

    @Test
    public void formsRefuseAMissingNameTimeDayOrDate() throws Exception {
        // On the lesson form each save reports the first missing field in turn: the name, then the
        // time, then the days.
        MosqueViewFragment mosque = (MosqueViewFragment) top();
        openForm(mosque, 1);
        idle(Duration.ofSeconds(1));
        click(R.id.lesson_add);
        assertEquals(main.getString(R.string.error_enter_lesson_name), ShadowToast.getTextOfLatestToast());
        ((TextView) top().getView().findViewById(R.id.lesson_name_ET)).setText("Tafsir");
        click(R.id.lesson_add);
        assertEquals(main.getString(R.string.error_enter_lesson_time), ShadowToast.getTextOfLatestToast());
        pick(top().getView().findViewById(R.id.startTime_lesson_textView));
        pick(top().getView().findViewById(R.id.endTime_lesson_textView));
        click(R.id.lesson_add);
        assertEquals(main.getString(R.string.error_enter_lesson_days), ShadowToast.getTextOfLatestToast());
        // None of the refused saves leaves the lesson form.
        assertTrue(top() instanceof AddLessonFragment);
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        // With the name set and neither a date nor a time picked, the khotba form reports the
        // missing date.
        openForm(mosque, 3);
        idle(Duration.ofSeconds(1));
        ((TextView) top().getView().findViewById(R.id.khotba_name_ET)).setText("Friday");
        click(R.id.khotba_save);
        assertEquals(main.getString(R.string.error_enter_khotba_date), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        // With only the start date picked, the course form still refuses and reports the missing
        // date.
        openForm(mosque, 6);
        idle(Duration.ofSeconds(1));
        ((TextView) top().getView().findViewById(R.id.Course_name_ET)).setText("Arabic");
        pick(top().getView().findViewById(R.id.fromdateFL));
        click(R.id.Course_add);
        assertEquals(main.getString(R.string.error_enter_Course_date), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof AddCourseFragment);
    }

    /** Per type: the details' modify button, the form's save, pause (0: none) and delete buttons, its instructor field. */
    static final int[][] EDITS = {
            {R.id.lesson_modify, R.id.lesson_add, R.id.lesson_pause, R.id.lesson_delete, R.id.teacher_name_ET},
            {R.id.tahfez_sessions_modify, R.id.tahfez_sessions_add, R.id.tahfez_session_pause, R.id.tahfez_session_delete, R.id.teacher_name_ET},
            {R.id.khotba_modify, R.id.khotba_save, 0, R.id.khotba_delete, R.id.khateeb_name_ET},
            {R.id.khotba_modify, R.id.khotba_save, 0, R.id.khotba_delete, 0},
            {R.id.lecture_modify, R.id.lecture_save, 0, R.id.lecture_delete, R.id.khateeb_name_ET},
            {R.id.course_modify, R.id.Course_add, R.id.Course_pause, R.id.Course_delete, R.id.teacher_name_ET},
    };

    @Test
    public void eachTypeIsEditedWithItsFieldsFilledPausedAndDeleted() throws Exception {
        // Seven slots let the array be indexed by type, which runs from 1 to 6; slot 0 is unused.
        int[] ids = new int[7];
        for (int type = 1; type <= 6; type++) {
            ids[type] = seed(type);
            View form = edit(ids[type], type);
            // The form opens filled with the seeded title, for example "Old 3" for type 3.
            assertEquals("Old " + type, ((TextView) form.findViewById(FORMS[type - 1][1])).getText().toString());
            // The video link field holds the seeded URL for the type.
            assertEquals("http://127.0.0.1/v" + type + ".mp4", ((TextView) form.findViewById(R.id.video_link)).getText().toString());
            // Column 4 is the instructor field; needs has none (0), so the check is skipped.
            if (EDITS[type - 1][4] != 0)
                assertEquals("Sheikh Omar", ((TextView) form.findViewById(EDITS[type - 1][4])).getText().toString());
            // The seeded day is expected to show as selected on day_1, in white text.
            if (form.findViewById(R.id.day_1) != null)
                assertEquals(Color.WHITE, ((TextView) form.findViewById(R.id.day_1)).getCurrentTextColor());
            // Only khotab (3) and lectures (5) have a live radio, which the seeded "true" must
            // check.
            if (type == 3 || type == 5)
                assertTrue(((RadioButton) form.findViewById(type == 3 ? R.id.khotba_isLive_radioButton : R.id.lecture_isLive_radioButton)).isChecked());
            // The seeded halakaType "3" must show as the entry at index 2 of
            // tahfez_sessions_types, so the value is one more than the array index.
            if (type == 2)
                assertEquals(main.getResources().getStringArray(R.array.tahfez_sessions_types)[2], ((TextView) form.findViewById(R.id.session_type_TV)).getText().toString());
            ((TextView) form.findViewById(FORMS[type - 1][1])).setText("Edited " + type);
            form.findViewById(EDITS[type - 1][1]).performClick();
            idle(Duration.ofSeconds(2));
            // The saved title is confirmed on a fresh non-admin details screen rather than on the
            // form.
            List<String> saved = texts(details(ids[type], type));
            assertTrue(saved.contains("Edited " + type));
            // The tahfez session seeded with halakaType "3" must show the children-only text on
            // its details.
            if (type == 2)
                assertTrue(saved.contains(main.getString(R.string.children_session_only)));
        }
        // The halqa list also shows the edited title.
        click(R.id.halqa_activation);
        assertTrue(texts(main).contains("Edited 2"));

        // Each row holds a type, its pause label and its resume label.
        int[][] labels = {{1, R.string.pause_lesson, R.string.resume_lesson}, {2, R.string.pause_tahfez_sessions, R.string.resume_tahfez_sessions}, {6, R.string.pause_Course, R.string.resume_Course}};
        for (int[] label : labels) {
            int type = label[0];
            // The first tap pauses the activity; the reopened form then labels the button as
            // resume, and a second tap turns it back into the pause label.
            edit(ids[type], type).findViewById(EDITS[type - 1][2]).performClick();
            idle(Duration.ofSeconds(2));
            TextView pause = edit(ids[type], type).findViewById(EDITS[type - 1][2]);
            assertEquals(main.getString(label[2]), pause.getText().toString());
            pause.performClick();
            idle(Duration.ofSeconds(2));
            assertEquals(main.getString(label[1]), pause.getText().toString());
        }

        // Each delete is checked on a new details screen, where the title is gone; the deleted
        // frame is checked for every type except 2.
        for (int type = 1; type <= 6; type++) {
            edit(ids[type], type).findViewById(EDITS[type - 1][3]).performClick();
            idle(Duration.ofSeconds(2));
            Activity gone = details(ids[type], type);
            assertTrue(!texts(gone).contains("Edited " + type));
            if (type != 2)
                assertEquals(View.VISIBLE, gone.findViewById(R.id.activity_deleted_framelayout).getVisibility());
        }
        // Back leaves the halqa list opened earlier, so its icon can be tapped again on the mosque
        // page.
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        click(R.id.halqa_activation);
        assertTrue(!texts(main).contains("Edited 2"));
    }

    /** An activity of the type in mosque 10, as the server keeps one added with every field. */
    int seed(int type) {
        JsonObject body = new JsonObject();
        // The kind id is 100 plus the type, for example 103 for type 3.
        body.addProperty("massjedActivityId", 100 + type);
        body.addProperty("title", "Old " + type);
        // Only type 2 sends a halakaType; the other types send an empty string.
        body.addProperty("halakaType", type == 2 ? "3" : "");
        body.addProperty("instructorName", "Sheikh Omar");
        body.addProperty("description", "Weekly");
        body.addProperty("isLive", "true");
        body.addProperty("videoUrl", "http://127.0.0.1/v" + type + ".mp4");
        body.addProperty("startDate", "2025/01/10");
        body.addProperty("endDate", "2025/02/10");
        body.addProperty("startTime", "18:30");
        body.addProperty("endTime", "19:30");
        JsonArray days = new JsonArray();
        JsonObject day = new JsonObject();
        day.addProperty("dayId", "2");
        days.add(day);
        body.add("days", days);
        // The answer must be a JSON object whose result holds the new id; any other shape throws a
        // ClassCastException.
        return ((JsonObject) StartExample.server.answer("activity/add", body)).get("result").getAsInt();
    }

    /** Opens the activity's details as its mosque's admin does from the news, taps modify and returns the form. */
    View edit(int activityId, int type) throws Exception {
        // Opening with isAdmin true is what puts the modify button on the details screen.
        FragmentActivity page = (FragmentActivity) details(activityId, type, true);
        page.findViewById(EDITS[type - 1][0]).performClick();
        idle(Duration.ofSeconds(1));
        // The first fragment whose class name starts with "Add", such as AddLessonFragment, is the
        // form; if none is found an AssertionError is thrown.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments())
            if (fragment.getClass().getSimpleName().startsWith("Add"))
                return fragment.getView();
        throw new AssertionError("no form for type " + type);
    }

    /** Taps a time or date field and sets its picker, as a user would. */
    void pick(View field) throws InterruptedException {
        // The field's tap opens a picker, which is then taken as the latest dialog shown.
        field.performClick();
        idle(Duration.ofMillis(500));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A time picker gets 18:30; any other dialog is cast to a date picker and gets a fixed
        // date, where the month is zero-based, so 0 is the first month.
        if (dialog instanceof TimePickerDialog)
            ((TimePickerDialog) dialog).updateTime(18, 30);
        else
            ((DatePickerDialog) dialog).updateDate(2025, 0, 10);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(500));
    }

    /**
     * The plain details screen opens without admin rights.
     */
    Activity details(int activityId, int type) throws Exception {
        return details(activityId, type, false);
    }

    Activity details(int activityId, int type, boolean isAdmin) throws Exception {
        // The screen reads the activity id, the type and the admin flag from the intent, and each
        // render is named after the type.
        Intent intent = new Intent(main, MosqueActivityNewsDetails.class).putExtra("activityId", activityId).putExtra("type", type).putExtra("isAdmin", isAdmin);
        return show(Robolectric.buildActivity(MosqueActivityNewsDetails.class, intent).setup().get(), "details_" + type);
    }
}
