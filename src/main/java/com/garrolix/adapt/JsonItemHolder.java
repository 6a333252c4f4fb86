/*
 * Holds a list row's cover, unread dot, title and description views, plus its owning
 * JsonItemAdapter.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class JsonItemHolder{
	final JsonItemAdapter owner;
	RoundedImageView coverView;
	ImageView unreadDot;
	TextView titleView;
	TextView descriptionView;
	
	public JsonItemHolder(JsonItemAdapter owner){
		this.owner = owner;
	}
}
