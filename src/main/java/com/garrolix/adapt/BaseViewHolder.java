/*
 * Holds the title and unread icon views shared by both MessageGroupAdapter row layouts.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

class BaseViewHolder {
    
    final MessageGroupAdapter adapter;
    
    TextView titleText;
    
    ImageView unreadIcon;
    
    BaseViewHolder(MessageGroupAdapter adapter) {
        this.adapter = adapter;
    }

}
