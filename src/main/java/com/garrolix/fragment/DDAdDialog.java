/*
 * Shows a promotional dialog built from the first entry of a JSON ad array, plus an optional
 * backdrop bitmap and ad image handed in at construction. The constructor stores the data,
 * onCreateView inflates the layout and binds the views, and onActivityCreated fills them from the
 * entry: the image, a background colour, and either the text and button block or nothing for
 * custom ads. Taps on the image or button reach toURL, which routes the entry's url and then
 * finishes. Taps on the backdrop or close icon only finish. onDestroy recycles the backdrop
 * bitmap.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolix.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data comes in only through the constructor and is kept in fields, not in an arguments
 * Bundle, so the non-default constructor needs this lint suppression.
 */
@SuppressLint("ValidFragment")
public class DDAdDialog extends BaseFragment {
    private static final String TAG = DDAdDialog.class.getName();

    /**
     * Only element 0 is ever read. A null array leaves the views unfilled, and toURL then just
     * closes the dialog.
     */
    private JSONArray adData;
    /**
     * onDestroy recycles this bitmap, so the caller must not draw it again after the dialog is
     * destroyed.
     */
    private Bitmap backgroundBitmap;

    /**
     * Optional ad image. When it is null, the image is loaded from the entry's "img" URL instead.
     */
    private Bitmap imageBitmap;

    @Bind(R.id.dd_ad_dialog_btn)
    Button mDdAdDialogBtn;

    @Bind(R.id.dd_ad_dialog_image)
    ImageView mDdAdDialogImage;

    @Bind(R.id.dd_ad_dialog_label1)
    TextView mDdAdDialogLabel1;

    @Bind(R.id.background_img_view)
    RelativeLayout mBackgroundImageView;
    @Bind(R.id.dd_ad_dialog_layout)
    RelativeLayout mDdAdDialogLayout;
    @Bind(R.id.dd_ad_dialog_label_layout)
    RelativeLayout mDdAdDialogLabelLayout;
    @Bind(R.id.dd_ad_dialog_close)
    ImageView mDdAdDialogClose;

    public DDAdDialog(Bitmap backBitmap, Bitmap image, JSONArray adData) {
        super();
        this.backgroundBitmap = backBitmap;
        this.adData = adData;
        this.imageBitmap = image;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.dialog_ad_view, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If there is no bitmap, the layout's own background is kept.
        if (backgroundBitmap != null)
            mBackgroundImageView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        if (adData != null) {
            try {
                // An empty array makes get(0) throw a JSONException. The catch below absorbs it
                // and leaves the image, colours and labels at their layout defaults.
                JSONObject adItem = (JSONObject) adData.get(0);
                // A preloaded image is used first. Otherwise the "img" URL is loaded with no_image
                // as the placeholder.
                if (imageBitmap == null) {
                    String imageUrl = JsonUtil.getString(adItem, "img");
                    AppCache.getImageLoader(getDelegate()).loadImage(imageUrl, mDdAdDialogImage, R.drawable.no_image);
                } else {
                    mDdAdDialogImage.setImageBitmap(imageBitmap);
                }
                String backgroundColor = JsonUtil.getString(adItem, "bgcolor");
                // Color.parseColor accepts strings such as "#FF8800" and throws on anything it
                // cannot read. The catch-all then skips every later step in this try block.
                mDdAdDialogLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                // A custom ad (custom == 1) hides the whole label layout and shows only the image.
                // Any other value fills the description, the button text and the two button
                // colours.
                if(JsonUtil.getInt(adItem, "custom") == 1) {
                    mDdAdDialogLabelLayout.setVisibility(View.GONE);
                } else {
                    mDdAdDialogLabel1.setText(JsonUtil.getString(adItem, "description"));
                    mDdAdDialogBtn.setText(JsonUtil.getString(adItem, "button"));
                    mDdAdDialogBtn.setTextColor(Color.parseColor(JsonUtil.getString(adItem, "button_color")));
                    mDdAdDialogBtn.setBackgroundColor(Color.parseColor(JsonUtil.getString(adItem, "button_bgcolor")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This replaces the debounced listener the binder set on the image. It still calls
            // toURL, but it is only installed when adData is non-null.
            mDdAdDialogImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toURL();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is gone, so callbacks that arrive later must
        // not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRecycled check avoids recycling twice. imageBitmap is left alone here.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @OnClick({R.id.dd_ad_dialog_close, R.id.background_img_view})
    public void toClose() {

        finish();
    }

    @OnClick({R.id.dd_ad_dialog_image, R.id.dd_ad_dialog_btn})
    public void toURL() {
        try {
            if (adData == null) {
                finish();
                return;
            }
            JSONObject adItem = (JSONObject) adData.get(0);
            String adURL = JsonUtil.getString(adItem, "url");
            if (TextUtils.isEmpty(adURL)) {
                finish();
                return;
            }
            if (adURL.startsWith("dd") || adURL.startsWith("garrolix")) {
                Navigator.getInstance(getDelegate()).handleUrl(adURL);
            } else {
                String title = "活动详情";
                getDelegate().addCommonFragment(WebPageFragment.newInstance(title, adURL, false));
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
