/*
 * Caches one card row's cover, unread dot and title views, plus the JsonCardAdapter passed when it
 * is created.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class JsonCardHolder{
	final JsonCardAdapter owner;
	RoundedImageView coverView;
	ImageView unreadDot;
	TextView titleView;
	
	public JsonCardHolder(JsonCardAdapter owner){
		this.owner = owner;
	}
}
