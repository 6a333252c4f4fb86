/*
 * Robolectric tests of keyword search against the local AppServer, using the summary screen, the
 * per-group result page and the keyword post search screen. Each test instance gets a unique
 * keyword from nanoTime, so posts and users it adds match only its own searches on the shared
 * server. post builds a post's JSON fields and stores it, and screens are opened directly or
 * through Navigator. Rows are read by inflating each adapter row and gathering its visible texts
 * recursively. Waits poll either until a condition holds or, with waitWithClock, while the test
 * clock advances.
 */
package com.garrolix.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.util.Navigator;
import com.garrolix.view.LoadingDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search jobs against the replacement server: the summary, one group's results and the keyword post search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Unique for each test instance; every title, address or description meant to match contains
     * it.
     */
    private final String kw = "kw" + System.nanoTime();
    private AppServer server;
    private DDMainActivity activity;
    private String author;
    private String category;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        category = server.addCategory("cat" + kw, "cat" + kw);
        activity = TestSupport.startMain();
        // The "kw" prefix is dropped from the name, so the author does not contain the keyword and
        // stays out of the user matches.
        author = server.addUser("writer" + kw.substring(2), "secret1", null);
    }

    /**
     * Stores a post by the shared author in the test's category, with its address in a nested
     * place object and its labels as a JSON array; returns the id the server gives back.
     */
    private String post(String title, String description, String address, String... labels) {
        JsonObject fields = new JsonObject();
        fields.addProperty("title", title);
        fields.addProperty("description", description);
        fields.addProperty("categoryid", category);
        JsonObject place = new JsonObject();
        place.addProperty("address", address);
        place.addProperty("country", "Land");
        fields.add("place", place);
        JsonArray tags = new JsonArray();
        for (String label : labels) {
            tags.add(label);
        }
        fields.add("labels", tags);
        return server.addPost(author, fields);
    }

    @Test
    public void summaryShowsEverySection() {
        // The five posts match the keyword by title, address or description, and "sea" appears on
        // two of them.
        post(kw + " best again", "plain", "nowhere", "sea");
        post(kw + " second", "plain", "nowhere");
        post("harbour", "plain", kw + " street");
        post("market", "about " + kw, "nowhere");
        post(kw + " best", "plain", "nowhere", "sea", "sky");
        String user = server.addUser(kw + " person", "secret1", null);

        ListView list = openSummary(kw);
        // The final section heading shows up last, so waiting for it means every section has been
        // filled.
        TestSupport.waitWithClock("the sections", () -> texts(list).contains("猜你喜欢"));
        List<String> texts = texts(list);
        assertTrue(texts.containsAll(List.of("最佳匹配", "相关标题", "地址匹配", "相关用户", "猜你喜欢")));
        // The row right after the best-match heading is the expected top hit.
        assertEquals(kw + " best", texts.get(texts.indexOf("最佳匹配") + 1));
        assertTrue(texts.containsAll(List.of(kw + " best again", kw + " second", "harbour", "market")));
        // The hot-label bars arrive later than the sections, so they get a separate wait.
        TestSupport.waitWithClock("the hot label bars", () -> texts(list).contains("sea"));
        // This label text is expected to show the count 2, matching the two posts labelled "sea".
        assertTrue(texts(list).contains("2赞成"));
        assertEquals(user, texts(list).get(texts(list).indexOf("相关用户") + 1));
    }

    @Test
    public void moreOpensTheGroupWithReSearchAndLoadMore() throws Exception {
        // 25 title matches, more than the first page of 20 shown on the group page below.
        for (int i = 0; i < 25; i++) {
            post(kw + " title" + i, "plain", "nowhere");
        }
        // A "kx" prefix keeps this post out of the kw search, so it only shows up when the page
        // searches again.
        String other = "kx" + System.nanoTime();
        post(other + " alone", "plain", "nowhere");
        ListView summary = openSummary(kw);
        TestSupport.waitWithClock("the more row", () -> texts(summary).contains("更多相关标题"));
        // Rows are fresh views from the adapter, so the more button is clicked on the view
        // returned for that row.
        row(summary, rowOfText(summary, "更多相关标题")).findViewById(R.id.searchmc_gv_item_more).performClick();
        TestSupport.waitWithClock("the group", () -> top() instanceof SearchResultFragment && top().getView() != null);
        View page = top().getView();
        ListView list = page.findViewById(R.id.listView);
        assertEquals("相关标题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(20, list.getAdapter().getCount());

        loadMore(page);
        // Load more adds the remaining 5 of the 25.
        TestSupport.waitWithClock("the rest", () -> list.getAdapter().getCount() == 25);

        EditText input = page.findViewById(R.id.searchInput);
        input.setText(other);
        // The editor's search action runs the search again in place, and the list is replaced by
        // the single match for the other keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitWithClock("the new keyword's results", () -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list).contains(other + " alone"));
    }

    @Test
    public void userRowOpensTheZoneAndPostRowOpensThePost() {
        String user = server.addUser(kw + " person", "secret1", null);
        post(kw + " best", "plain", "nowhere");
        post(kw + " second", "plain", "nowhere");
        ListView summary = openSummary(kw);
        TestSupport.waitWithClock("the users", () -> texts(summary).contains(user));
        GridView grid = row(summary, rowOfText(summary, user)).findViewById(R.id.user_grid_view);
        // The grid has no laid-out children, so the clicked item view is taken from its adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.waitFor("the user's zone", () -> top() instanceof DDUserZoneFragment);
        assertEquals(user, ((DDUserZoneFragment) top()).author.getAuthorId());

        int second = rowOfText(summary, kw + " second");
        // rowOfText gives the adapter position used both to build the row and to report the click.
        summary.performItemClick(row(summary, second), second, 0);
        TestSupport.waitFor("the post", () -> top() instanceof DDDetailFragment);
        assertEquals(kw + " second", ((DDDetailFragment) top()).mData.getTitle());
    }

    @Test
    public void keywordPostSearchShowsMatchesLabelsAndOthers() {
        post(kw + " first again", "plain", "nowhere", "sea");
        post("harbour", "plain", kw + " street");
        post(kw + " first", "plain", "nowhere", "sea", "sky");
        // The find URL carries the keyword and opens the same post search screen as
        // openFindFragment.
        Navigator.getInstance(activity).handleUrl("garrolix://find?key=" + kw);
        TestSupport.waitWithClock("the search", () -> top() instanceof SearchFragment2 && top().getView() != null);
        ListView list = top().getView().findViewById(R.id.pinned_listview);
        assertEquals(kw, ((TextView) top().getView().findViewById(R.id.text_topic)).getText().toString());
        TestSupport.waitWithClock("the labels", () -> texts(list).contains("热门标签"));
        List<String> texts = texts(list);
        int best = texts.indexOf("最佳匹配");
        // The best match is listed above the hot-label section.
        assertTrue(best >= 0 && best < texts.indexOf("热门标签"));
        assertTrue(texts.containsAll(List.of("sea", "2赞成", "其他匹配", "相关帖子", "harbour")));
        assertEquals(kw + " first", texts.get(best + 1));
        // The post also matched by title but not chosen as best is listed under the other-matches
        // heading.
        assertTrue(texts.indexOf(kw + " first again") > texts.indexOf("其他匹配"));
    }

    @Test
    public void keywordPostSearchLoadsMore() throws Exception {
        // 25 address matches, so the first page holds 20 and load more brings the rest.
        for (int i = 0; i < 25; i++) {
            post("harbour" + i, "plain", kw + " street");
        }
        Navigator.getInstance(activity).openFindFragment(kw);
        TestSupport.waitWithClock("the search", () -> top() instanceof SearchFragment2 && top().getView() != null);
        ListView list = top().getView().findViewById(R.id.pinned_listview);
        TestSupport.waitWithClock("the first page", () -> texts(list).contains("harbour5"));
        // The first page holds harbour24 down to harbour5, which is 20 posts, so harbour4 only
        // arrives with the next page.
        assertFalse(texts(list).contains("harbour4"));
        loadMore(top().getView());
        TestSupport.waitWithClock("the rest", () -> texts(list).contains("harbour0"));
        // After load more, the adapter holds 25 posts plus 2 more rows.
        assertEquals(2 + 25, list.getAdapter().getCount());
    }

    @Test
    public void keywordPostSearchLoadsMoreAfterTitleHits() throws Exception {
        for (int i = 0; i < 3; i++) {
            post(kw + " title" + i, "plain", "nowhere");
        }
        for (int i = 0; i < 25; i++) {
            post("harbour" + i, "plain", kw + " street");
        }
        Navigator.getInstance(activity).openFindFragment(kw);
        TestSupport.waitWithClock("the search", () -> top() instanceof SearchFragment2 && top().getView() != null);
        ListView list = top().getView().findViewById(R.id.pinned_listview);
        // 3 title hits plus harbour24 down to harbour8 (17 posts) make the 20-row first page.
        TestSupport.waitWithClock("the first page", () -> texts(list).contains("harbour8"));
        loadMore(top().getView());
        TestSupport.waitWithClock("the rest", () -> texts(list).contains("harbour0"));
        // Each address match is listed exactly once across the two pages.
        for (int i = 0; i < 25; i++) {
            assertEquals(1, Collections.frequency(texts(list), "harbour" + i));
        }
    }

    @Test
    public void unmatchedKeywordShowsTheEmptyState() {
        ListView list = openSummary("nothing" + kw);
        TestSupport.waitWithClock("the answer", () -> !loading());
        // An unmatched summary has no rows at all.
        assertEquals(0, list.getAdapter().getCount());

        Navigator.getInstance(activity).openFindFragment("nothing" + kw);
        TestSupport.waitWithClock("the search", () -> top() instanceof SearchFragment2 && top().getView() != null);
        ListView posts = top().getView().findViewById(R.id.pinned_listview);
        TestSupport.waitWithClock("the answer", () -> !loading());
        // An unmatched post search shows at most the best-match heading and no other text.
        assertTrue(List.of("最佳匹配").containsAll(texts(posts)));
    }

    @Test
    public void keywordSearchAndSummaryComeBackAfterRecreation() {
        post(kw + " first", "plain", "nowhere");
        Navigator.getInstance(activity).openFindFragment(kw);
        openSummary(kw);
        // Both screens must rebuild from saved state with their keyword and reload their results.
        DDMainActivity again = TestSupport.recreateMain();
        View search = TestSupport.restored(again, SearchFragment2.class).getView();
        View summary = TestSupport.restored(again, SearchSummaryFragment.class).getView();
        assertEquals(kw, ((TextView) search.findViewById(R.id.text_topic)).getText().toString());
        assertEquals(kw, ((TextView) summary.findViewById(R.id.title)).getText().toString());
        ListView posts = search.findViewById(R.id.pinned_listview);
        ListView sections = summary.findViewById(R.id.sectionListView);
        TestSupport.waitWithClock("the results", () -> texts(posts).contains(kw + " first") && texts(sections).contains(kw + " first"));
    }

    private static boolean loading() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back to the newest loading dialog and reports
        // whether it is still visible.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof LoadingDialog) {
                return shown.get(i).isShowing();
            }
        }
        // With no loading dialog shown yet, this counts as still loading, so a wait on !loading()
        // cannot finish before the request has started.
        return true;
    }

    /** As the discovery box does on the keyboard's search action. */
    private ListView openSummary(String keyword) {
        activity.addCommonFragment(new SearchSummaryFragment(keyword));
        TestSupport.waitWithClock("the summary", () -> top() instanceof SearchSummaryFragment && top().getView() != null);
        return top().getView().findViewById(R.id.sectionListView);
    }

    private void loadMore(View page) {
        TestSupport.loadMore(page.findViewById(R.id.refresh_view));
    }

    private static View row(ListView list, int position) {
        // Each call inflates a new row view with no recycled view, so clicks and reads work
        // without a list layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static int rowOfText(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> found = new ArrayList<>();
            collect(row(list, i), found);
            if (found.contains(text)) {
                return i;
            }
        }
        // -1 when no row shows the text.
        return -1;
    }

    /** The shown texts of every row, in order, with the rows of grids inside rows. */
    private static List<String> texts(ListView list) {
        List<String> found = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty result instead of failing, so waits can poll
        // before results arrive.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(row(list, i), found);
        }
        return found;
    }

    private static void collect(View view, List<String> found) {
        // Views that are GONE are skipped with all their children; INVISIBLE ones are still
        // collected.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        // Any TextView, including an EditText, adds its text only when it is non-empty and stops
        // the descent there.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                collect(grid.getAdapter().getView(i, null, grid), found);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }
}
