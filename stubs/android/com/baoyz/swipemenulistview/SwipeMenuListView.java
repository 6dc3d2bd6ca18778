// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library), which no
// registry serves. Own code, written from myCollection's calls (OnMenuItemClickListener returns void,
// as myCollection implements it). A ListView whose row, swiped to the left, shows at its right the
// items the SwipeMenuCreator added; a tap on an item calls the OnMenuItemClickListener with the row's
// position and the item's index and closes the row. A swipe to the right closes the row. Plain taps
// still reach the OnItemClickListener.
package com.baoyz.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/** Adapter position of the row whose menu is shown, -1 for none. */
	private int openPosition = -1;

	private final int touchSlop;
	private float downX;
	private float downY;
	private MenuRow downRow;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Swipes are told apart from taps and scrolls by distance alone: once the finger has moved
	 * further sideways than the touch slop (and more sideways than up or down), the list view gets
	 * a cancel, and the release opens (leftwards) or closes (rightwards) the touched row's menu.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downRow = rowAt(ev.getX(), ev.getY());
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (!swiping && downRow != null && isSideways(ev)) {
				swiping = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					swiping = false;
					if (ev.getX() < downX) {
						openRow(downRow.position);
					} else if (downRow.position == openPosition) {
						closeRow();
					}
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		return dx > touchSlop && dx > dy;
	}

	private MenuRow rowAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return (MenuRow) child;
			}
		}
		return null;
	}

	private void openRow(int position) {
		openPosition = position;
		showOpenRow();
	}

	private void closeRow() {
		openPosition = -1;
		showOpenRow();
	}

	/** Shows the menu of the open row only; every other visible row is closed. */
	private void showOpenRow() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow) {
				MenuRow row = (MenuRow) child;
				row.setOpen(row.position == openPosition);
			}
		}
	}

	/** One list row: the adapter's own row view with the menu behind its right end. */
	private class MenuRow extends FrameLayout {

		int position;
		View content;
		SwipeMenu menu;
		LinearLayout menuLayout;
		int menuWidth;

		MenuRow(Context context) {
			super(context);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(view, 0);
		}

		void buildMenu() {
			menu = new SwipeMenu(getContext());
			menuCreator.create(menu);
			menuLayout = new LinearLayout(getContext());
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			menuLayout.setVisibility(View.GONE);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				final int index = i;
				ImageView itemView = new ImageView(getContext());
				itemView.setBackground(item.getBackground());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				if (item.getIcon() != 0) {
					itemView.setImageResource(item.getIcon());
				}
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
						closeRow();
					}
				});
				menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}

		void setOpen(boolean open) {
			if (menuLayout == null) {
				return;
			}
			menuLayout.setVisibility(open ? View.VISIBLE : View.GONE);
			content.setTranslationX(open ? -menuWidth : 0);
		}
	}

	/** Hands the app's adapter through, wrapping each row view into a MenuRow. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			View content = adapter.getView(position, row.content, parent);
			if (content != row.content) {
				row.setContent(content);
			}
			if (row.menu == null && menuCreator != null) {
				row.buildMenu();
			}
			row.position = position;
			row.setOpen(position == openPosition);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
