/*
 * Decides what tapping a row does: it opens create-location for the header, reverse geocodes rows
 * without a city, or reports the place and closes.
 */
package com.garrolix.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    ItemClickListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the header is attached, each position is one past its items index; for example,
        // position 3 maps to items[2].
        int index = position;
        if (fragment.resultList.getHeaderViewsCount() != 0) {
            //使用了HeaderView，需重新计算实际的position
            index = position - fragment.resultList.getHeaderViewsCount();
        }

        // Position 0 with a header is the header row itself; after performSearch removes the
        // header, index equals position and 0 is a real result.
        if ((index != position) && (position == 0)) {
            // called when create location button is clicked
            fragment.openCreateLocation();
        } else if (TextUtils.isEmpty(fragment.items.get(index).getCity())) {
            // 从nearby搜索，没有city信息，反解析获取city、national
            fragment.resolvePlace(fragment.items.get(index));
        } else {
            if (fragment.callback != null) {
                fragment.callback.onPlaceSelected(fragment.items.get(index));//选择结果
            }
            fragment.finish();
        }
    }
}
