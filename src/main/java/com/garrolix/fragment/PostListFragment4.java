/*
 * Shows a pull-to-refresh list of posts backed by AppCache's shared cached list and loaded through
 * HistoryApi, which reports back through onSuccess and onSuccessWithFlag. Pulling down and
 * becoming visible again request the newest 20 posts from a cursor built from the current time,
 * and pulling up pages on from the sort time of the last cached post. The scroll listener allows
 * pulling up or down only when the list sits at its bottom or top end. From onActivityCreated
 * until onDestroyView the fragment is registered with EventBus, and its handlers patch matching
 * cached posts in place by widget id and then redraw the adapter.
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
import com.garrolix.adapt.PostAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Account;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.HistoryApi;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 动态列表页面
 */
@SuppressLint("ValidFragment")
public class PostListFragment4 extends TitleBarFragment implements BaseCallback<ArrayList<PostInfo>> {
    /**
     * Set in onAttach by a cast, so the host must be a DDBaseActivity.
     */
    DDBaseActivity hostActivity;
    DDRefreshListView listView;
    /**
     * Size of the cached list when the last load-more was requested, read by onSuccessWithFlag.
     */
    int lastCount;
    PostAdapter adapter;
    HistoryApi presenter;
    private LayoutInflater inflater;
    private PullToRefreshLayout refreshLayout;
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            if (AppCache.isGreatLine()) {
                // The cursor is milliseconds times 1,000,000, e.g. 1,700,000,000,000 becomes
                // 1.7e18, still under Long.MAX_VALUE (about 9.22e18). The third argument is 1 when
                // AppCache is on the great line, otherwise 0.
                presenter.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000L), 1, false);
            } else {
                presenter.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000L), 0, false);
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pages from the sort time of the last cached post. With an empty cache nothing is
            // requested and the load-more state is finished at once. lastCount is kept so
            // onSuccessWithFlag can reposition the list.
            if (null != AppCache.getCachedList() && AppCache.getCachedList().size() > 0) {
                lastCount = AppCache.getCachedList().size();
                PostInfo post = AppCache.getCachedList().get(AppCache.getCachedList().size() - 1);
                if (AppCache.isGreatLine()) {
                    presenter.loadMoreWidgets("20", String.valueOf(post.getSortTime()), 1);
                } else {
                    presenter.loadMoreWidgets("20", String.valueOf(post.getSortTime()), 0);
                }
            } else {
                // With an empty cache there is no cursor to page from, so the load-more state ends
                // at once.
                refreshLayout.finishLoadMore(0);
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (DDBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.layout_post_list4, container, false);
        this.inflater = inflater;
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleVisible(true);
        presenter = new HistoryApi(this);
        // Views are looked up through the activity rather than this fragment's own view, so the
        // ids are searched across the whole activity hierarchy.
        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);


        listView = (DDRefreshListView) getActivity().findViewById(R.id.list_view);
        // Pull-up starts disabled; onScroll turns it on once the bottom is reached.
        listView.setIsCanPullUp(false);
        listView.setIsCanPullDown(true);
        initAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to posts.size() - 1 are ignored.
                if(position < adapter.getPosts().size() && position>=0) {
                    Navigator.getInstance(hostActivity).loadPostDetail(adapter.getPosts().get(position).getWidgetId(), adapter.getPosts().get(position).getPostMenuEntry());
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            /**
             * firstVisibleItem:可视区域第一个Item在列表中的位置索引
             * visibleItemCount:可视区域一屏显示的item个数
             * totalItemCount:item条目总数
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果list中无数据,不判断是否滚到最后一行
                if (listView.getLastVisiblePosition() != -1) {
                    // 判断是否滚到最后一行
                    if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                            && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView
                            .getHeight()) {
                        // Pull-up is allowed only when the last adapter row is visible and its
                        // bottom fits inside the list, e.g. a last child bottom of 780 in an
                        // 800-high list.
                        listView.setIsCanPullUp(true);
                    } else {
                        listView.setIsCanPullUp(false);
                    }
                }
                // 判断滚动到顶部
                if (listView.getChildCount() > 0) {
                    // Pull-down needs row 0 to be the first visible row with its top at or below
                    // the list's top edge.
                    if ((listView.getFirstVisiblePosition() == 0)
                            && (listView.getChildAt(listView.getFirstVisiblePosition()).getTop() >= 0)) {
                        listView.setIsCanPullDown(true);
                    } else {
                        listView.setIsCanPullDown(false);
                    }
                } else {
                    // With no children on screen, pull-down is turned off.
                    listView.setIsCanPullDown(false);
                }

            }
        });


        // Paired with unregister in onDestroyView. The public onEvent methods below are the
        // handlers.
        EventBus.getDefault().register(this);
    }

    private void initAdapter() {
        adapter = new PostAdapter(hostActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is cast to PostInfo and pushed onto the host as a detail
                // fragment.
                DDDetailFragment fragment = new DDDetailFragment((PostInfo) parent.getItemAtPosition(position));
                hostActivity.addCommonFragment(fragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            setTitleVisible(false);
        } else {
            // Each time the fragment is shown again it reloads the first page, and the title bar
            // follows its visibility.
            requestData();
            setTitleVisible(true);
        }

    }

    /**
     * Makes the same first-page request as onRefresh: 20 items, cursor = current milliseconds ×
     * 1,000,000, flag 1 or 0 by isGreatLine, and false as the last argument.
     */
    private void requestData() {
        if (AppCache.isGreatLine()) {
            presenter.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000L), 1, false);
        } else {
            presenter.loadWidgets("20", String.valueOf(System.currentTimeMillis() * 1000000L), 0, false);
        }
    }

    /**
     * The event text is matched against widget ids. The first match gets its favourite flag set to
     * isDone and the list redraws; with no match nothing redraws.
     */
    public void onEvent(Memo event) {
        //更新收藏状态
        if (null != event) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (event.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).setIsFavority(event.isDone());
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Any non-null Account event redraws the list without changing the data.
     */
    public void onEvent(Account event) {
        if (null != event) {

            notifyDataChanged();
        }
    }

    /**
     * Events with isChecked true are skipped. Otherwise the name is matched as a widget id and the
     * count becomes the BBS number on that post's menu entry.
     */
    public void onEvent(Draft event) {
        //更新动态的BBS数量
        if (null != event && !event.isChecked()) {

            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (event.getName().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).getPostMenuEntry().setBBSNumber(event.getCount());
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * The first post whose widget id equals the event text takes isSelected as its like flag.
     */
    public void onEvent(Label event) {
        if (null != event) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (event.getText().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    AppCache.getCachedList().get(i).setIsLike(event.isSelected());
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * The path is matched as a widget id. A match only redraws, and no post field changes.
     */
    public void onEvent(Attachment event) {
        if (null != event) {
            for (int i = 0; i < AppCache.getCachedList().size(); i++) {
                if (event.getPath().equals(AppCache.getCachedList().get(i).getWidgetId())) {
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Redraws the rows from the adapter. The event handlers change cached posts in place and rely
     * on this to show the change.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(ArrayList<PostInfo> posts) {

        // Ends both the refresh and load-more states with 1, without redrawing.
        refreshLayout.finishRefresh(1);
        refreshLayout.finishLoadMore(1);
    }

    @Override
    public void onSuccessWithFlag(ArrayList<PostInfo> posts, boolean isLoadMore) {
        // No redraw while hidden; onHiddenChanged asks for fresh data when the list is shown
        // again.
        if (!isHidden())
            notifyDataChanged();
        // Only after a load that grew the list. E.g. with lastCount 20 and 35 rows now, the list
        // jumps to position 20, the first new row.
        if(isLoadMore && adapter.getCount()>lastCount) {
            listView.setSelection(lastCount);
        }

        // Both states end with 0 whether the load was a refresh or a load-more.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore(0);
    }
}
