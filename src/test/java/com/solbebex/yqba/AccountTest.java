/*
 * Drives the login, registration and password-reset screens under Robolectric, against the test
 * server from AppTestBase. It checks toasts, the next started screen and the ids the app keeps.
 * Server answers arrive asynchronously, so waitForStart, waitForToast and waitFor poll until they
 * hold. requestCode reads the SMS code from server.codeFor. submitWithCode repeats a tap until the
 * app's own copy of the code has arrived. Registration tests take a fresh number from newMobile.
 * The fixed numbers 13800000001 and 13800000002 log in with 123456, as the tests show.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solbebex.yqba.activity.CityList;
import com.solbebex.yqba.activity.MainActivity;
import com.solbebex.yqba.activity.loginActivity;
import com.solbebex.yqba.activity.registActivity;
import com.solbebex.yqba.activity.resetPassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	@Test
	public void loginLandsOnMainAndSavedCredentialsLogInBySelf() {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals(View.GONE, login.findViewById(R.id.img_welcom).getVisibility());
		logIn(login, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
		// Park id "1" means the user already has a park, so login leads to MainActivity. Compare
		// park "0" below, which leads to CityList.
		assertEquals("1", app().getParkId());

		// next launch: the saved mobile and password are sent behind the welcome image
		loginActivity again = Robolectric.buildActivity(loginActivity.class).setup().get();
		// Saved credentials now exist, so the welcome image covers the form while the app logs in
		// by itself.
		assertEquals(View.VISIBLE, again.findViewById(R.id.img_welcom).getVisibility());
		assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
		assertEquals("1", app().getUserId_2());
	}

	@Test
	public void loginRefusalsAndUserWithoutPark() {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		// Empty-field refusals toast at once, with no server round trip, so no wait is needed.
		logIn(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000002", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000002", "wrong1");
		// A wrong password is refused by the server, so its toast must be awaited.
		waitForToast("手机号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn(login, "13800000002", "123456");
		assertEquals(CityList.class.getName(), waitForStart(login).getComponent().getClassName());
		assertEquals("2", app().getUserId_2());
		// Park id "0" means the user has no park yet, so the app opens CityList instead of
		// MainActivity.
		assertEquals("0", app().getParkId());
	}

	@Test
	public void registerWithCodeOpensCityList() throws Exception {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		click(login.findViewById(R.id.ll_my_bar_right));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(registActivity.class.getName(), intent.getComponent().getClassName());
		registActivity reg = Robolectric.buildActivity(registActivity.class, intent).setup().get();

		String mobile = newMobile();
		String code = requestCode(reg, mobile);
		// Appending a digit makes the code wrong whether or not the app has received its copy yet,
		// so the refusal toast appears at once.
		type(reg, R.id.et_verify_code, code + "1");
		type(reg, R.id.et_login_password, "abc123");
		type(reg, R.id.et_confirm_password, "abc123");
		click(reg.findViewById(R.id.btn_ensure));
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.et_verify_code, code);
		submitWithCode(reg.findViewById(R.id.btn_ensure));
		waitForToast("注册成功");
		assertEquals(CityList.class.getName(), waitForStart(reg).getComponent().getClassName());
		// Checks on the server that the new account logs in and that its userid equals the one the
		// app stored.
		assertTrue(post("/app/login", "mobile", mobile, "password", "abc123")
				.contains("\"userid\":\"" + app().getUserId_2() + "\""));
	}

	@Test
	public void registerRefusals() {
		registActivity reg = Robolectric.buildActivity(registActivity.class).setup().get();
		Button getCode = reg.findViewById(R.id.btn_getvercode);
		click(getCode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_phone, "12800000001");
		click(getCode);
		// "12800000001" fails the mobile format check, so no countdown starts and the button stays
		// enabled.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(getCode.isEnabled());
		click(reg.findViewById(R.id.btn_ensure));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// 13800000001 is already registered. The app checks the code first, then password length,
		// then confirmation, then whether the two passwords match, and only then the server's
		// duplicate refusal.
		type(reg, R.id.et_verify_code, requestCode(reg, "13800000001"));
		type(reg, R.id.et_login_password, "12345");
		// Goes through submitWithCode because the length check only runs once the app holds the
		// code.
		assertEquals("密码长度不能少于6位", submitWithCode(reg.findViewById(R.id.btn_ensure)));
		type(reg, R.id.et_login_password, "123456");
		click(reg.findViewById(R.id.btn_ensure));
		assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_confirm_password, "654321");
		click(reg.findViewById(R.id.btn_ensure));
		assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_confirm_password, "123456");
		click(reg.findViewById(R.id.btn_ensure));
		waitForToast("该手机号已注册");
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLoginWithIt() throws Exception {
		String mobile = newMobile();
		// Creates the account straight on the server with oldpass1, skipping the registration
		// screen.
		post("/app/register", "mobile", mobile, "password", "oldpass1");
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		click(login.findViewById(R.id.tv_forget_password));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(resetPassword.class.getName(), intent.getComponent().getClassName());
		resetPassword reset = Robolectric.buildActivity(resetPassword.class, intent).setup().get();

		String code = requestCode(reset, mobile);
		type(reset, R.id.et_new_password, "newpass1");
		type(reset, R.id.et_verify_code, code + "1");
		click(reset.findViewById(R.id.btn_submit));
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_verify_code, code);
		submitWithCode(reset.findViewById(R.id.btn_submit));
		waitForToast("密码修改成功，请重新登录");
		Intent back = waitForStart(reset);
		assertEquals(loginActivity.class.getName(), back.getComponent().getClassName());

		loginActivity again = Robolectric.buildActivity(loginActivity.class, back).setup().get();
		// Coming back from the reset, the form shows instead of the welcome image, so the new
		// password must be typed in.
		assertEquals(View.GONE, again.findViewById(R.id.img_welcom).getVisibility());
		logIn(again, mobile, "oldpass1");
		waitForToast("手机号或密码错误");
		logIn(again, mobile, "newpass1");
		assertEquals(CityList.class.getName(), waitForStart(again).getComponent().getClassName());
	}

	private static void logIn(loginActivity login, String mobile, String password) {
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, password);
		click(login.findViewById(R.id.btn_login));
	}

	/** Asks for a code: the button counts down, disabled; answers the code the SMS carries. */
	private static String requestCode(Activity screen, String mobile) {
		type(screen, R.id.et_phone, mobile);
		Button getCode = screen.findViewById(R.id.btn_getvercode);
		click(getCode);
		assertFalse(getCode.isEnabled());
		// Matches text such as "59秒后重新获取"; the number of seconds is not checked.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒后重新获取"));
		// The code reaches the test server asynchronously after the tap.
		waitFor(() -> server.codeFor(mobile) != null);
		return server.codeFor(mobile);
	}

	/** Taps until the app holds the code too (its idenCode answer may still be on the way); the toast then. */
	private static String submitWithCode(View submit) {
		waitFor(() -> {
			// Clearing toasts first makes the latest toast belong to this tap only. A tap that
			// shows no toast gives null, which also ends the wait.
			ShadowToast.reset();
			click(submit);
			return !"请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast());
		});
		return ShadowToast.getTextOfLatestToast();
	}
}
