/*
 * On a long press of a photo, opens a one-item "save image" ActionDialog whose SaveClickListener
 * saves this photo, and consumes the event.
 */
package com.garrolix.adapt;

import android.view.View;
import android.view.WindowManager;

import com.garrolix.view.ActionDialog;

import uk.co.senab.photoview.PhotoView;

class PhotoLongClickListener implements View.OnLongClickListener{

    final PhotoPagerAdapter adapter;
    final PhotoView photo;

    PhotoLongClickListener(PhotoPagerAdapter adapter, PhotoView photoView){
        this.adapter = adapter;
        this.photo = photoView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The dialog is kept on the adapter so SaveClickListener can dismiss it; clearing the two
        // flags lets the dialog window take focus and input.
        this.adapter.dialog = new ActionDialog(this.adapter.fragment.getDelegate(), new SaveClickListener(this));
        this.adapter.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.adapter.dialog.addItem("保存图片");
        this.adapter.dialog.show();

        return true;
    }
}
