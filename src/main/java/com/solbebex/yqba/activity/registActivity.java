/*
 * Registers a new account by phone number. The user requests an SMS verification code, enters it
 * together with a password typed twice, and the form posts the mobile number and password to the
 * register endpoint. The get-code button checks the number, starts timecount, disables itself and
 * calls getIdenCode, whose success handler stores the server's code in VerCode. The submit button
 * compares the typed code with VerCode and validates the passwords before calling postRegist. When
 * the reply's flag is "true", the returned user id is saved on the application object and CityList
 * replaces this screen.
 */
package com.solbebex.yqba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.utils.isMobile;
import com.solbebex.yqba.utils.myTimeCount;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class registActivity extends Activity {

	private my_bar_view regionBar;
	private EditText etPhone;
	private EditText etVerifyCode;
	private EditText etLoginPassword;
	private EditText etConfirmPassword;
	private Button btnSubmit;
	private Button btnGetVerifyCode;
	private Context mcontext;
	/**
	 * Set only when a code is requested, so postRegist sends the number captured at that moment,
	 * even if the field is edited afterwards.
	 */
	private String phone;
	private String password; // 密码
	private String confirmpaw;
	private YqbQuanju yqb;
	private isMobile ismobile = new isMobile();
	private myTimeCount timecount;
	/**
	 * Holds the code from the most recent successful getIdenCode reply; each later successful
	 * reply overwrites it.
	 */
	private String VerCode = "";
	private TextView tvUserProtocol;
	private TextView tvLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		this.mcontext = this;
		this.yqb = (YqbQuanju) getApplication();
		findView();
		setTitleVisible();
		setListener();
	}

	private void findView() {
		regionBar = (my_bar_view) findViewById(R.id.barview_login);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etLoginPassword = (EditText) findViewById(R.id.et_login_password);
		etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
		btnSubmit = (Button) findViewById(R.id.btn_ensure);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_getvercode);
		tvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		// Built after btnGetVerifyCode is bound, because the button is passed to the constructor
		// along with 60000 and 1000.
		timecount = new myTimeCount(60000, 1000, btnGetVerifyCode);
	}

	private void setTitleVisible() {
		regionBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		regionBar.setCenterText("注册");
	}

	private void setListener() {
		tvUserProtocol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,UserProtocolActivity.class);
				startActivity(intent);
			}
		});
		regionBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast: phone filled, code filled, code equal to VerCode, password filled, length
				// at least 6, confirmation filled, then the two passwords equal. For example,
				// "12345" typed twice stops at the length check, and the two passwords are never
				// compared.
				password = etLoginPassword.getText().toString();
				confirmpaw = etConfirmPassword.getText().toString();
				if(!"".equals(etPhone.getText().toString())){
					if (!"".equals(etVerifyCode.getText().toString())) {
						if (VerCode.equals(etVerifyCode.getText().toString())) {
							if (!"".equals(password)) {
								if (password.length() >= 6) {
									if (!"".equals(confirmpaw)) {
										if (password.equals(confirmpaw)) {
											try {
												postRegist();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} else
											Toast.makeText(mcontext,
													"两次输入密码不相同",
													Toast.LENGTH_SHORT).show();
									} else
										Toast.makeText(mcontext, "请输入确认密码",
												Toast.LENGTH_SHORT).show();
								} else
									Toast.makeText(mcontext, "密码长度不能少于6位",
											Toast.LENGTH_SHORT).show();
							} else
								Toast.makeText(mcontext, "请输入密码",
										Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mcontext, "请输入正确的验证码",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mcontext, "请输入验证码",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mcontext, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = etPhone.getText().toString();
				if (!"".equals(phone)) {
					if (ismobile.ismobil(phone)) {
						// The timer starts and the button is disabled before the request is sent,
						// so further taps cannot fire this handler while the button stays
						// disabled.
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
	}

	/*
	 * 获取验证码
	 */
	private void getIdenCode() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);

		// Asynchronous GET carrying the mobile number; VerCode is unchanged until onSuccess parses
		// a reply.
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
						// On "true" the first data entry's code becomes the expected code;
						// otherwise the server's result text is shown and VerCode keeps its
						// previous value.
						if ("true".equals(idencode.getSuccess())) {

							VerCode = idencode.getData().get(0).getIdenCode();

						} else
							Toast.makeText(mcontext,
									idencode.getResult().toString(),
									Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void postRegist() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("password", password);
		// Posts the phone captured at code-request time together with the password that passed the
		// checks above.
		TwitterRestClient.post("/app/register", params,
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
						Bean.postRegist register = gson.fromJson(responseString,
								Bean.postRegist.class);
						// Two levels: when success is "true", the first data entry's message is
						// shown whatever its flag is; only a flag of "true" also stores the user
						// id and moves on. When success is not "true", the server's result text is
						// shown instead.
						if ("true".equals(register.getSuccess())) {
							Toast.makeText(mcontext,
									register.getData().get(0)
											.getRegisterMessage().toString(),
									Toast.LENGTH_SHORT).show();

							if ("true".equals(register.getData().get(0)
									.getFlag())) {
								yqb.setUserId(register.getData().get(0)
										.getUserID());

								Intent intent = new Intent(mcontext, CityList.class);
								startActivity(intent);
								// Finishing after starting CityList removes the registration
								// screen from the back stack.
								finish();
							}
						} else {
							Toast.makeText(mcontext, register.getResult().toString(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
