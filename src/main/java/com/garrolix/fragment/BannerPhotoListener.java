package com.garrolix.fragment;

import android.graphics.Bitmap;

/**
 * Two callbacks: a new banner given by URL, or a picked bitmap.
 */
public interface BannerPhotoListener {

	// when user updated cover image
	void onChangeBanner(String url);
	void onChoosePhoto(Bitmap image);
}
