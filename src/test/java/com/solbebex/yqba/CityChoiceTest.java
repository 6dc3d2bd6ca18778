/*
 * Covers the city picker and the park picker that follows it, using ParkServer data. One test
 * walks the side letter bar, a city row and a park row to the start of the main screen, then
 * confirms by logging in that the server stored the chosen park. The other feeds a GPS city
 * through the location.city system property and checks that, with a park already set, a tapped
 * city only closes the list. clearLocation removes that property after each test so it cannot
 * reach later ones.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.CityList;
import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.fixPosition;
import com.solbebex.yqba.view.CityListBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityChoiceTest extends AppTestBase {

	@After
	public void clearLocation() {
		System.clearProperty("location.city");
	}

	@Test
	public void cityThenParkOpensMain() throws Exception {
		// With park "0", a city tap opens the park list; in the second test, park "1" takes the
		// other path.
		app().setUserId("2");
		app().setParkId("0");
		CityList cities = Robolectric.buildActivity(CityList.class).setup().get();
		ListView lv = cities.findViewById(R.id.lv_city);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("北京", "杭州", "深圳", "上海"), rows(lv, R.id.tv_sort_name));
		// The first three rows each start a new letter. The fourth city shares S with the third,
		// so its header is hidden and rows() reports "".
		assertEquals(Arrays.asList("B", "H", "S", ""), rows(lv, R.id.tv_sort_letter));

		CityListBar bar = cities.findViewById(R.id.sb_city);
		// S selects index 2, the first S city, and H selects 1. A matches no city, so the
		// selection stays at 1 from the previous touch.
		touchLetter(bar, "S");
		assertEquals(2, lv.getSelectedItemPosition());
		touchLetter(bar, "H");
		assertEquals(1, lv.getSelectedItemPosition());
		touchLetter(bar, "A");
		assertEquals(1, lv.getSelectedItemPosition());

		// Row 2 is the first S city; the park list checked below belongs to it.
		tapRow(lv, 2);
		Intent parks = shadowOf(cities).getNextStartedActivity();
		assertEquals(fixPosition.class.getName(), parks.getComponent().getClassName());

		fixPosition fix = Robolectric.buildActivity(fixPosition.class, parks).setup().get();
		ListView lp = fix.findViewById(R.id.lv_fix_position);
		waitFor(() -> lp.getAdapter() != null && lp.getAdapter().getCount() > 0);
		assertEquals("深圳", text(fix, R.id.tv_my_bar_center));
		assertEquals(Arrays.asList("南山科技园", "前海创业园"), rows(lp, R.id.tv_park_name));

		tapRow(lp, 1);
		// The main screen starts only after an asynchronous reply, hence waitForStart instead of a
		// single read.
		Intent main = waitForStart(fix);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("2", app().getParkId());
		// Logging in as user 2 returns the park id now stored server-side, proving the choice was
		// saved and not only cached in the app.
		assertTrue(post("/app/login", "mobile", "13800000002", "password", "123456").contains("\"parkid\":\"2\""));
	}

	@Test
	public void gpsCityAndCityOfChosenPark() {
		System.setProperty("location.city", "北京");
		app().setUserId("1");
		app().setParkId("0");
		CityList cities = Robolectric.buildActivity(CityList.class).setup().get();
		// The GPS label is filled asynchronously from the location.city property.
		waitFor(() -> "北京".equals(text(cities, R.id.tv_gps_city)));
		click(cities.findViewById(R.id.tv_gps_city));
		Intent parks = shadowOf(cities).getNextStartedActivity();
		assertEquals(fixPosition.class.getName(), parks.getComponent().getClassName());
		fixPosition fix = Robolectric.buildActivity(fixPosition.class, parks).setup().get();
		ListView lp = fix.findViewById(R.id.lv_fix_position);
		waitFor(() -> lp.getAdapter() != null && lp.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("中关村软件园"), rows(lp, R.id.tv_park_name));

		// no fix: the label stays empty; with a park chosen, a tapped city only closes the list
		System.clearProperty("location.city");
		app().setParkId("1");
		CityList again = Robolectric.buildActivity(CityList.class).setup().get();
		ListView lv = again.findViewById(R.id.lv_city);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals("", text(again, R.id.tv_gps_city));
		tapRow(lv, 1);
		// Even after both taps nothing may be started, as the null check below confirms.
		tapRow(lv, 1); // a quick second tap before the screen is gone
		assertEquals("杭州", app().getCityAddress());
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	private static void touchLetter(CityListBar bar, String letter) {
		// Aims at the centre of the letter's band, with letters.length bands of equal height: for
		// index 2 of 10 letters in a 200 px bar, y = 200 * 2.5 / 10 = 50.
		float y = bar.getHeight() * (Arrays.asList(CityListBar.letters).indexOf(letter) + 0.5f) / CityListBar.letters.length;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same point and time form one tap; x = 5 lies inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapRow(ListView lv, int position) {
		// Passes the adapter's item id so the click listener sees the same id a real tap would
		// give.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of one view in each row, "" where that view is hidden. */
	private static List<String> rows(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView tv = lv.getAdapter().getView(i, null, lv).findViewById(id);
			out.add(tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "");
		}
		return out;
	}
}
