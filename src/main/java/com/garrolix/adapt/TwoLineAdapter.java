/*
 * Lists LocationEntry items as two-line rows, name on top and location below. Each row is inflated
 * once and keeps its two text views in a TwoLineViewHolder on the view's tag.
 */
package com.garrolix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.model.LocationEntry;

import java.util.ArrayList;

public class TwoLineAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	private Context context;
	private ArrayList<LocationEntry> items;

	public TwoLineAdapter(Context context, ArrayList<LocationEntry> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public void setItems(ArrayList<LocationEntry> items_) {
		// Only swaps the reference; the list is not refreshed here.
		items = items_;
	}

	public LocationEntry getItemAt(int position) {
		// Only a null list is handled; an out-of-range position throws from ArrayList.get.
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 创建一个View用来显示每条通告
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineViewHolder holder = null;
		if (convertView == null) {
			holder = new TwoLineViewHolder(this);
			// 填充listview的item配置文件，绑定数据源
			convertView = LayoutInflater.from(context).inflate(
					R.layout.result_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.t1);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.t2);
			// 将数据按照绑定的holder存到convertView中
			convertView.setTag(holder);
		} else {
			// If the tag is not a TwoLineViewHolder, the cast exception is only logged and holder
			// stays null.
			try {
				// 获取该行的holder
				holder = (TwoLineViewHolder) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 找到每个对应的组件
		if (items != null) {
			holder.titleView.setText(items.get(position).getName());
			holder.subtitleView.setText(items.get(position).getLocation());
		}
		return convertView;
	}
}
