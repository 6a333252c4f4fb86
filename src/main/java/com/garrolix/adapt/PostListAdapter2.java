/*
 * Supplies a sectioned list with its headers and rows, all read from a map of section index to a
 * list of `PageData`. Section and row counts come straight from that map. `getRowViewType` turns
 * each row's `ViewType` into a number from 1 to 5, and `getItemView` branches on that number to
 * inflate or recycle one of four layouts. Each layout caches its child views in a holder kept in
 * the view's tag, then binds the row's member, extended, tag or sections data.
 * `getSectionHeaderView` builds headers separately, giving section 0 its own title and a category
 * badge. Image paths are joined to a fixed base URL, adjusted by `RegionHelper` and loaded through
 * the image loader from `AppCache`, while category icons come from the `ExtraInfo` map that
 * `AppCache` holds.
 */
package com.garrolix.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.SectionedAdapter;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.util.ImageLoader;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.PageData;
import com.garrolix.model.PostInfo;
import com.garrolix.model.SectionItem;
import com.garrolix.model.ViewType;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDProgressbar;
import com.garrolix.view.DDTransferTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no selection or paging state of its own; every count and row it reports is read from the
 * `items` map at the time of the call, so replacing or changing that map changes what the next
 * layout pass sees.
 */
public class PostListAdapter2 extends SectionedAdapter {
    /**
     * Context for every inflation in `getItemView`, for color lookups, the shared image loader,
     * navigation on avatar taps, and toasts.
     */
    DDBaseActivity activity;
    /**
     * Section index to that section's rows. The map is held by reference, so entries the caller
     * adds or removes later are seen on the next call.
     */
    private HashMap<Integer, ArrayList<PageData>> items;

    /**
     * Both arguments are stored as given; `items` may be null, in which case the count methods
     * report no sections and no rows.
     */
    public PostListAdapter2(DDBaseActivity activity, HashMap<Integer, ArrayList<PageData>> items) {

        this.activity = activity;
        this.items = items;
    }

    /**
     * Returns null for every position; rows are bound from `items` directly in `getItemView`
     * rather than through this method.
     */
    @Override
    public Object getItemData(int sectionPosition,
            int positionInSection) {
        return null;
    }

    /**
     * Every row reports the same id, 0, whatever its section or position.
     */
    @Override
    public long getItemIdOf(int sectionPosition,
            int positionInSection) {
        return 0;
    }

    /**
     * Returns 0 when no map has been set.
     */
    @Override
    public int computeSectionCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * A section with no entry in the map, or no map at all, reports 0.
     */
    @Override
    public int getItemCountInSection(int sectionPosition) {
        if (items == null) {
            return 0;
        }
        // A section whose key is present but holds an empty list also yields 0, through `size()`.
        if (items.containsKey(Integer.valueOf(sectionPosition))) {
            return items.get(sectionPosition).size();
        } else {
            return 0;
        }
    }


    /**
     * Only swaps the reference, and nothing in this method asks the list to redraw. A null
     * argument makes both count methods report 0.
     */
    public void setItems(HashMap<Integer, ArrayList<PageData>> objectItems){
        this.items = objectItems;
    }

    /**
     * Maps each row's `ViewType` to the numeric type that `getItemView` branches on: matching 1,
     * normal 2, header 3, progress 4, anything else 5. `groupPosition` is used as the map key, so it
     * must be a section that exists in `items`. Changing a number here means changing the matching
     * branch below.
     */
    @Override
    public int getRowViewType(int groupPosition, int itemIndex) {
        ArrayList<PageData> list = items.get(groupPosition);
        PageData pData = list.get(itemIndex);
        ViewType viewType = pData.getViewType();
        if (viewType == ViewType.header) {
            return 3;
        } else if (viewType == ViewType.normal) {
            return 2;
        } else if (viewType == ViewType.matching) {
            return 1;
        } else if (viewType == ViewType.progress) {
            return 4;
        }
        return 5;
    }

    /**
     * Five equals the number of distinct values `getRowViewType` can return, 1 through 5.
     */
    @Override
    public int getHeaderTypeCount() {
        return 5;
    }


