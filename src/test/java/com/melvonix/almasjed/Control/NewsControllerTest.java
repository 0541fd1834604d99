/*
 * Tests NewsController's feeds, news creation, and like and share counts against the shared API
 * server. setUp runs after ApiTestServer.server() has cleared Profile.currentProfile, then takes
 * the profile and gives it server id 1. The feed calls answer with a list whose index 0 holds the
 * news list and whose index 1 holds a number; news() unpacks the first.
 */
package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsControllerTest {
    Context context;
    Profile profile;
    NewsController controller = new NewsController();

    @Before
    public void setUp() throws Exception {
        ApiTestServer.server();
        context = RuntimeEnvironment.getApplication();
        profile = Profile.getInstance(context);
        profile.setServerId(1);
    }

    static List<NewsEntity> news(ApiTestServer.Answer answer) {
        // Both casts are unchecked. A result of another shape throws ClassCastException at the
        // first use.
        return (List<NewsEntity>) ((List<Object>) answer.result).get(0);
    }

    @Test
    public void feedsShowTheFollowedMosquesOrTheWorld() {
        ApiTestServer.Answer mine = new ApiTestServer.Answer();
        ApiTestServer.Answer world = new ApiTestServer.Answer();
        ApiTestServer.Answer filtered = new ApiTestServer.Answer();
        NewsController.loadNews(context, 1, profile, mine, true);
        NewsController.loadNews(context, 1, profile, world, false);
        NewsController.filterNews(context, 1, 0, profile, filtered, true);
        // The khotba is expected as the last item of the followed-mosques feed and of the filtered
        // feed alike.
        assertEquals("Friday khotba", news(mine.await()).get(news(mine).size() - 1).getTitle());
        assertEquals(1, ((List<Object>) mine.result).get(1));
        assertTrue(news(world.await()).size() >= 2);
        assertEquals("Friday khotba", news(filtered.await()).get(news(filtered).size() - 1).getTitle());
    }

    @Test
    public void addedNewsAppearsInItsMosqueAndOnlyOwnersAdd() {
        NewsEntity entity = new NewsEntity();
        entity.setTitle("Eid prayer");
        entity.setBody("At sunrise");
        ApiTestServer.Answer added = new ApiTestServer.Answer();
        ApiTestServer.Answer refused = new ApiTestServer.Answer();
        NewsController.addNews(context, entity, 10, 1, added);
        // User 2 is refused for mosque 10 with the error text "result  < 0", with two spaces. User
        // 1's request succeeds with the new news id.
        NewsController.addNews(context, entity, 10, 2, refused);
        int id = (Integer) added.await().result;
        assertEquals("result  < 0", refused.await().error);

        ApiTestServer.Answer mosqueNews = new ApiTestServer.Answer();
        controller.loadMassjedNews(context, 10, 1, 1, mosqueNews);
        // The news just added is expected first in the mosque's list.
        NewsEntity first = ((List<NewsEntity>) mosqueNews.await().result).get(0);
        assertEquals(id, first.getId());
        assertEquals("Eid prayer", first.getTitle());
    }

    @Test
    public void likesAndSharesAreCounted() {
        ApiTestServer.Answer like = new ApiTestServer.Answer();
        controller.addLike(context, 20, 1, like);
        // addLike answers with the like count after the like, here 2, and removeLike with the
        // count after the removal, 1.
        assertEquals(2, like.await().result);
        ApiTestServer.Answer unlike = new ApiTestServer.Answer();
        controller.removeLike(context, 20, 1, unlike);
        assertEquals(1, unlike.await().result);
        ApiTestServer.Answer share = new ApiTestServer.Answer();
        controller.shareNews(context, 21, 1, share);
        // The share count is checked as at least 1, not as an exact number.
        assertTrue((Integer) share.await().result >= 1);

        ApiTestServer.Answer unknown = new ApiTestServer.Answer();
        controller.addLike(context, 999, 1, unknown);
        // For an unknown news id the error is the VolleyError itself, not a message string.
        assertTrue(unknown.await().error instanceof VolleyError);
    }
}
