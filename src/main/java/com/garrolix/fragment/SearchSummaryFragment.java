/*
 * Shows a sectioned overview of the search results for one keyword, which is also the screen
 * title. onActivityCreated sets up a PinnedHeaderListView over a SearchSectionAdapter that shares
 * the sections array, then loadSearchPage fetches up to 20 results with type -1. buildSections
 * turns the title, address, name and content blocks of the response into section objects, and may
 * request labels that loadLabels later stores on section 0. Each section holds a sectionname, a
 * shortened sectionlist of rows tagged by sectionitemtype, and a sectionalllist with every result.
 * Tapping a row goes through openItem to the post detail screen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.net2.TopicApi;
import com.garrolix.net.Callback;
import com.garrolix.adapt.SearchSectionAdapter;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.R;
import com.garrolix.androidlib.ui.BaseItemClickListener;
import com.garrolix.androidlib.ui.PinnedHeaderListView;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PostStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchSummaryFragment extends BaseFragment {
	private static final String TAG = SearchSummaryFragment.class.getName();
	// views
	private Button actionButton;
	private TextView titleView;
	private PinnedHeaderListView listView;
	// data
	private TopicApi dataLoader;
	private String title;
	
	/**
	 * Last parsed search response; buildSections reads its four result blocks.
	 */
	JSONObject detailJson= new JSONObject();
	/**
	 * Shared with the adapter. buildSections only appends to it and never clears it, so each run
	 * adds sections after any that already exist.
	 */
	JSONArray sections=new JSONArray();
	SearchSectionAdapter adapter;

	/**
	 * Used when the framework recreates the fragment; title is then restored from the arguments in
	 * onCreate.
	 */
	@SuppressWarnings("unused")
	public SearchSummaryFragment() {
		super();
	}

	/**
	 * Stores title in the arguments as well as the field, so onCreate can read it back after
	 * recreation.
	 */
	public SearchSummaryFragment(String title) {
		super();
		this.title=title;
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_search_summary, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initial data
		dataLoader = new TopicApi();

		// load views
		titleView = (TextView) getView().findViewById(R.id.title);
		titleView.setText(title);

		listView = (PinnedHeaderListView) getView().findViewById(R.id.sectionListView);
		adapter = new SearchSectionAdapter(getDelegate(), sections);
		// The keyword handed to the adapter is the screen title.
		adapter.setKeyword(title);
		listView.setAdapter(adapter);

		actionButton = (Button) getView().findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// end current fragment
				finish();
			}
		});
		
		// A long press asks for confirmation. The first listener passed finishes only this
		// fragment, the second removes every common fragment through the delegate, and both close
		// the dialog.
		actionButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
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

		listView.setIsCanPullDown(false);
		listView.setIsCanPullUp(false);
		listView.setOnItemClickListener(new BaseItemClickListener() {

			@Override
			public void onChildClick(AdapterView<?> parent, View view,
					int groupPosition, int childPosition, long id) {
				openItem(groupPosition, childPosition);
			}

			@Override
			public void onGroupClick(AdapterView<?> parent, View view,
					int groupPosition, long id) {
				// no action
			}
		});
		// display loading view
		FormUtils.showLoading(getDelegate());
		// Type -1, offset 0 and up to 20 results per block.
		loadSearchPage(-1,title, 20);
	}

	private void openItem(int section,int position){
		// extract arguments
		try {
		// section is the group index, and position indexes that section's shortened sectionlist,
		// including its trailing "more" row.
		JSONObject item = (JSONObject) JsonUtil.getJSONArray(
					(JSONObject) sections.get(section), "sectionlist").get(
					position);
			
			// Rows of type 3 are the trailing "more" placeholders and open nothing.
			if (JsonUtil.getInt(item, "sectionitemtype") != 3) {
				// Copies the row's comment, favorite, like and read counts into PostStatistics for
				// the detail screen.
				PostStatistics statistics = new PostStatistics();
				statistics.setBBSNumber(JsonUtil.getInt(item, "comments"));
				statistics.setHeartNumber(JsonUtil.getInt(item, "favorite"));
				statistics.setLikeNumber(JsonUtil.getInt(item, "like"));
				statistics.setViewNumber(JsonUtil.getInt(item, "read"));
				Navigator.getInstance((DDBaseActivity) getActivity()).loadPostDetail(
						JsonUtil.getString(item, "id"), statistics);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	private void loadSearchPage(final int type, final String keyword,
			final int count) {
		// try to load pages
		dataLoader.fetchTopicsByTag(type,keyword, 0, count,
				new Callback() {
					@Override
					public void onSuccess(Object result) {
						// A null result leaves the sections unchanged. In every case the loading
						// view is hidden afterwards.
						if (result != null) {
							try {
								detailJson = new JSONObject(String.valueOf(result));
								buildSections();
								adapter.setSections(sections);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// clear loading
						FormUtils.hideLoading();
					}

					@Override
					public void onFailure(Object msg) {
						// clear loading
						FormUtils.hideLoading();
					}
				});
	}
	
	/**
	 * Sections are appended in a fixed order: best title match (1), related titles (2), address
	 * (3), name (4), content (5). A block that is missing, or whose Results array is empty, adds
	 * no section.
	 */
	final void buildSections() {
		JSONObject place = JsonUtil.getJSONObject(detailJson, "address");
		JSONObject content = JsonUtil.getJSONObject(detailJson, "content");
		JSONObject tag = JsonUtil.getJSONObject(detailJson, "name");
		JSONObject title = JsonUtil.getJSONObject(detailJson, "title");
		// title matches: best match first, then the related titles
		try {
			boolean hasTitle=false;
			String catId="";
			String bestTitle="";
			if (title != null
					&& JsonUtil.getJSONArray(title, "Results") != null) {
				int length = JsonUtil.getJSONArray(title, "Results").length();
				if (length > 0) {
					hasTitle=true;
					int index=1;
					JSONObject bestSection = new JSONObject();
					bestSection.put("sectionname", 1);
					JSONArray bestRows = new JSONArray();
					JSONObject bestMatch=(JSONObject) JsonUtil.getJSONArray(title, "Results")
							.get(0);
					// sectionitemtype is written into the response objects themselves, so the same
					// objects in sectionalllist carry it too.
					bestMatch.put("sectionitemtype", 1);
					bestRows.put(bestMatch);
					catId=JsonUtil.getString(bestMatch, "categoryid");
					bestTitle=JsonUtil.getString(bestMatch, "title");
					bestSection.put("sectionlist", bestRows);
					sections.put(bestSection);
					
					JSONObject section = new JSONObject();
					section.put("sectionname", 2);
					// Related titles are results 1 to 5, skipping the best match at index 0. With
					// 8 results, shownCount is 6 and indices 1 to 5 are copied; with a single
					// result, only the "more" row is added.
					int shownCount = 6;
					if (length < 6)
						shownCount = length;

					JSONArray rows = new JSONArray();
					index = 1;
					while (index < shownCount) {
						JSONObject row = (JSONObject) JsonUtil.getJSONArray(
								title, "Results").get(index);
						row.put("sectionitemtype", 2);
						rows.put(row);
						index++;
					}

					JSONObject moreRow = new JSONObject();
					moreRow.put("sectionitemtype", 3);
					rows.put(moreRow);
					section.put("sectionlist", rows);
					section.put("sectionalllist", JsonUtil.getJSONArray(title,
							"Results"));
					sections.put(section);
				}

			}
			if (place != null
					&& JsonUtil.getJSONArray(place, "Results") != null) {
				int length = JsonUtil.getJSONArray(place, "Results").length();
				if (length > 0) {
					JSONObject section = new JSONObject();
					section.put("sectionname", 3);
					// Address shows at most the first 5 results, starting at index 0, followed by
					// a "more" row.
					int shownCount = 5;
					if (length < 5)
						shownCount = length;

					JSONArray rows = new JSONArray();
					int index = 0;
					while (index < shownCount) {
						JSONObject row = (JSONObject) JsonUtil.getJSONArray(
								place, "Results").get(index);
						row.put("sectionitemtype", 2);
						rows.put(row);
						index++;
					}

					JSONObject moreRow = new JSONObject();
					moreRow.put("sectionitemtype", 3);
					rows.put(moreRow);
					section.put("sectionlist", rows);
					section.put("sectionalllist", JsonUtil.getJSONArray(place,
							"Results"));
					sections.put(section);
				}
			}

			if (tag != null
					&& JsonUtil.getJSONArray(tag, "Results") != null) {
				int length = JsonUtil.getJSONArray(tag, "Results").length();
				if (length > 0) {
					// Names show at most 10 results. They are wrapped in a single type-4 row whose
					// own sectionlist holds them, so this section's sectionlist always has exactly
					// one row and no "more" row.
					int shownCount = 10;
					if (length < 10)
						shownCount = length;

					JSONObject section = new JSONObject();
					section.put("sectionname", 4);
					JSONArray rows = new JSONArray();
					int index = 0;
					while (index < shownCount) {
						JSONObject row = (JSONObject) JsonUtil.getJSONArray(
								tag, "Results").get(index);
						row.put("sectionitemtype", 4);
						rows.put(row);
						index++;
					}

					JSONObject tagRow = new JSONObject();
					tagRow.put("sectionitemtype", 4);
					tagRow.put("sectionlist", rows);
					JSONArray tagRows = new JSONArray();
					tagRows.put(tagRow);
					section.put("sectionlist", tagRows);

					section.put("sectionalllist", JsonUtil.getJSONArray(tag,
							"Results"));
					sections.put(section);
				}
			}

			if (content != null
					&& JsonUtil.getJSONArray(content, "Results") != null) {
				int length = JsonUtil.getJSONArray(content, "Results")
						.length();
				if (length > 0) {
					// Content shows at most 10 results, followed by a "more" row.
					int shownCount = 10;
					if (length < 10)
						shownCount = length;

					JSONObject section = new JSONObject();
					section.put("sectionname", 5);
					JSONArray rows = new JSONArray();
					int index = 0;
					while (index < shownCount) {
						JSONObject row = (JSONObject) JsonUtil.getJSONArray(
								content, "Results").get(index);
						row.put("sectionitemtype", 2);
						rows.put(row);
						index++;
					}

					JSONObject moreRow = new JSONObject();
					moreRow.put("sectionitemtype", 3);
					rows.put(moreRow);
					section.put("sectionlist", rows);
					section.put("sectionalllist", JsonUtil.getJSONArray(
							content, "Results"));
					sections.put(section);
				}
				// Labels are requested only when the title block had results and content carries a
				// Results array, even an empty one. Because hasTitle is set, section 0 is the
				// best-match section that loadLabels writes into.
				if (hasTitle)
					loadLabels(catId, bestTitle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Handles only an HttpResponse result, parsing its result string. Each label object receives
	 * the response's total, and the labels array goes onto section 0, after which the adapter is
	 * refreshed. Failures are ignored.
	 */
	private void loadLabels(final String catId, final String name){
		// try to load pages
		dataLoader.fetchTopics(catId, name,
				new Callback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& result instanceof HttpResponse) {
							try {
								JSONObject content= new JSONObject(((HttpResponse)result).getResult());
								JSONArray labels=JsonUtil.getJSONArray(content,"labels");
								if (labels!=null){
									// Runs from last to first; the order does not matter, since
									// every label gets the same total.
									int i=labels.length()-1;
									while(i>=0){
										JSONObject label=(JSONObject) labels.get(i);
										label.put("total", JsonUtil.getInt(content, "total"));
										i--;
									}
									
								}
								JSONObject bestSection= (JSONObject) sections.get(0);
								// When labels is null, org.json's put removes "statics" instead of
								// storing null.
								bestSection.put("statics", labels);
								// Stores back the same object that was already at index 0 and had
								// already been changed in place by the put above.
								sections.put(0, bestSection);
								
								adapter.setSections(sections);
								adapter.notifyDataSetChanged();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Object msg) {

					}
				});
	}

}
