/*
 * Holds a menu row's title view, stored as the row's tag by MenuAdapter for reuse.
 */
package com.garrolix.adapt;

import android.widget.TextView;

final class MenuViewHolder {

    TextView title;
    final MenuAdapter adapter;
    MenuViewHolder(MenuAdapter adapter){
        this.adapter = adapter;
    }
}
