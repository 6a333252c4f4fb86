package com.garrolix.adapt;

import android.widget.TextView;

import com.garrolix.view.DDProgressbar;

/**
 * The five statistics rows (bar, name, count) of a search result holder.
 */
class StatisticsHolder {
    final SearchSectionAdapter adapter;
    DDProgressbar statisticsBar1, statisticsBar2, statisticsBar3, statisticsBar4, statisticsBar5;
    TextView statisticsName1, statisticsName2, statisticsName3, statisticsName4, statisticsName5;
    TextView statisticsCount1, statisticsCount2, statisticsCount3, statisticsCount4, statisticsCount5;

    StatisticsHolder(SearchSectionAdapter adapter) {
        this.adapter = adapter;
    }
}
