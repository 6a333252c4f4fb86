/*
 * Adapts a JSONArray of objects to list rows showing each object's "name", "description", a cover
 * image and an unread dot. On a first bind, getView inflates the list-row layout and stores a
 * JsonItemHolder with its four subviews as the view's tag. Recycled views reuse that holder, and
 * every field is rewritten for the new position. The array is held by reference, and setItems does
 * not notify the list, so callers refresh it after swapping data.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garrolix.androiddaydow.R;
import com.garrolix.util.JsonUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonItemAdapter extends BaseAdapter{
	
	private Activity activity;
	private LayoutInflater inflater = null;
	/**
	 * Null is allowed and yields a count of zero, which keeps getView from being asked for any
	 * position.
	 */
	private JSONArray items;
	
	public JsonItemAdapter(Activity activity, JSONArray items){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = items;
	}
	
	public void setItems(JSONArray items){
		this.items = items;
	}
	
	public JSONArray getItems(){
		return this.items;
	}

	@Override
	public int getCount() {
		return items != null ? items.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			// JSONArray.get throws JSONException when the index is out of range; the error is
			// printed and null returned.
			return items != null ? items.get(position) : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JsonItemHolder holder;
		if(convertView == null){
			// Only runs when the list has no view to recycle, so the findViewById lookups below
			// happen once per row view rather than on every scroll.
			convertView = inflater.inflate(R.layout.adapter_json_list, null);
			holder = new JsonItemHolder(this);
			holder.coverView = (RoundedImageView) convertView.findViewById(R.id.json_list_item_cover);
			holder.unreadDot = (ImageView) convertView.findViewById(R.id.json_list_item_unread_dot);
			holder.titleView = (TextView) convertView.findViewById(R.id.json_list_item_title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.json_list_item_description);
			convertView.setTag(holder);
		}else{
			holder = (JsonItemHolder) convertView.getTag();
		}
		
		if(holder != null){
			try {
				// Each array element is cast to JSONObject, so every entry must be an object; a
				// non-object element raises ClassCastException, which this catch does not handle.
				String title = JsonUtil.getString((JSONObject) items.get(position), "name");
				holder.titleView.setText(title);
				
				// The description is written on every bind, so a recycled row cannot keep the
				// previous entry's text.
				String description = JsonUtil.getString((JSONObject) items.get(position), "description");
				holder.descriptionView.setText(description);
				
				String coverPath = JsonUtil.getString((JSONObject) items.get(position), "cover");
				// An empty or missing cover path shows the bundled default background directly,
				// without a request to the image loader.
				if(TextUtils.isEmpty(coverPath)){
					holder.coverView.setImageResource(R.drawable.card_default_background);
				}else{
					// Options cache on disk and in memory with RGB_565 bitmaps.
					// resetViewBeforeLoading blanks the recycled image view until the new cover
					// arrives.
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				    .bitmapConfig(Bitmap.Config.RGB_565)
				    .showImageForEmptyUri(R.drawable.card_default_background)
				    .showImageOnFail(R.drawable.card_default_background)
				    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				    .resetViewBeforeLoading(true)
				    .build();
					ImageLoader.getInstance().displayImage("http://files.example/" + coverPath, holder.coverView, options);
				}
				
				// The unread dot is VISIBLE when hasRead reads false and GONE otherwise.
				if(!JsonUtil.getBoolean((JSONObject) items.get(position), "hasRead")){
					holder.unreadDot.setVisibility(View.VISIBLE);
				}else{
					holder.unreadDot.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
}
