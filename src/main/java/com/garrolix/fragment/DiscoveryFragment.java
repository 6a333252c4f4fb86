/*
 * Shows the discovery list of topics. On creation it fills a MessageGroupAdapter from locally
 * stored topic JSON, and a pull-down gesture calls loadTopics on a second TopicApi. The pull is
 * closed only in onEventMainThread, which reloads the stored JSON when the posted ViewState
 * reports success. Scroll position decides whether pull-down is allowed, and the search box opens
 * a summary fragment. The fragment stays registered on the default EventBus from onActivityCreated
 * until onDestroy.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolix.net2.TopicApi;
import com.garrolix.R;
import com.garrolix.adapt.MessageGroupAdapter;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.event.ViewState;
import com.garrolix.util.JsonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DiscoveryFragment extends BaseFragment {
	private static final String TAG = DiscoveryFragment.class.getName();
	/**
	 * Reads the stored topic list and marks all topics read when the view goes away; remoteSource
	 * is a separate instance used only by the pull-down refresh.
	 */
	private TopicApi localStore;
	TopicApi remoteSource = new TopicApi();
	private JSONArray topicsJson;
	private JSONObject itemsJson ;
	
	private TextView titleView;
	EditText searchInput;
	private LayoutInflater inflater;
	DDRefreshListView listView;
	private PullToRefreshLayout refreshLayout;
	private OnRefreshListener refreshListener = new RefreshListener(this);
	
	
	private MessageGroupAdapter adapter;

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
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_discovery, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs again when the view is recreated for the same instance, and the
		// default EventBus rejects a second registration of one subscriber, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		localStore = new TopicApi();
		titleView = (TextView) this.getView().findViewById(R.id.discovery_title);
		
		searchInput = (EditText) this.getView().findViewById(R.id.search_input);
		
		// The refresh layout is looked up in the fragment's own view: the word-mode home list has one too.
		refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);
		
		listView = (DDRefreshListView) this.getView().findViewById(R.id.search_listview);
		listView.setOnScrollListener(new ScrollPullListener(this));
		
		adapter = new MessageGroupAdapter(getDelegate()); 
		
		// Pull-up is always off, so onLoadMore is never needed; pull-down starts on and is then
		// toggled by ScrollPullListener on each scroll callback.
		listView.setIsCanPullDown(true);
		listView.setIsCanPullUp(false);
	
		listView.setAdapter(adapter);
		
		titleView.setText("发现");
		this.bindSearchAction();
		
		this.loadCachedData();
	}
	
	/**
	 * Null or empty stored text leaves the adapter unchanged, and malformed JSON is only printed,
	 * which also leaves it unchanged. The topics array and the items object are both set before
	 * the single notify.
	 */
	private void loadCachedData() {
		// All Topics
		String topicJsonString = localStore.getTopicList();
		
		if (!TextUtils.isEmpty(topicJsonString)) {
			try {
				JSONObject topicJson = new JSONObject(topicJsonString);
				 itemsJson = JsonUtil.getJSONObject(topicJson, "items");
				 topicsJson = JsonUtil.getJSONArray(topicJson,
						"topics");
				
				adapter.setData(topicsJson);
				
				adapter.setTopicItems(itemsJson);
				adapter.notifyDataSetChanged();
			
			} catch (JSONException e1) {

				e1.printStackTrace();
			}

		}
		
	}
	
	public void onEventMainThread(ViewState state) {
		// 0: 刷新成功, 1: 刷新失败
		if (state != null) {
			// Success means exactly a count of 1 with the enabled flag set; any other state, null
			// included, ends the pull as failed and leaves the list untouched.
			if (state.getCount() == 1 && state.isEnabled()) {
				loadCachedData();
				refreshLayout.finishRefresh(0);
			} else {
				refreshLayout.finishRefresh(1);
			}
		} else {
			refreshLayout.finishRefresh(1);
		}
	}
	
	private void bindSearchAction() {
		this.searchInput.setOnEditorActionListener(new SearchActionListener(this));
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Topics are marked read each time the view is torn down, not only when the fragment is
		// destroyed.
		this.localStore.markAllRead();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
