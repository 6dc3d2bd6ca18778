/*
 * Checks the user's orders, reached from the My tab. The list holds two orders that come from two
 * different order tables. Opening an order clears its dot, and a reload keeps the backend's read
 * marks for each table separately. The order detail shows the operator's phone in a call popup and
 * links to the product page. The home tab has to load the park's numbers first, because the detail
 * screen's dial number comes from them.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.MyOrderActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.orderapplidetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderTest extends AppTestBase {

	/**
	 * Builds a fresh view each time, so its texts and dot reflect the adapter's current data.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String rowText(ListView lv, int position, int id) {
		return ((TextView) row(lv, position).findViewById(id)).getText().toString();
	}

	private static int dot(ListView lv, int position) {
		return row(lv, position).findViewById(R.id.my_service_dot_new).getVisibility();
	}

	/**
	 * Returns only after the adapter is set, so callers can read rows at once.
	 */
	private static MyOrderActivity openOrders(Intent intent) {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
		waitFor(() -> list(orders).getAdapter() != null);
		return orders;
	}

	private static ListView list(MyOrderActivity orders) {
		return orders.findViewById(R.id.my_order_list);
	}

	/** Orders from the My tab: list, read marks (both order tables), detail with operator phone and product page. */
	@Test
	public void ordersReadMarkAndDetail() {
		app().setUserId("1");
		app().setParkId("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the home tab has stored the operator number, which the detail's call popup
		// shows later as 400-800-0003.
		waitFor(() -> app().getAppOperatorTel() != null); // the home tab has loaded the park's numbers
		click(main.findViewById(R.id.tv_tab_my));
		click(main.findViewById(R.id.rl_my_order_next));
		Intent ordersIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), ordersIntent.getComponent().getClassName());

		MyOrderActivity orders = openOrders(ordersIntent);
		ListView lv = list(orders);
		assertEquals(2, lv.getAdapter().getCount());
		// newest first: the move-in application (order 2), then the general service order 1
		assertEquals("南山科技园招商政策", rowText(lv, 0, R.id.moi_content));
		assertEquals("南山科技园", rowText(lv, 0, R.id.moi_provider));
		assertEquals("代理记账", rowText(lv, 1, R.id.moi_content));
		assertEquals("深圳信达财税顾问有限公司", rowText(lv, 1, R.id.moi_provider));
		assertEquals("已受理", rowText(lv, 1, R.id.moi_state));
		// Both orders start unread.
		assertEquals(View.VISIBLE, dot(lv, 0));
		assertEquals(View.VISIBLE, dot(lv, 1));

		lv.performItemClick(row(lv, 1), 1, 1);
		Intent detailIntent = waitForStart(orders);
		assertEquals(orderapplidetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		// The dot clears at once in the open list, without waiting for a reload.
		assertEquals(View.GONE, dot(lv, 1));
		// the mark is the server's: a reload keeps order 1 read and order 2 unread
		MyOrderActivity again = openOrders(ordersIntent);
		ListView reloaded = list(again);
		assertEquals(View.VISIBLE, dot(reloaded, 0));
		assertEquals(View.GONE, dot(reloaded, 1));
		// the merchants order is marked in its own table
		reloaded.performItemClick(row(reloaded, 0), 0, 0);
		waitForStart(again);
		// The move-in order's read mark is kept in its own table, so a third load shows its dot
		// hidden too.
		assertEquals(View.GONE, dot(list(openOrders(ordersIntent)), 0));

		// The detail screen is built from the intent captured before the reloads, which is still
		// order 1.
		orderapplidetailActivity detail = Robolectric.buildActivity(orderapplidetailActivity.class, detailIntent).setup().get();
		assertEquals("代理记账", text(detail, R.id.order_content_tv));
		assertEquals("2016-03-06 10:20:00", text(detail, R.id.order_activity_time_tv));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_order_application_detail)).getLastLoadedUrl()
				.endsWith("/app/queryMyOrderDetail?orderid=1&category=1"));

		click(detail.findViewById(R.id.id_ll_online_console));
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("400-800-0003", ((TextView) pop.findViewById(R.id.tv_call_phone_number)).getText().toString());
		click(pop.findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(detail).getNextStartedActivity();
		// The call button dials, with ACTION_DIAL, the same number the popup shows.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:400-800-0003", call.getDataString());

		click(detail.findViewById(R.id.order_activity_rl));
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(PolicyHallWebActivity.class.getName(), product.getComponent().getClassName());
		PolicyHallWebActivity page = Robolectric.buildActivity(PolicyHallWebActivity.class, product).setup().get();
		// The product block opens the general service record with generalid 2.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.policy_hall_webview)).getLastLoadedUrl()
				.endsWith("/app/QueryGeneralDetail?generalid=2"));
	}
}
