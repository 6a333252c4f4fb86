// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
