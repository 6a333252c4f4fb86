/*
 * Turns a JSON array of search-result sections into a sectioned Android list, choosing the header
 * and row layout for each section from that section's integer "sectionname" type. Each section
 * object holds its rows in "sectionlist", an expanded list in "sectionalllist" and, for feature
 * sections, bar data in "statics", and these fields are re-read from the JSON on every bind
 * instead of being parsed into models. getItemView sends each row to bindFeatureItem, bindItemView
 * or bindGridSection by section type, and each of these inflates its layout once and keeps the
 * child views in a holder stored as the view's tag. Header rows and "more" rows call
 * openSectionAll, which pushes a SearchResultFragment built from the section type, the current
 * keyword and the expanded list, so setKeyword should run before those rows can be tapped.
 */
package com.garrolix.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.SectionedAdapter;
import com.garrolix.cache.AppCache;
import com.garrolix.fragment.SearchResultFragment;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PostInfo;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDNoScrollGridView;
import com.garrolix.view.DDProgressbar;
import com.garrolix.view.DDTransferTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSectionAdapter extends SectionedAdapter {
	/**
	 * Used to inflate layouts, to load images, to reach the Navigator and to host the fragment
	 * that openSectionAll adds.
	 */
	DDBaseActivity activity;
	/**
	 * Passed unchanged to SearchResultFragment; it stays null until setKeyword is called.
	 */
	private String keyword;
	/**
	 * Each entry is a section object; may be null, in which case the two count methods report
	 * zero.
	 */
	private JSONArray sections;
	
	
	public SearchSectionAdapter(DDBaseActivity activity,JSONArray sections){
		this.activity=activity;
		this.sections=sections;
	}
	public void setKeyword(String keyword){
		this.keyword=keyword;
	}
	
	/**
	 * Rows never go through this method; the bind methods read their JSON directly with
	 * getSectionItem.
	 */
	@Override
	public Object getItemData(int section, int position) {
		return null;
	}

	/**
	 * Every row reports the same id, 0.
	 */
	@Override
	public long getItemIdOf(int section, int position) {
		return 0;
	}

	@Override
	public int computeSectionCount() {
		// Returns 0 when no sections have been set.
		return sections != null ? sections.length() : 0;
		
	}

	@Override
	public int getItemCountInSection(int section) {
		// Returns the length of the section's "sectionlist". Returns 0 when there are no sections
		// or the section cannot be read.
		JSONArray sectionItems = null;
		if (sections != null) {
			try {
				sectionItems = JsonUtil.getJSONArray(
						(JSONObject) sections.get(section), "sectionlist"); 
			} catch (JSONException e) {
				e.printStackTrace();
				return 0;
			}
			return sectionItems.length();
		}
		return 0;

	}
	/**
	 * Only the reference is replaced; rows already on screen keep their old content until the list
	 * binds them again.
	 */
	public void setSections(JSONArray sections) {
		this.sections = sections;
	}
	/**
	 * Returns the row's own "sectionitemtype", or -1 when the section or row can't be read, while
	 * getItemView picks a layout by section type instead.
	 */
	@Override
	public int getRowViewType(int section, int position) {
		int dataType=-1;
		JSONArray sectionItems = null;
		try {
			sectionItems = JsonUtil.getJSONArray(
					(JSONObject) sections.get(section), "sectionlist");
			JSONObject sectionItem=(JSONObject) sectionItems.get(position);
			dataType=JsonUtil.getInt(sectionItem, "sectionitemtype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataType;
	}
	/**
	 * Reads "sectionname" as an int and falls back to -1 on a JSONException; this value picks the
	 * header label, the row layout and the type given to SearchResultFragment. For example, a
	 * section with sectionname 4 is drawn as a user grid.
	 */
	public int getSectionType(int section) {
		int sectionType =-1;
        try {
			sectionType= JsonUtil.getInt((JSONObject)sections.get(section), "sectionname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sectionType;
	}

	/**
	 * Returns null when section or position lies outside its array, because JSONArray.get throws a
	 * JSONException there and the catch leaves sectionItem unset.
	 */
	public JSONObject getSectionItem(int section, int position) {
		JSONObject sectionItem = null;
		try {
			JSONArray sectionItems = JsonUtil.getJSONArray(
					(JSONObject) sections.get(section), "sectionlist");
			sectionItem = (JSONObject) sectionItems.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sectionItem;
	}

	/**
	 * Matches the five section type values, 1 to 5, that getItemView and getSectionHeaderView
	 * handle.
	 */
	@Override
	public int getHeaderTypeCount() {
		return 5;
	}
	/**
	 * Each bind method gets a null holder and either creates one or reads it from the recycled
	 * view's tag. A section type outside 1 to 5, including the -1 fallback, returns convertView
	 * exactly as passed in.
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		int dataType=getSectionType(section);
		if(dataType==1){
			convertView=bindFeatureItem(section,position, convertView, null);
		}else if (dataType == 2) {
			convertView = bindItemView(dataType, section, position,
					convertView, null);
		} else if (dataType == 3) {
			convertView = bindItemView(dataType, section, position,
					convertView, null);
		}else if(dataType==5){
			convertView = bindItemView(dataType, section, position,
					convertView, null);
		} else if (dataType == 4) {
			convertView = bindGridSection(section, convertView, null);
		}
		return convertView;
	}
	
	/**
	 * Draws the whole user section in one row, so position is not used: the users come from the
	 * nested array sectionlist[0].sectionlist.
	 */
	private View bindGridSection(int section, View resultView,
			GridSectionHolder holder) {
		// First use of this row view: inflate, look up children once and give the grid its own
		// UserListAdapter, whose data is set below on every bind.
		if (resultView == null) {
			holder = new GridSectionHolder();
			resultView = LayoutInflater.from(activity).inflate(
					R.layout.searchresult_laywout4userall, null);
			holder.grid = (DDNoScrollGridView) resultView
					.findViewById(R.id.user_grid_view);
			holder.grid.setIsHasLine(true);
			holder.divider = resultView
					.findViewById(R.id.groupview_bottom_divider);
			holder.moreText = (TextView) resultView
					.findViewById(R.id.gridsection_moreinfo);
			holder.adapter = new UserListAdapter(activity, null);
			holder.grid.setAdapter(holder.adapter);
			resultView.setTag(holder);

		} else {
			// A recycled view from another layout carries a different holder type, so the cast
			// throws, holder stays null and the view is returned without being bound.
			try {
				holder = (GridSectionHolder) resultView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (holder != null) {
			try {
				JSONArray sectionItems = JsonUtil.getJSONArray(
						(JSONObject) sections.get(section), "sectionlist");
				if (sectionItems != null) {
					// The user list is nested one level down, inside the first entry of the
					// section's own list.
					final JSONArray userItems = JsonUtil.getJSONArray(
							(JSONObject) sectionItems.get(0), "sectionlist");
					holder.adapter.setData(userItems);
					holder.adapter.notifyDataSetChanged();
					// The listener is set again on each bind so that it captures the userItems of
					// the section now shown, not those of an earlier section that used this view.
					holder.grid
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The user zone is opened with a PostInfo that carries only
									// the user's id and name.
									PostInfo postInfo = new PostInfo();
									try {
										JSONObject itemObject = (JSONObject) userItems
												.get(position);
										postInfo.setAuthorId(JsonUtil
												.getString(itemObject, "uid"));
										postInfo.setAuthorName(JsonUtil
												.getString(itemObject, "name"));
										Navigator.getInstance(activity).openUserZone(
												postInfo);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					// The bottom divider is hidden when the user count is a multiple of 3; 6 users
					// give GONE and 7 give VISIBLE.
					if (userItems.length() % 3 == 0) {
						holder.divider.setVisibility(View.GONE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}
					holder.moreText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openSectionAll(section);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultView;
	}
	
	/**
	 * Serves section types 2, 3 and 5 with one layout that holds both a content row and a "more"
	 * row, and exactly one of them is shown per bind.
	 */
	private View bindItemView(int dataType, int section, int position,
			View resultView, ItemHolder holder) {
		if (resultView == null) {
			holder = new ItemHolder();
			resultView = LayoutInflater.from(activity).inflate(
					R.layout.searchresult_mediacategory_lv, null);
			holder.cover = (DDCircularView) resultView
					.findViewById(R.id.searchmc_lv_cover);
			holder.title = (DDTransferTextView) resultView
					.findViewById(R.id.searchmc_lv_title);
			holder.description = (DDTransferTextView) resultView
					.findViewById(R.id.searchmc_lv_description);
			holder.place = (DDTransferTextView) resultView
					.findViewById(R.id.searchmc_lv_place);
			holder.categoryLabel = (TextView) resultView
					.findViewById(R.id.searchmc_lv_category);
			holder.localMark = (ImageView) resultView
					.findViewById(R.id.searchmc_lv_localmark);
			holder.essenceBadge = (ImageView) resultView
					.findViewById(R.id.searchmc_lv_essencebadge);
			holder.identityBadge = (ImageView) resultView
					.findViewById(R.id.searchmc_lv_author_identify_badge);
			holder.moreRow = (RelativeLayout) resultView
					.findViewById(R.id.searchmc_gv_item_more);
			holder.moreText = (TextView) resultView
					.findViewById(R.id.media_category_gridview_moretext);
			holder.itemRow = (RelativeLayout) resultView
					.findViewById(R.id.searchmc_lv_item);
			holder.divider = resultView
					.findViewById(R.id.media_category_bottom_divider);
			holder.categoryIcon = (ImageView) resultView
					.findViewById(R.id.searchmc_lv_category_icon);
			resultView.setTag(holder);
		} else {
			try {
				holder = (ItemHolder) resultView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Declared final because the cover click listener below captures it.
		final JSONObject itemInfo = getSectionItem(section, position);

		// A row whose "sectionitemtype" is 3 takes the else branch and becomes the "more" row; a
		// missing row or holder also skips content binding.
		if (holder != null && itemInfo != null
				&& JsonUtil.getInt(itemInfo, "sectionitemtype") != 3) {
			holder.title
					.setTransferredText(JsonUtil.getString(itemInfo, "title"));
			holder.description.setTransferredText(JsonUtil.getString(itemInfo,
					"description"));
			if (TextUtils.isEmpty(JsonUtil.getString(itemInfo, "cover"))) {
				holder.cover.setImageResource(R.drawable.common_default);
			} else {
				// The image address is a fixed host prefix plus the "cover" value, passed through
				// RegionHelper.listPageCellIconName, with common_default given to the loader as
				// its fallback image.
				String coverUrl = RegionHelper
						.listPageCellIconName("http://s.example/"
								+ JsonUtil.getString(itemInfo, "cover"));
				AppCache.getImageLoader(activity).displayImage(coverUrl,
						holder.cover, R.drawable.common_default);
			}
			JSONObject authorInfo = JsonUtil.getJSONObject(itemInfo,
					"authorinfo");

			int iconResId = RegionHelper.getIconResId(JsonUtil.getInt(authorInfo,
					"identity"));
			if (iconResId != -1) {
				// 是身份认证
				holder.identityBadge.setVisibility(View.VISIBLE);
				holder.identityBadge.setImageResource(iconResId);
			} else {
				holder.identityBadge.setVisibility(View.GONE);
			}
			// Country and city are joined by one space, so country "A" and city "B" show as "A B".
			JSONObject placeJson = JsonUtil.getJSONObject(itemInfo, "place");
			holder.place.setTransferredText(JsonUtil.getString(placeJson,
					"country")
					+ " " + JsonUtil.getString(placeJson, "city"));
			// INVISIBLE rather than GONE keeps the mark's space in the layout, so nearby views
			// don't shift between local and non-local rows.
			if (JsonUtil.getBoolean(itemInfo, "islocal")) {
				holder.localMark.setVisibility(View.VISIBLE);
			} else {
				holder.localMark.setVisibility(View.INVISIBLE);
			}
			if (JsonUtil.getInt(itemInfo, "essence") == 1) {
				holder.essenceBadge.setVisibility(View.VISIBLE);
			} else {
				holder.essenceBadge.setVisibility(View.GONE);
			}
			// The category icon comes from the AppCache entry for this id; the text label is shown
			// instead when the id is empty or not in the cache.
			String categoryId = JsonUtil.getString(itemInfo, "categoryid");
			if (!TextUtils.isEmpty(categoryId)) {
				ExtraInfo categoryInfo = AppCache.getItemsByKey().get(
						categoryId);
				
				if (categoryInfo != null) {
					holder.categoryIcon.setImageResource(ImageUtil
							.getDrawableId(activity,
									RegionHelper.listPageIcon(categoryInfo
											.getCaption())));
					holder.categoryIcon.setVisibility(View.VISIBLE);
					holder.categoryLabel.setVisibility(View.GONE);
				} else {
					holder.categoryLabel.setVisibility(View.VISIBLE);
					holder.categoryIcon.setVisibility(View.GONE);
				}
			} else {
				holder.categoryLabel.setVisibility(View.VISIBLE);
				holder.categoryIcon.setVisibility(View.GONE);
			}

			// The divider is hidden only on the second-to-last entry of the section's list; with 6
			// entries that is position 4.
			try {
				if (position == JsonUtil.getJSONArray(
						((JSONObject) sections.get(section)), "sectionlist")
						.length() - 2) {
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Tapping the cover opens the author's zone using the row's "authorinfo".
			holder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAuthorProfile(itemInfo);
				}
			});
			// Both rows are set on every bind because a recycled view may have shown the other one
			// last time.
			holder.moreRow.setVisibility(View.GONE);
			holder.itemRow.setVisibility(View.VISIBLE);
		} else if (holder != null) {
			// The label depends on section type; for any other type the text left on a recycled
			// view stays.
			if (dataType == 2) {
				holder.moreText.setText("更多相关标题");
			} else if (dataType == 3) {
				holder.moreText.setText("更多匹配地址");
			} else if(dataType==5){
				holder.moreText.setText("更多内容");
			}
			holder.moreRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSectionAll(section);
				}
			});
			holder.moreRow.setVisibility(View.VISIBLE);
			holder.itemRow.setVisibility(View.GONE);
		}
		return resultView;
	}

	/**
	 * Reads "uid" and "name" from the object's "authorinfo" and opens that user's zone.
	 */
	private void openAuthorProfile(JSONObject object) {
		PostInfo postInfo = new PostInfo();
		JSONObject authorInfo = JsonUtil.getJSONObject(object, "authorinfo");
		postInfo.setAuthorId(JsonUtil.getString(authorInfo, "uid"));
		postInfo.setAuthorName(JsonUtil.getString(authorInfo, "name"));
		Navigator.getInstance(activity).openUserZone(postInfo);
	}

	/**
	 * Builds the full-list fragment from the section's "sectionalllist", passed as a JSON string
	 * together with the section type and keyword, and adds it through the activity.
	 */
	final void openSectionAll(int section) {
		try {
			JSONArray sectionAlls = JsonUtil.getJSONArray(
					(JSONObject) sections.get(section), "sectionalllist");
			// A section with no expanded list does nothing when tapped.
			if (sectionAlls != null) {
				SearchResultFragment commonfl = SearchResultFragment
						.newInstance(getSectionType(section),
								keyword, sectionAlls.toString());
				activity.addCommonFragment(commonfl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds a type 1 section row: cover image, title, description, author badge and avatar, plus
	 * the section's statistics bars.
	 */
	private View bindFeatureItem(int section, int position, View resultView, FeatureHolder holder) {
		if (resultView == null) {
			holder = new FeatureHolder();
			resultView = LayoutInflater.from(activity).inflate(R.layout.searchresult_featurecategory_lv, null);
			holder.cover = (ImageView) resultView.findViewById(R.id.searchfc_lv_cover);
			holder.statisticsContainer = (LinearLayout) resultView.findViewById(R.id.searchfc_lv_statis_cantainer);
			holder.badge = (ImageView) resultView.findViewById(R.id.searchfc_lv_author_identify_badge);
			holder.avatar = (DDCircularView) resultView.findViewById(R.id.searchfc_lv_author_avatar);
			holder.description = (TextView) resultView.findViewById(R.id.searchfc_lv_field_description);
			holder.title = (TextView) resultView.findViewById(R.id.searchfc_lv_field_title);
			holder.statisticsBar1 = (DDProgressbar) resultView.findViewById(R.id.searchfc_lv_statistics_bar1);
			holder.statisticsBar2 = (DDProgressbar) resultView.findViewById(R.id.searchfc_lv_statistics_bar2);
			holder.statisticsBar3 = (DDProgressbar) resultView.findViewById(R.id.searchfc_lv_statistics_bar3);
			holder.statisticsBar4 = (DDProgressbar) resultView.findViewById(R.id.searchfc_lv_statistics_bar4);
			holder.statisticsBar5 = (DDProgressbar) resultView.findViewById(R.id.searchfc_lv_statistics_bar5);
			holder.statisticsName1 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_name1);
			holder.statisticsName2 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_name2);
			holder.statisticsName3 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_name3);
			holder.statisticsName4 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_name4);
			holder.statisticsName5 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_name5);
			holder.statisticsCount1 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_count1);
			holder.statisticsCount2 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_count2);
			holder.statisticsCount3 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_count3);
			holder.statisticsCount4 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_count4);
			holder.statisticsCount5 = (TextView) resultView.findViewById(R.id.searchfc_lv_statistics_count5);
			resultView.setTag(holder);
		} else {
			try {
				holder = (FeatureHolder) resultView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final JSONObject itemInfo = getSectionItem(section, position);
		if (holder != null && itemInfo != null) {
			holder.title.setText(JsonUtil.getString(itemInfo, "title"));
			holder.description.setText(JsonUtil.getString(itemInfo, "description"));
			// An empty "cover" shows logo_default_cell and skips the image loader.
			if (TextUtils.isEmpty(JsonUtil.getString(itemInfo, "cover"))) {
				holder.cover.setImageResource(R.drawable.logo_default_cell);
			} else {
				String coverUrl = RegionHelper
						.normalListCellName(activity, "http://s.example/"
								+ JsonUtil.getString(itemInfo, "cover"));
				AppCache.getImageLoader(activity).displayImage(coverUrl, holder.cover,
						R.drawable.logo_default_cell);
			}
			JSONObject authorInfo = JsonUtil.getJSONObject(itemInfo, "authorinfo");
			// RegionHelper returns -1 when the author's identity has no badge, and the badge is
			// then removed from the layout.
			int resId = RegionHelper.getIconResId(JsonUtil.getInt(authorInfo, "identity"));
			if (resId != -1) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setImageResource(resId);
			} else {
				holder.badge.setVisibility(View.GONE);
			}
			// The avatar uses the author's "photo" value behind the same fixed host prefix, with
			// common_default as fallback.
			if (TextUtils.isEmpty(JsonUtil.getString(authorInfo, "photo"))) {
				holder.avatar.setImageResource(R.drawable.common_default);
			} else {
				String avatarUrl = RegionHelper
						.listPageCellIconName("http://s.example/"
								+ JsonUtil.getString(authorInfo,
										"photo"));
				AppCache.getImageLoader(activity).displayImage(avatarUrl, holder.avatar,
						R.drawable.common_default);
			}
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAuthorProfile(itemInfo);
				}
			});
			// The statistics come from the section, not the row, so every row in one section shows
			// the same bars.
			bindStatistics(section, holder);
		}
		return resultView;
	}

	/**
	 * Fills up to five progress bars from the section's "statics" array, or hides the whole
	 * container when that array is missing or empty.
	 */
	private void bindStatistics(int section, FeatureHolder holder) {
		JSONArray statics = null;
		try {
			statics = JsonUtil.getJSONArray((JSONObject) sections.get(section),
					"statics");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (statics != null && statics.length() > 0) {
			// "total" is read from the first entry only and becomes the maximum of every bar; with
			// total 10 and an entry whose number is 4, that bar shows 4 of 10.
			int total = -1;
			try {
				total = JsonUtil.getInt((JSONObject) statics.get(0), "total");
				holder.statisticsContainer.setVisibility(View.VISIBLE);
				// Slot n is shown when the array has at least n entries, and entries past the
				// fifth are ignored; with 3 entries, slots 1 to 3 are filled and slots 4 and 5 are
				// hidden.
				if (statics.length() >= 1) {
					holder.statisticsBar1.setVisibility(View.VISIBLE);
					holder.statisticsName1.setVisibility(View.VISIBLE);
					holder.statisticsCount1.setVisibility(View.VISIBLE);
					holder.statisticsBar1.setMax(total);
					holder.statisticsBar1.setProgress(JsonUtil.getInt(
							(JSONObject) statics.get(0), "number"));
					holder.statisticsName1.setText(JsonUtil.getString(
							(JSONObject) statics.get(0), "name"));
					// The count text is the entry's number followed by a fixed suffix.
					holder.statisticsCount1.setText(JsonUtil.getInt(
							(JSONObject) statics.get(0), "number") + "赞成");
				} else {
					holder.statisticsBar1.setVisibility(View.GONE);
					holder.statisticsBar1.setVisibility(View.GONE);
					holder.statisticsName1.setVisibility(View.GONE);
					holder.statisticsCount1.setVisibility(View.GONE);
				}
				if (statics.length() >= 2) {
					holder.statisticsBar2.setVisibility(View.VISIBLE);
					holder.statisticsName2.setVisibility(View.VISIBLE);
					holder.statisticsCount2.setVisibility(View.VISIBLE);
					holder.statisticsBar2.setMax(total);
					holder.statisticsBar2.setProgress(JsonUtil.getInt(
							(JSONObject) statics.get(1), "number"));
					holder.statisticsName2.setText(JsonUtil.getString(
							(JSONObject) statics.get(1), "name"));
					holder.statisticsCount2.setText(JsonUtil.getInt(
							(JSONObject) statics.get(1), "number") + "赞成");
				} else {
					holder.statisticsBar2.setVisibility(View.GONE);
					holder.statisticsBar2.setVisibility(View.GONE);
					holder.statisticsName2.setVisibility(View.GONE);
					holder.statisticsCount2.setVisibility(View.GONE);
				}
				if (statics.length() >= 3) {
					holder.statisticsBar3.setVisibility(View.VISIBLE);
					holder.statisticsName3.setVisibility(View.VISIBLE);
					holder.statisticsCount3.setVisibility(View.VISIBLE);
					holder.statisticsBar3.setMax(total);
					holder.statisticsBar3.setProgress(JsonUtil.getInt(
							(JSONObject) statics.get(2), "number"));
					holder.statisticsName3.setText(JsonUtil.getString(
							(JSONObject) statics.get(2), "name"));
					holder.statisticsCount3.setText(JsonUtil.getInt(
							(JSONObject) statics.get(2), "number") + "赞成");
				} else {
					holder.statisticsBar3.setVisibility(View.GONE);
					holder.statisticsBar3.setVisibility(View.GONE);
					holder.statisticsName3.setVisibility(View.GONE);
					holder.statisticsCount3.setVisibility(View.GONE);
				}
				if (statics.length() >= 4) {
					holder.statisticsBar4.setVisibility(View.VISIBLE);
					holder.statisticsName4.setVisibility(View.VISIBLE);
					holder.statisticsCount4.setVisibility(View.VISIBLE);
					holder.statisticsBar4.setMax(total);
					holder.statisticsBar4.setProgress(JsonUtil.getInt(
							(JSONObject) statics.get(3), "number"));
					holder.statisticsName4.setText(JsonUtil.getString(
							(JSONObject) statics.get(3), "name"));
					holder.statisticsCount4.setText(JsonUtil.getInt(
							(JSONObject) statics.get(3), "number") + "赞成");
				} else {
					holder.statisticsBar4.setVisibility(View.GONE);
					holder.statisticsBar4.setVisibility(View.GONE);
					holder.statisticsName4.setVisibility(View.GONE);
					holder.statisticsCount4.setVisibility(View.GONE);
				}
				if (statics.length() >= 5) {
					holder.statisticsBar5.setVisibility(View.VISIBLE);
					holder.statisticsName5.setVisibility(View.VISIBLE);
					holder.statisticsCount5.setVisibility(View.VISIBLE);
					holder.statisticsBar5.setMax(total);
					holder.statisticsBar5.setProgress(JsonUtil.getInt(
							(JSONObject) statics.get(4), "number"));
					holder.statisticsName5.setText(JsonUtil.getString(
							(JSONObject) statics.get(4), "name"));
					holder.statisticsCount5.setText(JsonUtil.getInt(
							(JSONObject) statics.get(4), "number") + "赞成");
				} else {
					holder.statisticsBar5.setVisibility(View.GONE);
					holder.statisticsBar5.setVisibility(View.GONE);
					holder.statisticsName5.setVisibility(View.GONE);
					holder.statisticsCount5.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Hiding the container also hides all five slots, whatever a recycled view showed
			// before.
			holder.statisticsContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Every section type uses the same header layout; only its icon and label change.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		MoreHolder holder = null;
		if (convertView == null) {
			holder = new MoreHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.searchresult_more_lv, null);
			holder.row = (RelativeLayout) convertView
					.findViewById(R.id.searchmore_lv_item);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.searchmore_lv_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.searchmore_lv_label);
			convertView.setTag(holder);
		} else {
			try {
				holder = (MoreHolder) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (holder != null) {
			// A type outside 1 to 5 leaves the icon and label that a recycled header last showed.
			int resultType = getSectionType(section);
			if (resultType == 1) {
				holder.icon.setImageResource(R.drawable.search_default_icon1);
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setText("最佳匹配");
			} else if (resultType == 2) {
				holder.icon.setImageResource(R.drawable.search_default_icon2);
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setText("相关标题");
			} else if (resultType == 3) {
				holder.icon.setImageResource(R.drawable.search_default_icon3);
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setText("地址匹配");
			} else if (resultType == 5) {
				holder.icon.setImageResource(R.drawable.search_default_icon7);
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setText("猜你喜欢");
			} else if (resultType == 4) {
				holder.icon.setImageResource(R.drawable.search_default_icon4);
				holder.icon.setVisibility(View.VISIBLE);
				holder.label.setText("相关用户");
			}
			// Tapping anywhere on the header opens the section's full list.
			holder.row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSectionAll(section);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Child views of a section header row.
	 */
	final class MoreHolder {
		RelativeLayout row;
		ImageView icon;
		TextView label;
	}
	// the statistics bars, names and counts are inherited from StatisticsHolder
	final class FeatureHolder extends StatisticsHolder {
		ImageView cover;
		LinearLayout statisticsContainer;
		ImageView badge;
		DDCircularView avatar;

		TextView title, description;

		FeatureHolder() {
			super(SearchSectionAdapter.this);
		}
	}
	/**
	 * moreRow and itemRow are two rows in one layout, and bindItemView shows one and hides the
	 * other.
	 */
	final class ItemHolder {
		DDCircularView cover;
		DDTransferTextView title;
		DDTransferTextView description;
		DDTransferTextView place;
		TextView categoryLabel;
		ImageView categoryIcon;
		ImageView localMark;
		ImageView essenceBadge;
		ImageView identityBadge;
		TextView moreText;
		View divider;
		RelativeLayout moreRow;
		RelativeLayout itemRow;
	}
	/**
	 * Each grid row view owns one UserListAdapter for as long as it lives, and each bind swaps
	 * that adapter's data.
	 */
	final class GridSectionHolder {
		DDNoScrollGridView grid;
		View divider;
		TextView moreText;
		UserListAdapter adapter;

	}
}
