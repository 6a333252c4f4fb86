/*
 * Keeps references to one reply row's views: the reply layout, five text fields, an icon and a
 * circular avatar, together with the ReplyListAdapter given at construction.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.view.DDCircularView;

final class ListItemHolder {
	final ReplyListAdapter owner;
	RelativeLayout replyLayout;
    TextView titleView;
    TextView timeView;
    TextView urlView;
    TextView contentView;
    TextView replyView;
    ImageView iconView;
    DDCircularView avatarView;
	ListItemHolder(ReplyListAdapter owner){
		this.owner = owner;
	}
}
