/*
 * Tests the discovery screen, the post list of a topic item and the post list of a label, under
 * Robolectric against a local AppServer. setUp seeds a gallery group and a grid group, resets the
 * Navigator singleton and binds the real DDBackgroundService, then builds the main activity;
 * tearDown destroys it. openDiscovery waits for the stored topic list, opens discovery through the
 * side menu, and returns the group list once this test's rows are in it; row() then finds a group
 * by its title. Posts carry labels equal to topic item names, so the lists can be matched against
 * the ids gathered while seeding.
 */
package com.garrolix.fragment;

import android.content.ComponentName;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.adapt.PostListAdapter;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.model.ArticleInfo;
import com.garrolix.service.DDBackgroundService;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery: topic groups, the posts of a topic item and the posts under a label. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * The nanoTime prefix keeps group, item, label and user names unique to this test instance, so
     * matches by name never hit rows left by other tests.
     */
    private final String tag = "disc" + System.nanoTime() + "-";
    private AppServer server;
    private String uid;
    private ActivityController<DDMainActivity> controller;
    private DDMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        uid = server.addUser(tag + "author", "secret1", null);
        // The cards group is found through gallery views and the grid group through grid views, so
        // the number here picks the group's row layout.
        server.addTopic(tag + "cards", 0, tag + "harbour");
        server.addTopic(tag + "grid", 1, tag + "walks", tag + "food");
        // Navigator is reached through getInstance(activity); its static instance is reset so it
        // is not tied to an activity from an earlier test.
        TestSupport.reset(Navigator.class, "instance");
        // What the shell binds: the running service's LocalBinder.
        DDBackgroundService service = Robolectric.setupService(DDBackgroundService.class);
        // Maps the service's component name to its binder, so the activity's bindService call
        // connects to this service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DDBackgroundService.class), service.onBind(null));
        controller = Robolectric.buildActivity(DDMainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order, so each test ends with its activity
        // gone.
        controller.pause().stop().destroy();
    }

    @Test
    public void serviceRefreshFillsTheGroups() {
        ListView groups = openDiscovery();
        assertTrue(row(groups, tag + "cards") >= 0);
        // The grid group's row is built new. Its grid must hold both of its items, walks and food.
        View grid = groups.getAdapter().getView(row(groups, tag + "grid"), null, groups);
        AdapterView<?> items = grid.findViewById(R.id.home_topic_grd_list);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.home_topic_grd_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sidingmenu_discovery_btn_new).getVisibility());
    }

    @Test
    public void pullDownBringsNewTopics() throws Exception {
        ListView groups = openDiscovery();
        // The new group exists only on the server until a refresh. A downward pull the full height
        // of the layout starts that refresh.
        server.addTopic(tag + "later", 1, tag + "night");
        PullToRefreshLayout layout = discovery().getView().findViewById(R.id.refresh_view);
        TestSupport.pull(layout, layout.getHeight());
        TestSupport.waitFor("the new group", () -> row(groups, tag + "later") >= 0);
    }

    @Test
    public void tapOpensItemPostsAndMarksItRead() {
        // The label equals the cards group's only item, so the tap below lists this post.
        String post = server.addPost(uid, post("Quay", tag + "harbour"));
        ListView groups = openDiscovery();
        int position = row(groups, tag + "cards");
        View cards = groups.getAdapter().getView(position, null, groups);
        AdapterView<?> gallery = cards.findViewById(R.id.home_topic_gal_list);
        // The item's unread dot is visible before the tap.
        assertEquals(View.VISIBLE, gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.json_card_unread_dot).getVisibility());
        gallery.performItemClick(null, 0, 0);

        // A tap on a gallery item opens PostListFragment5 for that item.
        PostListFragment5 list = (PostListFragment5) top();
        TestSupport.waitFor("the item's posts", () -> list.getView() != null && ids(list.adapter).contains(post));
        assertEquals(tag + "harbour", ((TextView) list.getView().findViewById(R.id.title_text)).getText().toString());
        View row = list.adapter.getView(0, null, list.getView().findViewById(R.id.content_view));
        // A post created moments ago shows the app's "just now" time label.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        // After the tap, the dot and the group's icon are gone, and the stored item carries
        // hasRead.
        assertEquals(View.GONE, gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.json_card_unread_dot).getVisibility());
        View again = groups.getAdapter().getView(position, null, groups);
        assertEquals(View.GONE, again.findViewById(R.id.home_topic_gal_icon).getVisibility());
        assertTrue(storedItem(tag + "harbour").optBoolean("hasRead"));
    }

    @Test
    public void topicPostsPageEachRowOnce() throws Exception {
        Set<String> seeded = new HashSet<>();
        // 45 posts under walks, the grid's first item. Pages of 20 give 20, then 40, then 45: the
        // third load adds the last 5.
        for (int i = 0; i < 45; i++) {
            seeded.add(server.addPost(uid, post("Walk " + i, tag + "walks")));
        }
        ListView groups = openDiscovery();
        View grid = groups.getAdapter().getView(row(groups, tag + "grid"), null, groups);
        AdapterView<?> items = grid.findViewById(R.id.home_topic_grd_list);
        items.performItemClick(null, 0, 0);
        PostListFragment5 list = (PostListFragment5) top();
        TestSupport.waitFor("the first page", () -> list.getView() != null && list.adapter.getPosts().size() == 20);
        PullToRefreshLayout layout = list.getView().findViewById(R.id.refresh_view);
        TestSupport.loadMore(layout);
        TestSupport.waitFor("the second page", () -> list.adapter.getPosts().size() == 40);
        TestSupport.loadMore(layout);
        TestSupport.waitFor("the third page", () -> list.adapter.getPosts().size() == 45);
        // With 45 rows and 45 distinct ids, equal sets mean each seeded post appears once and no
        // other post appears.
        assertEquals(seeded, new HashSet<>(ids(list.adapter)));
    }

    @Test
    public void pullUpOnAnEmptyItemEnds() {
        ListView groups = openDiscovery();
        View cards = groups.getAdapter().getView(row(groups, tag + "cards"), null, groups);
        ((AdapterView<?>) cards.findViewById(R.id.home_topic_gal_list)).performItemClick(null, 0, 0);
        PostListFragment5 list = (PostListFragment5) top();
        // The first page is done once the loading dialog is no longer showing.
        TestSupport.waitFor("the empty first page", () -> list.getView() != null && !ShadowDialog.getLatestDialog().isShowing());
        PullToRefreshLayout layout = list.getView().findViewById(R.id.refresh_view);
        // A negative height pulls up, asking for more. On an empty list the loading icon must end
        // up hidden.
        TestSupport.pull(layout, -layout.getHeight());
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void labelListsItsPosts() throws Exception {
        Set<String> seeded = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            seeded.add(server.addPost(uid, post("Market " + i, tag + "market")));
        }
        // This post has another label and must not be listed.
        server.addPost(uid, post("Elsewhere", tag + "other"));
        Navigator.getInstance(activity).openLabelFragment(tag + "market");
        PostListFragment3 list = (PostListFragment3) top();
        // 25 posts: the first page holds 20, and one more load brings the remaining 5.
        TestSupport.waitFor("the first page", () -> list.getView() != null && list.adapter.getPosts().size() == 20);
        assertEquals(tag + "market", ((TextView) list.getView().findViewById(R.id.title_view)).getText().toString());
        PullToRefreshLayout layout = list.getView().findViewById(R.id.refresh_view);
        TestSupport.loadMore(layout);
        TestSupport.waitFor("the rest", () -> list.adapter.getPosts().size() == 25);
        assertEquals(seeded, new HashSet<>(ids(list.adapter)));
    }

    @Test
    public void pullUpOnAnEmptyLabelEnds() {
        Navigator.getInstance(activity).openLabelFragment(tag + "none");
        PostListFragment3 list = (PostListFragment3) top();
        TestSupport.waitFor("the empty first page", () -> list.getView() != null && !ShadowDialog.getLatestDialog().isShowing());
        PullToRefreshLayout layout = list.getView().findViewById(R.id.refresh_view);
        TestSupport.pull(layout, -layout.getHeight());
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void searchBoxOpensTheSummary() {
        openDiscovery();
        EditText input = discovery().getView().findViewById(R.id.search_input);
        // The query is typed with spaces around it and sent with the search action; the summary
        // screen must open.
        input.setText(" harbour ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor("the summary", () -> top() instanceof SearchSummaryFragment);
    }

    private ListView openDiscovery() {
        // The service refresh writes the groups to LevelDbStore under "topic_list"; discovery is
        // opened only after this test's groups are there.
        TestSupport.waitFor("the stored topics", () -> LevelDbStore.getString("topic_list").contains(tag + "grid"));
        activity.titleMenuClick();
        activity.findViewById(R.id.sidingmenu_discovery_btn_layout).performClick();
        TestSupport.waitFor("the discovery screen", () -> top() instanceof DiscoveryFragment && top().getView() != null);
        ListView groups = discovery().getView().findViewById(R.id.search_listview);
        TestSupport.waitFor("the groups", () -> row(groups, tag + "grid") >= 0);
        return groups;
    }

    private DiscoveryFragment discovery() {
        return (DiscoveryFragment) top();
    }

    /**
     * Builds each row and reads the title view for its type: type 0 rows are galleries, any other
     * type is a grid. Returns -1 when no row has the title.
     */
    private static int row(ListView groups, String name) {
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            TextView title = row.findViewById(groups.getAdapter().getItemViewType(i) == 0 ? R.id.home_topic_gal_title : R.id.home_topic_grd_title);
            if (name.equals(title.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses the stored topic list, whose "items" object maps keys to arrays of items, and returns
     * the first item with this name. A parse error or a missing item fails the test.
     */
    private JSONObject storedItem(String name) {
        try {
            JSONObject items = new JSONObject(LevelDbStore.getString("topic_list")).getJSONObject("items");
            for (java.util.Iterator<String> keys = items.keys(); keys.hasNext(); ) {
                JSONArray list = items.getJSONArray(keys.next());
                for (int i = 0; i < list.length(); i++) {
                    if (name.equals(list.getJSONObject(i).optString("name"))) {
                        return list.getJSONObject(i);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no stored item " + name);
    }

    /**
     * A post with a title and a one-entry labels array, so it is listed under that one label.
     */
    private static JsonObject post(String title, String label) {
        JsonObject fields = new JsonObject();
        fields.addProperty("title", title);
        JsonArray labels = new JsonArray();
        labels.add(label);
        fields.add("labels", labels);
        return fields;
    }

    /**
     * Collects the widget ids of the adapter's posts in list order; each post is cast to
     * ArticleInfo.
     */
    private static List<String> ids(PostListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (Object post : adapter.getPosts()) {
            ids.add(((ArticleInfo) post).getWidgetId());
        }
        return ids;
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }
}
