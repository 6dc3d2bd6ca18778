/*
 * Checks the user's activity sign-ups. It covers the list row with its review state, the sign-up
 * detail screen, and the web page that the detail's activity block opens. One test uses user 1's
 * approved sign-up for an ordinary activity. The other registers a new user and signs them up for
 * an angel activity, which stays pending. activityPage is shared by both tests and shows that the
 * activity type decides which detail URL the page loads.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solbebex.yqba.activity.myActivityBaseActivity;
import com.solbebex.yqba.activity.myActivityDetail;
import com.solbebex.yqba.activity.myActivityDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class MyActivitySignUpTest extends AppTestBase {

	@Test
	public void signUpListReviewStateDetailAndActivityPage() {
		app().setUserId("1");
		myActivityBaseActivity list = Robolectric.buildActivity(myActivityBaseActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_my_activity);
		// The adapter is set only once the list has loaded, so the test waits for it before
		// counting rows.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("路演：智能硬件专场", text(row, R.id.tv_activity_title));
		assertEquals("张三", text(row, R.id.tv_my_activity_content));
		assertEquals("2016-03-20 18:00", text(row, R.id.tv_my_activity_end_time));
		assertEquals("园区B栋路演厅", text(row, R.id.tv_my_activity_address));
		assertEquals("审核通过", text(row, R.id.tv_confirm_state));
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_my_activity_news).getVisibility());

		lv.performItemClick(row, 0, 0);
		Intent open = waitForStart(list);
		assertEquals(myActivityDetail.class.getName(), open.getComponent().getClassName());
		// Both ids travel as int extras: the sign-up record is 1 and the activity is 2.
		assertEquals(1, open.getExtras().getInt("activityApplyId"));
		assertEquals(2, open.getExtras().getInt("activityid"));
		myActivityDetail detail = Robolectric.buildActivity(myActivityDetail.class, open).setup().get();
		waitFor(() -> "路演：智能硬件专场".equals(text(detail, R.id.to_examine_title)));
		assertEquals("2016-03-20 18:00", text(detail, R.id.tv_activity_detail_time));
		// Three separate views are joined with spaces so that a single assertion covers time,
		// phone and company.
		assertEquals("2016-03-06 09:00:00 13800000001 示例科技有限公司", text(detail, R.id.tv_applied_time) + " "
				+ text(detail, R.id.tv_apply_phone) + " " + text(detail, R.id.tv_company_name));
		// The state text is split over two views, which are joined before comparing.
		assertEquals("已审核通过", text(detail, R.id.tv_applied_font) + text(detail, R.id.tv_applied_below));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_applyed).getVisibility());

		// Type 19 is an ordinary activity, and its page loads QueryActivityDetail for activity 2.
		assertTrue(activityPage(detail, "2", 19).endsWith("/app/QueryActivityDetail?activityid=2"));
	}

	@Test
	public void pendingAngelSignUpOpensTheAngelPage() throws IOException {
		// a new user's earlier session signed up for angel activity 7; it awaits review
		String mobile = newMobile();
		// The regex pulls the digits of userID out of the register reply. If the reply has no such
		// field, replaceAll returns the whole body unchanged.
		String userId = post("/app/register", "mobile", mobile, "password", "123456").replaceAll(".*\"userID\":\"(\\d+)\".*", "$1");
		// The sign-up is created directly on the backend, so it has no review yet and the list
		// shows it as pending.
		post("/app/saveActivityApply", "userID", userId, "activityID", "7", "name", "李四", "mobile", mobile,
				"company", "示例科技有限公司");
		app().setUserId(userId);
		myActivityBaseActivity list = Robolectric.buildActivity(myActivityBaseActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_my_activity);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("天使有约：TMT专场", text(row, R.id.tv_activity_title));
		assertEquals("尚未审核", text(row, R.id.tv_confirm_state));

		lv.performItemClick(row, 0, 0);
		myActivityDetail detail = Robolectric.buildActivity(myActivityDetail.class, waitForStart(list)).setup().get();
		waitFor(() -> "天使有约：TMT专场".equals(text(detail, R.id.to_examine_title)));
		assertEquals("尚未审核", text(detail, R.id.tv_applied_font) + text(detail, R.id.tv_applied_below));
		// The approved stamp stays hidden while the review is pending.
		assertEquals(View.GONE, detail.findViewById(R.id.img_applyed).getVisibility());
		// Type 20 marks an angel activity, whose page loads QueryAngleActivityDetail.
		assertTrue(activityPage(detail, "7", 20).endsWith("/app/QueryAngleActivityDetail?activityid=7"));
	}

	/** Taps the activity block of the sign-up detail; returns the page the activity screen loads. */
	private static String activityPage(myActivityDetail detail, String activityId, int type) {
		// Taps the block, checks that activityId is a String extra and type an int extra, then
		// builds the page and returns the last URL its WebView loaded.
		click(detail.findViewById(R.id.rl_myactivity_detail));
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(myActivityDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(activityId, open.getExtras().getString("activityId"));
		assertEquals(type, open.getExtras().getInt("type"));
		myActivityDetailActivity page = Robolectric.buildActivity(myActivityDetailActivity.class, open).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.wv_mys_activity_detail)).getLastLoadedUrl();
	}

}
