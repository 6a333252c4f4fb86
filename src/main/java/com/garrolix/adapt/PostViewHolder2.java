/*
 * Caches every subview of one post row so PostAdapter.getView can rebind a recycled row without
 * repeating the findViewById lookups.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDTransferTextView;

final class PostViewHolder2{
	final PostAdapter owner;
	DDCircularView avatarView;
	ImageView thumbnailIcon;
	ImageView statusIcon;
	ImageView identityIcon;
	ImageView localIcon;
	ImageView essenceIcon;
	DDTransferTextView titleView;
	DDTransferTextView contentView;
	TextView timeView;
	
	/**
	 * The four counters show heart, BBS, view and like numbers from the post's menu entry.
	 */
	TextView heartCountView;
	TextView bbsCountView;
	TextView viewCountView;
	TextView likeCountView;
	/**
	 * These four layouts carry the row position as an Integer tag, rewritten on each bind.
	 */
	LinearLayout commentLayout;
	LinearLayout heartLayout;
	LinearLayout shareLayout;
	LinearLayout viewLayout;
	
	PostViewHolder2(PostAdapter owner){
		this.owner = owner;
	}
}
