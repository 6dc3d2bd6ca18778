// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (SwipeMenuListView library), which no
// registry serves. Own code, written from myCollection's calls: one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/** Drawable resource id of the icon; 0 for none. */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
