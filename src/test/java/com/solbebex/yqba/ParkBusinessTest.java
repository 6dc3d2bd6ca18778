/*
 * Covers park business under Robolectric. The test loads the policy page, waits for the merchants
 * phone, dials it, then fills in the move-in form. The date is set through a popup DatePicker, and
 * the saved order must appear first under My orders. The popup helper always reads the latest
 * popup window, so each lookup has to follow the click that opened that popup.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbebex.yqba.activity.MyOrderActivity;
import com.solbebex.yqba.activity.ParkBusinessActivity;
import com.solbebex.yqba.activity.business_online_application;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParkBusinessTest extends AppTestBase {

	@Before
	public void logIn() {
		app().setUserId("1");
		app().setParkId("1");
	}

	/**
	 * Returns the content of whatever popup opened last; a popup opened later replaces it.
	 */
	private static View popup() {
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	/** Policy page and phone; the move-in application with its date picker, validated, saved and listed under My orders. */
	@Test
	public void pagePhoneAndMoveInApplication() {
		ParkBusinessActivity business = Robolectric.buildActivity(ParkBusinessActivity.class).setup().get();
		assertTrue(shadowOf((WebView) business.findViewById(R.id.wv_business)).getLastLoadedUrl()
				.endsWith("/app/queryParkPolicy?parkid=1"));
		// the number arrives with the merchants policy; until then the popup shows ""
		waitFor(() -> {
			// Each poll opens a new phone popup and dismisses it while the number is still empty,
			// so the next poll shows a popup filled with the current value.
			click(business.findViewById(R.id.ll_business_phone));
			PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
			boolean arrived = "0755-26009999".equals(popupText(R.id.tv_call_phone_number));
			if (!arrived) {
				pop.dismiss();
			}
			return arrived;
		});
		// This is the popup left open by the poll that found the number.
		click(popup().findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(business).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0755-26009999", call.getDataString());

		click(business.findViewById(R.id.ll_business_online));
		Intent apply = shadowOf(business).getNextStartedActivity();
		assertEquals(business_online_application.class.getName(), apply.getComponent().getClassName());
		business_online_application form = Robolectric.buildActivity(business_online_application.class, apply).setup().get();
		View submit = form.findViewById(R.id.titleBar_online_application).findViewById(R.id.ll_my_bar_right);
		// The form checks the name first and the contact second, so each refusal names the field
		// still empty.
		click(submit);
		waitForToast("请填写报名人");
		((EditText) form.findViewById(R.id.et_online_people)).setText("王五");
		click(submit);
		waitForToast("请填写联系方式");
		((EditText) form.findViewById(R.id.et_online_phone)).setText("13900000008");

		// Tapping the date field opens the picker popup and dims the form behind it.
		click(form.findViewById(R.id.et_online_data));
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_background).getVisibility());
		((DatePicker) popup().findViewById(R.id.chose_business_date)).updateDate(2016, 4, 1);
		// DatePicker months are zero-based, so the month 4 set above is shown as 5, and day and
		// month carry no zero padding: 2016-5-1.
		click(popup().findViewById(R.id.btn_get_date));
		assertEquals("2016-5-1", text(form, R.id.et_online_data));
		assertEquals(View.GONE, form.findViewById(R.id.rl_background).getVisibility());

		click(submit);
		waitFor(() -> form.findViewById(R.id.rl_background).getVisibility() == View.VISIBLE);
		assertEquals("已成功提交申请", popupText(R.id.tv_apply_pop_message));

		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView lv = orders.findViewById(R.id.my_order_list);
		waitFor(() -> lv.getAdapter() != null);
		// The new order is listed first, ahead of the two already on record.
		assertEquals(3, lv.getAdapter().getCount());
		View newest = lv.getAdapter().getView(0, null, lv);
		// ids and shown are paired by index: content, provider, state.
		int[] ids = {R.id.moi_content, R.id.moi_provider, R.id.moi_state};
		String[] shown = {"南山科技园招商政策", "南山科技园", "待受理"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) newest.findViewById(ids[i])).getText().toString());
		}
	}
}
