/*
 * Checks the user's consultation list. It covers reply state and colour, the new-reply dot, the
 * detail page, and the read mark that survives a reload. A second test shows that an empty user id
 * gets the backend's error text and no list. The first test adds an unanswered question before
 * opening the screen, so the list holds one answered row and one unanswered row.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.MyCustomServiceActivity;
import com.solbebex.yqba.activity.consultDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class MyConsultTest extends AppTestBase {

	@Test
	public void consultListReplyStateAndDetail() throws IOException {
		// user 1 asked the park a second question in an earlier session; it is not answered yet
		post("/app/saveConsult", "userid", "1", "parkid", "1", "content", "能开发票吗？",
				"mobile", "13800000001", "customertype", "1");
		app().setUserId("1");
		MyCustomServiceActivity list = Robolectric.buildActivity(MyCustomServiceActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_my_customer_items);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		TextView open = lv.getAdapter().getView(0, null, lv).findViewById(R.id.my_server_reply);
		assertEquals("未回复", open.getText().toString());
		// An unanswered row is drawn in background_gray, and an answered one in red.
		assertEquals(list.getResources().getColor(R.color.background_gray), open.getCurrentTextColor());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("1", ((TextView) row.findViewById(R.id.my_service_id)).getText().toString());
		assertEquals("园区客服", ((TextView) row.findViewById(R.id.my_service_state)).getText().toString());
		assertEquals("2016-03-04 09:30:00", ((TextView) row.findViewById(R.id.my_service_time)).getText().toString());
		TextView reply = row.findViewById(R.id.my_server_reply);
		assertEquals("已回复", reply.getText().toString());
		assertEquals(list.getResources().getColor(R.color.red), reply.getCurrentTextColor());
		// The dot marks a reply the user has not opened yet.
		assertEquals(View.VISIBLE, row.findViewById(R.id.my_service_dot_new).getVisibility());

		lv.performItemClick(row, 1, 0);
		Intent detail = waitForStart(list);
		assertEquals(consultDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getExtras().getInt("consultid"));
		consultDetailActivity page = Robolectric.buildActivity(consultDetailActivity.class, detail).setup().get();
		WebView web = page.findViewById(R.id.policy_hall_webview);
		// The detail screen loads the consultation page for id 1 into its WebView.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/app/queryMyConsultDetail?consultid=1"));

		// the read mark is kept by the server: the dot stays gone when the list is opened again
		list = Robolectric.buildActivity(MyCustomServiceActivity.class).setup().get();
		ListView again = list.findViewById(R.id.lv_my_customer_items);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(View.GONE, again.getAdapter().getView(1, null, again).findViewById(R.id.my_service_dot_new).getVisibility());
	}

	@Test
	public void unknownUserGetsTheServerMessageAndNoList() {
		// An empty user id makes the backend answer with its error text as a toast. The loading
		// view is then hidden and no adapter is set.
		app().setUserId("");
		MyCustomServiceActivity list = Robolectric.buildActivity(MyCustomServiceActivity.class).setup().get();
		waitForToast("用户不存在，请重新登录");
		assertEquals(View.GONE, list.findViewById(R.id.rl_loading).getVisibility());
		assertNull(((ListView) list.findViewById(R.id.lv_my_customer_items)).getAdapter());
	}
}