    /**
     * Builds or reuses the view for one row. A null `convertView` means a new layout is inflated
     * and its child views are cached in a holder set as the tag; a recycled view has its holder
     * read back from the tag. Each branch then sets the fields it shows, so a reused view does not
     * keep those values from its previous row.
     */
    @Override
    public View getItemView(final int groupPosition, final int row, View convertView,
            ViewGroup parent) {
        // Looked up once per call. The avatar listeners below keep this same list object, so a tap
        // reads rows from it even if `setItems` later swaps in a new map.
        ArrayList<PageData> list = items.get(groupPosition);
        MatchingHolder mHolder = null;
        PostHolder holder = null;
        ProgressHolder pHolder = null;
        SectionHeaderHolder hHolder = null;
        // Computed from the same section and row as `list`, so it inspects the same `PageData`
        // that the chosen branch binds.
        int rowType = getRowViewType(groupPosition, row);
        if (rowType == 1) {
            if (convertView == null) {
                mHolder = new MatchingHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.cell_actor_matching, null);
                mHolder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);
                mHolder.badgeView = (ImageView) convertView.findViewById(R.id.img_badge);
                mHolder.avatarView = (DDCircularView) convertView.findViewById(R.id.img_avatar);
                mHolder.subtitleView = (TextView) convertView.findViewById(R.id.text_subtitle);
                mHolder.titleView = (TextView) convertView.findViewById(R.id.text_title);
                convertView.setTag(mHolder);
            } else {
                // If the recycled view's tag is a holder of another type, the cast throws, the
                // trace is printed and `mHolder` stays null. Binding below is then skipped and the
                // view is returned as it was.
                try {
                    mHolder = (MatchingHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mHolder != null) {

                // Every line in this branch calls through `getMember()` without a check, so
                // matching rows need a non-null member.
                mHolder.titleView.setText(list.get(row).getMember().getTitle());

                mHolder.subtitleView.setText(list.get(row).getMember().getSubtitle());
                // An empty or null cover path shows the default logo. Otherwise the path is
                // appended to the base URL, adjusted for list cells by `normalListCellName`, and
                // handed to the image loader with the default logo as placeholder.
                if (TextUtils.isEmpty(list.get(row).getMember().getCoverPath())) {
                    mHolder.coverView.setImageResource(R.drawable.logo_default);
                } else {
                    String baseUrl = "http://s.garrolix.com/";
                    String originalUrl = baseUrl + list.get(row).getMember().getCoverPath();
                    final String adptPath = RegionHelper.normalListCellName(activity, originalUrl);
                    ImageLoader dataM = AppCache.getImageLoader(activity);
                    dataM.displayImage(adptPath, mHolder.coverView, R.drawable.logo_default);
                }

                // `getIconResId` returns -1 when the row's index has no badge, and the badge is
                // then `GONE`. Otherwise it is set and made visible, which also undoes a `GONE`
                // left by an earlier row on a recycled view.
                int iconResId = RegionHelper.getIconResId(list.get(row).getIndex());
                if (iconResId != -1) {
                    mHolder.badgeView.setVisibility(View.VISIBLE);
                    mHolder.badgeView.setImageResource(iconResId);
                } else {
                    mHolder.badgeView.setVisibility(View.GONE);
                }

                //avatar icon.
                if (TextUtils.isEmpty(list.get(row).getMember().getAvatarPath())) {
                    // An empty avatar path uses the default avatar. A non-empty one gets the same
                    // base URL, goes through `avatarIconName`, which takes no context unlike the
                    // cover's helper, and loads with the default avatar as placeholder.
                    mHolder.avatarView.setImageResource(R.drawable.avatar_default);
                } else {
                    String baseUrl = "http://s.garrolix.com/";
                    String originalUrl = baseUrl + list.get(row).getMember().getAvatarPath();
                    String adptPath = RegionHelper.avatarIconName(originalUrl);
                    ImageLoader dataM = AppCache.getImageLoader(activity);
                    dataM.displayImage(adptPath, mHolder.avatarView, R.drawable.avatar_default);
                }
                // A fresh listener is set on each bind, replacing the one from the view's previous
                // row. It captures `row` and `list`, builds a `PostInfo` carrying only author id
                // and name, and asks `Navigator` to open that user's zone.
                mHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PostInfo mContent = new PostInfo();
                        mContent.setAuthorId(list.get(row).getMember().getAuthorId());
                        mContent.setAuthorName(list.get(row).getMember().getAuthorName());
                        Navigator.getInstance(activity).openUserZone(mContent);
                    }
                });
            }

        } else if (rowType == 2) {
            // Normal post rows use the post layout. Its holder caches ten child views, looked up
            // once per inflated layout.
            if (convertView == null) {
                holder = new PostHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.cell_home_post, null);
                holder.avatarView = (DDCircularView) convertView.findViewById(R.id.img_home_post_avatar);
                holder.titleText = (DDTransferTextView) convertView.findViewById(R.id.text_home_post_title);
                holder.authorText = (DDTransferTextView) convertView.findViewById(R.id.text_home_post_author);
                holder.replyText = (DDTransferTextView) convertView.findViewById(R.id.text_home_post_reply);
                holder.timeView = (TextView) convertView.findViewById(R.id.text_create_time);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.img_hot_hot);
                holder.essenceIcon = (ImageView) convertView.findViewById(R.id.img_hot_essence);
                holder.badgeIcon = (ImageView) convertView.findViewById(R.id.img_home_post_badge);
                holder.divider = convertView.findViewById(R.id.line_home_post_divider);
                holder.categoryIcon = (ImageView) convertView.findViewById(R.id.img_home_category_icon);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (PostHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (holder != null) {

                // The title line shows `getOwnerName()` and the author line shows
                // `getCreatedTime()`, both from the row's extended data, which every line of this
                // branch reads without a null check.
                holder.titleText.setTransferredText(list.get(row).getExtended().getOwnerName());

                holder.authorText.setTransferredText(list.get(row).getExtended().getCreatedTime());

                if (TextUtils.isEmpty(list.get(row).getExtended().getAvatarPath())) {
                    holder.avatarView.setImageResource(R.drawable.avatar_default);

                } else {
                    String baseUrl = "http://s.garrolix.com/";
                    String originalUrl = baseUrl + list.get(row).getExtended().getAvatarPath();
                    String adptPath = RegionHelper.avatarIconName(originalUrl);
                    ImageLoader dataM = AppCache.getImageLoader(activity);
                    dataM.displayImage(adptPath, holder.avatarView, R.drawable.avatar_default);
                }

                int iconResId = RegionHelper.getIconResId(list.get(row).getIndex());
                if (iconResId != -1) {
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                    holder.badgeIcon.setImageResource(iconResId);
                } else {
                    holder.badgeIcon.setVisibility(View.GONE);
                }

                // The updated time is divided by 1,000,000 before `hoursSince`, so 7,200,000,000
                // becomes 7200. The hour count picks the label: 0 or less gives "刚刚", 5 gives "5
                // 小时前", 48 gives 48 / 24 = 2 and "2 天前", 210 gives 8 by integer division, and 211
                // or more gives "大于一周".
                long timeHours = DateUtils.hoursSince(list.get(row).getExtended().getUpdatedTime() / 1000 / 1000);
                // Rows up to 23 hours use color DD_17 and older ones DD_19. Each branch sets both
                // text and color, so a recycled view never keeps the previous row's color.
                if (timeHours <= 0) {
                    holder.timeView.setText("刚刚");
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.DD_17));
                } else if (timeHours <= 23) {
                    holder.timeView.setText(timeHours + " 小时前");
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.DD_17));
                } else if (timeHours <= 210) {
                    holder.timeView.setText(timeHours / 24 + " 天前");
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.DD_19));
                } else {
                    holder.timeView.setText("大于一周");
                    holder.timeView.setTextColor(activity.getResources().getColor(R.color.DD_19));
                }


                // Link and reference are joined with one space. By Java string concatenation, a
                // null part appears as the text "null".
                holder.replyText.setTransferredText(list.get(row).getExtended().getLink() + " " + list.get(row)
                        .getExtended().getReference());

                // Pinned rows show the hot icon, and other rows hide it with `INVISIBLE`, which
                // keeps its space. The essence icon below uses `GONE` instead and collapses unless
                // rank is exactly 1.
                if (list.get(row).getExtended().isPinned()) {
                    holder.hotIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.hotIcon.setVisibility(View.INVISIBLE);
                }

                if (list.get(row).getExtended().getRank() == 1) {
                    holder.essenceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.essenceIcon.setVisibility(View.GONE);
                }

                // A category icon, when one is found in the cache, takes the place of the time
                // text. With no category ID, the time shows and the icon is hidden. A category ID
                // with no cached `ExtraInfo` is shown the same way.
                String categoryID = list.get(row).getExtended().getCategoryId();
                if (!TextUtils.isEmpty(categoryID)) {
                    HashMap<String, ExtraInfo> infors = AppCache.getItemsByKey();
                    ExtraInfo mEx = infors.get(categoryID);
                    if (mEx != null) {
                        holder.categoryIcon.setImageResource(ImageUtil.getDrawableId(activity, RegionHelper.listPageIcon(mEx.getCaption())));
                        holder.categoryIcon.setVisibility(View.VISIBLE);
                        holder.timeView.setVisibility(View.GONE);
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.categoryIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.categoryIcon.setVisibility(View.GONE);
                }

                // The divider under the last row of a section is hidden: in a four-row section
                // only rows 0 to 2 draw one. It is set both ways because views move between
                // positions.
                if (row == list.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // Same as the matching row's avatar listener, but author id and name come from the
                // extended data instead of the member.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PostInfo mContent = new PostInfo();
                        mContent.setAuthorId(list.get(row).getExtended().getAuthorId());
                        mContent.setAuthorName(list.get(row).getExtended().getAuthorName());
                        Navigator.getInstance(activity).openUserZone(mContent);
                    }
                });
            }
        } else if (rowType == 3) {
            // Inline header rows reuse the group layout with their own holder type. Only the title
            // is set, from the row's tag text, and the badge view is not touched.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_group, null);
                hHolder = new SectionHeaderHolder();
                hHolder.titleView = (TextView) convertView.findViewById(R.id.group_title);
                hHolder.iconView = (ImageView) convertView.findViewById(R.id.group_badge);
                convertView.setTag(hHolder);
            } else {
                try {
                    hHolder = (SectionHeaderHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hHolder != null) {
                hHolder.titleView.setText(list.get(row).getTag().getText());
            }
        } else if (rowType == 4) {
            // Progress rows cache five slots, each with a bar, a title and a likes text, filled
            // below from the row's section items.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.cell_actor_progress, null);
                pHolder = new ProgressHolder();
                pHolder.progressBar1 = (DDProgressbar) convertView.findViewById(R.id.progress_bar1);
                pHolder.progressBar2 = (DDProgressbar) convertView.findViewById(R.id.progress_bar2);
                pHolder.progressBar3 = (DDProgressbar) convertView.findViewById(R.id.progress_bar3);
                pHolder.progressBar4 = (DDProgressbar) convertView.findViewById(R.id.progress_bar4);
                pHolder.progressBar5 = (DDProgressbar) convertView.findViewById(R.id.progress_bar5);
                pHolder.barTitle1 = (TextView) convertView.findViewById(R.id.text_bar_title_1);
                pHolder.barTitle2 = (TextView) convertView.findViewById(R.id.text_bar_title_2);
                pHolder.barTitle3 = (TextView) convertView.findViewById(R.id.text_bar_title_3);
                pHolder.barTitle4 = (TextView) convertView.findViewById(R.id.text_bar_title_4);
                pHolder.barTitle5 = (TextView) convertView.findViewById(R.id.text_bar_title_5);
                pHolder.barLikes1 = (TextView) convertView.findViewById(R.id.text_bar_like_1);
                pHolder.barLikes2 = (TextView) convertView.findViewById(R.id.text_bar_like_2);
                pHolder.barLikes3 = (TextView) convertView.findViewById(R.id.text_bar_like_3);
                pHolder.barLikes4 = (TextView) convertView.findViewById(R.id.text_bar_like_4);
                pHolder.barLikes5 = (TextView) convertView.findViewById(R.id.text_bar_like_5);
                convertView.setTag(pHolder);
            } else {
                try {
                    pHolder = (ProgressHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any exception while binding, such as a null sections list, is printed, and the row
            // is returned showing whatever it showed before.
            try {
                // The row is bound on every call, so a new or recycled progress row shows the
                // current labels.
                if (pHolder != null) {
                    ArrayList<SectionItem> sectionItems = list.get(row).getSections();
                    // Each slot k from 1 to 5 is filled only when there are at least k section
                    // items. The bar's max is the item's end position and its progress is the
                    // start position. The start position also goes in front of "赞成" in the likes
                    // text. Slots with no item are hidden with `GONE`, and slots with an item are
                    // made visible again.
                    if (sectionItems.size() >= 1) {
                        // With three section items, slots 1 to 3 are filled and slots 4 and 5 go
                        // `GONE`. An item with start 30 and end 100 draws a bar at 30 of 100 and
                        // the likes text "30赞成".
                        pHolder.progressBar1.setMax(sectionItems.get(0).getEndPosition());
                        pHolder.progressBar1.setProgress(sectionItems.get(0).getStartPosition());
                        pHolder.barTitle1.setText(sectionItems.get(0).getTitle());
                        pHolder.barLikes1.setText(sectionItems.get(0).getStartPosition() + "赞成");
                        pHolder.progressBar1.setVisibility(View.VISIBLE);
                        pHolder.barTitle1.setVisibility(View.VISIBLE);
                        pHolder.barLikes1.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.progressBar1.setVisibility(View.GONE);
                        pHolder.progressBar1.setVisibility(View.GONE);
                        pHolder.barTitle1.setVisibility(View.GONE);
                        pHolder.barLikes1.setVisibility(View.GONE);
                    }
                    if (sectionItems.size() >= 2) {
                        pHolder.progressBar2.setMax(sectionItems.get(1).getEndPosition());
                        pHolder.progressBar2.setProgress(sectionItems.get(1).getStartPosition());
                        pHolder.barTitle2.setText(sectionItems.get(1).getTitle());
                        pHolder.barLikes2.setText(sectionItems.get(1).getStartPosition() + "赞成");
                        pHolder.progressBar2.setVisibility(View.VISIBLE);
                        pHolder.barTitle2.setVisibility(View.VISIBLE);
                        pHolder.barLikes2.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.progressBar2.setVisibility(View.GONE);
                        pHolder.progressBar2.setVisibility(View.GONE);
                        pHolder.barTitle2.setVisibility(View.GONE);
                        pHolder.barLikes2.setVisibility(View.GONE);
                    }
                    if (sectionItems.size() >= 3) {
                        pHolder.progressBar3.setMax(sectionItems.get(2).getEndPosition());
                        pHolder.progressBar3.setProgress(sectionItems.get(2).getStartPosition());
                        pHolder.barTitle3.setText(sectionItems.get(2).getTitle());
                        pHolder.barLikes3.setText(sectionItems.get(2).getStartPosition() + "赞成");
                        pHolder.progressBar3.setVisibility(View.VISIBLE);
                        pHolder.barTitle3.setVisibility(View.VISIBLE);
                        pHolder.barLikes3.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.progressBar3.setVisibility(View.GONE);
                        pHolder.progressBar3.setVisibility(View.GONE);
                        pHolder.barTitle3.setVisibility(View.GONE);
                        pHolder.barLikes3.setVisibility(View.GONE);
                    }
                    if (sectionItems.size() >= 4) {
                        pHolder.progressBar4.setMax(sectionItems.get(3).getEndPosition());
                        pHolder.progressBar4.setProgress(sectionItems.get(3).getStartPosition());
                        pHolder.barTitle4.setText(sectionItems.get(3).getTitle());
                        pHolder.barLikes4.setText(sectionItems.get(3).getStartPosition() + "赞成");
                        pHolder.progressBar4.setVisibility(View.VISIBLE);
                        pHolder.barTitle4.setVisibility(View.VISIBLE);
                        pHolder.barLikes4.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.progressBar4.setVisibility(View.GONE);
                        pHolder.progressBar4.setVisibility(View.GONE);
                        pHolder.barTitle4.setVisibility(View.GONE);
                        pHolder.barLikes4.setVisibility(View.GONE);
                    }
                    if (sectionItems.size() >= 5) {
                        pHolder.progressBar5.setMax(sectionItems.get(4).getEndPosition());
                        pHolder.progressBar5.setProgress(sectionItems.get(4).getStartPosition());
                        pHolder.barTitle5.setText(sectionItems.get(4).getTitle());
                        pHolder.barLikes5.setText(sectionItems.get(4).getStartPosition() + "赞成");
                        pHolder.progressBar5.setVisibility(View.VISIBLE);
                        pHolder.barTitle5.setVisibility(View.VISIBLE);
                        pHolder.barLikes5.setVisibility(View.VISIBLE);
                    } else {
                        pHolder.progressBar5.setVisibility(View.GONE);
                        pHolder.progressBar5.setVisibility(View.GONE);
                        pHolder.barTitle5.setVisibility(View.GONE);
                        pHolder.barLikes5.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For a row type outside 1 to 4, no branch runs and `convertView` comes back exactly as
        // passed in.
        return convertView;
    }


    /**
     * Builds the header above each section, reusing `convertView` through a `GroupHeaderHolder`
     * tag as the row branches do. A failed cast sets the holder to null and the view is returned
     * unbound.
     */
    @Override
    public View getSectionHeaderView(int groupPosition,
            View convertView,
            ViewGroup parent) {
        GroupHeaderHolder holder;
        if (convertView == null) {
            holder = new GroupHeaderHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_group, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.group_badge);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            try {
                holder = (GroupHeaderHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                holder = null;
            }
        }

        if (holder != null) {
            // Section 0 gets the fixed title "最佳匹配" with a visible badge; every other section gets
            // "相关帖子" and the badge is hidden.
            if (groupPosition == 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setText("最佳匹配");
                // The badge comes from the category of the first row's member. Its id is looked up
                // in the `AppCache` `ExtraInfo` map, the caption becomes a drawable name through
                // `listPageIcon`, and `getDrawableId` resolves it. An empty section, a null first
                // row or member, or a missing entry skips setting the image.
                if (items.get(groupPosition).size() > 0) {
                    if (items.get(groupPosition).get(0) != null) {
                        if (items.get(groupPosition).get(0).getMember() != null) {
                            String key = items.get(groupPosition).get(0).getMember().getCategoryId();
                            ExtraInfo ep = AppCache.getItemsByKey().get(key);
                            if (ep != null) {
                                holder.iconView.setImageResource(ImageUtil.getDrawableId(activity,
                                        RegionHelper.listPageIcon(ep.getCaption())));
                            }
                        }
                    }
                }

            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setText("相关帖子");
            }
        }
        return convertView;

    }

    /**
     * Child views of a matching row, looked up once per inflated layout and stored as its tag.
     */
    final class MatchingHolder {

        ImageView coverView;
        ImageView badgeView;
        DDCircularView avatarView;
        TextView subtitleView;
        TextView titleView;
    }

    /**
     * Child views of a normal post row; `divider` is a plain `View` because only its visibility
     * changes.
     */
    final class PostHolder {
        DDCircularView avatarView;
        DDTransferTextView titleText;
        DDTransferTextView authorText;
        DDTransferTextView replyText;
        TextView timeView;
        ImageView badgeIcon;
        ImageView hotIcon;
        ImageView essenceIcon;
        ImageView categoryIcon;
        View divider;
    }

    /**
     * Five numbered slots, each a bar, a title and a likes text; slot k is bound from the k-th
     * section item.
     */
    final class ProgressHolder {

        DDProgressbar progressBar1;
        DDProgressbar progressBar2;
        DDProgressbar progressBar3;
        DDProgressbar progressBar4;
        DDProgressbar progressBar5;

        TextView barTitle1;
        TextView barTitle2;
        TextView barTitle3;
        TextView barTitle4;
        TextView barTitle5;

        TextView barLikes1;
        TextView barLikes2;
        TextView barLikes3;
        TextView barLikes4;
        TextView barLikes5;

    }

    /**
     * Holder for views returned by `getSectionHeaderView`.
     */
    final class GroupHeaderHolder {
        ImageView iconView;
        TextView titleView;
    }

    /**
     * Same two views as `GroupHeaderHolder` but a separate type used by type-3 rows. A view tagged
     * with one fails the cast to the other.
     */
    final class SectionHeaderHolder {
        ImageView iconView;
        TextView titleView;
    }

    /**
     * Short toast shown on the adapter's activity; the click listeners below call it.
     */
    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Toasts the clicked view's tag and plays `dd_anim_scale` on that view, loading the animation
     * anew on each click.
     */
    private View.OnClickListener heartClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showToast("heart click:" + v.getTag());
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dd_anim_scale);
            v.startAnimation(animation);
        }
    };

    /**
     * This listener and the next two only show a fixed short toast naming the click.
     */
    private View.OnClickListener bbsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showToast("bbs click");
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showToast("view click");
        }
    };

    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showToast("Like click");
        }
    };
}
