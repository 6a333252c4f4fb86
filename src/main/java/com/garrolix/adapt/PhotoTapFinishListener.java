/*
 * Finishes the photo pager's fragment when any photo is tapped, whatever the tap position.
 */
package com.garrolix.adapt;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {

    final PhotoPagerAdapter adapter;
    PhotoTapFinishListener(PhotoPagerAdapter photoPagerAdapter){
        this.adapter = photoPagerAdapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        this.adapter.fragment.finish();
    }
}
