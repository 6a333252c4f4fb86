package com.garrolix.adapt;

import android.widget.TextView;

import com.garrolix.view.DDProgressbar;

/**
 * The five statistics rows (bar, name, count) of a search result holder.
 */
class StatisticsHolder {
    final SearchSectionAdapter adapter;
    DDProgressbar staticBar1, staticBar2, staticBar3, staticBar4, staticBar5;
    TextView staticName1, staticName2, staticName3, staticName4, staticName5;
    TextView staticCount1, staticCount2, staticCount3, staticCount4, staticCount5;

    StatisticsHolder(SearchSectionAdapter adapter) {
        this.adapter = adapter;
    }
}
