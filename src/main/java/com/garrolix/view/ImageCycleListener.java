/*
 * Callbacks from DDImageCycleView's pager: the selected page, a tap on a page's view, and a
 * request to put the image with the given id into the supplied view.
 */
package com.garrolix.view;

import android.view.View;
import android.widget.ImageView;

public interface ImageCycleListener {
    public void onPageChanged(int page);
    public void onItemClicked(int page, View content);
    public void onImageBound(Integer image, ImageView imageView);
}
