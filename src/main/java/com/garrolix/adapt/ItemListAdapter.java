/*
 * List adapter for ConfigInfo rows built from item_quick_linkman, reusing each row's views through
 * an ItemViewHolder stored as its tag. Each row shows the item's region as title and a thumbnail
 * from the first non-empty source: appKey as a local file, token through loadAvatar, or endpoint
 * through the shared AppCache image loader. Otherwise it shows the launcher icon. The list is held
 * by reference, so addItem and removeItem change the caller's list too.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.Logger;
import com.garrolix.util.RegionHelper;

import java.io.File;
import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ConfigInfo> items;

    public ItemListAdapter(Activity activity, ArrayList<ConfigInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Returns null rather than throwing for a null list or an index outside 0..size-1.
     */
    @Override
    public Object getItem(int position) {
        return (items == null || position >= items.size() || position < 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passing notify as false lets a caller make several changes and refresh the list once.
     */
    public void removeItem(int position, boolean notify) {
        items.remove(position);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addItem(ConfigInfo item, int position, boolean notify) {
        items.add(position,item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("getview", "getview:"+position);
        ConfigInfo item = (ConfigInfo) getItem(position);
        ItemViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ItemViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.item_quick_linkman, null);

            holder.title = (TextView) view.findViewById(R.id.info_title);
            holder.thumbnail = (ImageView) view.findViewById(R.id.info_thumbnail);
            holder.flagIcon = (ImageView) view.findViewById(R.id.flag_icon);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        
            // Recycled rows read the holder back from this tag instead of calling findViewById
            // again.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (item != null) {
            holder.title.setText(item.getRegion());
            // Clears the key of any load pending on this recycled view, so an older background
            // load's check fails and cannot overwrite the new image.
            holder.thumbnail.setTag(R.id.info_thumbnail, null);
            if (!TextUtils.isEmpty(item.getAppKey())) {
                // appKey is treated as a file path.
                Uri uri = Uri.fromFile(new File(item.getAppKey()));
                holder.thumbnail.setImageURI(uri);
            } else if (!TextUtils.isEmpty(item.getToken())) {
                loadAvatar(holder.thumbnail, item.getToken());
            } else if (!TextUtils.isEmpty(item.getEndpoint())) {
                // The endpoint is appended to a fixed host, and RegionHelper's name for that URL
                // is what the image loader loads.
                String fileUrl = "http://s.images.example/" + item.getEndpoint();
                String filename = RegionHelper.avatarIconName(fileUrl);
                AppCache.getImageLoader(activity).loadImage(filename, holder.thumbnail,R.drawable.ic_launcher);
            }else{
                holder.thumbnail.setImageResource(R.drawable.ic_launcher);
            }
          
        }

        return view;
    }

    /**
     * Shows the thumbnail for the given path, loading and caching it in the background on a cache miss.
     */
    public void loadAvatar(ImageView view, final String key) {
        // Cache key is the token plus "-avatarIcon", the same form SelectableListAdapter uses in
        // the same AppCache loader.
        Bitmap bitmap = AppCache.getImageLoader(activity.getApplication()).getBitmap(key + "-avatarIcon");
        if ((bitmap != null && !bitmap.isRecycled())) {
            view.setImageBitmap(bitmap);
        } else {
            final ImageView view2 = view;
            // Records which key this view waits for; getView clears it on rebind.
            view2.setTag(R.id.info_thumbnail, key);
            view2.setImageResource(R.drawable.ic_launcher);
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageUtil.loadThumbnail(key);
                    AppCache.getImageLoader(activity.getApplication()).putBitmap(key + "-avatarIcon", bitmap);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The view may have been rebound to another row by now, so the bitmap
                            // is set only if the tag still holds this key.
                            if (key.equals(view2.getTag(R.id.info_thumbnail))) {
                                view2.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
        }
    }

}
