/*
 * Shows one category's posts in a pull-up-to-load list and keeps each row's counters current.
 * onActivityCreated binds the views, builds the TopicApi loader, requests the first page with the
 * constructor's categoryId, pageSize and offset, and registers with EventBus; onDestroyView
 * unregisters. fillPosts turns each response, a JSON array, into ArticleInfo rows in posts, the
 * list the adapter was built with, either replacing the rows or appending to them. The onEvent
 * handlers find a row by widget id, change its favorite, comment, like or view count, then redraw
 * the list.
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

import com.garrolix.net2.TopicApi;
import com.garrolix.R;
import com.garrolix.adapt.PostListAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.event.Attachment;
import com.garrolix.event.Draft;
import com.garrolix.event.Label;
import com.garrolix.event.Memo;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.model.ArticleInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.net.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint is silenced because of the constructor with arguments; when Android re-creates a fragment
 * it calls the empty constructor, which sets none of title, categoryId, pageSize or offset.
 */
@SuppressLint("ValidFragment")
public class PostListFragment5 extends BaseFragment{
	
	private static final String TAG = PostListFragment5.class.getName();
	PullToRefreshLayout refreshLayout;
	DDRefreshListView listView;
	PostListAdapter adapter;
	
	/**
	 * The same reference goes to the adapter's constructor and to setPosts, and loadMore and the
	 * event handlers read and change it directly.
	 */
	ArrayList<ArticleInfo> posts=new ArrayList<ArticleInfo>();
	private ImageView backButton;
	private TextView  titleView;
	private String title;
	private String categoryId;
	private LayoutInflater inflater;
	private TopicApi postLoader;
	private int pageSize;
	/**
	 * Offset of the first page; with offset 0 and 10 rows already shown, the next request starts
	 * at 10, and after another 10 rows at 20.
	 */
	private int offset;
	/**
	 * Pull-down refresh does nothing here; only the load-more path fetches data.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Load-more asks for nothing until the first page has filled the list, so it never asks
			// for a page before the initial load; the pull-up then ends at once.
			if(posts!=null&&posts.size()>0){
				loadMore();
			}else{
				refreshLayout.finishLoadMore(0);
			}
		}
	};
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public PostListFragment5() {
	}
	
	public PostListFragment5(String title,String categoryId,int pageSize,int offset){
		this.categoryId=categoryId;
		this.pageSize=pageSize;
		this.offset=offset;
		this.title=title;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewPanel = inflater.inflate(R.layout.post_list5, container, false);
		this.inflater=inflater;
		return viewPanel;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after the view exists, so the getView() lookups below find their views;
		// postLoader must be set before the loadPosts call at the end.
		super.onActivityCreated(savedInstanceState);
		
		//创建接口
		postLoader = new TopicApi();
		//初始化ui
		backButton=(ImageView)this.getView().findViewById(R.id.back_image);
		titleView=(TextView)this.getView().findViewById(R.id.title_text);
		refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);
		adapter = new PostListAdapter(this.getDelegate(),posts);
		listView = (DDRefreshListView) getView().findViewById(R.id.content_view);
		// Pull-down stays off; pull-up starts on and is then switched by the scroll listener
		// below.
		listView.setIsCanPullDown(false);
		listView.setIsCanPullUp(true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {			
					if(listView.getLastVisiblePosition()!=-1){
					// Pull-up is allowed only when the adapter's last row is visible and its
					// bottom edge fits inside the list, that is, at the very end; while no row is
					// visible (last position -1) the flag keeps its old value.
					if (listView.getLastVisiblePosition() == listView.getAdapter().getCount()-1&&listView.getChildAt(listView.getChildCount()-1).getBottom()<=listView.getHeight()) {
						listView.setIsCanPullUp(true);
					}else{
						listView.setIsCanPullUp(false);
					}
				}
				}
			});
		
		titleView.setText(title);
		//返回
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//长按确认关闭
		backButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// One listener closes just this fragment, the other removes all common fragments
				// through the delegate; each hides the dialog afterwards.
				FormUtils.showConfirm(getDelegate(),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						FormUtils.hideConfirm();
					}
				},new View.OnClickListener() {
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions outside the adapter's list are ignored, so a click cannot index past
				// its end.
				if(position < adapter.getPosts().size() && position >= 0)
				Navigator.getInstance(getDelegate()).loadPostDetail(adapter.getPosts().get(position).getWidgetId(),adapter.getPosts().get(position).getPostMenuEntry());
			}
		});
		// The first page replaces posts.
		loadPosts(categoryId,pageSize,offset);
		
		//注册推送消息事件
		EventBus.getDefault().register(this);
	}

	private void loadPosts(String id,int pageSize,int offset){
		Callback cb=new Callback(){
			@Override
			public void onSuccess(Object object) {
				FormUtils.hideLoading();
				fillPosts((String) object,true);
			}

			@Override
			public void onFailure(Object object) {
				FormUtils.hideLoading();
			}
		};
		// The loading indicator is shown before the request and hidden on both outcomes; a failed
		// first load leaves posts empty and the list blank.
		FormUtils.showLoading(this.getDelegate());
		postLoader.fetchTopicPageMore(id, pageSize, offset, cb);
	}
	/**
	 * When replace is true the list is replaced, as for the first page; when false the new items are
	 * appended. A parse error stops the loop, and items added before it stay in posts.
	 */
	final void fillPosts(String rs,boolean replace){
		try{
			// The whole response is parsed before posts.clear(), so malformed text throws first
			// and the rows already shown survive.
			JSONArray items=new JSONArray(rs);
			if(replace){
				posts.clear();
			}
			for(int i=0;i<items.length();i++){
				JSONObject json=(JSONObject) items.get(i);
				PostStatistics ps=new PostStatistics();
				ps.setViewNumber(JsonUtil.getInt(json, "read"));
				ps.setLikeNumber(JsonUtil.getInt(json, "like"));
				ps.setHeartNumber(JsonUtil.getInt(json, "favorite"));
				ps.setBBSNumber(JsonUtil.getInt(json, "comments"));
				ArticleInfo post=new ArticleInfo();
				post.setPostMenuEntry(ps);
				post.setTitle(JsonUtil.getString(json, "title"));
				post.setContent(JsonUtil.getString(json, "description"));
				JSONArray labelsList=JsonUtil.getJSONArray(json, "labels");
				ArrayList<String> labels=new ArrayList<String>();
				// When labelsList is null the loop runs zero times and the post gets an empty
				// label list.
				for(int j=0;labelsList!=null&&j<labelsList.length();j++){
					labels.add(String.valueOf(labelsList.get(j)));
				}
				post.setLabels(labels);  
				post.setTime(JsonUtil.getLong(json, "writetime"));
				// Sort time starts equal to the write time.
				post.setSortTime(post.getTime());
				post.setAuthorId(JsonUtil.getString(json, "authorid"));
				post.setSid(JsonUtil.getString(json, "categoryid"));
				post.setCover(JsonUtil.getString(json, "cover"));
				post.setWidgetId(JsonUtil.getString(json, "id"));
				post.setIsLocal(JsonUtil.getBoolean(json, "islocal"));
				post.setEssence(JsonUtil.getInt(json,"essence"));
				JSONObject place=JsonUtil.getJSONObject(json, "place");
				post.setCity(JsonUtil.getString(place, "city"));
				post.setCountry(JsonUtil.getString(place, "country"));
				post.setPolitical(JsonUtil.getString(place, "political"));
				post.setSublocality(JsonUtil.getString(place, "sublocality"));
				post.setPlaceid(JsonUtil.getString(place, "placeid"));
				post.setAddress(JsonUtil.getString(place, "address"));
				JSONObject userJson=JsonUtil.getJSONObject(json, "authorinfo");
				post.setAvatarPath(JsonUtil.getString(userJson, "photo"));
				post.setAuthorName(JsonUtil.getString(userJson, "name"));
				post.setIdentity(JsonUtil.getInt(userJson, "identity"));
				posts.add(post);
			}
			// The adapter is told only after the whole page is built, so one redraw covers it.
			adapter.setPosts(posts);
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Appends the next page; finishLoadMore gets one code on success and another on failure, so
	 * the pull-up ends either way.
	 */
	final void loadMore(){
		Callback cb=new Callback(){
			@Override
			public void onSuccess(Object object) {
				FormUtils.hideLoading();
				fillPosts((String) object,false);
				refreshLayout.finishLoadMore(0);
			}

			@Override
			public void onFailure(Object object) {
				FormUtils.hideLoading();
				refreshLayout.finishLoadMore(1);
			}
		};
		FormUtils.showLoading(this.getDelegate());
		// The next page starts after the rows already shown, counted from the first page's offset.
		postLoader.fetchTopicPageMore(categoryId, pageSize, offset+posts.size(), cb);
	}
	
	/**
	 * Pairs with the register in onActivityCreated, so events stop reaching this fragment once its
	 * views are gone.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		//注销推送消息事件
		EventBus.getDefault().unregister(this);
	}
	//收藏 推送
	public void onEvent(Memo memo){
		// A Memo whose text matches a post's widget id sets its favorite flag and moves the heart
		// count by one: done turns 5 into 6, not done turns 5 into 4. Only the first matching row
		// changes.
		if(memo!=null&&posts!=null){
			for(int i=0;i<posts.size();i++){
				if(memo.getText().equals(posts.get(i).getWidgetId())){
					posts.get(i).setIsFavority(memo.isDone());
					int heart=posts.get(i).getPostMenuEntry().getHeartNumber();
					if(memo.isDone()){
						posts.get(i).getPostMenuEntry().setHeartNumber(heart+1);
					}else{
						posts.get(i).getPostMenuEntry().setHeartNumber(heart-1);
					}
					
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
	}
	//评论 推送
	public void onEvent(Draft draft){
		// Checked drafts are skipped; otherwise the matching post's comment count is set to the
		// draft's count rather than incremented.
		if(draft!=null&&posts!=null&&!draft.isChecked()){
			for(int i=0;i<posts.size();i++){
				if(draft.getName().equals(posts.get(i).getWidgetId())){
					posts.get(i).getPostMenuEntry().setBBSNumber(draft.getCount());
					
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	//点赞 推送
	public void onEvent(Label label){
		// Same pattern as the favorite handler: selected adds one like, not selected takes one
		// away, and the search stops at the first match.
		if(label!=null){
			for(int i=0;i<posts.size();i++){
				if(label.getText().equals(posts.get(i).getWidgetId())){
					posts.get(i).setIsLike(label.isSelected());
					int like=posts.get(i).getPostMenuEntry().getLikeNumber();
					if(label.isSelected()){
						posts.get(i).getPostMenuEntry().setLikeNumber(like+1);
					}else{
						posts.get(i).getPostMenuEntry().setLikeNumber(like-1);
					}
					
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
	}
	//阅读数量 推送 
	public void onEvent(Attachment attachment){
		// Each matching event adds one view; there is no path that lowers the count.
		if(attachment!=null){
			for(int i=0;i<posts.size();i++){
				if(attachment.getPath().equals(posts.get(i).getWidgetId())){
					
					int views=posts.get(i).getPostMenuEntry().getViewNumber();
						posts.get(i).getPostMenuEntry().setViewNumber(views+1);
					
					
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
}
