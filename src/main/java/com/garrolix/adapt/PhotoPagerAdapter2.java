/*
 * Pager adapter that builds a new PhotoView for each page and decodes the item's token on a
 * three-thread pool, posting the result back to the UI thread. Pages are never reused: destroyItem
 * just removes them from the pager. Taps on any photo are forwarded to the TapCallback. setItems
 * only swaps the list, so the pager sees a change only after notifyDataSetChanged.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.androiddaydow.R;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.ImageUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter2 extends PagerAdapter {

    ArrayList<ConfigInfo> items;
    /**
     * The queue is unbounded, so when pages are created quickly their decodes wait in line behind
     * three running tasks.
     */
    private ExecutorService executor = newDecodeExecutor();

    /**
     * Fixed pool of three threads whose idle threads end on their own.
     */
    private static ExecutorService newDecodeExecutor() {
        // With core and maximum both 3 and an unbounded queue, the pool never grows past three
        // threads; allowCoreThreadTimeOut lets those three end after 60 idle seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    TapCallback callback;
    Activity activity;
    public PhotoPagerAdapter2(Activity activity, TapCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public void setItems(ArrayList<ConfigInfo> items) {
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object.
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Default keeps existing pages in place after notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView view = new PhotoView(container.getContext());
        // An empty token shows the placeholder at once and submits no task.
        if(TextUtils.isEmpty(items.get(position).getToken())){
            view.setImageResource(R.drawable.ic_launcher);
        }else{
            Runnable runnable = new Runnable(){

                @Override
                public void run() {
                    // Reads items when the task runs, so it uses whatever list is set at that
                    // moment.
                    final Bitmap bitmap = ImageUtil.decodeScaledFromFile(activity, items.get(position).getToken());
                    activity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(bitmap==null){
                                view.setImageResource(R.drawable.ic_launcher);
                            }else{
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                
            };
            executor.execute(runnable);
        }
        view.setBackgroundColor(Color.BLACK);
        view.setOnPhotoTapListener(tapListener);
        // Inserted at index 0 of the container.
        container.addView(view, 0);
        return view;
    }
    
    /**
     * One listener shared by all pages; the tap coordinates are ignored.
     */
    private PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
                callback.onTap();
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }
}
