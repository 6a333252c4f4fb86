/*
 * Fills bucket rows through loadAvatar. It looks up a cached bitmap by key, shows a grey
 * placeholder on a miss, decodes the image on a new thread, caches it and posts it back to the UI
 * thread. The view's tag records which key the row wants now, so a late result for a recycled row
 * is dropped. pendingUrls is shared by all rows of one adapter.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.SelectionData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists image buckets, each showing its name, its photo count, and a thumbnail of its
 * first option.
 */
public class DDImageBucketAdapter extends BaseAdapter {

    /**
     * May be null, which getCount treats as no rows.
     */
    private List<SelectionData> buckets;
    private String bucketName;

    Activity activity;

    public DDImageBucketAdapter(Activity activity, List<SelectionData> buckets, String bucketName) {
        this.activity = activity;
        this.buckets = buckets;
        this.bucketName = bucketName;
    }

    @Override
    public int getCount() {
        return (buckets != null) ? buckets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the bucket itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_dd_pick_image_bucket, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null && buckets != null && buckets.size() > 0) {
            // The label reads name(count); for example, "Camera" with 12 gives
            // "Camera(12)".
            holder.mDdPickImageBucketName.setText(buckets.get(position).name + "(" + buckets.get(position).count + ")");

            if (buckets.get(position).options != null && buckets.get(position).options.size() > 0) {
                // Passes the first option's app key as the local path and its token as the second
                // path, which is used when the local one is empty.
                loadAvatar(holder.mDdPickImageBucket, buckets.get(position).options.get(0).getAppKey(), buckets.get(position).options.get(0).getToken());
            }
        }
        return convertView;
    }

    /**
     * Keys that already had a load thread started. The shown code only adds to it, so a non-local
     * key starts at most one thread per adapter; local keys skip this check.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();

    /**
     * The local path wins when both are given. If both are empty, the view is left as it is.
     */
    public void loadAvatar(ImageView view, String localAvatarStr, String avatarStr) {
        try {
            if (!TextUtils.isEmpty(localAvatarStr) || !TextUtils.isEmpty(avatarStr)) {
                boolean isLocalAvatar = false;
                final String finalAvatarStr;
                final ImageView finalView = view;
                if (!TextUtils.isEmpty(localAvatarStr)) {
                    isLocalAvatar = true;
                    finalAvatarStr = localAvatarStr;
                } else if (TextUtils.isEmpty(avatarStr)) {
                    return;
                } else {
                    finalAvatarStr = avatarStr;
                }

                // The tag marks the key this view is waiting for; the UI-thread check below
                // compares against it.
                view.setTag(finalAvatarStr);
                // The cache key is the path plus "-avatarIcon", for example "a.jpg" gives
                // "a.jpg-avatarIcon".
                Bitmap bitmap = AppCache.getImageLoader(activity.getApplication()).getBitmap(finalAvatarStr + "-" + "avatarIcon");
                // A recycled bitmap counts as a cache miss.
                if (bitmap == null || bitmap.isRecycled()) {
                    view.setImageResource(R.drawable.dd_image_default_bg_gray_icon);
                    if ((isLocalAvatar) || (!pendingUrls.contains(finalAvatarStr))) {
                        pendingUrls.add(finalAvatarStr);
                        final boolean finalIsLocalAvatar = isLocalAvatar;
                        new Thread() {
                            Bitmap bitmap = null;

                            @Override
                            public void run() {
                                try {
                                    // Decodes the local file at full size. If that yields null, it
                                    // falls back to a sampled decode of the second path,
                                    // avatarStr.
                                    if (finalIsLocalAvatar) {
                                        bitmap = BitmapFactory.decodeFile(finalAvatarStr);
                                        if (bitmap == null) {
                                            bitmap = decodeSampledBitmap(avatarStr);
                                        }
                                    } else {
                                        bitmap = decodeSampledBitmap(finalAvatarStr);
                                    }
                                } catch (Exception e) {
                                }

                                if (bitmap != null) {
                                    // Cached under the key of finalAvatarStr even when the bitmap
                                    // came from the avatarStr fallback.
                                    AppCache.getImageLoader(activity.getApplication()).putBitmap(finalAvatarStr + "-" + "avatarIcon", bitmap);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Sets the image only if the view still wants this key
                                            // and the bitmap is still usable.
                                            if (bitmap != null && !bitmap.isRecycled() && finalAvatarStr.equals(finalView.getTag())) {
                                                finalView.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                } else {
                    view.setImageBitmap(bitmap);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two passes over the file. The first reads only the bounds; the second decodes with a
     * power-of-two inSampleSize. Example: 1000x600 needs i=2 (250x150), so the sample size is 4.
     * Throws IOException if the file can't be opened.
     */
    public Bitmap decodeSampledBitmap(String pathName) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(pathName)));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Halve the size until both sides fit in 256 pixels.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 256) && (options.outHeight >> i <= 256)) {
                break;
            }
            i++;
        }
        in = new BufferedInputStream(new FileInputStream(new File(pathName)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    public void clear() {
    }

    /**
     * Its fields are set by ButterKnife.bind through the generated binder.
     */
    class ViewHolder {
        @Bind(R.id.dd_pick_image_bucket)
        ImageView mDdPickImageBucket;
        @Bind(R.id.dd_pick_image_bucket_name)
        TextView mDdPickImageBucketName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
