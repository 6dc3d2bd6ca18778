/*
 * Drives the angel-service list screen against the local ParkServer. The test waits for the list's
 * adapter, then checks the order and stage label of each row. It then follows one row click into
 * the detail screen, and both header views into the introduction screen. Each screen is built from
 * the Intent the previous one recorded, so the checks on extras and on loaded WebView URLs depend
 * on that order.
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

import com.solbebex.yqba.activity.ActivityDetailActivity;
import com.solbebex.yqba.activity.AngelServerActivity;
import com.solbebex.yqba.activity.AngleIntroductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AngelTest extends AppTestBase {

	/** Angel list with its stage labels (stage 0 "报名中"), a row's detail page, the introduction page. */
	@Test
	public void angelListDetailAndIntroduction() {
		AngelServerActivity list = Robolectric.buildActivity(AngelServerActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_angle);
		// The list fills from an asynchronous reply. waitFor pumps the main looper until the
		// adapter is set, so the count below is not read too early.
		waitFor(() -> lv.getAdapter() != null);
		// The loading overlay must be gone once the data has arrived.
		assertEquals(View.GONE, list.findViewById(R.id.rl_loading).getVisibility());
		// pinned activity 8 (stage 1) first, then the newest: 7 (stage 0), 9, 10; stage n>0 reads ACTIVITY_STAGE[n-1]
		String[][] rows = {{"天使有约：医疗健康专场", "报名中"}, {"天使有约：TMT专场", "报名中"},
				{"天使有约：消费升级专场", "进行中"}, {"天使有约：教育专场", "已结束"}};
		assertEquals(rows.length, lv.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			// A null convertView makes the adapter inflate a fresh row for each position, so one
			// row's text is never a recycled leftover of another.
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.park_activity_title)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.park_activity_state)).getText().toString());
		}

		// Position 1 is the second row, activity 7 at stage 0. The extras asserted below come from
		// that row's data.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("activityId"));
		assertEquals("400-800-0101", detail.getStringExtra("phoneNumber"));
		assertEquals(0, detail.getIntExtra("stage", -1));
		// Building the detail screen from the recorded Intent checks that it turns the activityId
		// extra into its page URL.
		ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, detail).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_business)).getLastLoadedUrl()
				.endsWith("/app/QueryAngleActivityDetail?activityid=7"));

		// The header image and the header text must each start the introduction screen.
		// getNextStartedActivity removes the intent it returns, so each pass sees only its own
		// start.
		for (int id : new int[] {R.id.iv_angle, R.id.angle_text}) {
			click(list.findViewById(id));
			Intent intro = shadowOf(list).getNextStartedActivity();
			assertEquals(AngleIntroductionActivity.class.getName(), intro.getComponent().getClassName());
			AngleIntroductionActivity introPage = Robolectric.buildActivity(AngleIntroductionActivity.class, intro).setup().get();
			assertTrue(shadowOf((WebView) introPage.findViewById(R.id.wv_angle_introduction)).getLastLoadedUrl()
					.endsWith("/app/QueryAngleInsDetail"));
		}
	}
}
