/*
 * Checks the system message list for user 1 in park 1: it shows three rows, each title is red at
 * first, and a click on each row starts the detail screen for that message's type with the extras
 * that screen reads. A second SystemMessageActivity is then built, and there all three titles must
 * be gray. So opening a message has to change how it shows on the next load.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.SystemMessageActivity;
import com.solbebex.yqba.activity.consultDetailActivity;
import com.solbebex.yqba.activity.myActivityDetail;
import com.solbebex.yqba.activity.orderapplidetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemMessageTest extends AppTestBase {

	@Test
	public void readMarkAndEachTypeOpensItsScreen() {
		// Both ids are set before buildActivity, so the screen that setup() creates already sees
		// this user and park.
		app().setUserId("1");
		app().setParkId("1");
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ListView lv = messages.findViewById(R.id.system_message_item);
		// The count is asserted only once an adapter is set; asserting right away could find no
		// adapter yet.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		// Red is expected on all three rows here, and gray on all of them after the reload.
		int red = messages.getResources().getColor(R.color.red);
		int gray = messages.getResources().getColor(R.color.text_gray);
		String[] texts = {"您的订单已受理", "您的活动报名已审核通过", "您的咨询已回复"};
		for (int i = 0; i < 3; i++) {
			// getView with no convertView builds a fresh row, so the colour read is the one the
			// adapter gives this position now.
			TextView title = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_system_message_name);
			assertEquals(texts[i], title.getText().toString());
			assertEquals(red, title.getCurrentTextColor());
		}

		// type 2: the order, with its time, product name and product id from extra
		Bundle order = open(messages, lv, 0, orderapplidetailActivity.class.getName());
		assertEquals("2016-03-06 10:20:00", order.getString("orderTime"));
		assertEquals("代理记账", order.getString("name"));
		assertEquals("2", order.getString("productid"));
		assertEquals(1, order.getInt("orderid"));
		assertEquals(1, order.getInt("categoryid"));
		// type 1: the sign-up detail of activity 2
		Bundle signUp = open(messages, lv, 1, myActivityDetail.class.getName());
		assertEquals(1, signUp.getInt("activityApplyId"));
		assertEquals(2, signUp.getInt("activityid"));
		// type 3: the answered consultation
		assertEquals(1, open(messages, lv, 2, consultDetailActivity.class.getName()).getInt("consultid"));

		// A new activity loads the list again, so these colours show the state the three opens
		// left behind, not the rows already drawn.
		messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ListView again = messages.findViewById(R.id.system_message_item);
		waitFor(() -> again.getAdapter() != null);
		for (int i = 0; i < 3; i++) {
			TextView title = again.getAdapter().getView(i, null, again).findViewById(R.id.tv_system_message_name);
			assertEquals(gray, title.getCurrentTextColor());
		}
	}

	/**
	 * Clicks the row at position, checks the class name of the activity started next, and returns
	 * that Intent's extras for the caller to check.
	 */
	private static Bundle open(SystemMessageActivity messages, ListView lv, int position, String screen) {
		// The click passes a freshly built row view and id 0, and goes through the list's
		// item-click handling.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		Intent next = waitForStart(messages);
		assertEquals(screen, next.getComponent().getClassName());
		return next.getExtras();
	}
}
