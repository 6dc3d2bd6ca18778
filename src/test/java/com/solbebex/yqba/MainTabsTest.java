/*
 * Checks the main screen's three tabs. After each tap, assertShown requires that only the matching
 * fragment is visible and only its tab label is green. Tapping the tab that is already selected
 * must leave the same page shown.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.fragment.DiscoverFragment;
import com.solbebex.yqba.fragment.HomeFragment;
import com.solbebex.yqba.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabsTest extends AppTestBase {

	@Test
	public void threeTabsSwitch() {
		app().setUserId("1");
		app().setParkId("1");
		app().setTypeMap();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertShown(main, HomeFragment.class, R.id.tv_tab_home);

		click(main.findViewById(R.id.tv_tab_discover));
		assertShown(main, DiscoverFragment.class, R.id.tv_tab_discover);
		click(main.findViewById(R.id.tv_tab_my));
		assertShown(main, MyFragment.class, R.id.tv_tab_my);
		// A second tap on the current tab must change nothing.
		click(main.findViewById(R.id.tv_tab_my));
		assertShown(main, MyFragment.class, R.id.tv_tab_my);
		click(main.findViewById(R.id.tv_tab_home));
		assertShown(main, HomeFragment.class, R.id.tv_tab_home);
	}

	/** Only that tab's page is visible and only its word is green. */
	private static void assertShown(MainActivity main, Class<?> page, int tab) {
		// All three fragments stay added the whole time: switching tabs changes their visibility
		// and never replaces them.
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			assertEquals(f.getClass().getSimpleName(), f.getClass() == page ? View.VISIBLE : View.GONE,
					f.getView().getVisibility());
		}
		for (int id : new int[] { R.id.tv_tab_home, R.id.tv_tab_discover, R.id.tv_tab_my }) {
			// The selected tab uses text_green and the other two use text_gray, compared as
			// resolved colour values.
			int colour = main.getResources().getColor(id == tab ? R.color.text_green : R.color.text_gray);
			assertEquals(colour, ((TextView) main.findViewById(id)).getCurrentTextColor());
		}
	}
}
