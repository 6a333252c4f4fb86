/*
 * Holds one item_quick_linkman row's views so ItemListAdapter reuses them through the row tag.
 */
package com.garrolix.adapt;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final ItemListAdapter owner;

    TextView title;
    ImageView thumbnail;
    ImageView statusIcon;
    ImageView flagIcon;

    ItemViewHolder(ItemListAdapter adapter) {
        owner = adapter;
    }
}
