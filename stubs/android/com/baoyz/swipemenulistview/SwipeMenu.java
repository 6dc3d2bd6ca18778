// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (SwipeMenuListView library), which no registry
// serves. Own code, written from myCollection's calls: the items shown behind one swiped row.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
