/*
 * Shows a list of posts with left-swipe edit and delete buttons, pull-up paging and live counter
 * updates. The posts field is the single list the adapter draws from. setPosts, appendPosts,
 * removePost and the EventBus handlers change it in place and then notify the adapter. A delete
 * goes from deletePost to ArticleApi.removeWidget, then to doSuccess or doFail (this fragment is
 * the SuccessFailCallback), then to onDeleteSuccess or onDeleteFailure on the UI thread. Paging
 * goes from onLoadMore to loadPosts to SearchApi.fetchMyWidgets to appendPosts. Removals and
 * event-driven counter changes are reported through PostDataChangeListener, while setPosts and
 * appendPosts report nothing.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.callback.SuccessFailCallback;
import com.garrolix.adapt.ArticleListAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.net.Callback;
import com.garrolix.net2.ArticleApi;
import com.garrolix.net2.SearchApi;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Navigator;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDSwipeRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PostListFragment2 extends Fragment implements SuccessFailCallback {
    private static final String TAG = PostListFragment2.class.getName();

    /**
     * Owned list that the adapter receives in onActivityCreated. It is only cleared, filled or
     * edited, never reassigned, so the adapter and this fragment keep pointing at the same object.
     */
    ArrayList<PostInfo> posts = new ArrayList<>();
    DDSwipeRefreshListView listView;

    PullToRefreshLayout refreshLayout;

    /**
     * Created in onActivityCreated with this fragment as its callback, so delete results arrive
     * through doSuccess and doFail.
     */
    private ArticleApi presenter;
    private SearchApi dataLoader;
    private ArticleListAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Attached to refreshLayout in onActivityCreated. Every onLoadMore path ends in
     * finishLoadMore, either directly or through the callback in loadPosts.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // reload from head, not handle here.
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // With no posts nothing is requested. The last post's premodifytime is the cursor for
            // the next page, and appendPosts sets it from each place's expire time.
            if (posts.size() > 0) {
                loadPosts(String.valueOf(posts.get(posts.size() - 1).getPremodifytime()));
            } else {
                refreshLayout.finishLoadMore(0);
            }
        }
    };

    /**
     * Set only by the two-argument constructor. removePost and the four event handlers call it
     * after a change without checking it.
     */
    private PostDataChangeListener dataChangeListener;
    public PostListFragment2() {

    }
    /**
     * Copies the given entries into the owned list, so later additions to or removals from data do
     * not touch posts. The PostInfo objects themselves are still shared.
     */
    public PostListFragment2(ArrayList<PostInfo> data, PostDataChangeListener listener) {
        posts.addAll(data);
        this.dataChangeListener = listener;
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
        View view = inflater.inflate(R.layout.activity_articles, container, false);
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new ArticleApi(this);
        dataLoader = new SearchApi();

        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);


        listView = (DDSwipeRefreshListView) getActivity()
                .findViewById(R.id.postlistView);
        // Pull-down is switched off for good, while pull-up is switched on and off by the scroll
        // listener below.
        listView.setIsCanPullDown(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getLastVisiblePosition returns -1 while no row is laid out, and in that case the
                // pull-up flag is left as it was.
                if (listView.getLastVisiblePosition() != -1) {
                    // Pull-up is allowed only when the adapter's last row is visible and its
                    // bottom fits inside the list. Example: with 20 rows, last visible position 19
                    // and that row ending at 780 in an 800-pixel list, pull-up turns on. At
                    // position 18, or with a bottom of 820, it turns off.
                    if (listView.getLastVisiblePosition() ==  listView.getAdapter().getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                        listView.setIsCanPullUp(true);

                    } else {
                        listView.setIsCanPullUp(false);
                    }
                }
            }
        });
        // The adapter is handed the owned posts list itself.
        adapter = new ArticleListAdapter(getActivity(), posts);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the detail view with the tapped post's widget id and its statistics
                // object.
                Navigator.getInstance((DDBaseActivity) getActivity()).loadPostDetail(posts.get(position).getWidgetId(), posts.get(position).getPostMenuEntry());
            }

        });

        // Builds two 90dp buttons, blue then red. The order they are added in sets the index that
        // onMenuItemClick switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                editItem.setBackground(new ColorDrawable(Color.BLUE));
                // set item width
                editItem.setWidth((int)dpToPx(90f));
                // set item title
                editItem.setTitle("编辑");
                // set item title fontsize
                editItem.setTitleSize(18);
                // set item title font color
                editItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                deleteItem.setWidth((int)dpToPx(90f));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // set SwipeListener
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setCloseInterpolator(new BounceInterpolator());
        // set MenuItemClickListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Index 0 is the first button the creator added and index 1 the second. Any other
                // index does nothing.
                switch (index) {
                    case 0: //edit
                        Navigator.getInstance((DDBaseActivity) getActivity()).openPostEditor(posts.get(position).getWidgetId(), false, true);
                        break;
                    case 1: //delete
                        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.setTitle(getResources().getString(R.string.dialog_title));
                        // The prompt names the post by its author name field, which appendPosts
                        // fills from getShareUrl.
                        dialog.setContent("确定删除'" + posts.get(position).getAuthorName() + "'");
                        dialog.setCancelText("确定");
                        dialog.setConfirmText("取消");

                        // This listener sits behind the button labelled 确定 and starts the delete,
                        // while the other button only dismisses the dialog.
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //set what would happen when positive button is clicked
                                deletePost(posts.get(position).getWidgetId());
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //set what should happen when negative button is clicked
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        // register dependency
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the loading overlay, which onDeleteSuccess or onDeleteFailure hides once ArticleApi
     * reports back through doSuccess or doFail.
     */
    final void deletePost(String widgetId) {
        FormUtils.showLoading(getActivity());
        presenter.removeWidget(widgetId);
    }
    /**
     * Removes only the first post whose widget id matches. A null or empty id, or no match, leaves
     * both the list and the listener untouched. The adapter is handed the same list again before
     * it is notified.
     */
    public void removePost(String widgetId) {
        if (!TextUtils.isEmpty(widgetId)) {
            for (int i = 0; i <posts.size(); i++) {
                if (posts.get(i).getWidgetId().equals(widgetId)) {
                    posts.remove(i);
                    adapter.setArticles(posts);
                    adapter.notifyDataSetChanged();
                    dataChangeListener.onPostDataChange(posts);
                    break;
                }
            }
        }
    }
    /**
     * A null argument is ignored. The entries are copied into the owned list instead of replacing
     * it, so the adapter keeps drawing from the same object. The data change listener is not
     * called.
     */
    public void setPosts(ArrayList<PostInfo> posts) {
        if (posts != null) {
            this.posts.clear();
            this.posts.addAll(posts);
            adapter.setArticles(this.posts);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Turns each fetched item into a PostInfo with its own PostStatistics and appends it in order,
     * then refreshes the adapter once. The four counters are cast to int. Null input is ignored,
     * and an empty list only notifies the adapter again.
     */
    public void appendPosts(ArrayList<PlaceInfo2> fetchposts) {
        if (fetchposts != null) {
            for (int i = 0; i <fetchposts.size(); i++) {
                PostStatistics stat = new PostStatistics();
                stat.setHeartNumber((int)fetchposts.get(i).getRadius());
                stat.setBBSNumber((int)fetchposts.get(i).getViewCount());
                stat.setViewNumber((int)fetchposts.get(i).getUpdateTime());
                stat.setLikeNumber((int)fetchposts.get(i).getDistance());
                PostInfo post = new PostInfo();
                post.setTitle(fetchposts.get(i).getAddress());
                post.setAuthorName(fetchposts.get(i).getShareUrl());
                post.setContent(fetchposts.get(i).getPhone());
                post.setTime(fetchposts.get(i).getStartTime());
                post.setCover(fetchposts.get(i).getImageUrl());
                post.setPostMenuEntry(stat);
                post.setWidgetId(fetchposts.get(i).getDetailUrl());
                post.setPremodifytime(fetchposts.get(i).getExpireTime());
                posts.add(post);
            }
            adapter.setArticles(this.posts);
            adapter.notifyDataSetChanged();
        }
    }
    public void loadPosts(String time) {
        // Requests with the fixed count "20" and the cursor passed in.
        dataLoader.fetchMyWidgets("20", time, new Callback() {
            @Override
            public void onSuccess(final Object object) {
                // Any result that is not an ArrayList is treated like a failure and ends the load
                // with code 1. An empty list ends it with code 0 and appends nothing.
                if (object instanceof ArrayList) {
                    appendPosts((ArrayList<PlaceInfo2>) object);
                    refreshLayout.finishLoadMore(0);
                } else {
                    refreshLayout.finishLoadMore(1);
                }
            }

            @Override
            public void onFailure(final Object object) {
                refreshLayout.finishLoadMore(1);
            }
        });
    }
    /**
     * Adds 0.5 before the caller's int cast, so the result rounds to the nearest pixel. Example:
     * 90dp at density 1.33 gives 119.7 + 0.5 = 120.2, which casts to 120. At density 2 it gives
     * 180.5, which casts to 180.
     */
    public float dpToPx(float dp)
    {
        return (dp * getResources().getDisplayMetrics().density) + 0.5f;
    }
    /**
     * Called through SuccessFailCallback. The result must be a String, which is taken as the
     * widget id to drop, or the cast throws ClassCastException.
     */
    @Override
    public void doSuccess(Object postId) {
        onDeleteSuccess((String)postId);
    }
    /**
     * The error must likewise be a String. Its text is not passed on, because onDeleteFailure
     * shows a fixed message.
     */
    @Override
    public void doFail(Object error) {
        onDeleteFailure((String)error);
    }

    /**
     * Marks the first matching post as favourite or not and moves its heart count by one. Example:
     * a count of 5 becomes 6 when isDone is true and 4 when it is false.
     */
    public void onEvent(Memo event) {
        if (event != null && posts != null) {
            for (int i = 0; i <posts.size(); i++) {
                if (event.getText().equals(posts.get(i).getWidgetId())) {
                    posts.get(i).setIsFavority(event.isDone());
                    int heart = posts.get(i).getPostMenuEntry().getHeartNumber();

                    if (event.isDone()) {
                        posts.get(i).getPostMenuEntry().setHeartNumber(heart + 1);
                    } else {
                        posts.get(i).getPostMenuEntry().setHeartNumber(heart -1);
                    }

                    adapter.notifyDataSetChanged();
                    dataChangeListener.onPostDataChange(posts);
                    break;
                }
            }
        }
    }
    /**
     * Handles only events whose isChecked is false, and sets the BBS count to the event's count
     * outright instead of adding to it.
     */
    public void onEvent(Draft event) {
        if (event != null && !event.isChecked()) {
            for (int i = 0; i <posts.size(); i++) {
                if (event.getName().equals(posts.get(i).getWidgetId())) {
                    posts.get(i).getPostMenuEntry().setBBSNumber(event.getCount());
                    adapter.notifyDataSetChanged();
                    dataChangeListener.onPostDataChange(posts);
                    break;
                }
            }
        }
    }
    /**
     * Follows the same pattern as the Memo handler, but for likes. isSelected true adds one and
     * false subtracts one, and the like flag follows isSelected.
     */
    public void onEvent(Label event) {
        if (event != null) {
            for (int i = 0; i <posts.size(); i++) {
                if (event.getText().equals(posts.get(i).getWidgetId())) {
                    posts.get(i).setIsLike(event.isSelected());
                    int like = posts.get(i).getPostMenuEntry().getLikeNumber();

                    if (event.isSelected()) {
                        posts.get(i).getPostMenuEntry().setLikeNumber(like + 1);
                    } else {
                        posts.get(i).getPostMenuEntry().setLikeNumber(like -1);
                    }

                    adapter.notifyDataSetChanged();
                    dataChangeListener.onPostDataChange(posts);
                    break;
                }
            }
        }
    }
    /**
     * Always adds one to the view count of the first post whose widget id equals the event path.
     */
    public void onEvent(Attachment event) {
        if (event != null) {
            for (int i = 0; i <posts.size(); i++) {
                if (event.getPath().equals(posts.get(i).getWidgetId())) {
                    int view = posts.get(i).getPostMenuEntry().getViewNumber();

                    posts.get(i).getPostMenuEntry().setViewNumber(view + 1);

                    adapter.notifyDataSetChanged();
                    dataChangeListener.onPostDataChange(posts);
                    break;
                }
            }
        }
    }
    /**
     * Unregisters from EventBus, matching the register call at the end of onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
    /**
     * Moves the work onto the UI thread, because it hides the overlay, edits the adapter's list
     * and shows a toast.
     */
    public void onDeleteSuccess(final String postid) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                removePost(postid);
                ((DDBaseActivity)getActivity()).showToast("删除成功");
            }
        });
    }

    /**
     * Hides the overlay and shows a fixed failure toast, whatever errorMessage says.
     */
    public void onDeleteFailure(String errorMessage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                ((DDBaseActivity)getActivity()).showToast("删除失败");
            }
        });
    }
}
