package com.garrolix.adapt;

import android.widget.ImageView;

/**
 * Simple view holder for the views used in R.layout.page_view
 */
public final class PageViewHolder {
    /**
     * Set once to the adapter that created the page, and not read by this holder.
     */
    final RecyclingPagerAdapter owner;

    /**
     * Image view showing the page.
     */
    ImageView image;
    
    /**
     * 构造器
     */
    public PageViewHolder(RecyclingPagerAdapter adapter) {
        owner = adapter;
    }
}
