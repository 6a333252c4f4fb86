/*
 * Shows search results for one keyword in a sectioned list with pinned headers, fetched page by
 * page through TopicApi. onActivityCreated wires up the views and sends the first request. Each
 * response is parsed into PostInfo lists, which the build methods turn into PageData rows in the
 * sections map that the adapter renders. Section 0 holds the first title match, then a label
 * header, a progress row and any further title matches once the follow-up label request answers;
 * section 1 holds the remaining results. Scrolling to the list end enables pull-up, which requests
 * the next page, and clicking a result row opens its post detail.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.net2.TopicApi;
import com.garrolix.adapt.PostListAdapter2;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.BaseItemClickListener;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PinnedHeaderListView;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.model.ExtendedInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.MemberInfo;
import com.garrolix.model.PageData;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;
import com.garrolix.model.SectionItem;
import com.garrolix.model.TagInfo;
import com.garrolix.model.ViewType;
import com.garrolix.net.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the keyword is passed through a non-default constructor.
 * That constructor also keeps it in the arguments, from which onCreate reads it back, so the
 * instance the system rebuilds through the no-argument constructor has it too.
 */
@SuppressLint("ValidFragment")
public class SearchFragment2 extends BaseFragment {

	private String keyword;
	PinnedHeaderListView listView;
	private Button backButton;
	private PostListAdapter2 adapter;
	PullToRefreshLayout refreshLayout;
	private TextView keywordView;
	private TopicApi searchService;
	/**
	 * Matches from the response's "title" object. The first one becomes the featured row in
	 * section 0, and the rest are listed under a second header after the labels.
	 */
	ArrayList<PostInfo> topResults = new ArrayList<PostInfo>();
	/**
	 * Matches from the "address" or "content" objects. On load-more pages they accumulate, and any
	 * whose widget id matches a top result is dropped before being rendered into section 1.
	 */
	ArrayList<PostInfo> otherResults = new ArrayList<PostInfo>();
	int searchMode = 0;
	private int resultCount = 0;
	/**
	 * Rows per list section, keyed by section index: 0 for the top match and labels, 1 for the
	 * other results. The adapter is handed this map again after each change.
	 */
	HashMap<Integer, ArrayList<PageData>> sections = new HashMap<Integer, ArrayList<PageData>>();
	private static final String TAG= SearchFragment2.class.getName();
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// size()-1>=0 is the same as a non-empty list. Without earlier address or content
			// results, no further page is requested.
			if (otherResults.size()-1>=0) {
				loadMore();
			}
			
		}

	};

	public SearchFragment2() {
	}

	public SearchFragment2(String keyword) {
		this.keyword = keyword;
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getArguments().getString("keyword");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_search2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The service is created here, before the first request at the end of this method, so
		// requestPage and loadLabels can use it.
		searchService = new TopicApi();
		this.keywordView = (TextView) getView().findViewById(R.id.text_topic);
		keywordView.setText(this.keyword);
		refreshLayout = (PullToRefreshLayout) getView().findViewById(
				R.id.refresh_view);
		refreshLayout.setOnRefreshListener(refreshListener);
		listView = (PinnedHeaderListView) getView().findViewById(
				R.id.pinned_listview);
		backButton = (Button) getView().findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Long press asks for confirmation: the first button closes just this fragment,
				// the second removes every common fragment held by the delegate, and either one
				// hides the dialog afterwards.
				FormUtils.showConfirm(getDelegate(), new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						FormUtils.hideConfirm();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						getDelegate().removeAllCommonFragment();
						FormUtils.hideConfirm();
					}
				});
				return true;
			}
		});

		// Both pull directions start off; the scroll listener below turns pull-up on only once the
		// end of the list is fully on screen and there are other results to extend.
		listView.setIsCanPullDown(false);
		listView.setIsCanPullUp(false);
		adapter = new PostListAdapter2(getDelegate(), sections);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// -1 means no row is laid out yet, so the end test is skipped.
				if (listView.getLastVisiblePosition() != -1) {
					// True when the last adapter row is the last visible one and its bottom edge
					// lies within the list. For example, a 10-row adapter with row 9 visible and
					// its bottom at 800 in an 800-pixel-high list.
					boolean loadMore = (listView
							.getLastVisiblePosition() == (listView.getAdapter()
							.getCount() - 1))
							&& (listView.getChildAt(listView.getChildCount() - 1)
									.getBottom() <= listView.getHeight());
					if (loadMore) {
						// At the list end with no other results, the pull-up flag is left as it
						// was.
						if (otherResults.size()>0) {
							listView.setIsCanPullUp(true);
						}
					} else {
						listView.setIsCanPullUp(false);
					}
				}
			}
		});
		
		listView.setOnItemClickListener(new BaseItemClickListener() {

			@Override
			public void onChildClick(AdapterView<?> parent, View view, int section,
					int position, long id) {

				// Rows are looked up in the section's list by position. Header and progress rows
				// do nothing, and the two result row types take their statistics from different
				// holders: member for the featured match, extended for the other rows.
				ArrayList<PageData> pages = sections.get(section);

				if (pages.get(position).getViewType() == ViewType.header
						|| pages.get(position).getViewType() == ViewType.progress) {
					
				} else if (pages.get(position).getViewType() == ViewType.matching) {
					// The row text holds the post's widget id, set in the build methods, and is
					// passed on as the post to open.
					Navigator.getInstance((DDBaseActivity) getActivity())
							.loadPostDetail(
									pages.get(position).getText(),
									pages.get(position).getMember()
											.getStatistics());
				} else if (pages.get(position).getViewType() == ViewType.normal) {
					Navigator.getInstance((DDBaseActivity) getActivity())
							.loadPostDetail(
									pages.get(position).getText(),
									pages.get(position).getExtended()
											.getStatistics());
				}
			}

			@Override
			public void onGroupClick(AdapterView<?> parent, View view, int section,
					long id) {
			}
		});
		// Section 0 gets an empty list before the first request, so the adapter has a section to
		// draw while loading.
		ArrayList<PageData> beginPage = new ArrayList<PageData>();
		sections.put(0, beginPage);
		adapter.setItems(sections);
		FormUtils.showLoading(getDelegate());
		// First page: start 0, mode 0, clear true, so the stored lists are replaced and labels are
		// requested.
		requestPage(0, 0, true);
	}

	public void loadMore() {
		// resultCount is the running total of every result parsed so far, across both the title
		// and address lists, so it doubles as the next start offset. For example, a first response
		// with 1 title hit and 10 address hits asks for start 11. searchMode is 0 until a "content"
		// response has arrived, then 1.
		requestPage(resultCount, searchMode, false);
	}

	/**
	 * Fetches one page and routes its arrays. A response with a non-empty "content" Results array
	 * is treated as a continuation and only extends the other results. Otherwise the "title" array
	 * replaces the top results and the "address" array feeds the other results. clear decides
	 * whether otherResults is emptied first; the top list is always replaced.
	 */
	private void requestPage(final int start, final int mode,
			final boolean clear) {
		searchService.fetchTopicPage(this.keyword, start, mode,
				new Callback() {

					@Override
					public void onSuccess(Object data) {
						// The loading indicator is hidden before parsing, so it goes away even
						// when parsing throws.
						FormUtils.hideLoading();
						try {
							JSONObject dataObject = new JSONObject(data + "");
							JSONObject dataObjectTemp = JsonUtil.getJSONObject(
									dataObject, "content");
							JSONArray resultsObject = extractResults(dataObjectTemp);
							if (resultsObject != null) {
								// 分页加载更多
								if (parsePosts(resultsObject, otherResults,
										clear)) {
									buildOtherSection();
								}
								searchMode = 1;
							} else {
								// A response without content results resets the mode to 0, so the
								// next load-more asks in the initial mode again.
								searchMode = 0;
								dataObjectTemp = JsonUtil.getJSONObject(
										dataObject, "title");
								resultsObject = extractResults(dataObjectTemp);
								if (resultsObject != null) {
									// buildTopSection runs only for a non-empty title array, so a
									// missing or empty one leaves section 0 as it was.
									parsePosts(resultsObject, topResults, true);
									buildTopSection();
								}
								dataObjectTemp = JsonUtil.getJSONObject(
										dataObject, "address");
								resultsObject = extractResults(dataObjectTemp);
								if (resultsObject != null) {
									if (parsePosts(resultsObject, otherResults,
											clear)) {
										buildOtherSection();
									}
								}
								// Only the first page requests labels; showLabels appends to
								// section 0's list rather than replacing it.
								if (clear) {
									loadLabels();
								}
							}
							// finishLoadMore gets 0 after a parsed response and 1 after a parse
							// exception or a failed request.
							refreshLayout.finishLoadMore(0);
						} catch (Exception e) {
							e.printStackTrace();
							refreshLayout.finishLoadMore(1);
						}
					}

					@Override
					public void onFailure(Object error) {
						refreshLayout.finishLoadMore(1);
						FormUtils.hideLoading();
					}
				});
	}
	
	/**
	 * Returns the "Results" array of the given object, or null when it is absent, empty or reading
	 * it throws, so callers need only a null check.
	 */
	private JSONArray extractResults(JSONObject resultsObject) {
		try {
			JSONArray results = JsonUtil.getJSONArray(resultsObject, "Results");
			if (results != null && results.length() > 0) {
				return results;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks for the labels of the first top match, by its sid and title. Nothing is sent when there
	 * are no top results, failures are ignored, and only HttpResponse results reach showLabels.
	 */
	final void loadLabels() {
		if(topResults.size()>0){
			searchService.fetchTopics(this.topResults.get(0).getSid(), this.topResults.get(0).getTitle(), new Callback() {
				
				@Override
				public void onSuccess(Object data) {
					if (data instanceof HttpResponse) {
						showLabels((HttpResponse) data);
					}
				}
				
				@Override
				public void onFailure(Object error) {
					
				}
			});
		}
	}
	
	/**
	 * Replaces section 0 with a fresh list. It holds one matching row built from the first title
	 * match, with its fields copied into a MemberInfo, or is empty when there are no matches. Only
	 * the non-empty branch notifies the adapter.
	 */
	final void buildTopSection() {
		ArrayList<PageData> topPosts = new ArrayList<PageData>();
		if (topResults.size() > 0) {
			PageData topPage = new PageData();
			topPage.setViewType(ViewType.matching);
			topPage.setText(topResults.get(0).getWidgetId());
			topPage.setIndex(topResults.get(0).getIdentity());
			MemberInfo member = new MemberInfo();
			member.setSubtitle(topResults.get(0).getContent());
			member.setStatistics(topResults.get(0).getPostMenuEntry());
			member.setCoverPath(topResults.get(0).getCover());
			member.setCategoryId(topResults.get(0).getSid());
			member.setAvatarPath(topResults.get(0).getAvatarPath());
			member.setTitle(topResults.get(0).getTitle());
			member.setAuthorId(topResults.get(0).getAuthorId());
			member.setAuthorName(topResults.get(0).getAuthorName());
			topPage.setMember(member);
			topPosts.add(topPage);
			sections.put(0, topPosts);
			adapter.setItems(sections);
			adapter.notifyDataSetChanged();
		}else{
			sections.put(0, topPosts);
			adapter.setItems(sections);
		}
	}

	final void buildOtherSection() {
		if (otherResults.size() > 0) {
			// Duplicates of top results are dropped in two passes: removeAll, which relies on
			// PostInfo equality, and then a comparison of widget ids.
			otherResults.removeAll(topResults);
			for (int i = 0; i < otherResults.size(); i++) {
				for (int j = 0; j < topResults.size(); j++) {
					if(otherResults.get(i).getWidgetId().equals(topResults.get(j).getWidgetId())){
						// After a removal the next element shifts down to index i, so i is
						// decremented to test it on the next pass. The break stops comparing an
						// element already removed.
						otherResults.remove(i);
						i--;
						break;
					}
				}
			}
			// Section 1 is rebuilt from the whole list each time, so after load-more it shows all
			// pages gathered so far. If otherResults is empty, section 1 keeps its previous rows.
			ArrayList<PageData> bbsPosts = new ArrayList<PageData>();
			for (int i=0;i < otherResults.size();i++) {
				PageData bbsPage = new PageData();
				bbsPage.setViewType(ViewType.normal);
				bbsPage.setText(otherResults.get(i).getWidgetId());
				bbsPage.setIndex(otherResults.get(i).getIdentity());
				ExtendedInfo extended = new ExtendedInfo();
				extended.setOwnerName(otherResults.get(i).getTitle());
				extended.setCreatedTime(otherResults.get(i).getContent());
				extended.setCategoryId(otherResults.get(i).getSid());
				extended.setUpdatedTime(otherResults.get(i).getTime());
				extended.setStatistics(otherResults.get(i).getPostMenuEntry());
				extended.setAvatarPath(otherResults.get(i).getAvatarPath());
				extended.setPinned(otherResults.get(i).isLocal());
				extended.setAuthorId(otherResults.get(i).getAuthorId());
				extended.setAuthorName(otherResults.get(i).getAuthorName());
				extended.setRank(otherResults.get(i).getEssence());
				extended.setLink(otherResults.get(i).getCountry());
				extended.setReference(otherResults.get(i).getSublocality());
				bbsPage.setExtended(extended);
				bbsPosts.add(bbsPage);
			}
			sections.put(1, bbsPosts);
			adapter.setItems(sections);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends a header row and one progress row to section 0, after the featured match. The
	 * progress row holds one SectionItem per label, with its name, its number as start position
	 * and the response's overall total as end position. For example, a label with number 12 and
	 * total 40 gives 12 and 40. Further title matches follow via addOtherMatches.
	 */
	private void showLabels(HttpResponse data) {
		try {
			PageData labelPage = new PageData();
            labelPage.setViewType(ViewType.header);
            TagInfo tag = new TagInfo();
            tag.setText("热门标签");
            labelPage.setTag(tag);
			// Only JSONException is caught here, so a parse error skips both the labels and the
			// other matches.
			JSONObject rootObject = new JSONObject(data.getResult());
			JSONArray labels = JsonUtil.getJSONArray(rootObject, "labels");
			ArrayList<PageData> bbsPosts = sections.get(0);
			PageData progressPage = new PageData();
			progressPage.setViewType(ViewType.progress);
			ArrayList<SectionItem> progress = new ArrayList<SectionItem>();
			for (int i = 0; i < labels.length(); i++) {
				JSONObject label = (JSONObject) labels.get(i);
				SectionItem sectionItem = new SectionItem();
				sectionItem.setTitle(JsonUtil.getString(label, "name"));
				sectionItem.setStartPosition(JsonUtil.getInt(label, "number"));
				sectionItem.setEndPosition(JsonUtil.getInt(rootObject, "total"));
				progress.add(sectionItem);
			}
			progressPage.setSections(progress);
			bbsPosts.add(labelPage);
			bbsPosts.add(progressPage);
			sections.put(0, bbsPosts);
			adapter.setItems(sections);
		
			addOtherMatches();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * With two or more top results, adds a header row and a normal row for each top result after
	 * the first; three title matches give a header plus two rows. The adapter is notified even
	 * when nothing was added, which also shows the rows showLabels has just appended.
	 */
	private void addOtherMatches() {
		if (topResults.size() > 1) {
			ArrayList<PageData> bbsPosts = sections.get(0);
			PageData titlePage = new PageData();
			titlePage.setViewType(ViewType.header);
			TagInfo tag = new TagInfo();
			tag.setText("其他匹配");
			titlePage.setTag(tag);
			bbsPosts.add(titlePage);
			for (int i = 1; i < topResults.size(); i++) {
				PageData bbsPage = new PageData();
				bbsPage.setViewType(ViewType.normal);
				bbsPage.setText(topResults.get(i).getWidgetId());
				ExtendedInfo extended = new ExtendedInfo();
				extended.setOwnerName(topResults.get(i).getTitle());
				extended.setCreatedTime(topResults.get(i).getContent());
				extended.setUpdatedTime(topResults.get(i).getTime());
				extended.setStatistics(topResults.get(i).getPostMenuEntry());
				extended.setAvatarPath(topResults.get(i).getAvatarPath());
				extended.setPinned(topResults.get(i).isLocal());
				extended.setRank(topResults.get(i).getEssence());
				extended.setLink(topResults.get(i).getCountry());
				extended.setReference(topResults.get(i).getSublocality());
				bbsPage.setExtended(extended);
				bbsPosts.add(bbsPage);
			}
			sections.put(0, bbsPosts);
			adapter.setItems(sections);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Converts each object of the array into a PostInfo appended to storePosts, emptying the list
	 * first when clear is set. Returns true for a non-empty array. resultCount grows by the array
	 * length before any item is read. On an exception it returns false, while posts added before
	 * the failure stay in the list.
	 */
	private boolean parsePosts(JSONArray postsObject, ArrayList<PostInfo> storePosts,
			boolean clear) {
		try {
			boolean result = false;
			if (clear) {
				storePosts.clear();
			}
			result = postsObject != null && postsObject.length() > 0;
			resultCount += postsObject.length();
			JSONObject item = null;

			for (int i = 0; i < postsObject.length(); i++) {
				item = (JSONObject) postsObject.get(i);
				// 统计信息
				PostStatistics statistic = new PostStatistics();
				statistic.setViewNumber(JsonUtil.getInt(item, "read"));
				statistic.setLikeNumber(JsonUtil.getInt(item, "like"));
				statistic.setHeartNumber(JsonUtil.getInt(item, "favorite"));
				statistic.setBBSNumber(JsonUtil.getInt(item, "comments"));

				PostInfo post = new PostInfo();
				post.setPostMenuEntry(statistic);
				post.setTitle(JsonUtil.getString(item, "title"));
				post.setContent(JsonUtil.getString(item, "description"));

				JSONArray labels = JsonUtil.getJSONArray(item, "labels");
				ArrayList<String> keys = new ArrayList<String>();
				// labels may be missing; the null check in the loop condition then leaves an empty
				// key list.
				for (int j = 0; labels != null && j < labels.length(); j++) {
					keys.add(String.valueOf(labels.get(j)));
				}
				post.setLabels(keys);

				// 发布时间
				post.setTime(JsonUtil.getLong(item, "writetime"));
				post.setAuthorId(JsonUtil.getString(item, "authorid"));
				post.setSid(JsonUtil.getString(item, "categoryid"));
				post.setCover(JsonUtil.getString(item, "cover"));
				post.setWidgetId(JsonUtil.getString(item, "id"));
				post.setIsLocal(JsonUtil.getBoolean(item, "islocal"));
				post.setEssence(JsonUtil.getInt(item, "essence"));
				// 定位信息
				JSONObject place = JsonUtil.getJSONObject(item, "place");
				post.setCity(JsonUtil.getString(place, "city"));
				post.setCountry(JsonUtil.getString(place, "country"));
				post.setPolitical(JsonUtil.getString(place, "political"));
				post.setSublocality(JsonUtil.getString(place, "sublocality"));
				post.setPlaceid(JsonUtil.getString(place, "placeid"));
				post.setAddress(JsonUtil.getString(place, "address"));
				// 用户信息
				JSONObject author = JsonUtil.getJSONObject(item, "authorinfo");
				post.setAvatarPath(JsonUtil.getString(author, "photo"));
				post.setAuthorName(JsonUtil.getString(author, "name"));
				// This overwrites the authorid read from the item itself, so the uid nested in
				// authorinfo wins.
				post.setAuthorId(JsonUtil.getString(author, "uid"));
				post.setIdentity(JsonUtil.getInt(author, "identity"));
				storePosts.add(post);
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
