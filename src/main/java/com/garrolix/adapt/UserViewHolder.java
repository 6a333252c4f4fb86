/*
 * Caches one user row's avatar, uid text, identity icon and address views, which are found once
 * when UserListAdapter inflates the row.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.view.DDCircularView;

public final class UserViewHolder {
    
    final UserListAdapter adapter;
    
    DDCircularView avatar;
    
    TextView uidText;
    
    ImageView identityIcon;
    
    TextView addressText;
    
    public UserViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }

}
