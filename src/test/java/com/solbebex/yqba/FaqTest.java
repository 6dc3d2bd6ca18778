/*
 * Exercises the FAQ screen reached from the My tab of the main screen: its list from ParkServer,
 * the answer page opened for a row, and the dial popup. The popup shows the FAQ phone number the
 * home tab loaded earlier. A second test leaves a message through the online service screen and
 * expects it under the user's consultations. fromMyTab waits for that phone number before touching
 * the tab, because the popup shows the value loaded by then.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.MyCustomServiceActivity;
import com.solbebex.yqba.activity.OnlineCusServiceActivity;
import com.solbebex.yqba.activity.commonQuestion;
import com.solbebex.yqba.activity.questionDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FaqTest extends AppTestBase {

	@Test
	public void faqListAnswerAndPhone() {
		commonQuestion faq = Robolectric.buildActivity(commonQuestion.class, fromMyTab(R.id.rl_question_next)).setup().get();
		ListView lv = faq.findViewById(R.id.lv_question);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("忘记密码怎么办？", ((TextView) row.findViewById(R.id.tv_my_collection_content)).getText().toString());

		// Position 1 is the second FAQ, whose id 2 appears at the end of the answer URL.
		lv.performItemClick(row, 1, 0);
		Intent answer = shadowOf(faq).getNextStartedActivity();
		assertEquals(questionDetail.class.getName(), answer.getComponent().getClassName());
		questionDetail page = Robolectric.buildActivity(questionDetail.class, answer).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_common_question)).getLastLoadedUrl()
				.endsWith("/app/Queryfaq?faqid=2"));
		// the FAQ phone number the home page loaded, called from the popup
		click(faq.findViewById(R.id.ll_call_phone));
		// The popup is read as the app's latest one, which is the one the phone row just opened.
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("400-800-0001", ((TextView) popup.findViewById(R.id.tv_call_phone_number)).getText().toString());
		click(popup.findViewById(R.id.btn_call_phone_call));
		Intent call = shadowOf(faq).getNextStartedActivity();
		// ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:400-800-0001", call.getDataString());
	}

	@Test
	public void messageLeftFromFaqIsShownUnderMyConsultations() {
		app().setUserId("1");
		app().setParkId("1");
		// Built without an Intent, since reaching the message screen needs no extras from the main
		// screen.
		commonQuestion faq = Robolectric.buildActivity(commonQuestion.class).setup().get();
		click(faq.findViewById(R.id.ll_call_info));
		OnlineCusServiceActivity online = Robolectric.buildActivity(OnlineCusServiceActivity.class,
				shadowOf(faq).getNextStartedActivity()).setup().get();
		((EditText) online.findViewById(R.id.online_server_et_advice)).setText("怎样开发票？");
		((EditText) online.findViewById(R.id.online_server_et_contact)).setText("13800000001");
		click(online.findViewById(R.id.online_server_ll_submit));
		// The confirmation popup appears only after the server answers the submit.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		assertEquals("已成功提交意见", ((TextView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_apply_pop_message)).getText().toString());

		MyCustomServiceActivity mine = Robolectric.buildActivity(MyCustomServiceActivity.class).setup().get();
		ListView lv = mine.findViewById(R.id.lv_my_customer_items);
		waitFor(() -> lv.getAdapter() != null);
		// User 1 has two consultations listed, counted after the message just left.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("平台客服", ((TextView) row.findViewById(R.id.my_service_state)).getText().toString());
	}

	/** User 1 in park 1 on the main screen (the home tab loads the phone numbers); taps a row of the My tab. */
	private static Intent fromMyTab(int row) {
		app().setUserId("1");
		app().setParkId("1");
		app().setTypeMap();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab loads the phone numbers asynchronously; a non-null FAQ number means they
		// have arrived.
		waitFor(() -> app().getFaqTel() != null);
		click(main.findViewById(R.id.tv_tab_my));
		click(main.findViewById(row));
		return shadowOf(main).getNextStartedActivity();
	}
}
