/*
 * Pager adapter that shows one drawable resource per StatusCode page in the page_view layout.
 * destroyItem puts removed views into a pool, and instantiateItem takes the first pooled view
 * before inflating a new one. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages through that pool. The list is cloned, so later changes
 * to the caller's list do not show until setItems is called again.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrolix.androiddaydow.R;
import com.garrolix.model.StatusCode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecyclingPagerAdapter extends PagerAdapter {

    private LinkedList<View> views = null;
    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<StatusCode> items;

    @SuppressWarnings("unchecked")
    public RecyclingPagerAdapter(Activity activity,
            ArrayList<StatusCode> items) {
        if (items != null) {
            // clone copies the list, not the StatusCode elements; a null list leaves items null
            // and the count at 0.
            this.items = (ArrayList<StatusCode>) items.clone();
        }
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        views = new LinkedList<View>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 取得页面列表
     * 
     * @return 页面列表
     */
    public List<StatusCode> getItems() {
        return items;
    }

    /**
     * 设置视图项目
     */
    @SuppressWarnings("unchecked")
    public void setItems(ArrayList<StatusCode> items) {
        // Requires a non-null list.
        this.items = (ArrayList<StatusCode>) items.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageViewHolder viewHolder = null;
        View view = null;
        if (views.size() == 0) {
            view = inflater.inflate(R.layout.page_view, null, false);
            viewHolder = new PageViewHolder(this);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        } else {
            view = views.removeFirst();
            viewHolder = (PageViewHolder) view.getTag();
        }
        // getCode is used directly as a drawable resource id.
        viewHolder.image.setImageResource(items.get(position).getCode());
        container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    // removed pages are kept for reuse by instantiateItem
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        views.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
