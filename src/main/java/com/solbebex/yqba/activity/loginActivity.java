/*
 * Sign-in screen that logs in either automatically from saved credentials or from what the user
 * types. On creation it clears the user and park ids on the shared application object, reads the
 * saved username and password from shared preferences and, if both are non-empty, posts them at
 * once behind the welcome image. Otherwise the user fills the form and taps the button, which
 * calls the same postLogin. postLogin reads the userName and password fields as they stand at call
 * time. On an accepted login it stores the server's ids, saves the credentials and replaces this
 * screen with the city list or the main screen.
 */
package com.solbebex.yqba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.Login;
import com.solbebex.yqba.utils.SpUtil;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;

public class loginActivity extends Activity {
	/**
	 * Static handle to the live login screen, set in onCreate and cleared in onDestroy only while
	 * it still points at this instance.
	 */
	public static  loginActivity instant = null ;
	private Context mcontext;
	private my_bar_view loginBar;
	private EditText edUserName;
	private EditText edPassword;
	private Button btnLogin;
	private TextView tvForgetPassword;
	private SharedPreferences sp;
	private String userName;
	private String password;
	private YqbQuanju yqb ;
	private RelativeLayout rlLoading;
	private ImageView imgWelcom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mcontext = this;
		instant = this;
		SpUtil.getInstance();
		sp = SpUtil.getSharePerference(mcontext);
		yqb = (YqbQuanju)getApplication();
		// Resets the session so ids from an earlier login do not carry over; "0" is the same park
		// value postLogin tests to send the user to the city list.
		yqb.setUserId("");
		yqb.setParkId("0");
		findView();
		
		SpUtil.getInstance();
		userName = SpUtil.getStringSharedPerference(sp, "username");
		SpUtil.getInstance();
		password = SpUtil.getStringSharedPerference(sp, "password");
		// saved credentials: log in automatically behind the welcome image
		if(userName != null){
		// Both saved values must be non-empty, so a saved username with an empty password hides
		// the welcome image and waits for manual entry.
		if(userName.length()>0&&password.length()>0){
			try {
				// The welcome image covers the form while the request runs; every failure branch
				// in postLogin hides it again.
				imgWelcom.setVisibility(View.VISIBLE);
				postLogin();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			imgWelcom.setVisibility(View.GONE);
		}
		}else{
			imgWelcom.setVisibility(View.GONE);
		}
	
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached in onStart, so they are set again each time the screen comes back
		// to the foreground.
		setTitleVisible();
		setListener();
	}
	private void findView() {
		loginBar = (my_bar_view)findViewById(R.id.barview_login);
		edUserName = (EditText)findViewById(R.id.et_username);
		edPassword = (EditText)findViewById(R.id.et_password);
		btnLogin = (Button)findViewById(R.id.btn_login);
		tvForgetPassword = (TextView)findViewById(R.id.tv_forget_password);
		rlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
		imgWelcom = (ImageView)findViewById(R.id.img_welcom);
	}
	private void setTitleVisible() {
		loginBar.setCommentTitle(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		loginBar.setCenterText("登录");
		loginBar.setRightText("注册");
	}
	private void setListener() {

		loginBar.setRightOnClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,registActivity.class);
				startActivity(intent);
			}
			
		});
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed, so a field holding only spaces counts as empty and shows the
				// matching toast.
				userName = edUserName.getText().toString().trim();
				password = edPassword.getText().toString().trim();
				if(!"".equals(userName)){
					if(!"".equals(password)){
						try {
							rlLoading.setVisibility(View.VISIBLE);
							yqb.setUserName(userName);
							// The login flag and user name are set before the server answers, and
							// only on the manual path, not on automatic login.
							yqb.isLogin = true;
							postLogin();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(mcontext, "密码不能为空", Toast.LENGTH_SHORT).show();
					}	
				}else{
					Toast.makeText(mcontext, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tvForgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,resetPassword.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Sends the current userName and password fields as "mobile" and "password"; the callbacks run
	 * later and drive all navigation away from this screen.
	 */
	private void postLogin() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", userName);
		params.put("password", password);
		TwitterRestClient.post("/app/login",params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				Bean.postLogin listLogin = gson.fromJson(responseString, Bean.postLogin.class);
				// "true" only means the server handled the request; a "false" flag on the first
				// data item is a rejected login, whose error message is shown. Only element 0 of
				// data is read.
				if("true".equals(listLogin.getSuccess())){
					if("false".equals(listLogin.getData().get(0).getFlag())){
						imgWelcom.setVisibility(View.GONE);
						Toast.makeText(mcontext, listLogin.getData().get(0).getErrormessage().toString(), Toast.LENGTH_SHORT).show();
					}else{
						yqb.setUserId(listLogin.getData().get(0).getUserid());
						Log.v("userId", listLogin.getData().get(0).getUserid());
						yqb.setParkId(listLogin.getData().get(0).getParkid());
						SpUtil.getInstance();
						// Credentials are saved only after the server accepts them, so the next
						// launch logs in automatically with the same pair.
						SpUtil.setStringSharedPerference(sp, "username",userName);
						SpUtil.getInstance();
						SpUtil.setStringSharedPerference(sp, "password", password);
						// no park chosen yet: pick a city first
						if("0".equals(yqb.getParkId())){
							Intent intent = new Intent(mcontext,CityList.class);
							startActivity(intent);
							// Finishing removes the login screen from the back stack, so Back from
							// the next screen does not return here.
							finish();
						}else{
							Intent intent = new Intent(mcontext,MainActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}else{
					imgWelcom.setVisibility(View.GONE);
					// When success is not "true", the server's result text is shown and the form
					// stays usable.
					Toast.makeText(mcontext, listLogin.getResult().toString(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On network or HTTP failure both overlays are hidden so the user can retry by
				// hand.
				rlLoading.setVisibility(View.GONE);
				imgWelcom.setVisibility(View.GONE);
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps no finished screen reachable; a newer login screen keeps its own handle.
		if (instant == this) {
			instant = null;
		}
	}
	
}
