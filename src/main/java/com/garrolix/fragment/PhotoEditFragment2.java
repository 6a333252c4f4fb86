/*
 * Edits the description of one photo shown over its image. onActivityCreated reuses the photo-edit
 * layout, relabels its buttons, hides delete and draws the image through an ImagePreloader given a
 * one-item list. Done writes the typed text into the shared item and posts Sync; back leaves
 * without writing. The keyboard is hidden both on done and in onPause.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.adapt.ImagePreloader;
import com.garrolix.adapt.PositionListener;
import com.garrolix.event.Sync;
import com.garrolix.model.ConfigInfo;
import com.garrolix.view.DDDragLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 单张照片编辑
 */
@SuppressLint("ValidFragment")
public class PhotoEditFragment2 extends BaseFragment implements PositionListener {

    ImageView backgroundView;

    DDDragLayout dragLayout;

    ConfigInfo item;

    String source;

    public PhotoEditFragment2() {

    }

    /**
     * Edits the caller's item itself, so the new description shows in the caller's list.
     */
    public PhotoEditFragment2(ConfigInfo item, String source) {
        this.item = item;
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_photo_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dragLayout = (DDDragLayout) getView().findViewById(R.id.drag_layout);
        backgroundView = (ImageView) getView().findViewById(R.id.chosen_image);
        TextView backButton = (TextView) getView().findViewById(R.id.close_button);
        TextView doneButton = (TextView) getView().findViewById(R.id.done_button);
        backButton.setText("返回");
        doneButton.setText("完成");
        ((TextView) getView().findViewById(R.id.photo_counter)).setText("编辑");
        getView().findViewById(R.id.delete_button).setVisibility(View.GONE);

        // ImagePreloader works on a list, so the single item is wrapped and drawn as position 0.
        ArrayList<ConfigInfo> items = new ArrayList<ConfigInfo>();
        items.add(item);
        ImagePreloader preloader = new ImagePreloader(getDelegate(), this);
        preloader.setItems(items);
        preloader.showBitmap(backgroundView, 0);
        // A null or empty description shows as an empty field.
        dragLayout.setEditText(TextUtils.isEmpty(item.getRegion()) ? "" : item.getRegion());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // As in PhotoEditFragment, an empty description is refused. The list below redraws on Sync.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty counts only null or zero length as empty, so a description
                // made of spaces passes this check.
                if (TextUtils.isEmpty(dragLayout.getEditText())) {
                    getDelegate().showAlertDialog("照片描述不能为空");
                } else {
                    // The item is changed only here, after the empty check, so backing out keeps
                    // the old description.
                    item.setRegion(dragLayout.getEditText());
                    dragLayout.hideKeyboard(getDelegate());
                    // Sync is posted after the write, so listeners redraw with the new text.
                    EventBus.getDefault().post(new Sync());
                    finish();
                }
            }
        });
    }

    /**
     * With a one-item list there is no other position to react to.
     */
    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard however the fragment is left, not only through done.
        dragLayout.hideKeyboard(getDelegate());
    }
}
