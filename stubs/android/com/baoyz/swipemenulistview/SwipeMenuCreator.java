// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library), which no
// registry serves. Own code, written from myCollection's calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	/** Fills the menu of one row; called once for each row view the list builds. */
	void create(SwipeMenu menu);
}
