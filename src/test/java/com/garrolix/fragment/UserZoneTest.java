/*
 * Checks another user's zone fragment against posts added on the test server. It covers the header
 * fields, a first page of 20 posts and then the other 5, the load-more spinner once the list is
 * exhausted, and a tap into a post. A second test checks that the zone returns with its data after
 * the main activity is recreated. Both tests create a unique user and category, open the zone
 * through Navigator, and poll the fragment's posts list until the expected count arrives.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.model.PostInfo;
import com.garrolix.util.Navigator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import server.AppServer;

import static org.junit.Assert.assertEquals;

/** Another user's zone: header, their posts 20 at a time, and a tap into a post. */
@RunWith(RobolectricTestRunner.class)
public class UserZoneTest {

    @Test
    public void showsHeaderPagesPostsAndOpensOne() throws Exception {
        AppServer server = TestSupport.server();
        String name = "zone" + System.nanoTime();
        String uid = server.addUser(name, "secret1", null);
        String category = server.addCategory("Sights " + name, "sights", "old town");
        // Keeps the server's ids for all 25 posts, so the ids shown after both pages can be
        // compared as a set, whatever their order.
        Set<String> seeded = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            JsonObject fields = new JsonObject();
            fields.addProperty("title", "Post " + i);
            fields.addProperty("categoryid", category);
            seeded.add(server.addPost(uid, fields));
        }
        DDMainActivity activity = TestSupport.startMain();
        PostInfo author = new PostInfo();
        author.setAuthorId(uid);
        author.setAuthorName(name);
        Navigator.getInstance(activity).openUserZone(author);

        DDUserZoneFragment zone = (DDUserZoneFragment) TestSupport.top(activity);
        TestSupport.waitFor("the first page", () -> zone.posts.size() == 20);
        assertEquals(name, text(zone, R.id.dd_common_title));
        assertEquals(name, text(zone, R.id.name));
        assertEquals("uid:" + uid, text(zone, R.id.uid));
        ListView list = zone.getView().findViewById(R.id.dd_refresh_list_view);
        // 20 posts give 21 adapter rows, so the adapter holds one row more than there are posts.
        assertEquals(21, list.getAdapter().getCount());

        PullToRefreshLayout layout = zone.getView().findViewById(R.id.pull_to_refresh_layout);
        TestSupport.loadMore(layout);
        TestSupport.waitFor("the other five", () -> zone.posts.size() == 25);
        Set<String> shown = new HashSet<>();
        for (PostInfo post : zone.posts) {
            shown.add(post.getWidgetId());
        }
        assertEquals(seeded, shown);
        // Pulled up at the end: the spinner shows until the empty page has come back.
        Method setState = PullToRefreshLayout.class.getDeclaredMethod("setState", int.class);
        // setState is not accessible from the test, so it is opened and invoked by reflection, and
        // the loading icon's visibility is checked straight after.
        setState.setAccessible(true);
        setState.invoke(layout, 4);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_icon).getVisibility());
        // This load-more brings back no posts, so the count stays at 25 and the wait ends only
        // when the layout hides the icon.
        TestSupport.loadMore(layout);
        TestSupport.waitFor("the spinner to go", () -> layout.findViewById(R.id.loading_icon).getVisibility() == View.GONE);
        assertEquals(25, zone.posts.size());

        // performItemClick with a null view still reaches the list's item-click listener, which
        // has to open the detail fragment for the row at position 3.
        list.performItemClick(null, 3, 0);
        TestSupport.waitFor("the post", () -> TestSupport.top(activity) instanceof DDDetailFragment);
    }

    @Test
    public void comesBackAfterRecreation() {
        AppServer server = TestSupport.server();
        String name = "zone" + System.nanoTime();
        String uid = server.addUser(name, "secret1", null);
        JsonObject fields = new JsonObject();
        fields.addProperty("title", "Post " + name);
        fields.addProperty("categoryid", server.addCategory("Sights " + name, "sights", "old town"));
        server.addPost(uid, fields);
        PostInfo author = new PostInfo();
        author.setAuthorId(uid);
        author.setAuthorName(name);
        Navigator.getInstance(TestSupport.startMain()).openUserZone(author);

        // restored finds the zone fragment that came back with the recreated activity. Its title
        // must already be set, while the single post is waited for.
        DDUserZoneFragment zone = TestSupport.restored(TestSupport.recreateMain(), DDUserZoneFragment.class);
        assertEquals(name, text(zone, R.id.dd_common_title));
        TestSupport.waitFor("the post", () -> zone.posts.size() == 1);
    }

    private static String text(DDUserZoneFragment zone, int id) {
        return ((TextView) zone.getView().findViewById(id)).getText().toString();
    }
}
