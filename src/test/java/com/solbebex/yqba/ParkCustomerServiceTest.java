/*
 * Exercises park customer service under Robolectric. It starts with the contacts list and the call
 * popup of one row, then sends a message through the online form, which opens with customertype 1.
 * The message is checked again where it is listed under My consultations. Each later screen is
 * built from the intent the one before it started.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbebex.yqba.activity.MyCustomServiceActivity;
import com.solbebex.yqba.activity.OnlineCusServiceActivity;
import com.solbebex.yqba.activity.ParkCustomerServerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParkCustomerServiceTest extends AppTestBase {

	@Before
	public void logIn() {
		app().setUserId("1");
		app().setParkId("1");
	}


	/** Contacts, a row's phone, and a message validated, saved and listed under My consultations. */
	@Test
	public void contactsRowPhoneAndMessage() {
		ParkCustomerServerActivity service = Robolectric.buildActivity(ParkCustomerServerActivity.class).setup().get();
		ListView lv = service.findViewById(R.id.lv_customer_server);
		// Rows exist only once the contacts response has set the adapter.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("物业服务中心", text(first, R.id.tv_custom_where_phone));
		// Contact person and address are shown in two views and are compared here joined by a
		// space.
		assertEquals("李经理 A栋101", text(first, R.id.tv_custom_contact_from) + " " + text(first, R.id.tv_custom_address));
		assertEquals("0755-26003001", text(first, R.id.tv_custom_phone_num));

		// The icon of the second row is tapped, so the popup must carry that row's number and not
		// the first row's.
		click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_custom_tele_phone_icon));
		assertEquals(View.VISIBLE, service.findViewById(R.id.rl_background).getVisibility());
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("0755-26003002", text(pop, R.id.tv_call_phone_number));
		click(pop.findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0755-26003002", call.getDataString());

		click(service.findViewById(R.id.ll_customer_online));
		Intent online = shadowOf(service).getNextStartedActivity();
		assertEquals(OnlineCusServiceActivity.class.getName(), online.getComponent().getClassName());
		assertEquals(1, online.getIntExtra("customertype", -1));
		OnlineCusServiceActivity form = Robolectric.buildActivity(OnlineCusServiceActivity.class, online).setup().get();
		((EditText) form.findViewById(R.id.online_server_et_advice)).setText("会议室怎么预订？");
		// The advice is filled first, so the only refusal left is for the missing contact.
		click(form.findViewById(R.id.online_server_ll_submit));
		waitForToast("请填写联系方式");
		((EditText) form.findViewById(R.id.online_server_et_contact)).setText("13900000007");
		click(form.findViewById(R.id.online_server_ll_submit));
		// A successful send dims the form behind the result popup.
		waitFor(() -> form.findViewById(R.id.rl_background).getVisibility() == View.VISIBLE);
		assertEquals("已成功提交意见", text(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.tv_apply_pop_message));

		MyCustomServiceActivity mine = Robolectric.buildActivity(MyCustomServiceActivity.class).setup().get();
		ListView myList = mine.findViewById(R.id.lv_my_customer_items);
		waitFor(() -> myList.getAdapter() != null);
		// The message just sent is listed first, ahead of the one already on record.
		assertEquals(2, myList.getAdapter().getCount());
		View newest = myList.getAdapter().getView(0, null, myList);
		assertEquals("2", text(newest, R.id.my_service_id));
		assertEquals("园区客服", text(newest, R.id.my_service_state));
		// A new message starts without a reply.
		assertEquals("未回复", text(newest, R.id.my_server_reply));
	}
}
