/*
 * Covers the settings screen and its neighbours under Robolectric. One test logs in, opens
 * settings from the My tab, checks the version and each row's target screen, then logs out. A
 * second test checks that feedback is validated before it is submitted, and that the server
 * refuses it for a user it doesn't know. A third registers a new account and changes its password
 * through the reset screen, with a verification code read from the test server. The open helper
 * clicks a settings row, checks which activity it starts and builds that activity from the same
 * intent.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solbebex.yqba.activity.AboutUsActivity;
import com.solbebex.yqba.activity.ImprovesgActivity;
import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.SetUpActivity;
import com.solbebex.yqba.activity.UserProtocolActivity;
import com.solbebex.yqba.activity.loginActivity;
import com.solbebex.yqba.activity.resetPassword;
import com.solbebex.yqba.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class SettingsTest extends AppTestBase {

	@Test
	public void settingsRowsVersionAndLogoutBackToLogin() {
		// Logging in through the screen stores the credentials, and the logout at the end must
		// clear them.
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login.findViewById(R.id.btn_login));
		Intent main = waitForStart(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		click(home.findViewById(R.id.tv_tab_my));
		click(home.findViewById(R.id.rl_set_next));
		SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The version shown comes from the app and is expected to be 1.0.
		assertEquals("1.0", text(settings, R.id.tv_set_version));

		WebView about = open(settings, R.id.rl_set_up_about, AboutUsActivity.class).findViewById(R.id.wv_about_us);
		assertTrue(shadowOf(about).getLastLoadedUrl().endsWith("/app/QueryAbout"));
		WebView protocol = open(settings, R.id.rl_set_up_agreement, UserProtocolActivity.class).findViewById(R.id.wv_information_detail);
		assertTrue(shadowOf(protocol).getLastLoadedUrl().endsWith("/app/QueryUserProtocolDetail"));
		open(settings, R.id.rl_set_up_advice, ImprovesgActivity.class);
		open(settings, R.id.rl_set_up_change_password, resetPassword.class);
		// The update row starts no screen.
		click(settings.findViewById(R.id.rl_set_up_update));
		assertNull(shadowOf(settings).getNextStartedActivity());

		click(settings.findViewById(R.id.btn_exit));
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), back.getComponent().getClassName());
		// The login intent must clear the back stack, and both settings and home finish, so no
		// older screen stays open.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
		assertTrue(home.isFinishing());
		// Logout stores the username and password as empty strings.
		assertEquals("", SpUtil.getStringSharedPerference(SpUtil.getSharePerference(app()), "username"));
		assertEquals("", SpUtil.getStringSharedPerference(SpUtil.getSharePerference(app()), "password"));
	}

	@Test
	public void feedbackValidatedThenSubmitted() {
		app().setUserId("1");
		ImprovesgActivity feedback = Robolectric.buildActivity(ImprovesgActivity.class).setup().get();
		View submit = feedback.findViewById(R.id.ll_my_bar_right);
		click(submit);
		// An empty advice is refused first; the contact is only checked after that.
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.is_et_advice)).setText("  希望增加停车缴费  ");
		click(submit);
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.is_et_contact_methods)).setText("13800000001");
		click(submit);
		// Submitting is asynchronous; the result popup appears only once the server answers.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		assertEquals("已成功提交", popupMessage());
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.rl_background).getVisibility());

		// the server refuses feedback of an unknown user
		click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_apply_pop_ok));
		// An empty user id is refused by the server, and the app shows the failure in the same
		// popup.
		app().setUserId("");
		click(submit);
		waitFor(() -> shadowOf(app()).getLatestPopupWindow().isShowing());
		assertEquals("建议提交失败", popupMessage());
	}

	@Test
	public void passwordChangedFromSettings() throws IOException {
		String mobile = newMobile();
		// A new mobile number is registered first, so the reset works on an account unused by
		// other tests.
		post("/app/register", "mobile", mobile, "password", "111111");
		SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		resetPassword reset = open(settings, R.id.rl_set_up_change_password, resetPassword.class);
		((EditText) reset.findViewById(R.id.et_phone)).setText(mobile);
		click(reset.findViewById(R.id.btn_getvercode));
		// The code exists on the server only after the app's request has reached it.
		waitFor(() -> server.codeFor(mobile) != null);
		((EditText) reset.findViewById(R.id.et_verify_code)).setText(server.codeFor(mobile));
		((EditText) reset.findViewById(R.id.et_new_password)).setText("222222");
		// until the app has the code's answer a submit is refused with a toast; submit once it is taken
		waitFor(() -> {
			// A refused submit shows one more toast, so the loop ends on the first click that adds
			// none.
			int toasts = ShadowToast.shownToastCount();
			click(reset.findViewById(R.id.btn_submit));
			return ShadowToast.shownToastCount() == toasts;
		});
		waitForToast("密码修改成功，请重新登录");
		// A successful change finishes settings and starts the login screen.
		assertTrue(settings.isFinishing());
		assertEquals(loginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Checks that the row starts the expected screen, then builds it with the same intent.
	 */
	private static <T extends Activity> T open(SetUpActivity settings, int row, Class<T> screen) {
		click(settings.findViewById(row));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Reads the message of the latest popup window.
	 */
	private static String popupMessage() {
		return ((TextView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply_pop_message))
				.getText().toString();
	}
}
