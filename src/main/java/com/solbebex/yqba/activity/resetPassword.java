/*
 * Resets a forgotten password. The user requests a verification code for a phone number, the typed
 * code is compared on the device with the one the server returned, and the new password is posted
 * to the update-password endpoint. The get-code button validates the number, starts timecount,
 * disables itself and calls getIdenCode, which fills code on success. When the server reports a
 * "true" flag, the saved username and password are blanked in shared preferences, and MainActivity
 * and SetUpActivity are finished if their instances exist. loginActivity then opens with
 * FLAG_ACTIVITY_CLEAR_TOP, and this screen closes.
 */
package com.solbebex.yqba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.utils.SpUtil;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.utils.isMobile;
import com.solbebex.yqba.utils.myTimeCount;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class resetPassword extends Activity {

	private my_bar_view resetPasswordBar;
	private Context mcontext;
	/**
	 * Obtained in onCreate through SpUtil and used only after a successful reset, to blank the
	 * stored credentials.
	 */
	private SharedPreferences sp;
	private EditText etPhone;
	private EditText etVerifyCode;
	private EditText etNewPassword;
	private Button btnSubmit;
	private Button btnGetVerifyCode;
	private myTimeCount timecount;
	/**
	 * Filled from the last successful getIdenCode reply; the submit handler compares the typed
	 * code against it.
	 */
	private String code = "";
	/**
	 * Captured when a code is requested; resetPassword sends this value, and the submit handler
	 * does not read the phone field again.
	 */
	private String mobile;
	private String idenCode;
	private String newPassword;
	private isMobile ismobile = new isMobile();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		mcontext = this;
		SpUtil.getInstance();
		sp = SpUtil.getSharePerference(mcontext);
		findView();
		setTitleVisible();
		setListener();
	}

	private void findView() {
		resetPasswordBar = (my_bar_view) findViewById(R.id.barview_reset);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_getvercode);
		// Created after btnGetVerifyCode is bound, because the button is passed to the
		// constructor.
		timecount = new myTimeCount(60000, 1000, btnGetVerifyCode);
	}

	private void setTitleVisible() {
		resetPasswordBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		resetPasswordBar.setCenterText("重设密码");
	}

	private void setListener() {
		resetPasswordBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = etPhone.getText().toString();
				if (!"".equals(mobile)) {
					if (ismobile.ismobil(mobile)) {
						// The timer starts and the button is disabled before the request goes out,
						// so this handler cannot fire again while the button stays disabled.
						timecount.start();
						btnGetVerifyCode.setEnabled(false);
						try {
							getIdenCode();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mcontext, "请输入正确的手机号",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks stop at the first failure: code filled, code equal to the stored one,
				// then new password filled. There is no minimum length here, so any non-empty
				// password is posted.
				newPassword = etNewPassword.getText().toString();
				idenCode = etVerifyCode.getText().toString();

				if (!"".equals(idenCode)) {
					if (idenCode.equals(code)) {
						if (!"".equals(newPassword)) {
							try {
								resetPassword();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(mcontext, "请输入新密码",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mcontext, "请输入正确的验证码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "请输入验证码", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	/*
	 * 获取验证码
	 */
	private void getIdenCode() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);

		// Asynchronous GET with the mobile number; code changes only when onSuccess parses a
		// "true" reply.
		TwitterRestClient.get("/app/idenCode?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(mcontext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						Bean.GetIdenCode idencode = gson.fromJson(responseString,
								Bean.GetIdenCode.class);
						if ("true".equals(idencode.getSuccess())) {

							// Takes the first data entry's code; a failed reply shows the server's
							// result text and leaves the previous code in place.
							code = idencode.getData().get(0).getIdenCode().toString();

						} else
							Toast.makeText(mcontext,
									idencode.getResult().toString(),
									Toast.LENGTH_SHORT).show();
					}
				});
	}

	/*
	 * 重置密码
	 */
	private void resetPassword() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", newPassword);
		TwitterRestClient.post("/app/updatePassword", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(mcontext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						Bean.ResetPwd resetpwd = gson.fromJson(responseString,
								Bean.ResetPwd.class);
						// Two levels: success "true" means the request was handled, and the first
						// data entry's flag says whether the reset took effect. Both flag outcomes
						// show that entry's message.
						if ("true".equals(resetpwd.getSuccess())) {

							if ("true".equals(resetpwd.getData().get(0)
									.getFlag())) {
								
								// Both saved credentials are overwritten, so values stored before
								// the reset are no longer kept.
								SpUtil.getInstance().setStringSharedPerference(
										sp, "username", "");
								SpUtil.getInstance().setStringSharedPerference(
										sp, "password", "");
								
								Intent intent = new Intent(mcontext,loginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Each static instance is null-checked before finish(), because
								// those screens may not be open when the reset completes.
								if(MainActivity.instance != null){
									MainActivity.instance.finish();
								}
								if(SetUpActivity.instance != null){
									SetUpActivity.instance.finish();
								}
								// Combined with FLAG_ACTIVITY_CLEAR_TOP and the finishes above,
								// this leaves the login screen in front, and finish() then removes
								// the reset screen too.
								startActivity(intent);
								finish();
								Toast.makeText(mcontext,
										resetpwd.getData().get(0)
												.getMessage(), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mcontext,
										resetpwd.getData().get(0)
												.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mcontext, resetpwd.getResult().toString(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
