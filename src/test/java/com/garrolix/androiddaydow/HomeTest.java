/*
 * Drives the main activity against a fresh test server for each test. Each test seeds posts whose
 * titles carry a per-test prefix, writes the stored line and mode choices to LevelDbStore, and
 * starts the activity. It then polls the main looper until the expected rows or pages appear. Each
 * test keeps its own activity controller, and tearDown destroys it. The helpers read titles
 * straight from list adapters and from the magazine pager's web pages, and find which mode is
 * visible through the fragment tagged with that mode's name.
 */
package com.garrolix.androiddaydow;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.cache.AppCache;
import com.garrolix.fragment.DDShowModeFragment;
import com.garrolix.fragment.DiscoveryFragment;
import com.garrolix.model.StatusCode;
import com.garrolix.model.ViewMode;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDViewPager;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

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

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The home feed in its three modes, paging, the slide-up menu and the default mode. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A prefix unique to this test object, so the asserted titles can only match posts seeded
     * here.
     */
    private final String tag = "home" + System.nanoTime() + "-";
    private AppServer server;
    private ActivityController<DDMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Also points the app's stored server address at this test's server.
        server = TestSupport.server();
        // Navigator keeps the first activity it is given.
        TestSupport.reset(Navigator.class, "instance");
    }

    @After
    public void tearDown() {
        // Null when a test ended before it started an activity; in the restart test it holds the
        // second activity, since the first was already destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Adds count posts by user u1, titled prefix plus name plus index; essence 1 puts a post on
     * the great line and 0 keeps it on the main line only, as the line tests show, and the feeds
     * list later posts first, so index count-1 is the top row.
     */
    private void seed(String name, int count, int essence) {
        for (int i = 0; i < count; i++) {
            JsonObject fields = new JsonObject();
            fields.addProperty("title", tag + name + i);
            fields.addProperty("description", "about " + name + i);
            fields.addProperty("essence", essence);
            server.addPost("u1", fields);
        }
    }

    /**
     * Keeps the controller so that tearDown can destroy it.
     */
    private DDMainActivity start() {
        controller = Robolectric.buildActivity(DDMainActivity.class).setup();
        return controller.get();
    }

    /**
     * Mode fragments are tagged with their ViewMode name; false when that fragment was never added
     * or is hidden.
     */
    private static boolean visible(DDMainActivity main, ViewMode mode) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(mode.name());
        return fragment != null && fragment.isVisible();
    }

    /**
     * Builds the row through the adapter instead of reading on-screen children, so rows outside
     * the visible part can be read too; an empty string while the adapter is missing or too short
     * lets waitFor keep polling.
     */
    private static String row(ListView list, int position, int titleId) {
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return "";
        }
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(titleId)).getText().toString();
    }

    @Test
    public void magazineModeShowsThePosts() {
        seed("m", 3, 1); // nothing stored: the great line in the magazine mode
        DDMainActivity main = start();
        DDViewPager pager = main.findViewById(R.id.viewpager);
        // Waits for at least three pages and for the first page's html to hold the newest post,
        // m2.
        TestSupport.waitFor("the magazine pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3
                && page(pager).contains(tag + "m2"));
        assertTrue(visible(main, ViewMode.MagazineMode));
        assertTrue(AppCache.isGreatLine());
        // The magazine mode hides the title bar that the list mode shows.
        assertFalse(main.findViewById(R.id.title_layout).isShown());
    }

    /** The html of the page the pager shows first. */
    private static String page(DDViewPager pager) {
        // Picks the child whose loaded html wires the click handler for item 0, instead of relying
        // on the order of the children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView web = pager.getChildAt(i).findViewById(R.id.ddmagazine_content);
            // The shadow records the last loadDataWithBaseURL call; a web view that has loaded
            // nothing yet is skipped.
            if (shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("onBodyClick('0')")) {
                return shadowOf(web).getLastLoadDataWithBaseURL().data;
            }
        }
        // Empty until the first page has loaded, so the wait keeps polling.
        return "";
    }

    @Test
    public void listModeShowsThePosts() {
        // These two stored choices make the start open the main line in list mode.
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", "list_mode");
        seed("l", 3, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(R.id.dd_refresh_list_view);
        // Newest first: l2, the last of the three seeded, is the top row, and l1 comes after it.
        TestSupport.waitFor("the list rows", () -> row(list, 0, R.id.titleTextView).equals(tag + "l2"));
        assertEquals(tag + "l1", row(list, 1, R.id.titleTextView));
        assertTrue(visible(main, ViewMode.ListMode));
        // The list mode shows the title bar.
        assertTrue(main.findViewById(R.id.title_layout).isShown());
    }

    @Test
    public void aPostWithoutLabelsKeepsTheRestOfTheList() {
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", "list_mode");
        seed("old", 1, 0);
        JsonObject bare = new JsonObject();
        bare.addProperty("title", tag + "bare");
        // An explicit JSON null for labels, not a missing key.
        bare.add("labels", JsonNull.INSTANCE);
        server.addPost("u1", bare);
        seed("new", 1, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(R.id.dd_refresh_list_view);
        // Waits for new0 on top; the post without labels must then sit between the newer and the
        // older post, so no part of the list is lost to it.
        TestSupport.waitFor("the list rows", () -> row(list, 0, R.id.titleTextView).equals(tag + "new0"));
        assertEquals(tag + "bare", row(list, 1, R.id.titleTextView));
        assertEquals(tag + "old0", row(list, 2, R.id.titleTextView));
    }

    @Test
    public void wordModeShowsThePosts() {
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", "word_mode");
        seed("w", 3, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(R.id.list_view);
        TestSupport.waitFor("the word rows", () -> row(list, 0, R.id.post_list_title).equals(tag + "w2"));
        // A word-mode row also shows the description under the title.
        assertEquals("about w2", row(list, 0, R.id.post_list_description));
        assertTrue(visible(main, ViewMode.WordMode));
    }

    @Test
    public void refreshAndLoadMoreBringTheNextPage() throws Exception {
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", "list_mode");
        // 25 posts make a first page of 20 (r24 down to r5) and a second page of the other 5 (r4
        // down to r0).
        seed("r", 25, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(R.id.dd_refresh_list_view);
        TestSupport.waitFor("the first page", () -> row(list, 0, R.id.titleTextView).equals(tag + "r24"));
        assertEquals(20, list.getAdapter().getCount());

        // Scrolled to the end and pulled up; then back at the top and pulled down once the list
        // has sprung back.
        PullToRefreshLayout layout = main.findViewById(R.id.dd_refresh_view);
        // Selecting the last row puts the list at its end, where a pull-up asks for more.
        list.setSelection(19);
        shadowOf(getMainLooper()).idle();
        // A pull up by the layout's full height, made in 40 steps.
        TestSupport.pull(layout, -layout.getHeight());
        // Row 20 is the first row of the second page.
        TestSupport.waitFor("the next page", () -> row(list, 20, R.id.titleTextView).equals(tag + "r4"));

        // One newer post, which only the refresh can bring in.
        seed("new", 1, 0);
        Thread.sleep(2); // the refresh asks for posts older than the clock's millisecond
        // waitWithClock lets the looper clock run so that the layout's spring-back finishes; the
        // list's top is back at 0 when it has.
        TestSupport.waitWithClock("the spring back", () -> list.getTop() == 0);
        list.setSelection(0);
        shadowOf(getMainLooper()).idle();
        // A pull down by the full height, which refreshes.
        TestSupport.pull(layout, layout.getHeight());
        TestSupport.waitFor("the new post on top", () -> row(list, 0, R.id.titleTextView).equals(tag + "new0"));
        // The refresh replaces the 25 loaded rows with one page of 20 instead of adding to them.
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void pullUpOnAListEmptiedByTheGreatLineEnds() {
        // List mode, with its own list, title and refresh layout ids.
        pullUpAfterTheGreatLineEmpties("list_mode", R.id.dd_refresh_list_view, R.id.titleTextView, R.id.dd_refresh_view);
    }

    @Test
    public void pullUpOnWordsEmptiedByTheGreatLineEnds() {
        // Word mode, whose list, title and refresh layout have other ids.
        pullUpAfterTheGreatLineEmpties("word_mode", R.id.list_view, R.id.post_list_title, R.id.refresh_view);
    }

    /** One main-line post in the mode, then the great line, which has none, and a pull-up. */
    private void pullUpAfterTheGreatLineEmpties(String mode, int listId, int titleId, int layoutId) {
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", mode);
        // The great line opens in the same mode, so the same list view is read after the switch.
        LevelDbStore.putStringValue("great_default", mode);
        // Essence 0 keeps the only post on the main line, so the great line is empty.
        seed("e", 1, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(listId);
        TestSupport.waitFor("the post", () -> row(list, 0, titleId).equals(tag + "e0"));
        // Opens the slide-up menu, then picks the great line.
        main.findViewById(R.id.sliding_menu_handle).performClick();
        main.findViewById(R.id.sidingmenu_great_btn).performClick();
        TestSupport.waitFor("the empty great line", () -> list.getAdapter().getCount() == 0);
        PullToRefreshLayout layout = main.findViewById(layoutId);
        // A pull-up on the emptied list.
        TestSupport.pull(layout, -layout.getHeight());
        // Checked right after the pull, before the looper runs: on an empty list the pull must end
        // at once, with the loading icon hidden.
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void menuSwitchesLinesAndModes() {
        LevelDbStore.putStringValue("default_mode", "main_mode");
        LevelDbStore.putStringValue("main_default", "list_mode");
        // Each line has a different default mode, so switching lines also shows a change of mode.
        LevelDbStore.putStringValue("great_default", "word_mode");
        // Two great-line posts (g) and two main-line posts (n).
        seed("g", 2, 1);
        seed("n", 2, 0);
        DDMainActivity main = start();
        ListView list = main.findViewById(R.id.dd_refresh_list_view);
        // n1 is the newest main-line post.
        TestSupport.waitFor("the main line", () -> row(list, 0, R.id.titleTextView).equals(tag + "n1"));

        main.findViewById(R.id.sliding_menu_handle).performClick();
        assertTrue(main.findViewById(R.id.sliding_menu_container).isShown());
        main.findViewById(R.id.sidingmenu_great_btn).performClick();
        // Picking a line closes the menu.
        assertFalse(main.findViewById(R.id.sliding_menu_container).isShown());
        assertTrue(AppCache.isGreatLine());
        // The great line opens in its own stored default, the word mode.
        assertTrue(visible(main, ViewMode.WordMode));
        ListView words = main.findViewById(R.id.list_view);
        TestSupport.waitFor("the great line", () -> row(words, 0, R.id.post_list_title).equals(tag + "g1"));
        // The menu shows the great-line marker and hides the main-line one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sidingmenu_great_line).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sidingmenu_main_line).getVisibility());

        // A mode choice changes the mode within the current line.
        main.findViewById(R.id.sidingmenu_model_magazine).performClick();
        assertTrue(visible(main, ViewMode.MagazineMode));
        assertFalse(visible(main, ViewMode.WordMode));

        // Back on the main line, its own default list mode returns, not the magazine mode picked
        // while on the great line.
        main.findViewById(R.id.sidingmenu_main_btn).performClick();
        assertFalse(AppCache.isGreatLine());
        assertTrue(visible(main, ViewMode.ListMode));
        // The list view found earlier is shown again and fills again.
        TestSupport.waitFor("the main line again", () -> row(list, 0, R.id.titleTextView).equals(tag + "n1"));

        // A choice that opens a screen closes the menu over it.
        main.findViewById(R.id.sliding_menu_handle).performClick();
        // The discovery choice pushes a discovery screen onto the activity's own stack.
        main.findViewById(R.id.sidingmenu_discovery_btn_layout).performClick();
        assertTrue(TestSupport.top(main) instanceof DiscoveryFragment);
        assertFalse(main.findViewById(R.id.sliding_menu_container).isShown());
    }

    @Test
    public void defaultModeHoldsAfterRestart() {
        // With no choice stored by this test, the first start shows the magazine mode.
        DDMainActivity main = start();
        assertTrue(visible(main, ViewMode.MagazineMode));
        DDShowModeFragment settings = new DDShowModeFragment();
        // Pushes the settings screen; its view exists only once the transaction has run, hence the
        // wait.
        main.addCommonFragment(settings);
        TestSupport.waitFor("the mode settings", () -> settings.getView() != null);
        // The default-mode row opens a choice dialog, and option1 is the main line, as the check
        // on isGreatLine after the restart shows.
        settings.getView().findViewById(R.id.dd_show_mode_default_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option1_layout).performClick();
        // The bound clicks take the next tap once the looper has run.
        shadowOf(getMainLooper()).idle();
        // The main line's mode row; the large choice is the one stored as list_mode.
        settings.getView().findViewById(R.id.dd_show_mode_main_layout).performClick();
        click(ShadowDialog.getLatestDialog(), main.getString(R.string.choice_show_mode_large));
        // The pick reaches storage under main_default.
        TestSupport.waitFor("the picks", () -> "list_mode".equals(LevelDbStore.getString("main_default")));
        // The row's tip now shows the chosen label.
        assertEquals(main.getString(R.string.choice_show_mode_large),
                ((TextView) settings.getView().findViewById(R.id.dd_show_mode_main_tip)).getText().toString());

        // Destroys the first activity and sets storage up again from the application, so the next
        // start reads the choices back from the store.
        controller.pause().stop().destroy();
        LevelDbStore.init(RuntimeEnvironment.getApplication());
        DDMainActivity again = start();
        assertFalse(AppCache.isGreatLine());
        assertTrue(visible(again, ViewMode.ListMode));
        assertFalse(visible(again, ViewMode.MagazineMode));
    }

    /**
     * Clicks the first view in the dialog whose text matches; throws IndexOutOfBoundsException
     * when no view does.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void guidePagesShowAndClose() {
        DDMainActivity main = start();
        ArrayList<StatusCode> pages = new ArrayList<>();
        // Each guide page is a StatusCode whose code holds a drawable id.
        for (int code : new int[]{R.drawable.guide_word_1, R.drawable.guide_word_2}) {
            StatusCode page = new StatusCode();
            page.setCode(code);
            pages.add(page);
        }
        // Setting the list shows the guide pager, with one page for each entry.
        main.setUserGuideList(pages);
        View pager = main.findViewById(R.id.guide_pager);
        assertTrue(pager.isShown());
        assertEquals(2, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        // Back closes the guide pager instead of leaving the activity.
        main.onBackPressed();
        assertFalse(pager.isShown());
    }
}
