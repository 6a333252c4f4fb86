/*
 * Row holder for grid rows, keeping the grid, its item adapter, and the divider below it.
 */
package com.garrolix.adapt;

import android.view.View;

import com.garrolix.view.DDNoScrollGridView;

final class GridViewHolder extends BaseViewHolder {
    
    DDNoScrollGridView grid;
    
    JsonItemAdapter gridAdapter;
    
    View divider;
    
    GridViewHolder(MessageGroupAdapter adapter) {
        super(adapter);
    }

}
