/*
 * Shows one category of search results, passed in as a JSON string, and lets the user load further
 * pages or search again. onActivityCreated reads the arguments, wires the views and picks an
 * adapter by type: type 4 gives ContactListAdapter over the raw JSON array, while types 1, 2, 3
 * and 5 turn the array into ArticleInfo rows through toItems and PostListAdapter. The scroll
 * listener allows pull-up only at the very end of the list. A pull-up calls fetchPage with the
 * current item count as offset, and a keyboard search calls it with offset 0. dataArray holds the
 * raw JSON of every listed item, so that loading more can append to it.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garrolix.net2.TopicApi;
import com.garrolix.net.Callback;
import com.app.request.WidgetListRequest;
import com.garrolix.adapt.ContactListAdapter;
import com.garrolix.adapt.PostListAdapter;
import com.garrolix.R;
import com.garrolix.androidlib.ui.DDRefreshListView;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.model.ArticleInfo;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchResultFragment extends BaseFragment {
	private static final String TAG = SearchResultFragment.class.getName();
	// views
	EditText searchInput;
	DDRefreshListView listView;
	private ImageView actionButton;
	private TextView titleView;

	// others
	PostListAdapter resultAdapter;
	ContactListAdapter userAdapter;
	/**
	 * Raw JSON of every item currently listed. Each load-more page is concatenated onto it, and
	 * the whole array is then handed to the adapter again.
	 */
	JSONArray dataArray;
	String keyword;
	/**
	 * Replaced in onActivityCreated by the "type" argument. Only the values 1 to 5 reach an
	 * adapter branch below.
	 */
	int searchType = -1;
	private LayoutInflater inflater;

	// data
	private TopicApi dataLoader;
	PullToRefreshLayout refreshLayout;

	/**
	 * Keeps type, data and keyword in the arguments Bundle, so they come back when the framework
	 * recreates the fragment through the no-argument constructor. data must be a JSON array
	 * string, because onActivityCreated parses it with JSONArray.
	 */
	public static SearchResultFragment newInstance(int type, String keyword,
			String data) {
		SearchResultFragment f = new SearchResultFragment();

		// pass the search arguments
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("data", data);
		args.putString("keyword", keyword);
		f.setArguments(args);

		return f;
	}

	public SearchResultFragment() {
		super();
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
		this.inflater = inflater;
		return inflater.inflate(R.layout.frag_search_result, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// If the data argument is not valid JSON, the exception is only printed and dataArray
			// keeps its previous value.
			dataArray = new JSONArray(getArguments().getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initial data
		dataLoader = new TopicApi();

		keyword = getArguments().getString("keyword");
		searchType = getArguments().getInt("type");
		// load views
		titleView = (TextView) getView().findViewById(R.id.title);
		actionButton = (ImageView) getView().findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// go back to last activity
				finish();
			}
		});

		searchInput = (EditText) getView().findViewById(R.id.searchInput);
		searchInput.setText(keyword);

		// pull to refresh
		refreshLayout = (PullToRefreshLayout) getView().findViewById(
				R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);

		listView = (DDRefreshListView) getView().findViewById(R.id.listView);
		// load more
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// -1 means no row has been laid out yet, so there is no last child whose bottom
				// could be measured.
				if (listView.getLastVisiblePosition() == -1)
					return;
				// Pull-up is enabled only when the adapter's last row is the last visible one and
				// its bottom edge lies within the list height. For example, with 20 rows, last
				// visible position 19 and a bottom of 980 in a 1000-pixel list, loading more is
				// allowed.
				if (listView.getLastVisiblePosition() == listView.getAdapter()
						.getCount() - 1
						&& listView.getChildAt(
								listView.getChildCount() - 1).getBottom() <= listView
								.getHeight()) {
					listView.setIsCanPullUp(true);
				} else {
					listView.setIsCanPullUp(false);
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// User rows are raw JSON objects. A PostInfo carrying only the uid and name as
				// author fields is built from one, so openUserZone can take the same model type
				// the post lists use.
				if (searchType == 4) {
					PostInfo post = new PostInfo();
					try {
						JSONObject user = (JSONObject) userAdapter.getData().get(
								position);
						post.setAuthorId(JsonUtil.getString(user, "uid"));
						post.setAuthorName(JsonUtil.getString(user, "name"));
						Navigator.getInstance(getDelegate()).openUserZone(
								post);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Position indexes resultAdapter.getPosts(), the same list the rows were built
					// from. The item's widget id and statistics are passed to the detail screen.
					Navigator.getInstance(getDelegate()).loadPostDetail(
							resultAdapter.getPosts().get(
									position).getWidgetId(),
							resultAdapter.getPosts().get(
									position).getPostMenuEntry());
				}
			}
		});

		// display data
		listView.setIsCanPullDown(false);
		listView.setIsCanPullUp(false);
		// The branches for 1, 2, 3 and 5 differ only in the title text; each converts dataArray
		// through toItems.
		if (searchType == 1) {
			titleView.setText("最佳匹配");
			ArrayList<ArticleInfo> items = toItems(dataArray);
			resultAdapter = new PostListAdapter(getDelegate(), items);
			listView.setAdapter(resultAdapter);
		} else if (searchType == 2) {
			titleView.setText("相关标题");
			ArrayList<ArticleInfo> items = toItems(dataArray);
			resultAdapter = new PostListAdapter(getDelegate(), items);
			listView.setAdapter(resultAdapter);
		} else if (searchType == 3) {
			titleView.setText("地址匹配");
			ArrayList<ArticleInfo> items = toItems(dataArray);
			resultAdapter = new PostListAdapter(getDelegate(), items);
			listView.setAdapter(resultAdapter);
		} else if (searchType == 5) {
			titleView.setText("猜你喜欢");
			ArrayList<ArticleInfo> items = toItems(dataArray);
			resultAdapter = new PostListAdapter(getDelegate(), items);
			listView.setAdapter(resultAdapter);
		} else if (searchType == 4) {
			titleView.setText("相关用户");
			userAdapter = new ContactListAdapter(getDelegate(), dataArray);
			listView.setAdapter(userAdapter);
		}

		// Bound last, after keyword, searchType and the adapter are set, because the editor action
		// reads all three.
		bindSearchAction();
	}

	/**
	 * onRefresh does nothing, since pull-down is disabled. onLoadMore uses the number of items
	 * already shown as the offset, with a page of 20; 40 items shown gives a request at offset 40.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// load posts
			if (searchType == 4)
				fetchPage(searchType, getTypeIndex(searchType),
						keyword, userAdapter.getData().length(), 20,true);
			else
				fetchPage(searchType, getTypeIndex(searchType),
						keyword, resultAdapter.getPosts().size(), 20,true);
		}
	};

	/**
	 * Turns raw widget JSON into PlaceInfo2 entries, then into PostInfo, then into view rows
	 * through PostListFragment.toViewItems. fetchPage runs it on the whole accumulated array, so
	 * every row is rebuilt after each page.
	 */
	private ArrayList<ArticleInfo> toItems(JSONArray widgets) {
		ArrayList<PlaceInfo2> places = WidgetListRequest
				.parseWidgetArray(widgets);
		ArrayList<PostInfo> posts = toPostEntries(places);
		return PostListFragment.toViewItems(posts);
	}

	private ArrayList<PostInfo> toPostEntries(
			ArrayList<PlaceInfo2> widgetEntries) {
		ArrayList<PostInfo> posts = new ArrayList<PostInfo>();
		// convert widget to view model
		for (PlaceInfo2 entry : widgetEntries) {
			// The numeric entry values are narrowed with (int) casts. Fractions are dropped, and a
			// long above Integer.MAX_VALUE keeps only its low 32 bits.
			PostStatistics statistics = new PostStatistics();
			statistics.setViewNumber((int) entry.getUpdateTime());
			statistics.setLikeNumber((int) entry.getDistance());
			statistics.setHeartNumber((int) entry.getRadius());
			statistics.setBBSNumber((int) entry.getViewCount());

			PostInfo post = new PostInfo();
			post.setWidgetId(entry.getDetailUrl());
			post.setTitle(entry.getAddress());
			post.setContent(entry.getPhone());
			post.setTime(entry.getStartTime());
			// The sort time is the post time itself.
			post.setSortTime(post.getTime());
			post.setPostMenuEntry(statistics);
			post.setSid(entry.getCity());

			post.setAuthorId(entry.getDistrict());
			post.setDescription(entry.getExtras());
			post.setAddress(entry.getStreet());
			post.setPhone(entry.getThumbnailUrl());
			post.setSinglepay(entry.getPostalCode());
			post.setOpenTime(entry.getProvince());
			post.setCover(entry.getImageUrl());
			post.setLabels(entry.getTags());
			post.setAuthorName(entry.getShareUrl());
			post.setAvatarPath(entry.getSourceId());
			post.setLabelsList(entry.getMetadata());
			post.setIsLocal(entry.isVisible());
			post.setCountry(entry.getDescription());
			post.setCity(entry.getLabel());
			post.setPolitical(entry.getKeyword());
			post.setSublocality(entry.getBrand());
			post.setPlaceid(entry.getHint());
			post.setPremodifytime(entry.getExpireTime());

			posts.add(post);
		}
		return posts;
	}

	/**
	 * type picks the response key and the adapter. typeIndex is passed as the first argument of
	 * fetchTopicsByTag. With loadmore the page is appended to dataArray,
	 * otherwise it replaces it. A missing or empty Results array leaves the list unchanged.
	 */
	final void fetchPage(final int type, final int typeIndex,
			final String keyword,
			final int offset,final int pageSize,final boolean loadmore) {
		// try to load page
		dataLoader.fetchTopicsByTag(typeIndex, keyword, offset, pageSize,
				new Callback() {
					@Override
					public void onSuccess(Object result) {
						// A null result counts as a failed load (1). A non-null one closes the
						// load-more state as finished before parsing, so a parse error still ends
						// the pull-up animation.
						if (result != null) {
							// 0 marks a finished load, 1 a failed one
							refreshLayout.finishLoadMore(0);
							try {
								// Both branches read the same Results array. Posts are rebuilt
								// through toItems, while users hand the raw array straight to the
								// adapter.
								if (type != 4) {

									JSONObject content = new JSONObject(
											String.valueOf(result));
									JSONArray newContent = JsonUtil
											.getJSONArray(JsonUtil.getJSONObject(
													content,
													getSearchKey(type)),
													"Results");

									if (newContent != null
											&& newContent.length() > 0) {
										// For example, a dataArray of 20 items plus a page of 20
										// gives 40. That becomes dataArray and the next load-more
										// offset.
										if(loadmore)
										newContent = JsonUtil
												.concatArrays(new JSONArray[] {
														dataArray, newContent });
										dataArray = newContent;
										resultAdapter.setPosts(toItems(newContent));
										resultAdapter.notifyDataSetChanged();
									}
								} else {
									JSONObject content = new JSONObject(
											String.valueOf(result));
									JSONArray newContent = JsonUtil
											.getJSONArray(JsonUtil.getJSONObject(
													content,
													getSearchKey(type)),
													"Results");

									if (newContent != null
											&& newContent.length() > 0) {
										if(loadmore) newContent = JsonUtil
												.concatArrays(new JSONArray[] {
														dataArray, newContent });
										dataArray = newContent;
										userAdapter.setData(dataArray);
										userAdapter.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							refreshLayout.finishLoadMore(1);
						}
						// clear loading
						FormUtils.hideLoading();
					}

					@Override
					public void onFailure(Object msg) {
						refreshLayout.finishLoadMore(1);
						// clear loading
						FormUtils.hideLoading();
					}
				});
	}

	/**
	 * Names the response object that holds each type's Results. These are the same keys
	 * buildSections reads in SearchSummaryFragment, where the best match is the first title result.
	 * Unknown types give an empty key.
	 */
	private String getSearchKey(int type) {
		switch (type) {
		case 1:
			return "title";
		case 2:
			return "title";
		case 3:
			return "address";
		case 5:
			return "content";
		case 4:
			return "name";
		}
		return "";
	}

	/**
	 * Maps the screen type to the first argument of fetchTopicsByTag. Types 1 and 2 share index 0,
	 * and any unknown type also falls back to 0; type 5, for example, gives 2.
	 */
	final int getTypeIndex(int currentType) {
		switch (currentType) {
		case 1:
			return 0;
		case 2:
			return 0;
		case 3:
			return 1;
		case 5:
			return 2;
		case 4:
			return 3;
		}
		return 0;
	}

	private void bindSearchAction() {
		// search again once a search action is raised from the keyboard
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// check whether search input is triggered by keyboard
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// A hardware Enter sends a down event and an up event. Only the down event
					// searches; the up event is consumed so it does not reach other handlers.
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					// hide keyboard
					DeviceUtil.hideKeyboard(getDelegate());
					// check user input
					if (TextUtils.isEmpty(searchInput.getText())) {
						// Empty input restores the previous keyword and repeats that search.
						// Otherwise the typed text becomes the keyword, and later load-more pages
						// use it too.
						searchInput.setText(keyword);
					} else {
						// get user input
						keyword = searchInput.getText().toString();

					}
					// load page
					fetchPage(searchType, getTypeIndex(searchType),
							keyword, 0, 20,false);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
