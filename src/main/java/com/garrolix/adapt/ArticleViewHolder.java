/*
 * Caches the child views of one ArticleListAdapter row, filled once when the row is inflated and
 * read back from the view's tag on reuse, plus a reference to the owning adapter.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.view.DDTransferTextView;

final class ArticleViewHolder {
	final ArticleListAdapter adapter;

	ArticleViewHolder(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView coverView;
	DDTransferTextView titleView;
	DDTransferTextView contentView;

	ImageView heartIcon;
	ImageView likeIcon;
	

	TextView heartCount;
	TextView commentCount;
	TextView viewCount;
	TextView likeCount;
	LinearLayout heartButton;
	LinearLayout commentButton;
	LinearLayout viewButton;
	LinearLayout likeButton;
}
