/*
 * Checks the Discover tab of the main screen. Each row must start its service screen with the
 * category extra, plus the type extra for product rows. The park service centre opened from the
 * tab shows unread counts from ParkServer. At the end the test marks every news item read through
 * direct POSTs, cycles the centre through pause and resume, and expects only the news badge to
 * change.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbebex.yqba.activity.AngelServerActivity;
import com.solbebex.yqba.activity.InvestServerActivity;
import com.solbebex.yqba.activity.LoanServerActivity;
import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.ParkActivityActivity;
import com.solbebex.yqba.activity.ParkBusinessActivity;
import com.solbebex.yqba.activity.ParkCustomerServerActivity;
import com.solbebex.yqba.activity.ParkInformationActivity;
import com.solbebex.yqba.activity.PolicyHallActivity;
import com.solbebex.yqba.activity.ServerProductActivity;
import com.solbebex.yqba.activity.yqServerCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DiscoverTest extends AppTestBase {

	/** Clicks the row and returns the screen it opened, checking its class. */
	private static Intent open(Activity activity, int row, Class<?> screen) {
		// getNextStartedActivity removes the intent, so each call checks only the start caused by
		// its own click.
		click(activity.findViewById(row));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Discover rows open their service screens with their category codes; the centre's tiles and badges. */
	@Test
	public void discoverRowsAndServiceCentre() throws Exception {
		app().setUserId("1");
		app().setParkId("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.tv_tab_discover));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_discover_yq_server).getVisibility());

		// The default of 0 makes a missing extra fail, since no expected code here is 0.
		assertEquals(3, open(main, R.id.rl_discover_invest_server, InvestServerActivity.class).getIntExtra("category", 0));
		assertEquals(2, open(main, R.id.rl_discover_loan_server, LoanServerActivity.class).getIntExtra("category", 0));
		// Each entry is the row id, the expected category, then the expected type.
		int[][] products = {{R.id.rl_discover_law_server, 3, 9}, {R.id.rl_discover_accountant_server, 2, 8},
				{R.id.rl_discover_HR_server, 1, 10}, {R.id.rl_discover_knowledge_server, 5, 11},
				{R.id.rl_discover_sell_server, 4, 12}, {R.id.rl_discover_other_server, 6, 13}};
		for (int[] p : products) {
			Intent i = open(main, p[0], ServerProductActivity.class);
			assertEquals(p[1], i.getIntExtra("category", 0));
			assertEquals(p[2], i.getIntExtra("type", 0));
		}

		Intent centreIntent = open(main, R.id.rl_discover_yq_server, yqServerCenterActivity.class);
		ActivityController<yqServerCenterActivity> c = Robolectric.buildActivity(yqServerCenterActivity.class, centreIntent).setup();
		yqServerCenterActivity centre = c.get();
		// park 1: five activities and three news items, none read yet
		waitFor(() -> "5".equals(text(centre, R.id.tv_yq_activity_news)));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_yq_activity_news).getVisibility());
		assertEquals("3", text(centre, R.id.tv_yq_info_news));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_yq_info_news).getVisibility());

		open(centre, R.id.rl_yq_info, ParkInformationActivity.class);
		open(centre, R.id.rl_yq_business, ParkBusinessActivity.class);
		open(centre, R.id.rl_yq_service, ParkCustomerServerActivity.class);
		open(centre, R.id.rl_yq_activity, ParkActivityActivity.class);
		open(centre, R.id.rl_yq_hall, PolicyHallActivity.class);
		open(centre, R.id.rl_yq_angle, AngelServerActivity.class);

		// all news read elsewhere: back on the centre, a count of "0" hides the news badge
		for (int news = 1; news <= 3; news++) {
			post("/app/saveHasReadInfo", "userID", "1", "sourceTable", "news", "recordIDInTable", String.valueOf(news));
		}
		// Pausing and resuming the same controller reruns the resume path on the existing
		// instance, so the views checked below are the same objects.
		c.pause().resume();
		waitFor(() -> centre.findViewById(R.id.tv_yq_info_news).getVisibility() == View.GONE);
		// Only news records were marked read, so the activity count stays 5.
		assertEquals("5", text(centre, R.id.tv_yq_activity_news));
	}
}
