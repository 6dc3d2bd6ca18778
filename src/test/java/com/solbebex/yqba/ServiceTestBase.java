package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the policy hall, service and provider tests; user 1 of park 1 is logged in. */
abstract class ServiceTestBase extends AppTestBase {

	@Before
	public void login() {
		app().setUserId("1");
		app().setParkId("1");
		app().setTypeMap();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
	}

	/** Builds the screen `from` has started, with that very intent. */
	static <T extends Activity> T next(Activity from, Class<T> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return start(to, intent);
	}

	static <T extends AdapterView<?>> T loaded(Activity screen, int id) {
		T list = screen.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static TextView cell(AdapterView<?> list, int pos, int id) {
		return (TextView) list.getAdapter().getView(pos, null, list).findViewById(id);
	}

	/** The texts of one view of every row, each followed by a comma. */
	static String cells(AdapterView<?> list, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(cell(list, i, id).getText()).append(',');
		}
		return s.toString();
	}

	static ListView options() {
		return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
	}

	/** Opens the filter screen from the list's search button (request 1000), picks (row, option) pairs, confirms and hands its result back. */
	static void filter(Activity list, Class<? extends Activity> screen, int ok, int... rowAndOption) {
		click(list.findViewById(R.id.ll_my_bar_right));
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1000, request.requestCode);
		Activity filter = start(screen, request.intent);
		for (int i = 0; i < rowAndOption.length; i += 2) {
			click(filter.findViewById(rowAndOption[i]));
			options().performItemClick(null, rowAndOption[i + 1], 0);
		}
		click(filter.findViewById(ok));
		shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	/** Shares through the title bar's share pop and panel; the text handed to the share sheet. */
	static String shared(Activity screen) {
		click(sharePop(screen).getContentView().findViewById(R.id.tv_share_pop_share));
		click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_panel_friend));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** An application form: refused without a name, then without a contact, then saved. */
	static void apply(Activity form, int name, int phone) {
		View submit = form.findViewById(R.id.ll_my_bar_right);
		click(submit);
		assertEquals("请填写申请人姓名", ShadowToast.getTextOfLatestToast());
		type(form, name, "李四");
		click(submit);
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		type(form, phone, "13900000009");
		click(submit);
		waitFor(() -> "已成功提交申请".equals(popupText(R.id.tv_apply_pop_message)));
	}
}
