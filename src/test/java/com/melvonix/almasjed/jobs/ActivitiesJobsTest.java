package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.MosqueActivityNewsDetails;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Fragments.KhotbaFragment;
import com.melvonix.almasjed.Fragments.LessonsFragment;
import com.melvonix.almasjed.Fragments.MosqueViewFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Issue 10: the mosque activities (lessons, tahfez, khotab, needs, lectures, courses). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class ActivitiesJobsTest {

    FragmentActivity main;

    /** Starts the app as the mosque's owner (seed user 1 owns mosque 10) and opens the mosque. */
    @Before
    public void startAsOwner() throws Exception {
        StartExample.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).putInt("userId", 1)
                .putString("name", "Imam Ali").putString("googleId", "g-1").commit();
        main = (FragmentActivity) follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash_jobs10"), "main_jobs10");
        ((com.melvonix.almasjed.Interfaces.ActivityWithFragments) main).addFragment(MosqueViewFragment.newInstance(10, "Al Noor", null), "mosque", true);
        idle(Duration.ofSeconds(2));
    }

    Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    void click(int id) throws InterruptedException {
        top().getView().findViewById(id).performClick();
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void listsOpenFromTheMosqueIcons() throws Exception {
        click(R.id.lesson_activation);
        assertTrue(top() instanceof LessonsFragment);
        assertTrue(texts(main).contains("Fiqh lesson"));
        ((RecyclerView) top().getView().findViewById(R.id.lesson_list)).getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(texts(main).contains("Basics"));
        main.onBackPressed();
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        click(R.id.khotba_activation);
        assertTrue(top() instanceof KhotbaFragment);
        RecyclerView khotab = top().getView().findViewById(R.id.khotba_sessions_list);
        assertEquals(khotab.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE, top().getView().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void detailsOpenFromANewsItemOrAPush() throws Exception {
        Activity lesson = details(30, 1);
        assertTrue(texts(lesson).contains("Fiqh lesson"));
        assertTrue(texts(lesson).contains("Al Noor"));
        Activity deleted = details(999, 3);
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.activity_deleted_framelayout).getVisibility());
    }

    Activity details(int activityId, int type) throws Exception {
        Intent intent = new Intent(main, MosqueActivityNewsDetails.class).putExtra("activityId", activityId).putExtra("type", type);
        return show(Robolectric.buildActivity(MosqueActivityNewsDetails.class, intent).setup().get(), "details_" + type);
    }
}
