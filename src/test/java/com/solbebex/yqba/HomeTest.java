/*
 * Tests the home tab of the main screen for user 1 in park 1. It checks the park name and badge
 * counts loaded from ParkServer, plus the screen and category/type extras each tile starts. It
 * also checks that the title leads to the park picker for the located city, and the slider's
 * linked and unlinked slides. The second test sets a park the server does not know and expects its
 * error toast, with no tile or title click starting anything. The located city is fed through the
 * location.city property and cleared in finally, so a failed assertion cannot leave it set.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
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
import com.solbebex.yqba.activity.SlideWebActivity;
import com.solbebex.yqba.activity.fixPosition;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

	@Before
	public void logIn() {
		app().setUserId("1");
		app().setParkId("1");
	}

	/** Park name and badges from the stand-in; every tile, the title (to the located city's parks) and a linked slide open their screens. */
	@Test
	public void parkNameBadgesTilesTitleAndSlides() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View bar = main.findViewById(R.id.main_fragment_bar);
		// The title is filled only once the park info reply arrives, so waiting on it keeps the
		// badge reads below from running early.
		waitFor(() -> "南山科技园".equals(((TextView) bar.findViewById(R.id.tv_my_bar_center)).getText().toString()));
		assertEquals("3", text(main, R.id.tip_dot_num1));
		assertEquals("5", text(main, R.id.tip_dot_num4));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tip_dot_num1).getVisibility());

		// Each entry is the view id, the expected screen, then the category and type. -1 means the
		// extra must be absent, because getIntExtra then returns that default.
		Object[][] tiles = {{R.id.iv_park_information, ParkInformationActivity.class, -1, -1},
				{R.id.iv_park_customer, ParkCustomerServerActivity.class, -1, -1},
				{R.id.iv_park_activity, ParkActivityActivity.class, -1, -1},
				{R.id.iv_park_bussiness, ParkBusinessActivity.class, -1, -1},
				{R.id.iv_invest_server, InvestServerActivity.class, 3, -1},
				{R.id.iv_angel_server, AngelServerActivity.class, -1, -1},
				{R.id.iv_law_server, ServerProductActivity.class, 3, 9},
				{R.id.iv_loan_server, LoanServerActivity.class, 2, -1},
				{R.id.iv_account_server, ServerProductActivity.class, 2, 8},
				{R.id.iv_policy_hall, PolicyHallActivity.class, -1, -1}};
		for (Object[] tile : tiles) {
			click(main.findViewById((Integer) tile[0]));
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
			// assertEquals compares the boxed Integer from the table with the boxed result, so the
			// values must match exactly, including -1 for an absent extra.
			assertEquals(tile[2], opened.getIntExtra("category", -1));
			assertEquals(tile[3], opened.getIntExtra("type", -1));
		}
		click(bar.findViewById(R.id.ll_my_bar_center));
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals(fixPosition.class.getName(), choose.getComponent().getClassName());
		// no city cached: the located city and its parks alone
		System.setProperty("location.city", "北京");
		try {
			fixPosition fix = Robolectric.buildActivity(fixPosition.class, choose).setup().get();
			ListView parks = fix.findViewById(R.id.lv_fix_position);
			waitFor(() -> parks.getAdapter() != null);
			assertEquals("北京", text(fix, R.id.tv_my_bar_center));
			assertEquals(1, parks.getAdapter().getCount());
			assertEquals("中关村软件园", text(parks.getAdapter().getView(0, null, parks), R.id.tv_park_name));
		} finally {
			System.clearProperty("location.city");
		}

		// slides: park logo, app logo 1 (linked to the angel introduction), app logo 2 (no link)
		SliderLayout slider = main.findViewById(R.id.slider);
		// Jumping without animation makes getCurrentSlider return the second slide at once.
		slider.setCurrentPosition(1, false);
		BaseSliderView slide = slider.getCurrentSlider();
		assertEquals("http://admin.parkapp.example/upload/slide1.png", slide.getUrl());
		slide.getView().performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(SlideWebActivity.class.getName(), web.getComponent().getClassName());
		// The expected link carries the test server's port, which is only known at run time.
		String link = "http://127.0.0.1:" + server.port() + "/app/QueryAngleInsDetail";
		assertEquals(link, web.getStringExtra("url"));
		SlideWebActivity page = Robolectric.buildActivity(SlideWebActivity.class, web).setup().get();
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.slide_webview)).getLastLoadedUrl());
		// The third slide has no link, so clicking it must start nothing.
		slider.setCurrentPosition(2, false);
		slider.getCurrentSlider().getView().performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** An error answer shows the server's message and leaves the tiles and the title dead. */
	@Test
	public void unknownParkShowsMessageAndNothingOpens() {
		app().setParkId("99");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// showedToast matches any toast shown so far, not just the latest, so a later toast cannot
		// hide this one.
		waitFor(() -> ShadowToast.showedToast("园区不存在"));
		click(main.findViewById(R.id.iv_park_information));
		click(main.findViewById(R.id.main_fragment_bar).findViewById(R.id.ll_my_bar_center));
		assertNull(shadowOf(main).getNextStartedActivity());
		// Without a park reply the badge stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.tip_dot_num1).getVisibility());
	}
}
