/*
 * Caches one contact row's avatar, identity icon, name and address views, so ContactListAdapter
 * looks them up only once per inflated row.
 */
package com.garrolix.adapt;

import android.widget.ImageView;

import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDTransferTextView;

final class ContactViewHolder {
    
    final ContactListAdapter adapter;
    
    DDCircularView avatar;
    
    ImageView identityIcon;
    
    DDTransferTextView nameText;
    
    DDTransferTextView addressText;
    
    ContactViewHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

}
