/*
 * Shows the comments of one post in a pull-to-refresh list and keeps them current.
 * onActivityCreated wires up the list, adapter and refresh layout, then starts the first load.
 * Full reloads are requested without a callback, from a loader built with this fragment as its
 * listener; getCommentListSuccess replaces the list with the result. Pulling up calls loadComments
 * with the last item's timestamp and appends the returned page. A posted Draft event also triggers
 * a reload, and the loader and bus registration set up in onActivityCreated are released in
 * onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garrolix.R;
import com.garrolix.adapt.ReplyListAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.callback.CommentActions;
import com.garrolix.event.Draft;
import com.garrolix.model.DetailInfo;
import com.garrolix.model.PostInfo;
import com.garrolix.net.Callback;
import com.garrolix.net2.CommentApi;
import com.callback.CommentListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CommentListFragment extends BaseFragment implements CommentListener {
    private static final String TAG = CommentListFragment.class.getName();
    private ArrayList<DetailInfo> comments;
    /**
     * The post whose comments are shown; it is null when the no-argument constructor is used, and
     * refreshComments then requests nothing.
     */
    private PostInfo widget;
    private CommentApi loader;
    private LayoutInflater inflater;

    DDRefreshListView listView;
    /**
     * 下拉刷新
     */
    PullToRefreshLayout refreshLayout;

    ReplyListAdapter adapter;
    CommentActions commentCallback;

    public CommentListFragment() {

    }

    /**
     * Takes the post and the callback used both to start a reply and to report the comment count.
     */
    public CommentListFragment(PostInfo widget, CommentActions callback) {
        this.widget = widget;
        this.commentCallback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.comment_list_layout, container, false);
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (DDRefreshListView) getView()
                .findViewById(R.id.ddreply_list_view);
        // The refresh layout is looked up in the host activity, not in this fragment's view, so
        // the activity's layout must contain it.
        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.comment_refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);

        listView.setIsCanPullDown(true);
        // Tapping a row starts a reply to that comment, passing the tag and code of the adapter's
        // current item at the tapped position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commentCallback.writeComment(adapter.getItems().get(position).getTag(), adapter.getItems().get(position).getCode());
            }
        });
        // The adapter starts with an empty list and shows nothing until the first load arrives.
        comments = new ArrayList<DetailInfo>();
        //评论
        adapter = new ReplyListAdapter(getDelegate(), comments);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Pull-up loading is allowed only when the last item is visible and its bottom
                // edge is inside the list. For example, with 10 items, last visible position 9 and
                // a bottom of 800 in an 800-high list, it is enabled, while a bottom of 820
                // disables it. A position of -1 leaves the flag unchanged.
                if (listView.getLastVisiblePosition() != -1) {
                    if (listView.getLastVisiblePosition() == listView.getAdapter()
                            .getCount() - 1
                            && listView.getChildAt(listView.getChildCount() - 1)
                            .getBottom() <= listView.getHeight()) {
                        // 滚动到了底端
                        listView.setIsCanPullUp(true);
                    } else {
                        listView.setIsCanPullUp(false);
                    }
                }

                // Pull-down is allowed only when the row at position 0 is shown and is not
                // scrolled above the top edge.
                if (listView.getChildCount() > 0) {
                    if (listView.getFirstVisiblePosition() == 0
                            && listView.getChildAt(
                            listView.getFirstVisiblePosition()).getTop() >= 0) {
                        listView.setIsCanPullDown(true);
                    } else {
                        listView.setIsCanPullDown(false);
                    }
                }
            }
        });
        // The loader must exist before refreshComments runs. Registering on the bus last means
        // onEvent can only trigger a reload once the list and loader are ready.
        loader = new CommentApi(this, getDelegate().getApplication());
        refreshComments();
        EventBus.getDefault().register(this);
    }

    /**
     * Pull-down reloads from the start, while pull-up fetches further comments.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            refreshComments();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载更多
            int cnt = adapter.getItems().size();
            // The last loaded comment's timestamp serves as the paging cursor. With no items, an
            // empty timestamp is sent, the same as the initial load.
            if (cnt > 0) {
                loadComments(String.valueOf(adapter.getItems().get(cnt - 1).getTimestamp()));
            } else {
                loadComments("");
            }
        }
    };

    /**
     * Requests comments for the current post from the given timestamp. On success it appends them
     * and ends the load-more animation with the success status; on failure the list is left
     * unchanged.
     */
    public void loadComments(String timestamp) {
        loader.loadCommentsWith(widget.getWidgetId(), timestamp, new Callback<ArrayList<DetailInfo>>() {
            @Override
            public void onSuccess(ArrayList<DetailInfo> replys) {
                appendComments(replys);
                // 0: 成功, 1: 失败
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(ArrayList<DetailInfo> detailInfo) {
                refreshLayout.finishLoadMore(1);
            }
        });
    }

    /**
     * 加载评论
     */
    final void refreshComments() {
        // Skips the request when there is no post or its id is empty.
        if (widget != null && !TextUtils.isEmpty(widget.getWidgetId())) {

            loader.loadComments(widget.getWidgetId(), "");
        }
    }

    /**
     * 显示评论内容
     */
    private void showComments(ArrayList<DetailInfo> replys) {
        if (replys != null) {
            // Replaces the adapter's whole list, while a null result keeps what is shown.
            adapter.setItems(replys);
            adapter.notifyDataSetChanged();
        }

    }

    final void appendComments(ArrayList<DetailInfo> replys) {
        if (replys != null) {
            // Adds to the adapter's current list in place rather than replacing it; a null page is
            // ignored.
            adapter.getItems().addAll(replys);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus calls this for each Draft posted while the fragment is registered. A draft that is
     * not checked triggers a full reload.
     */
    public void onEvent(Draft draft) {
        if (draft != null && !draft.isChecked()) {
            refreshComments();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onActivityCreated set up, so no results or bus events reach a fragment
        // without a view.
        loader.detach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getCommentListSuccess(ArrayList<DetailInfo> replys) {
        // While the fragment is hidden the list is not updated, but the refresh still finishes and
        // the count is still reported. The count is the size of the returned list.
        if (!isHidden()) {
            showComments(replys);
        }
        refreshLayout.finishRefresh(0);
        if (replys != null) {
            commentCallback.changeCommentNumber(replys.size());
        }
    }

    @Override
    public void getCommentListFail() {
        refreshLayout.finishRefresh(1);
    }

    @Override
    public void newCommentSuccess(Object result) {

    }

    @Override
    public void newCommentFail() {

    }
}
