/*
 * Checks the park news list under Robolectric: the unread markers on each row, and how opening an
 * item marks it read. One test opens a row and builds a second list screen, which must still show
 * that row as read. The other test uses park 99, for which the server answers with an error. The
 * helpers wait for the adapter and turn a row into comparable values, so that whole rows can be
 * compared with assertArrayEquals.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.ParkInformationActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParkNewsTest extends AppTestBase {

	@Before
	public void logIn() {
		app().setUserId("1");
		app().setParkId("1");
	}

	/**
	 * Besides waiting for the adapter, this requires the loading overlay to be hidden once the
	 * data is shown.
	 */
	private static ListView loadedList(ParkInformationActivity news) {
		ListView lv = news.findViewById(R.id.lv_park_information);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(View.GONE, news.findViewById(R.id.rl_loading).getVisibility());
		return lv;
	}

	/** Title colour and dot of a row: [title, colour, dot drawable]. */
	private static Object[] row(ListView lv, int position) {
		// The drawable is identified by the resource id it was created from, since the drawable
		// objects themselves can't be compared.
		View row = lv.getAdapter().getView(position, null, lv);
		TextView title = row.findViewById(R.id.tv_information_title);
		ImageView dot = row.findViewById(R.id.iv_park_state);
		return new Object[] {title.getText().toString(), title.getCurrentTextColor(),
				shadowOf(dot.getDrawable()).getCreatedFromResId()};
	}

	/** Unread marks; a tap opens that news' page and marks it read, which a reload still shows. */
	@Test
	public void unreadMarksTapOpensDetailAndReadMarkSurvivesReload() {
		ParkInformationActivity news = Robolectric.buildActivity(ParkInformationActivity.class).setup().get();
		ListView lv = loadedList(news);
		// Colours are looked up from resources, so the checks follow the theme's values.
		int red = news.getResources().getColor(R.color.red), black = news.getResources().getColor(R.color.black);
		int gray = news.getResources().getColor(R.color.text_gray);
		assertEquals(3, lv.getAdapter().getCount());
		// The first row is shown red with a borderless dot, while the other unread rows are black
		// with green dots.
		assertArrayEquals(new Object[] {"园区年度企业表彰大会召开", red, R.drawable.cycle_no_side}, row(lv, 0));
		assertArrayEquals(new Object[] {"园区食堂升级完成", black, R.drawable.cycle_green}, row(lv, 1));
		assertArrayEquals(new Object[] {"三月企业用电安全通知", black, R.drawable.cycle_green}, row(lv, 2));

		// Row 2 is news id 2, which opens in the policy-hall web screen with category 7 and a page
		// URL built from that id.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Intent detail = waitForStart(news);
		assertEquals(PolicyHallWebActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getIntExtra("category", -1));
		assertEquals("2", detail.getStringExtra("productid"));
		PolicyHallWebActivity page = Robolectric.buildActivity(PolicyHallWebActivity.class, detail).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.policy_hall_webview)).getLastLoadedUrl()
				.endsWith("/app/QueryNewsDetail?newsid=2"));

		// The read mark must hold on a newly built screen, so it isn't kept only in the first
		// screen's adapter.
		lv = loadedList(Robolectric.buildActivity(ParkInformationActivity.class).setup().get());
		assertArrayEquals(new Object[] {"园区食堂升级完成", black, R.drawable.cycle_green}, row(lv, 1));
		assertArrayEquals(new Object[] {"三月企业用电安全通知", gray, R.drawable.cycle_gray}, row(lv, 2));
	}

	/** An error answer shows the server's message and lists nothing. */
	@Test
	public void unknownParkShowsMessage() {
		// Park 99 is answered with an error; the toast carries the server's message and no adapter
		// is set.
		app().setParkId("99");
		ParkInformationActivity news = Robolectric.buildActivity(ParkInformationActivity.class).setup().get();
		waitForToast("园区不存在");
		assertNull(((ListView) news.findViewById(R.id.lv_park_information)).getAdapter());
	}
}
