package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.view.DDCircularView;

/**
 * Per-row view references tied to a ReplyListAdapter. The fields stay null until assigned.
 */
final class ListItemHolder {
	final ReplyListAdapter owner;
	RelativeLayout rowLayout;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    TextView countView;
    TextView badgeView;
    ImageView iconView;
    DDCircularView avatarView;
	ListItemHolder(ReplyListAdapter owner){
		this.owner = owner;
	}
}
