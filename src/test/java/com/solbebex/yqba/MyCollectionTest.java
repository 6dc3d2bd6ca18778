/*
 * Checks the user's collections screen. The test first saves one item of each of seven kinds on
 * the backend, then checks the newest-first order and the screen each row opens. It also filters
 * by kind through the title-bar popup and swipe-deletes the news item. The delete must hold after
 * refiltering, which shows that the list is rebuilt from what the backend keeps.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solbebex.yqba.activity.ActivityDetailActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.ProviderDetailActivity;
import com.solbebex.yqba.activity.myCollection;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCollectionTest extends AppTestBase {

	/** Collected earlier, in this order: {sourceTable, record id, title}. The list shows the newest first. */
	private static final String[][] COLLECTED = {{"news", "1", "园区年度企业表彰大会召开"}, {"activity", "7", "天使有约：TMT专场"},
			{"apppolicy", "3", "2016年科技计划项目申报"}, {"serviceprovider", "1", "深圳信达财税顾问有限公司"},
			{"generalservice", "2", "代理记账"}, {"investmentservice", "1", "南山天使基金"}, {"loanservice", "1", "科技信用贷"}};

	/**
	 * Builds a fresh row view for the position, so the text reflects the adapter's data at that
	 * moment and not a reused child.
	 */
	private static String title(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_my_collection_content))
				.getText().toString();
	}

	/** Opens the title bar's filter and picks the kind with that label. */
	private static void filter(myCollection screen, String label) {
		// The kinds list lives in the most recent popup window. If no row carries the label, the
		// helper fails with an AssertionError.
		click(screen.findViewById(R.id.agent_provider_info_titlebar).findViewById(R.id.ll_my_bar_right));
		ListView kinds = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			View row = kinds.getAdapter().getView(i, null, kinds);
			if (label.equals(((TextView) row.findViewById(R.id.tv_select_item)).getText().toString())) {
				kinds.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no filter " + label);
	}

	/**
	 * Down time and event time are the same instant. The event is recycled after dispatch.
	 */
	private static void touch(ListView lv, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		lv.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The list, opening each kind, filtering by kind, and a swipe delete that stays gone after filtering. */
	@Test
	public void collectionsListOpenFilterAndDelete() throws Exception {
		app().setUserId("1");
		// Items are saved in array order, so the last one saved (the loan) is shown at position 0.
		for (String[] c : COLLECTED) {
			post("/app/saveCollect", "userID", "1", "sourceTable", c[0], "recordIDInTable", c[1]);
		}
		myCollection screen = Robolectric.buildActivity(myCollection.class).setup().get();
		SwipeMenuListView lv = screen.findViewById(R.id.lv_my_collection);
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		int n = COLLECTED.length;
		assertEquals(n, lv.getAdapter().getCount());
		for (int k = 0; k < n; k++) {
			// For k = 0, the news title is expected at position n - 1 = 6, the bottom row.
			assertEquals(COLLECTED[k][2], title(lv, n - 1 - k));
		}

		// each kind opens its screen: {row, screen, category or activity type}
		Object[][] opens = {{0, PolicyHallWebActivity.class, 2}, {1, PolicyHallWebActivity.class, 3},
				{2, PolicyHallWebActivity.class, 1}, {3, ProviderDetailActivity.class, 0},
				{4, PolicyHallWebActivity.class, 5}, {5, ActivityDetailActivity.class, 20}, {6, PolicyHallWebActivity.class, 7}};
		for (Object[] o : opens) {
			int pos = (Integer) o[0];
			// Row pos holds COLLECTED[n - 1 - pos]. For example, pos 0 is the loan with id 1, and
			// pos 5 is activity 7.
			String id = COLLECTED[n - 1 - pos][1];
			// The visible child is passed as the clicked view, so the click carries a real row.
			lv.performItemClick(lv.getChildAt(pos), pos, pos);
			Intent i = waitForStart(screen);
			assertEquals(((Class<?>) o[1]).getName(), i.getComponent().getClassName());
			if (o[1] == PolicyHallWebActivity.class) {
				assertEquals(o[2], i.getIntExtra("category", 0));
				assertEquals(id, i.getStringExtra("productid"));
			} else if (o[1] == ActivityDetailActivity.class) {
				assertEquals(o[2], i.getIntExtra("type", 0));
				assertEquals(id, i.getStringExtra("activityId"));
				// An activity opened from collections also carries the park's service phone
				// number.
				assertEquals("400-800-0101", i.getStringExtra("phoneNumber"));
			} else {
				assertTrue(i.getBooleanExtra("isMyCollect", false));
				assertEquals(id, i.getStringExtra("providerid"));
			}
		}

		filter(screen, "资讯");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("园区年度企业表彰大会召开", title(lv, 0));
		filter(screen, "全部");
		assertEquals(n, lv.getAdapter().getCount());

		// swipe the news row (the last) to the left, then tap its delete item
		waitFor(() -> lv.getChildCount() == n);
		ViewGroup row = (ViewGroup) lv.getChildAt(n - 1);
		// Touches go through the vertical middle of the last row.
		float y = (row.getTop() + row.getBottom()) / 2f;
		// Dragging from 90% to 20% of the width is a left swipe long enough to open the row's
		// menu.
		touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() * 0.9f, y);
		touch(lv, MotionEvent.ACTION_MOVE, lv.getWidth() * 0.5f, y);
		touch(lv, MotionEvent.ACTION_UP, lv.getWidth() * 0.2f, y);
		// The row's second child is the swipe menu, and its first child is the delete item.
		View menu = row.getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(((ViewGroup) menu).getChildAt(0));
		waitFor(() -> lv.getAdapter().getCount() == n - 1);
		// Deleting the bottom row leaves the rows above it in place, so position n - 2 still shows
		// the activity item COLLECTED[1].
		assertEquals(COLLECTED[1][2], title(lv, n - 2));

		filter(screen, "资讯");
		// The news filter now finds nothing, so the delete held after the list was filtered and
		// rebuilt.
		assertEquals(0, lv.getAdapter().getCount());
		filter(screen, "全部");
		assertEquals(n - 1, lv.getAdapter().getCount());
	}
}
