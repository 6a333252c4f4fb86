/*
 * Shows a photo entry tile that either offers an add button or, in edit mode with queued items, a
 * content area with a cover image and an item count. The PhotoViewConfig constructor inflates the
 * layout, looks up the child views, then copies icon, title, badge, description, cover, tag,
 * count, queue and JSON data from the config. bindViews must run before bindConfig. setContentView
 * later picks the cover from the first queued entry, and the hasAll checks test every entry of the
 * same queue.
 */
package com.garrolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.RegionHelper;
import com.garrolix.model.ConfigInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DDPostPhotoView2 extends LinearLayout {
    private ImageView photoView;

    private TextView titleView;

    private TextView badgeView;

    private TextView descView;

    private ImageView addButton;
    ImageView coverImage;

    private TextView countView;

    private RelativeLayout contentLayout;

    private JSONObject jsonData;
    private ArrayList<ConfigInfo> queue;
    /**
     * The inflater's context, used for the image cache lookups in setContentView.
     */
    Context  context;

    public DDPostPhotoView2(Context context, PhotoViewConfig config) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.garrolix_post_rec_add_view, this);
        this.context = inflater.getContext();
        bindViews();
        bindConfig(config);
    }

    /**
     * Only runs the superclass constructor: no layout is inflated and the view fields are not
     * looked up here.
     */
    public DDPostPhotoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindViews() {
        photoView = (ImageView) this.findViewById(R.id.photoview);
        titleView = (TextView) this.findViewById(R.id.titleview);
        badgeView = (TextView) this.findViewById(R.id.badgeview);
        descView = (TextView) this.findViewById(R.id.descview);

        coverImage = (ImageView) this.findViewById(R.id.post_rec_cover_photo_view);
        countView = (TextView) this.findViewById(R.id.post_rec_photo_count_view);


        contentLayout = (RelativeLayout) this
                .findViewById(R.id.post_rec_content_layout);
        addButton = (ImageView) this.findViewById(R.id.addbutton);
    }

    private void bindConfig(PhotoViewConfig config) {
        // A missing icon is filled into the config itself through setIcon before being shown; the
        // cover below is handled the same way.
        if (config.getIcon() == null) {
            config.setIcon(getResources().getDrawable(R.drawable.garrolix_activity_camera_icon));
        }
        photoView.setImageDrawable(config.getIcon());

        titleView.setText(config.getTitle());

        // An empty title hides both the icon and the title, even though the text and drawable were
        // set above.
        if (TextUtils.isEmpty(config.getTitle())) {
            photoView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        if (config.isBadgeVisible()) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(config.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(config.getDescription());
        }

        if (config.getCover() == null) {
            config.setCover(getResources().getDrawable(
                    R.drawable.garrolix_activity_btn_plus));
        }
        coverImage.setImageDrawable(config.getCover());

        // Listeners set through setAddViewClick receive this button and can read the tag from it.
        addButton.setTag(config.getTag());
        // The count is turned into text by string concatenation, so 0 displays as "0".
        countView.setText("" + config.getCount());

        // queue and jsonData are kept for later calls; setQueue and setJSONObject can replace
        // them.
        queue = config.getQueue();
        jsonData = config.getJsonObject();
    }

    public void setAddViewClick(OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    public JSONObject getJSONObject() {
        return jsonData;
    }

    public void setJSONObject(JSONObject data) {
        this.jsonData = data;
    }

    /**
     * Edit mode with at least one queued entry shows the content area and hides the add button;
     * otherwise the reverse. The cover comes from the first entry only, tried in order: app key as
     * a file path, then token, then endpoint, then the default icon. The count shows the queue
     * size, e.g. 3 entries show "3".
     */
    public void setContentView(boolean isEdit) {
        if (isEdit) {
            if (queue != null && queue.size() > 0) {
                countView.setText("" + queue.size());
                if (!TextUtils.isEmpty(queue.get(0).getAppKey())) {
                    Uri uri = Uri.fromFile(new File(queue.get(0).getAppKey()));
                    coverImage.setImageURI(uri);
                } else if (!TextUtils.isEmpty(queue.get(0).getToken())) {

                    final String imageName = queue.get(0).getToken();

                    // Thumbnails are cached under the token plus "-avatarIcon", the same key the
                    // background load below writes, so a later call finds the bitmap there.
                    Bitmap cachedBitmap =
                            AppCache.getImageLoader(context).getBitmap(imageName + "-avatarIcon");

                    if (cachedBitmap != null) {
                        coverImage.setImageBitmap(cachedBitmap);
                    } else {
                        // Loading runs off the calling thread; the result is cached, then handed
                        // back through coverImage.post so setImageBitmap runs on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                final Bitmap thumbnail = ImageUtil.loadThumbnail(imageName);

                                AppCache.getImageLoader(context).putBitmap(imageName + "-avatarIcon", thumbnail);

                                coverImage.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        coverImage.setImageBitmap(thumbnail);
                                    }
                                });
                            }

                        }.start();
                    }

                } else if (!TextUtils.isEmpty(queue.get(0).getEndpoint())) {

                    // For the endpoint case, the image loader fetches the address built from the
                    // endpoint, with the default icon passed as its fallback.
                    AppCache.getImageLoader(context).displayImage(RegionHelper.avatarIconName("http://images.example/" + queue.get(0).getEndpoint()),
                            coverImage, R.drawable.garrolix_post_photo_default_icon);
                } else {
                    coverImage.setImageResource(R.drawable.garrolix_post_photo_default_icon);
                }
                contentLayout.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

    }

    public ArrayList<ConfigInfo> getQueue() {
        return queue;
    }

    public void setQueue(ArrayList<ConfigInfo> queue) {
        this.queue = queue;
    }

    /**
     * True only for a non-empty queue in which every entry has a non-empty endpoint; a null or
     * empty queue gives false, and the first blank endpoint stops the scan.
     */
    public boolean hasAllRemoteUrls() {
        if (queue == null || queue.size() <= 0) {
            return false;
        }

        for (int i = 0; i < queue.size(); i++) {

            if (TextUtils.isEmpty(queue.get(i).getEndpoint())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as hasAllRemoteUrls, but applied to each entry's token.
     */
    public boolean hasAllLocalPaths() {
        if (queue == null || queue.size() <= 0) {
            return false;
        }
        for (int i = 0; i < queue.size(); i++) {
            if (TextUtils.isEmpty(queue.get(i).getToken())) {
                return false;
            }
        }
        return true;
    }


}
