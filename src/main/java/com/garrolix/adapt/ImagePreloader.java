/*
 * Shows one image at a time from a list of ConfigInfo items, decoding each item's token with
 * ImageUtil.decodeScaledFromFile and caching the bitmaps by token. showPrevious, showNext and
 * showAt check bounds and then call showBitmap. showBitmap records the new position, tells the
 * listener and shows a cached bitmap if there is one. Otherwise it shows a placeholder, decodes on
 * a new thread and then preloads the neighbouring items. Decoded bitmaps are shown only if
 * position has not moved in the meantime. setItems must be called first, because every show call
 * does nothing while items is null or empty.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garrolix.androiddaydow.R;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePreloader {
    /**
     * Gives the decode context and runs results on the UI thread through runOnUiThread.
     */
    Activity activity;
    
    /**
     * Soft references let the system reclaim bitmaps under memory pressure, so a hit still needs a
     * null and isRecycled check. Access goes through ImageUtil.DECODE_LOCK.
     */
    private HashMap<String,SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    
    private ArrayList<ConfigInfo> items;

    /**
     * Index last passed to showBitmap; decode callbacks compare their own index against it.
     */
    private int position;

    /**
     * Called with every new position before the image is looked up.
     */
    private PositionListener listener;    

    public ImagePreloader(Activity activity, PositionListener listener){ 
        this.activity = activity;
        this.listener = listener;
    }

    public ArrayList<ConfigInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<ConfigInfo> items) {
        this.items = items;
    }
    
    /**
     * 取上一张
     */
    public void showPrevious(ImageView view){
        if(position>=1){ //数组索引从0开始
            showBitmap(view,position-1);
        }
    }
    
    /**
     * 取下一张
     */
    public void showNext(ImageView view){
        // Example: with 5 items and position 4, 4 < 4 fails, so nothing changes at the last item.
        if(items!=null&&items.size()>0&&position<items.size()-1){ //数组索引从0开始
            showBitmap(view,position+1);
        }
    }

    /**
     * 取特定下标图片
     */
    public void showAt(ImageView view, int index){
        if(items!=null&&items.size()>0&&index<=items.size()-1&&index>=0){ //数组索引从0开始
            showBitmap(view,index);
        }
    }
    
    /**
     * 显示图片
     */
    public void showBitmap(ImageView view, int index){
        if(items!=null&&items.size()>0){
            // Set before the cache lookup, so a slower decode started for an earlier index sees
            // the mismatch and drops its result.
            this.position = index;
            listener.onPositionChanged(position);
            final String key = items.get(index).getToken();
            final ImageView view2 = view;
            final int index2 = index;
            // The same lock guards cacheBitmap, which runs on the decode threads.
            synchronized(ImageUtil.DECODE_LOCK){
                if(cache!=null&&cache.containsKey(key)){
                    Bitmap bitmap = cache.get(key).get();
                    // The reference may have been cleared or the bitmap recycled; either case
                    // falls through to a fresh decode.
                    if(bitmap!=null&&!bitmap.isRecycled()){
                        view.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
            Logger.debug("thread", "getview:"+index);
            // Placeholder stays until the background decode finishes, or for good if it yields
            // null.
            view.setImageResource(R.drawable.ic_launcher);
            //缓存不命中，必须要解码显示
            new Thread("imageThread") {
                Bitmap bitmap = null;

                @Override
                public void run() {
                    bitmap = ImageUtil.decodeScaledFromFile(activity, key);
                    // Cached even if the user has moved on, so coming back to this index is a
                    // cache hit.
                    cacheBitmap(key,bitmap);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: index 3 is requested, then index 4 before 3 finishes
                            // decoding; position is now 4, so the bitmap for 3 is only cached.
                            if (index2 == position && bitmap != null && !bitmap.isRecycled()) {
                                view2.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
            
            //预缓存前后两项
            preloadNeighbors();
        }
    }

    /**
     * Empty keys and null bitmaps from failed decodes are not stored, so a later request decodes
     * again.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        synchronized (ImageUtil.DECODE_LOCK) {
            if (!TextUtils.isEmpty(key) && bitmap != null && cache != null) {
                cache.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }        
    }

    /**
     * 参数下标，从0开始
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    /**
     * Decodes the items at position-1 and position+1 on their own threads when their tokens are
     * not cache keys yet, and only fills the cache without touching any view. It is reached only
     * after a cache miss in showBitmap.
     */
    public void preloadNeighbors(){
        if(items!=null&&items.size()>0){ //数组索引从0开始
            //预缓存前一项
            if(position>=1){ //数组索引从0开始
                final String key = items.get(position-1).getToken();
                synchronized(ImageUtil.DECODE_LOCK){
                    if(cache!=null&&!cache.containsKey(key)){
                        new Thread(){ 
                            Bitmap bitmap = null; 
                            @Override 
                            public void run() { 
                                bitmap = ImageUtil.decodeScaledFromFile(activity, key); 
                                cacheBitmap(key,bitmap);                            
                            } 
                        }.start();
                    }
                }
            }
            
            //预缓存后一项
            if(position<items.size()-1){
                synchronized(ImageUtil.DECODE_LOCK){
                final String key = items.get(position+1).getToken();                
                if(cache!=null&&!cache.containsKey(key)){
                    new Thread(){ 
                        Bitmap bitmap = null; 
                        @Override 
                        public void run() { 
                            bitmap = ImageUtil.decodeScaledFromFile(activity, key); 
                            cacheBitmap(key,bitmap);                            
                        } 
                    }.start();
                }                    
                }
            }
        }
    }
}
