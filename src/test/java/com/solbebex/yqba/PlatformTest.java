/*
 * Opens the platform page from the My tab and checks its consult phone popup. Cancelling the popup
 * restores the background and starts nothing, and calling from it starts a dial intent. The test
 * waits until MainActivity has stored the platform phone, because the popup shows that stored
 * value.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.addPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlatformTest extends AppTestBase {

	@Test
	public void platformPageAndPhone() {
		app().setUserId("1");
		app().setParkId("1");
		// Also fills the type map before MainActivity is built.
		app().setTypeMap();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The phone arrives with MainActivity's start-up requests, so the tabs are used only after
		// it is stored.
		waitFor(() -> app().getPlatformTel() != null);
		click(main.findViewById(R.id.tv_tab_my));
		click(main.findViewById(R.id.rl_platform_next));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(addPlatform.class.getName(), open.getComponent().getClassName());

		addPlatform platform = Robolectric.buildActivity(addPlatform.class, open).setup().get();
		assertTrue(shadowOf((WebView) platform.findViewById(R.id.web_palt_detial)).getLastLoadedUrl()
				.endsWith("/app/QueryPlatformDetail"));

		click(platform.findViewById(R.id.ll_platform_consult));
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("400-800-0002", ((TextView) popup.findViewById(R.id.tv_call_phone_number)).getText().toString());
		assertEquals(View.VISIBLE, platform.findViewById(R.id.rl_background).getVisibility());
		click(popup.findViewById(R.id.btn_call_phone_cancel));
		// Cancel hides the dimmed background and, as checked next, starts no activity.
		assertEquals(View.GONE, platform.findViewById(R.id.rl_background).getVisibility());
		assertNull(shadowOf(platform).getNextStartedActivity());

		click(platform.findViewById(R.id.ll_platform_consult));
		// The call button is looked up in the content view read at the first opening.
		click(popup.findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(platform).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:400-800-0002", call.getDataString());
	}
}
