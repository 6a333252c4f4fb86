/*
 * Shows a JSONArray of objects as rows with a cover thumbnail, a relative time label and a title,
 * drawing the array from its last element to its first. getView inflates a row only when none is
 * recycled and keeps its views in a JsonItemViewHolder on the view's tag. Covers come from the
 * shared AppCache image loader. On a miss they load on a TaskExecutor thread, go into that cache,
 * and are posted back to the row only if the row still wants that cover.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.util.DateUtils;
import com.garrolix.cache.AppCache;
import com.garrolix.upload.TaskExecutor;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListAdapter extends BaseAdapter {
	Activity activity;

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	private JSONArray items;

	public JsonListAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length();
	}

	public JSONObject getJsonItem(int position) {
			JSONObject result = null;
			if (items != null) {
				try {
					// A position with no value makes JSONArray.get throw JSONException, which is
					// logged and turns into a null result.
					result = (JSONObject) items.get(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
	}

	public void setItems(JSONArray items_) {
		items = items_;
	}

	public long getItemId(int position) {
		return position;
	}

	// 创建一个View用来显示每条通告
	public View getView(final int position, View convertView, ViewGroup parent) {
		JsonItemViewHolder holder = null;
		if (convertView == null) {
			holder = new JsonItemViewHolder(this);
			// 填充listview的item配置文件，绑定数据源
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.post_header, null);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.background_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_label);
			holder.viewCountView = (TextView) convertView
					.findViewById(R.id.avatar_label);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.time_label);
			// 将数据按照绑定的holder存到convertView中
			convertView.setTag(holder);
		} else {
			try {
				// 获取该行的holder
				holder = (JsonItemViewHolder) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 找到每个对应的组件
		if (items != null) {
			try {
				long time = 0;
				// Rows run in reverse: with 5 items, position 0 reads index 4 and position 4 reads
				// index 0.
				JSONObject itemJSON = (JSONObject) items.get(items.length()
						- (position + 1));
				// The default cover is set first so a recycled row does not keep showing its
				// previous image while the new one loads.
				holder.coverView.setImageResource(R.drawable.default_post_cover);
				// The tag records which cover this row wants now; the delayed callback below
				// compares against it.
				holder.coverView.setTag(JsonUtil.getString(itemJSON, "cover"));
				if (!TextUtils
						.isEmpty(JsonUtil.getString(itemJSON, "cover"))) {
					final String coverKey = JsonUtil.getString(itemJSON, "cover");
					// Thumbnails are cached under the cover key plus the "-avatarIcon" suffix, the
					// same key the background task writes.
					Bitmap bitmap = AppCache.getImageLoader(activity)
							.getBitmap(coverKey + "-avatarIcon");
					 
					if (bitmap != null) {
						holder.coverView.setImageBitmap(bitmap);
					} else {
						// A final copy lets the anonymous Runnable capture this row's holder.
						final JsonItemViewHolder itemHolder = holder;
						TaskExecutor.getInstance().execute(new Runnable() {

							@Override
							public void run() {
								final Bitmap bitmap = ImageUtil.loadThumbnail(coverKey);
								AppCache.getImageLoader(activity)
										.put(coverKey + "-avatarIcon", bitmap);
								itemHolder.coverView.post(new Runnable() {

									@Override
									public void run() {
										// If the row was recycled for another item while the
										// thumbnail loaded, its tag no longer matches and the
										// stale bitmap is dropped.
										if (coverKey.equals(itemHolder.coverView.getTag())) {
											itemHolder.coverView.setImageBitmap(bitmap);
										}
									}
								});
								
							}
						});
					}
				}
				time = JsonUtil.getLong(itemJSON, "lastEditTime");
				long creationHoursAgo = DateUtils.hoursSince(time);
				// 设置时间
				if (creationHoursAgo <= 0) {
					holder.timeView.setText("刚刚");
					holder.timeView.setTextColor(activity.getResources()
							.getColor(R.color.accent_blue));
				} else if (creationHoursAgo > 23 && creationHoursAgo <= 210) {
					holder.timeView.setText(creationHoursAgo / 24 + " 天前");
					holder.timeView.setTextColor(activity.getResources()
							.getColor(R.color.accent_yellow_color));
				} else if (creationHoursAgo <= 23) {
					holder.timeView.setText(creationHoursAgo + " 小时前");
					holder.timeView.setTextColor(activity.getResources()
							.getColor(R.color.accent_blue));
				} else {
					holder.timeView.setText("大于一周");
					holder.timeView.setTextColor(activity.getResources()
							.getColor(R.color.accent_yellow_color));
				}
				holder.titleView
						.setText(JsonUtil.getString(itemJSON, "title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
