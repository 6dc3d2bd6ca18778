/*
 * Drives the park activity flow screen by screen under Robolectric, from the list through the
 * detail page to the sign-up form. Each screen is built from the intent the one before it started,
 * so every step follows the path of a user's taps. The collection list and the my-activities list
 * are built last, which checks that the collect and the sign-up reached the backend. The login
 * step sets user 1 and park 1, and every request in the flow depends on those ids.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.ActivityDetailActivity;
import com.solbebex.yqba.activity.ActivityOnlineApplication;
import com.solbebex.yqba.activity.ParkActivityActivity;
import com.solbebex.yqba.activity.myActivityBaseActivity;
import com.solbebex.yqba.activity.myCollection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParkActivityTest extends AppTestBase {

	@Before
	public void logIn() {
		// The ids live on the application object and every screen reads them there, so they must
		// be set before any activity is built.
		app().setUserId("1");
		app().setParkId("1");
	}


	/** Stage labels (stage 0 and the cancelled stage 4 included), the detail page, its collect, its phone and the sign-up. */
	@Test
	public void listDetailPhoneAndSignUp() {
		ParkActivityActivity list = Robolectric.buildActivity(ParkActivityActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.park_activity_lv_list);
		// The adapter is only set once the list response has arrived, so rows are read after this
		// wait.
		waitFor(() -> lv.getAdapter() != null);
		// pinned activity 1 first, then the newest: 5, 2, 3, 4
		String[][] rows = {{"创业沙龙：融资之道", "报名中"}, {"聚会交友：春季联谊", "取消"}, {"路演：智能硬件专场", "报名中"},
				{"讲座：企业税务筹划", "进行中"}, {"行业交流：互联网+", "已结束"}};
		assertEquals(rows.length, lv.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(rows[i][0], text(row, R.id.park_activity_title));
			assertEquals(rows[i][1], text(row, R.id.park_activity_state));
			// Every row starts with its new marker visible, the cancelled one included.
			assertEquals(View.VISIBLE, row.findViewById(R.id.park_activity_new).getVisibility());
		}

		// Row 0 is the pinned activity 1, so its stage 0 must reach the detail intent with the 报名中
		// label shown in the list.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent detail = waitForStart(list);
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("activityId"));
		assertEquals(19, detail.getIntExtra("type", -1));
		assertEquals(0, detail.getIntExtra("stage", -1));
		// A new row view is asked for, so the hidden marker reflects the adapter's state after the
		// tap and not the clicked view.
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.park_activity_new).getVisibility());
		ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, detail).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_business)).getLastLoadedUrl()
				.endsWith("/app/QueryActivityDetail?activityid=1"));

		// The collect goes through the share pop of the detail page, and the collection list built
		// next must show the same title.
		click(sharePop(page).getContentView().findViewById(R.id.tv_share_pop_collect));
		waitForToast("收藏成功");
		myCollection collected = Robolectric.buildActivity(myCollection.class).setup().get();
		ListView collectedList = collected.findViewById(R.id.lv_my_collection);
		waitFor(() -> collectedList.getAdapter() != null);
		assertEquals("创业沙龙：融资之道", text(collectedList.getAdapter().getView(0, null, collectedList), R.id.tv_my_collection_content));

		click(page.findViewById(R.id.ll_business_phone));
		// The popup is the latest one known to the application's shadow, so it must be read right
		// after the click that opens it.
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("0755-26001001", ((TextView) pop.findViewById(R.id.tv_call_phone_number)).getText().toString());
		click(pop.findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0755-26001001", call.getDataString());

		click(page.findViewById(R.id.ll_business_online));
		Intent signUp = shadowOf(page).getNextStartedActivity();
		assertEquals(ActivityOnlineApplication.class.getName(), signUp.getComponent().getClassName());
		ActivityOnlineApplication form = Robolectric.buildActivity(ActivityOnlineApplication.class, signUp).setup().get();
		View submit = form.findViewById(R.id.titleBar_activity_online_application).findViewById(R.id.ll_my_bar_right);
		String[][] steps = {{"请输入姓名", "李四"}, {"请输入联系方式", "13900000009"}, {"请输入参会人数", "3"}};
		int[] fields = {R.id.et_activity_online_people, R.id.et_activity_online_phone, R.id.et_activity_online_num};
		// Each submit is refused with the toast for the first empty field, and that field is then
		// filled in the order name, contact, head count; steps and fields are paired by index.
		for (int i = 0; i < steps.length; i++) {
			click(submit);
			waitForToast(steps[i][0]);
			((EditText) form.findViewById(fields[i])).setText(steps[i][1]);
		}
		click(submit);
		// A successful submit dims the background as it shows the result popup, so the wait ends
		// on the background turning visible.
		waitFor(() -> form.findViewById(R.id.rl_background).getVisibility() == View.VISIBLE);
		View done = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("已成功提交申请", ((TextView) done.findViewById(R.id.tv_apply_pop_message)).getText().toString());

		myActivityBaseActivity mine = Robolectric.buildActivity(myActivityBaseActivity.class).setup().get();
		ListView myList = mine.findViewById(R.id.lv_my_activity);
		waitFor(() -> myList.getAdapter() != null);
		// The application just submitted is listed first, as the newest of the two.
		assertEquals(2, myList.getAdapter().getCount());
		View newest = myList.getAdapter().getView(0, null, myList);
		assertEquals("创业沙龙：融资之道", text(newest, R.id.tv_activity_title));
		assertEquals("李四", text(newest, R.id.tv_my_activity_content));
		// A fresh application has not been reviewed yet.
		assertEquals("尚未审核", text(newest, R.id.tv_confirm_state));
	}
}
