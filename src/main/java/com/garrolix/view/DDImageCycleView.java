/*
 * Shows a paging image carousel with a row of dot indicators and advances it on its own. setData
 * builds one dot per image, installs a CyclePagerAdapter on the inflated ViewPager and starts a
 * Handler task that moves to the next page every three seconds, wrapping back to the first. The
 * page-change listener registered in the constructor and the task both work on this view, and
 * currentPage is package-visible state that the task advances. The task chain is cancelled when
 * the view leaves its window.
 */
package com.garrolix.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrolix.androiddaydow.R;

import java.util.ArrayList;

public class DDImageCycleView extends LinearLayout {
    ViewPager viewPager = null;
    private ViewGroup dotsContainer = null;
    private ImageView dotImage = null;
    ImageView[] dots = null;
    int currentPage = 0;
    private CyclePagerAdapter adapter;
    ImageCycleListener cycleListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * auto-play task runs on that thread.
     */
    private Handler handler = new Handler();
    private static final int AUTO_PLAY_DELAY = 3000;

    private float density;

    private Context context;

    public DDImageCycleView(Context context) {
        // This constructor passes to the AttributeSet constructor, which builds the view.
        this(context, null);
    }

    public DDImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Pixel density, used by setData to turn dp sizes into pixels.
        density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.view_image_cycle, this);
        viewPager = (ViewPager) findViewById(R.id.vp_circle);
        viewPager.setOnPageChangeListener(new CyclePageListener(this));
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touches are left to the pager
                return false;
            }
        });
        dotsContainer = (ViewGroup) findViewById(R.id.vg_dots);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Reads from the adapter created in setData, so setData must have run first.
     */
    public int getCount() {
        return adapter.getCount();
    }

    /**
     * Advances one page and re-posts itself, so it keeps running until removeCallbacks is called.
     * With three images, page 2 becomes 3, which equals dots.length and wraps to 0. While dots is
     * null it does nothing and stops re-posting.
     */
    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (dots != null) {
                currentPage = currentPage + 1;
                if (currentPage == dots.length) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public void setData(ArrayList<Integer> images, ImageCycleListener cycleListener) {
        dotsContainer.removeAllViews();

        int size = images.size();
        dots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            dotImage = new ImageView(context);
            // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 20dp gives
            // 40.5, which becomes 40, and the 5dp padding gives 10.
            int dotSize = (int) (20 * density + 0.5f);
            int dotPadding = (int) (5 * density + 0.5f);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            dotImage.setLayoutParams(params);
            dotImage.setPadding(dotPadding, dotPadding, dotPadding, dotPadding);
            // Only the first dot starts with the focus drawable; every other dot starts blurred.
            dotImage.setImageResource(i == 0 ? R.drawable.dd_dot_focus : R.drawable.dd_dot_blur);
            dots[i] = dotImage;
            dotsContainer.addView(dotImage);
        }

        adapter = new CyclePagerAdapter(this, context, images, cycleListener);
        viewPager.setAdapter(adapter);
        // Clearing any pending task first means repeated setData calls restart the three-second
        // countdown instead of running several chains at once.
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoPlayTask);
    }
}
