/*
 * Caches every child view of one PostListAdapter row, filled once when the row is inflated and
 * reused through the view's tag, together with the owning adapter.
 */
package com.garrolix.adapt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDImageView;
import com.garrolix.view.DDTransferTextView;

final class PostViewHolder {
	final PostListAdapter adapter;

	PostViewHolder(PostListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView thumbnailView;
	DDTransferTextView authorNameView;
	DDTransferTextView contentView;
	/**
	 * Always set GONE by PostListAdapter.getView.
	 */
	TextView hiddenLabel;
	ImageView sourceBadge;
	DDImageView coverImageView;
	RelativeLayout rowContainer;
	/**
	 * A plain View that only receives the alternating row background in PostListAdapter.getView.
	 */
	View highlightView;

	ImageView heartIcon;
	ImageView likeIcon;

	TextView heartCount;
	TextView commentCount;
	TextView likeCount;
	TextView viewCount;
	ImageView localIcon;

	TextView locationView;
	DDTransferTextView titleView;
	ImageView sourceIcon;
	// 源
	TextView siteName;
	ImageView essenceIcon;

	LinearLayout heartButton;
	LinearLayout commentButton;
	LinearLayout viewButton;
	LinearLayout likeButton;

	// 头像
	DDCircularView avatarView;

	TextView timeView;
	//身份
	ImageView identityIcon;
}
