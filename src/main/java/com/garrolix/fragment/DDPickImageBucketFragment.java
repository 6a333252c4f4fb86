/*
 * Lists image buckets so the user can pick one. The buckets come either from the constructor or
 * from `AppCache` in `onActivityCreated`. They are shown through `DDImageBucketAdapter`, which
 * also receives the current bucket name. Tapping a row pushes a `DraftFragment2` with that
 * bucket's options, the shared `selectedImages` list and `currentBucketName`. The cancel text
 * opens a `ConfirmDialog`, where one button finishes this fragment and the other only closes the
 * dialog.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garrolix.R;
import com.garrolix.adapt.DDImageBucketAdapter;
import com.garrolix.cache.AppCache;
import com.garrolix.util.SelectionData;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.model.ConfigInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint is suppressed because of the two-argument constructor. If the no-argument constructor is
 * used, `imageBuckets` and `currentBucketName` start as null, and the buckets are loaded from
 * `AppCache` instead.
 */
@SuppressLint("ValidFragment")
public class DDPickImageBucketFragment extends BaseFragment {
    private final static String TAG = DDPickImageBucketFragment.class.getName();
    @Bind(R.id.dd_cancel_btn)
    TextView mDdCancelBtn;
    @Bind(R.id.dd_pick_image_bucket_listview)
    ListView mDdPickImageBucketListview;
    private DDImageBucketAdapter bucketAdapter;
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap();
    private List<SelectionData> imageBuckets;
    private String currentBucketName;
    /**
     * A new list is created on each `onActivityCreated`. Every `DraftFragment2` pushed from this
     * instance receives that same list.
     */
    private ArrayList<ConfigInfo> selectedImages;

    public DDPickImageBucketFragment() {

    }

    public DDPickImageBucketFragment(List<SelectionData> imageBuckets, String currentBucketName) {
        this.imageBuckets = imageBuckets;
        this.currentBucketName = currentBucketName;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dd_pick_image_bucket_fragment, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is called before getAlbums and its result is not kept.
        if (imageBuckets == null) {
            AppCache.getImageLoader(getDelegate());
            // Loads buckets only when none were passed in through the constructor.
            imageBuckets = AppCache.getAlbums(getDelegate());
        }
        // The adapter receives `currentBucketName`, which is null after the no-argument
        // constructor.
        bucketAdapter = new DDImageBucketAdapter(getDelegate(), imageBuckets, currentBucketName);
        mDdPickImageBucketListview.setAdapter(bucketAdapter);

        selectedImages = new ArrayList<ConfigInfo>();
    }

    @OnClick(R.id.dd_cancel_btn)
    public void close() {
        // Only shows the dialog. The fragment stays on screen until `LeaveClickListener` runs.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getDelegate());
        confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        confirmDialog.setTitle(getResources().getString(R.string.app_name));
        confirmDialog.setContent("所做的修改将不被保存,是否返回到编辑页面?");
        // The cancel slot gets the label 确定 and the leave action. The confirm slot gets 取消 and
        // only dismisses the dialog.
        confirmDialog.setCancelText("确定");
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelListener(new LeaveClickListener(this, confirmDialog));
        confirmDialog.setConfirmListener(new StayClickListener(this, confirmDialog));
        confirmDialog.show();
    }

    @OnItemClick(R.id.dd_pick_image_bucket_listview)
    public void toPickImage(int position) {
        // The position indexes imageBuckets directly. That bucket's options must be an ArrayList
        // of ConfigInfo.
        DraftFragment2 draftFragment2 = new DraftFragment2(imageBuckets.get(position).options
                , selectedImages, currentBucketName);
        // The new fragment is added on top, and this one stays below it.
        getDelegate().addCommonFragment(draftFragment2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `bucketAdapter` is created in `onActivityCreated`, so this assumes that step ran.
        // Clearing it before unbinding empties the list while the `ListView` is still bound.
        this.bucketAdapter.clear();
        ButterKnife.unbind(this);
    }

    /**
     * Only delegates to `BaseFragment`.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Finishes the fragment first and then dismisses the dialog.
     */
    static class LeaveClickListener implements View.OnClickListener {
        final DDPickImageBucketFragment fragment;
        final ConfirmDialog confirmDialog;

        LeaveClickListener(DDPickImageBucketFragment fragment, ConfirmDialog confirmDialog) {
            this.fragment = fragment;
            this.confirmDialog = confirmDialog;
        }

        public void onClick(View view) {
            this.fragment.finish();
            this.confirmDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog and keeps this fragment open.
     */
    static class StayClickListener implements View.OnClickListener {
        final DDPickImageBucketFragment fragment;
        final ConfirmDialog confirmDialog;

        StayClickListener(DDPickImageBucketFragment fragment, ConfirmDialog confirmDialog) {
            this.fragment = fragment;
            this.confirmDialog = confirmDialog;
        }

        public void onClick(View view) {
            this.confirmDialog.dismiss();
        }
    }
}
