/*
 * Shows the posts carrying one label, named by the "labelname" entry of the JSON args passed to
 * the constructor. The first page comes from TopicApi.searchByLabel with those args; pulling up at
 * the end of the list fetches older pages through an encrypted label search request keyed by the
 * last post's time. parsePostResponse turns both kinds of response into ArticleInfo objects in the
 * shared posts list that the adapter displays. While the view exists the fragment is registered on
 * the default EventBus, and its onEvent handlers update the favorite, comment, like and view
 * counts of a matching post in place.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.EncryptedLabelSearchRequest;
import com.app.request.LabelParam;
import com.garrolix.R;
import com.garrolix.adapt.PostListAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.model.ArticleInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PostStatistics;
import com.garrolix.net.Callback;
import com.garrolix.net2.TopicApi;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PostListFragment3 extends BaseFragment {

    private LayoutInflater layoutInflater;
    private static final String TAG = PostListFragment3.class.getName();
    /**
     * Used both as the parameters of the first search and as the source of the label name; the
     * no-argument constructor leaves it null.
     */
    private JSONObject args;
    private TopicApi postService;
    private ImageView backButton;
    private TextView titleView;

    PullToRefreshLayout refreshLayout;
    PostListAdapter adapter;
    /**
     * Handed to the adapter; both parsing paths and all event handlers change it and then notify
     * the adapter.
     */
    ArrayList<ArticleInfo> posts = new ArrayList<>();

    DDRefreshListView listView;

    public PostListFragment3(){
        super();
    }

    public PostListFragment3(JSONObject args){
        super();
        this.args = args;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_post_list, container, false);
        layoutInflater = inflater;
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        postService = new TopicApi();
        backButton = (ImageView) getView().findViewById(R.id.back_button);
        titleView = (TextView) getView().findViewById(R.id.title_view);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new PostListAdapter(getDelegate(), posts);
        listView = (DDRefreshListView) getView().findViewById(R.id.list_view);
        // Pull-down refresh is off, matching the empty onRefresh; pull-up, which triggers
        // onLoadMore, starts enabled and is then toggled by the scroll listener.
        listView.setIsCanPullDown(false);
        listView.setIsCanPullUp(true);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // -1 means no row is laid out yet, and then the current pull-up setting is kept.
                if (listView.getLastVisiblePosition() != -1) {
                    // Pull-up is allowed only when the last adapter row is visible and its bottom
                    // edge lies within the list height, so the list is scrolled fully to the end;
                    // a partly hidden last row disables it.
                    if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                        //已滚动到列表底部
                        listView.setIsCanPullUp(true);
                    } else {
                        listView.setIsCanPullUp(false);
                    }
                }
            }
        });

        titleView.setText(JsonUtil.getString(args, "labelname"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog offers two exits: the first listener closes only this fragment, the
                // second removes all common fragments; each then hides the dialog.
                FormUtils.showConfirm(getDelegate(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        FormUtils.hideConfirm();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDelegate().removeAllCommonFragment();
                        FormUtils.hideConfirm();
                    }
                });
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0..size-1 of the adapter's posts are ignored, so rows not
                // backed by a post open nothing.
                if (position < adapter.getPosts().size() && position >= 0) {
                    Navigator.getInstance(getDelegate()).loadPostDetail(adapter.getPosts().get(position).getWidgetId(), adapter.getPosts().get(position).getPostMenuEntry());
                }
            }
        });
        requestPosts(args);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
    }


    /**
     * 请求posts
     */
    private void requestPosts(JSONObject params) {
        // The spinner is hidden in both callbacks; a failure leaves the list unchanged and shows
        // no message.
        FormUtils.showLoading(getDelegate());
        postService.searchByLabel(params, new Callback() {
            @Override
            public void onSuccess(Object result) {
                FormUtils.hideLoading();
                // A result that is not an HttpResponse is dropped without parsing.
                if (result instanceof HttpResponse) {
                    parsePostResponse((HttpResponse) result, true);
                }
            }

            @Override
            public void onFailure(Object result) {
                FormUtils.hideLoading();
            }
        });
    }


    /**
     * isFirstLoad true replaces the list (first page) and false appends (load-more pages). Each
     * element of the result array must be a JSON object; its counts, text, labels, time, ids,
     * place and author fields are copied into an ArticleInfo and its statistics object.
     */
    final void parsePostResponse(HttpResponse result, boolean isFirstLoad){
        try {
            JSONArray jsonArray = new JSONArray(result.getResult());
            if(isFirstLoad){
                posts.clear();
            }
            for(int i =0;i<jsonArray.length();i++){
                JSONObject item = (JSONObject) jsonArray.get(i);
                PostStatistics statistics = new PostStatistics();
                statistics.setViewNumber(JsonUtil.getInt(item, "read"));
                statistics.setLikeNumber(JsonUtil.getInt(item, "like"));
                statistics.setHeartNumber(JsonUtil.getInt(item, "favorite"));
                statistics.setBBSNumber(JsonUtil.getInt(item, "comments"));

                ArticleInfo article = new ArticleInfo();
                article.setPostMenuEntry(statistics);
                article.setTitle(JsonUtil.getString(item, "title"));
                article.setContent(JsonUtil.getString(item, "description"));

                final JSONArray labels = JsonUtil.getJSONArray(item, "labels");
                ArrayList<String> labellist = new ArrayList<String>();
                // A missing labels array yields an empty list, since the null check is part of the
                // loop condition.
                for(int j=0;labels!=null&&j<labels.length();j++){
                    labellist.add(String.valueOf(labels.get(j)));
                }
                article.setLabels(labellist);
                article.setTime(JsonUtil.getLong(item, "writetime"));
                // The sort time starts equal to the write time, and getTime is also the cursor
                // onLoadMore sends for the next page.
                article.setSortTime(article.getTime());
                article.setAuthorId(JsonUtil.getString(item, "authorid"));
                article.setSid(JsonUtil.getString(item, "categoryid"));
                article.setCover(JsonUtil.getString(item, "cover"));
                article.setWidgetId(JsonUtil.getString(item, "id"));
                article.setIsLocal(JsonUtil.getBoolean(item, "islocal"));
                article.setEssence(JsonUtil.getInt(item, "essence"));
                final JSONObject placeObject = JsonUtil.getJSONObject(item, "place");
                article.setCity(JsonUtil.getString(placeObject, "city"));
                article.setCountry(JsonUtil.getString(placeObject,"country"));
                article.setPolitical(JsonUtil.getString(placeObject,"political"));
                article.setSublocality(JsonUtil.getString(placeObject,"sublocality"));
                article.setPlaceid(JsonUtil.getString(placeObject,"placeid"));
                article.setAddress(JsonUtil.getString(placeObject, "address"));
                final JSONObject authorInfo = JsonUtil.getJSONObject(item, "authorinfo");
                article.setAvatarPath(JsonUtil.getString(authorInfo, "photo"));
                article.setAuthorName(JsonUtil.getString(authorInfo, "name"));
                article.setIdentity(JsonUtil.getInt(authorInfo,"identity"));

                posts.add(article);
            }
            adapter.setPosts(posts);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the page for the same label before the given timestamp; the pull-up ends with 0 when
     * the status code is 1, after which the page is appended, and with 1 on any other status or
     * network error.
     */
    private void loadPostsBefore(long timestamp){
        HashMap<String, Object> params = new HashMap<>();
        try {
            // sc is an encrypted string built from a fixed prefix joined with the current time in
            // whole seconds, so its value changes every second.
            params.put("sc", CryptoUtil.encrypt("SIGN_KEY_PLACEHOLDER" + System.currentTimeMillis() / 1000L, "ENCRYPT_KEY_PLACEHOLDER"));
            JSONArray labels = new JSONArray();
            labels.put(JsonUtil.getString(args, "labelname"));
            params.put(LabelParam.labels.toString(), labels);
            params.put(LabelParam.timestamp.toString(), timestamp);
        }catch(Exception e){
            e.printStackTrace();
        }
        EncryptedLabelSearchRequest request =  new EncryptedLabelSearchRequest(params, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                // The listener is raw, so the response is cast; a non-HttpResponse object would
                // throw here.
                HttpResponse response = (HttpResponse) o;
                if(response.getStatusCode() == 1){
                    refreshLayout.finishLoadMore(0);
                    parsePostResponse(response, false);
                }else{
                    refreshLayout.finishLoadMore(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshLayout.finishLoadMore(1);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The last post's write time is the cursor for the next page; with no posts there is
            // nothing to page from, so the load-more ends at once with 0.
            if(posts!=null && posts.size()>0) {
                loadPostsBefore(posts.get(posts.size()-1 ).getTime());
            } else {
                refreshLayout.finishLoadMore(0);
            }
        }
    };

    /**
     * Finds the post whose widget id equals the memo text, stores the favorite state and moves the
     * heart count by one: 5 becomes 6 when done, 4 when not. Only the first match is updated.
     */
    public void onEvent(Memo memo){
        if(memo!=null && posts!=null) {
            for (int i =0;i<posts.size();i++){
                if(memo.getText().equals(posts.get(i).getWidgetId())){
                    posts.get(i).setIsFavority(memo.isDone());
                    int hearts = posts.get(i).getPostMenuEntry().getHeartNumber();
                    if(memo.isDone()){
                        posts.get(i).getPostMenuEntry().setHeartNumber(hearts+1);
                    }else{
                        posts.get(i).getPostMenuEntry().setHeartNumber(hearts-1);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void onEvent(Draft draft){
        if(draft!=null && posts!=null) {
            // Checked drafts are ignored; otherwise the matching post's comment count is replaced
            // by the draft's count, not incremented.
            if(draft.isChecked()){
                return;
            }
            for (int i =0;i<posts.size();i++){
                if(draft.getName().equals(posts.get(i).getWidgetId())){
                    posts.get(i).getPostMenuEntry().setBBSNumber(draft.getCount());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Same pattern for likes: the post whose widget id equals the label text gets its like flag
     * and a like count moved by one, e.g. 3 to 4 when selected, 3 to 2 when not.
     */
    public void onEvent(Label label){
        if(label!=null) {
            for (int i =0;i<posts.size();i++){
                if(label.getText().equals(posts.get(i).getWidgetId())){
                    posts.get(i).setIsLike(label.isSelected());
                    int likes = posts.get(i).getPostMenuEntry().getLikeNumber();
                    if(label.isSelected()){
                        posts.get(i).getPostMenuEntry().setLikeNumber(likes+1);
                    }else{
                        posts.get(i).getPostMenuEntry().setLikeNumber(likes-1);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Each event for a post adds exactly one view: a post at 10 views goes to 11.
     */
    public void onEvent(Attachment attachment){
        if(attachment!=null) {
            for (int i =0;i<posts.size();i++){
                if(attachment.getPath().equals(posts.get(i).getWidgetId())){
                    int views = posts.get(i).getPostMenuEntry().getViewNumber();
                    posts.get(i).getPostMenuEntry().setViewNumber(views+1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching this fragment once its view and adapter are gone.
        EventBus.getDefault().unregister(this);
    }
}
