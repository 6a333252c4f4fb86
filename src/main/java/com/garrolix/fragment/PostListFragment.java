/*
 * Lists the posts held in AppCache's cached list in a pull-to-refresh view, and reloads or extends
 * them through HistoryApi. Pulling down, or showing the fragment again, asks for a first page of
 * 20. Pulling up asks for 20 more after the sort time of the last cached post. Results come back
 * through the BaseCallback methods: the flagged success binds the list and, after a load-more,
 * scrolls to the first new row, and every path ends the refresh and load-more states. EventBus
 * handlers patch matching cached posts by widget id, then rebuild the adapter from the whole cache
 * through refresh.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.callback.BaseCallback;
import com.garrolix.adapt.PostListAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.cache.AppCache;
import com.garrolix.callback.Refreshable;
import com.garrolix.event.Account;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.util.Navigator;
import com.garrolix.model.ArticleInfo;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.HistoryApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PostListFragment extends TitleBarFragment implements BaseCallback<ArrayList<PostInfo>>, Refreshable {

    private static final String TAG = PostListFragment.class.getName();
    DDBaseActivity activity;
    /**
     * Cache size when the last load-more began; showList scrolls to this index when more rows
     * arrived.
     */
    int lastCount;
    DDRefreshListView listView;
    private LayoutInflater inflater;
    private PullToRefreshLayout refreshLayout;
    PostListAdapter adapter;
    /**
     * Created in onActivityCreated before the refresh listener is attached, so pull actions always
     * find it set.
     */
    HistoryApi loader;
    private OnRefreshListener refreshListener =
            new OnRefreshListener() {
                @Override
                public void onRefresh(
                        PullToRefreshLayout pullToRefreshLayout) {
                    if (AppCache.isGreatLine()) {
                        // The page size is sent as the string "20". The millisecond clock times
                        // 10^6 is sent as the cursor; 1,700,000,000,000 ms becomes 1.7e18, which
                        // is still under Long.MAX_VALUE (about 9.22e18). The third argument is 1
                        // when AppCache is on the great line and 0 otherwise.
                        loader.loadWidgets(20 + "", Long.valueOf(System.currentTimeMillis() * 1000000L) + "", 1, false);
                    } else {
                        loader.loadWidgets(20 + "", Long.valueOf(System.currentTimeMillis() * 1000000L) + "", 0, false);
                    }
                }

                @Override
                public void onLoadMore(
                        PullToRefreshLayout pullToRefreshLayout) {
                    // With an empty or null cache no request is sent, and the load-more state is
                    // finished at once.
                    if (AppCache.getCachedList() != null && AppCache.getCachedList().size() > 0) {
                        // lastCount is recorded before the request so that showList can tell how
                        // many rows are new.
                        lastCount = AppCache.getCachedList().size();
                        // The sort time of the last cached post is the cursor, so the next page
                        // starts after that post.
                        PostInfo postInfo = AppCache.getCachedList().get(AppCache.getCachedList().size() - 1);
                        if (AppCache.isGreatLine()) {
                            loader.loadMoreWidgets(20 + "", postInfo.getSortTime() + "", 1);
                        } else {
                            loader.loadMoreWidgets(20 + "", postInfo.getSortTime() + "", 0);
                        }
                    } else {
                        refreshLayout.finishLoadMore(0);
                    }
                }
            };

    /**
     * Copies each PostInfo into a new ArticleInfo field by field, so a field added to PostInfo is
     * shown only once it is copied here. The title becomes contentTitle, and isLocal goes to
     * setIsLocal. The argument must not be null, since the for-each loop would throw; an empty
     * list gives an empty result.
     */
    public static ArrayList<ArticleInfo> toViewItems(ArrayList<PostInfo> items) {
        ArrayList<ArticleInfo> result = new ArrayList<>();
        ArticleInfo articleInfo;
        for (PostInfo item : items) {
            articleInfo = new ArticleInfo();
            articleInfo.setWidgetId(item.getWidgetId());
            articleInfo.setAuthorName(item.getAuthorName());
            articleInfo.setContent(item.getContent());
            articleInfo.setTime(item.getTime());
            articleInfo.setSortTime(item.getSortTime());
            articleInfo.setPostMenuEntry(item.getPostMenuEntry());
            articleInfo.setContentTitle(item.getTitle());
            articleInfo.setLabels(item.getLabels());
            articleInfo.setSid(item.getSid());
            articleInfo.setAuthorId(item.getAuthorId());
            articleInfo.setDescription(item.getDescription());
            articleInfo.setAddress(item.getAddress());
            articleInfo.setPhone(item.getPhone());
            articleInfo.setSinglepay(item.getSinglepay());
            articleInfo.setOpenTime(item.getOpenTime());
            articleInfo.setCover(item.getCover());
            articleInfo.setAvatarPath(item.getAvatarPath());
            articleInfo.setLabelsList(item.getLabelsList());
            articleInfo.setCountry(item.getCountry());
            articleInfo.setCity(item.getCity());
            articleInfo.setPolitical(item.getPolitical());
            articleInfo.setSublocality(item.getSublocality());
            articleInfo.setPlaceid(item.getPlaceid());
            articleInfo.setIdentity(item.getIdentity());
            articleInfo.setEssence(item.getEssence());
            articleInfo.setIsLocal(item.isLocal());
            result.add(articleInfo);
        }
        return result;
    }

    @Override
    public void onSuccess(ArrayList<PostInfo> data) {
        // This callback carries no load-more flag and binds nothing. It ends both pull states with
        // code 1, exactly as onLoadFailed does.
        onLoadFailed(data);
    }

    @Override
    public void onSuccessWithFlag(ArrayList<PostInfo> data, boolean isLoadMore) {
        // The flag decides, in showList, whether to scroll to the first new row.
        showList(data, isLoadMore);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a DDBaseActivity for the adapter, Navigator and addCommonFragment; a host of any
        // other type makes this cast throw.
        this.activity = (DDBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentRoot = inflater.inflate(R.layout.fragment_post_manage, container, false);
        this.inflater = inflater;
        return fragmentRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleVisible(true);

        // The loader must exist before the refresh listener is attached below, since every pull
        // calls it.
        loader = new HistoryApi(this);
        listView = (DDRefreshListView) getActivity().findViewById(R.id.dd_refresh_list_view);
        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.dd_refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        // At start only pulling down is allowed. The scroll listener below then switches both
        // directions as the list moves.
        listView.setIsCanPullUp(false);
        listView.setIsCanPullDown(true);
        setupAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's post list are ignored. For a valid row, the
                // post's widget id and menu entry are passed to Navigator for the detail view.
                if (position < adapter.getPosts().size() && position >= 0) {
                    Navigator.getInstance(activity).loadPostDetail(adapter.getPosts().get(position).getWidgetId(), adapter.getPosts().get(position).getPostMenuEntry());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (listView.getLastVisiblePosition() != -1) {
                    // Pull-up is allowed only at the very bottom: the last adapter row must be
                    // visible and its view's bottom must lie within the list height. With 10 rows
                    // and row 9 fully shown, it turns on; if row 9 is cut off, it stays off.
                    if ((listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) && (listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight())) {
                        listView.setIsCanPullUp(true);
                    } else {
                        listView.setIsCanPullUp(false);
                    }
                }
                if (listView.getChildCount() > 0) {
                    // The && stops before getChildAt when the first visible position is not 0, so
                    // the index passed is always 0, the top child. Pull-down is allowed only when
                    // that child's top is at or below the list's top edge.
                    if ((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(listView.getFirstVisiblePosition()).getTop() >= 0)) {
                        listView.setIsCanPullDown(true);
                    } else {
                        listView.setIsCanPullDown(false);
                    }
                } else {
                    // An empty list has no child to test, so pull-down is turned off.
                    listView.setIsCanPullDown(false);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the adapter's posts with a converted copy of the given list, not of the cache.
     */
    private void bindList(ArrayList<PostInfo> list) {
        adapter.setPosts(toViewItems(list));
        adapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        // The adapter starts from a snapshot of the cache converted at this moment. Later cache
        // changes appear only after refresh or bindList.
        adapter = new PostListAdapter(activity, toViewItems(AppCache.getCachedList()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        DDDetailFragment detailFragment = new DDDetailFragment((PostInfo) parent.getItemAtPosition(position));
                        activity.addCommonFragment(detailFragment);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from AppCache's callbacks when the fragment itself is destroyed,
        // which is later than the EventBus unregister in onDestroyView.
        AppCache.removeCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding also hides the title bar. Showing again requests the newest page and restores the
        // title.
        if (hidden) {
            setTitleVisible(false);
        } else {
            requestLatest();
            setTitleVisible(true);
        }
    }

    /**
     * Sends the same first-page request as onRefresh, with the same page size, cursor and line
     * flag.
     */
    private void requestLatest() {
        if (AppCache.isGreatLine()) {
            loader.loadWidgets(20 + "", Long.valueOf(System.currentTimeMillis() * 1000000L) + "", 1, false);
        } else {
            loader.loadWidgets(20 + "", Long.valueOf(System.currentTimeMillis() * 1000000L) + "", 0, false);
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Each handler below changes at most one cached post, the first whose widget id matches the
     * event, and stops there. With no match nothing is redrawn.
     */
    public void onEvent(Memo memo) {
        if (memo != null) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (memo.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).setIsFavority(memo.isDone());
                    refresh();
                    break;
                }
            }
        }
    }

    public void onEvent(Account account) {
        if (account != null) {
            refresh();
        }
    }

    public void onEvent(Draft draft) {
        // A checked Draft is ignored. Otherwise the matching post's menu entry gets the draft's
        // count as its BBS number.
        if (draft != null && !draft.isChecked()) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (draft.getName().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).getPostMenuEntry().setBBSNumber(draft.getCount());
                    refresh();
                    break;
                }
            }
        }
    }

    public void onEvent(Label label) {
        if (label != null) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (label.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).setIsLike(label.isSelected());
                    refresh();
                    break;
                }
            }
        }
    }

    public void onEvent(Attachment attachment) {
        if (attachment != null) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                // Nothing in the cache changes here; a matching widget id only triggers a redraw.
                if (attachment.getPath().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    refresh();
                    break;
                }
            }
        }
    }

    @Override
    public void refresh() {
        adapter.setPosts(toViewItems(AppCache.getCachedList()));
        adapter.notifyDataSetChanged();
    }

    public void showList(ArrayList<PostInfo> list, boolean isLoadMore) {
        // While hidden, the new data is not bound, but the pull states below are still finished.
        if (!isHidden()) {
            bindList(list);
        }
        // After a load-more, the list jumps to the first new row if the adapter now holds more
        // rows than when the load began. With lastCount 20 and 35 rows, the selection goes to 20.
        // While hidden nothing was bound, so the count is unchanged and no jump happens.
        if (isLoadMore && adapter.getCount() > lastCount) {
            listView.setSelection(lastCount);
        }
        // Both states are ended with code 0, whichever kind of load this was.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore(0);
    }

    public void onLoadFailed(ArrayList<PostInfo> list) {
        // The list argument is not used; both pull states end with code 1.
        refreshLayout.finishRefresh(1);
        refreshLayout.finishLoadMore(1);
    }
}
