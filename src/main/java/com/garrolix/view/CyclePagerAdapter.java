/*
 * PagerAdapter for DDImageCycleView that shows one ImageView per integer id in a list. Pages
 * leaving the pager are detached into a pool, and new pages reuse a pooled view before creating
 * one. The adapter never loads images itself: after attaching a view it passes the id and the view
 * to the cycle listener's onImageBound, and it routes taps to onItemClicked. The listener given to
 * the constructor is therefore called unconditionally and must not be null.
 */
package com.garrolix.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.garrolix.androiddaydow.R;

class CyclePagerAdapter extends PagerAdapter {

    final DDImageCycleView cycleView;
    private Context context;

    // 图片资源
    private ArrayList<Integer> imageIds = new ArrayList<Integer>();
    // 可回收的View
    private ArrayList<ImageView> recycledViews;

    public CyclePagerAdapter(DDImageCycleView cycleView, Context context,
                             ArrayList imageIdList, ImageCycleListener listener) {
        this.cycleView = cycleView;
        this.context = context;
        // The caller's list is kept by reference, so later changes to it change getCount. Because
        // the parameter is a raw ArrayList, an entry that is not an Integer only fails when
        // instantiateItem reads it.
        this.imageIds = imageIdList;
        // Writing the listener onto the cycle view replaces whatever listener it held before;
        // CyclePageListener reads the same field.
        cycleView.cycleListener = listener;

        recycledViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Integer imageId = imageIds.get(position);
        ImageView imageView;
        // Only newly created views get layout params, drag_padding padding and CENTER_INSIDE
        // scaling. A pooled view keeps these from its first creation, so any styling that must
        // change per page belongs after this branch.
        if(recycledViews.isEmpty()){
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int padding = cycleView.getResources().getDimensionPixelOffset(R.dimen.drag_padding);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            imageView = recycledViews.remove(0);
        }
        // The click listener and tag are reset each time because a pooled view still carries those
        // of the page it last showed. The captured position is this page's index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleView.cycleListener.onItemClicked(position, v);
            }
        });
        imageView.setTag(imageId);
        container.addView(imageView);
        // This runs after addView, so the listener always receives a view that is already attached
        // to the container.
        cycleView.cycleListener.onImageBound(imageId, imageView);
        return imageView;
    }

    /**
     * The object here is the ImageView returned by instantiateItem, which is why isViewFromObject
     * can compare by identity and this cast holds. The view keeps its old tag and listener until
     * instantiateItem overwrites them on reuse.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView)object;
        container.removeView(view);
        recycledViews.add(view);
    }
}
