/*
 * Checks where a launch leads. The first build of the welcome screen starts the guide, the guide's
 * start button leads to login, and a later welcome build skips the guide and goes straight to
 * login. The second welcome build relies on what the first run left behind, so the two builds must
 * stay in this order.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solbebex.yqba.activity.WelcomeActivity;
import com.solbebex.yqba.activity.Welcom_First;
import com.solbebex.yqba.activity.loginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

	@Test
	public void guideOnFirstLaunchThenLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Welcom_First.class.getName(), guide.getComponent().getClassName());

		ActivityController<Welcom_First> first = Robolectric.buildActivity(Welcom_First.class, guide).setup();
		click(first.get().findViewById(R.id.btn_welcome_start));
		assertEquals(loginActivity.class.getName(),
				shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());

		// The same welcome class is built again after the guide has been passed, so the next
		// screen is login rather than the guide.
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(loginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
