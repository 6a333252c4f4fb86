/*
 * Binds DetailInfo records to rows of the post list layout: avatar, badge icon, title, two text
 * lines, an optional quoted-reply badge and a relative time. Each row reuses a ListItemHolder kept
 * in the view's tag. Rebinding replaces the avatar click listener with a ReplyClickListener for
 * the current position, which calls back into openAuthorZone. The reply badge is parsed from the
 * item's extra JSON only when its desc is non-empty.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.garrolix.model.DetailInfo;
import com.garrolix.model.PostInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<DetailInfo> items;

	@Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

	private int[] colorIds = { R.color.listitem_even, R.color.listitem_odd };
	public ReplyListAdapter(Activity activity, ArrayList<DetailInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items == null) ? 0 : items.size();
	}

	/**
	 * Returns null only when the list itself is null; an out-of-range position still throws from
	 * ArrayList.get.
	 */
	public DetailInfo getItemAt(int position) {
		return (items == null ) ? null : items.get(position);
	}


    public ArrayList<DetailInfo> getItems() {
        return items;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so callers trigger the refresh.
     */
    public void setItems(ArrayList<DetailInfo> items) {
        this.items = items;
    }

    @Override
	public long getItemId(int position) {
		return (long) position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ListItemHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ListItemHolder(this);

            view = LayoutInflater.from(activity).inflate(R.layout.row_postlist, null);

            viewHolder.avatarView = (DDCircularView) view
                    .findViewById(R.id.list_image);
            viewHolder.iconView = (ImageView) view
                    .findViewById(R.id.list_icon);
            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.list_item_title);
            viewHolder.contentView = (TextView) view
                    .findViewById(R.id.list_item_count);
            viewHolder.urlView = (TextView) view
                    .findViewById(R.id.list_item_entry1);
            viewHolder.timeView = (TextView) view
                    .findViewById(R.id.list_item_entry2);
            viewHolder.replyLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
            viewHolder.replyView = (TextView) view.findViewById(R.id.comment_badge_entry1);

            view.setTag(viewHolder);
        }else{
            // A tag that is not a ListItemHolder leaves the holder null, and the row is returned
            // unbound.
            try{
                viewHolder = (ListItemHolder)convertView.getTag();
            }
            catch(Exception ex){
                viewHolder = null;
                ex.printStackTrace();
            }
        }

        if(viewHolder != null){

            // An empty name shows the default avatar; otherwise the name is treated as an avatar
            // path on the fixed host and passed through avatarIconName.
            if (TextUtils.isEmpty(items.get(position).getName())) {
                viewHolder.avatarView
                        .setImageResource(R.drawable.img_default_avatar);
            } else {
                String avatar = RegionHelper.avatarIconName("http://s.cdn-host.example/" + items.get(position).getName());

                AppCache.getImageLoader(activity).loadImage(avatar, viewHolder.avatarView , R.drawable.img_default_avatar);
            }

            viewHolder.avatarView.setOnClickListener(new ReplyClickListener(this, position));

            // -1 means no icon for this count; INVISIBLE keeps the icon's space so the row layout
            // does not shift.
            int iconId = RegionHelper.getIconResId(items.get(position).getCount());
            if (iconId == -1) {
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(iconId);
            }

            // The code is the title when present, otherwise the note.
            if (!TextUtils.isEmpty(items.get(position).getCode())) {
                viewHolder.titleView.setText(items.get(position).getCode());
            } else {
                viewHolder.titleView.setText(items.get(position).getNote());
            }

            viewHolder.contentView.setText(items.get(position).getPath());
            viewHolder.urlView.setText(items.get(position).getUrl());

            if (!TextUtils.isEmpty(items.get(position).getDesc())) {

                try{
                    // The badge reads "username" and "content" from the extra JSON and renders the
                    // prefix, "@username", ": " and the content. With a two-character prefix and
                    // username "ann", authorPrefix has length 8, replyCount is 2 and prefixCount
                    // is 7, so the author color covers 2 to 6, "@ann", leaving the colon and space
                    // plain; the prefix color covers 0 to 2.
                    JSONObject jObj = new JSONObject(items.get(position).getExtra());
                    String replyPrefix = activity.getResources().getString(R.string.reply_sign);
                    String authorPrefix =  replyPrefix + "@" + JsonUtil.getString(jObj,"username") + ": ";
                    int replyCount = replyPrefix.length();
                    int prefixCount = authorPrefix.length()-1; //最后一个空格不算谁的

                    SpannableStringBuilder badge =
                            new SpannableStringBuilder(authorPrefix + JsonUtil.getString(jObj,"content"));
                    badge.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.reply_author)), replyCount, prefixCount-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    badge.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.reply_icon)), 0, replyCount, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    viewHolder.replyView.setText(badge);
                    viewHolder.replyLayout.setVisibility(View.VISIBLE);
                }
                catch (JSONException ex){
                    // Malformed extra JSON hides the badge instead of failing the row.
                    ex.printStackTrace();
                    if(viewHolder.replyLayout != null){
                        viewHolder.replyLayout.setVisibility(View.GONE);
                    }
                }

            }else if(viewHolder.replyLayout != null){
                viewHolder.replyLayout.setVisibility(View.GONE);
            }


            // The timestamp is divided by 1,000,000 as in DDMagazineAdapter2, then bucketed by
            // hours: 0 or less shows "刚刚" (just now), 1 to 23 shows hours, 24 to 210 shows whole
            // days (50 hours gives "2 天前"), and above 210 shows "大于一周" (more than a week). Up to
            // 23 hours uses the normal time color, later ones the old-item color.
            long hours = DateUtils.hoursSince(items.get(position).getTimestamp() / 1000000);
            if (hours <= 0) {
                viewHolder.timeView.setText("刚刚");
                viewHolder.timeView
                        .setTextColor(activity.getResources().getColor(
                                R.color.list_item_time_text_color));
            } else if (hours <= 23) {
                viewHolder.timeView.setText(hours + " 小时前");
                viewHolder.timeView
                        .setTextColor(activity.getResources().getColor(
                                R.color.list_item_time_text_color));
            } else if (hours <= 210) {
                viewHolder.timeView.setText((hours / 24) + " 天前");
                viewHolder.timeView
                        .setTextColor(activity.getResources().getColor(
                                R.color.list_item_time_text_color_old));
            } else {
                viewHolder.timeView.setText("大于一周");
                viewHolder.timeView
                        .setTextColor(activity.getResources().getColor(
                                R.color.list_item_time_text_color_old));
            }
        }

        return view;
	}

    /**
     * Builds a PostInfo carrying only an author id, taken from the row's note, and opens that
     * user's zone; the activity must be a DDBaseActivity.
     */
    final void openAuthorZone(int position){
        PostInfo postInfo = new PostInfo();
        postInfo.setAuthorId(items.get(position).getNote());
        Navigator.getInstance((DDBaseActivity) activity).openUserZone(postInfo);
    }
}
