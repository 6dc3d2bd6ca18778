package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.personInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyTabTest extends AppTestBase {

	/** The My tab's header and badges from the stand-in; personInfo shows the profile and saves a new name. */
	@Test
	public void myTabAndPersonInfo() throws Exception {
		app().setUserId("1");
		app().setParkId("1");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main.findViewById(R.id.tv_tab_my));
		waitFor(() -> "张三".equals(text(main, R.id.mip_username)));
		assertEquals("13800000001", text(main, R.id.tv_phone));
		assertEquals(View.GONE, main.findViewById(R.id.tv_login_region).getVisibility());
		// user 1: one unread consultation, one sign-up, two orders, three system messages
		int[][] badges = {{R.id.tv_cs_count, 1}, {R.id.tv_activity_count, 1}, {R.id.tv_order_count, 2},
				{R.id.tv_system_info_count, 3}};
		for (int[] b : badges) {
			assertEquals(View.VISIBLE, main.findViewById(b[0]).getVisibility());
			assertEquals(String.valueOf(b[1]), text(main, b[0]));
		}

		click(main.findViewById(R.id.rl_user_info_next));
		Intent infoIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(personInfo.class.getName(), infoIntent.getComponent().getClassName());
		personInfo info = Robolectric.buildActivity(personInfo.class, infoIntent).setup().get();
		EditText name = info.findViewById(R.id.et_person_name);
		waitFor(() -> "张三".equals(name.getText().toString()));
		assertEquals("13800000001", text(info, R.id.tv_person_mobile));
		name.setText("李四");
		click(info.findViewById(R.id.btn_person_save));
		waitForToast("修改成功");

		// back on the tab (the consultation read meanwhile): the new name, and a zero count hides its badge
		post("/app/saveHasReadInfo", "userID", "1", "sourceTable", "consult", "recordIDInTable", "1");
		c.pause().resume();
		waitFor(() -> "李四".equals(text(main, R.id.mip_username)));
		assertEquals(View.GONE, main.findViewById(R.id.tv_cs_count).getVisibility());
		assertEquals("2", text(main, R.id.tv_order_count));
	}

	/** Nobody logged in: the tab offers the login prompt instead of the profile row. */
	@Test
	public void loggedOutShowsLoginPrompt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.tv_tab_my));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_region).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_user_info_next).getVisibility());
	}
}
