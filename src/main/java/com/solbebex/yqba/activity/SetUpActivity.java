/*
 * Settings screen whose rows open the about, feedback, user agreement and password-change screens,
 * and whose exit button logs the user out. onCreate records itself in the static instance and
 * reads the stored preferences and the app's version name. It then finds the views, fills the
 * title bar and version text, and wires the rows and the exit button to the shared onClick switch.
 * Logging out blanks the saved username and password, closes this screen and
 * MainActivity.instance, and starts the login screen.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.SpUtil;
import com.solbebex.yqba.view.my_bar_view;

public class SetUpActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private RelativeLayout rlUpdate;//软件更新
	private RelativeLayout rlAdvice;//用户建议
	private RelativeLayout rlAgreement;//用户协议
	private RelativeLayout rlChange;//修改登录密码
	private RelativeLayout rlAbout;//关于
	private RelativeLayout rlAppraise;//应用评价
	private Button btnExit;//退出按钮
	private SharedPreferences sp;
	/**
	 * Set in onCreate and cleared in onDestroy, unless a newer screen has taken its place.
	 */
	public static SetUpActivity instance = null;
	private my_bar_view myBar;
	private TextView tvVersion;
	private String version = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up);
		mContext = this;
		SetUpActivity.instance = this;
		SpUtil.getInstance();
		sp = SpUtil.getSharePerference(mContext);
		PackageManager packageManager = getPackageManager();
		// If the package lookup fails, version stays empty and the version label shows nothing.
		try {
			version = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initView();
		setTitle();
		setListener();
	}
	private void initView(){
		rlAbout = (RelativeLayout)findViewById(R.id.rl_set_up_about);
		rlUpdate = (RelativeLayout)findViewById(R.id.rl_set_up_update);
		rlAdvice = (RelativeLayout)findViewById(R.id.rl_set_up_advice);
		rlAgreement = (RelativeLayout)findViewById(R.id.rl_set_up_agreement);
		rlChange = (RelativeLayout)findViewById(R.id.rl_set_up_change_password);
		btnExit = (Button)findViewById(R.id.btn_exit);
		myBar = (my_bar_view)findViewById(R.id.set_up_titlebar);
		tvVersion = (TextView)findViewById(R.id.tv_set_version);
	}
	private void setListener(){
		rlAbout.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		rlAdvice.setOnClickListener(this);
		rlAgreement.setOnClickListener(this);
		rlChange.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each case starts a screen chosen by the clicked view's id; the exit case also ends the
		// session.
		switch(v.getId()){
		case R.id.rl_set_up_about:
			Intent intentAbout = new Intent(mContext,AboutUsActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.rl_set_up_advice:
			Intent intentAdvice = new Intent(mContext,ImprovesgActivity.class);
			startActivity(intentAdvice);
			break;
		case R.id.rl_set_up_agreement:
			Intent intentAgree = new Intent(mContext,UserProtocolActivity.class);
			startActivity(intentAgree);
			break;
		case R.id.rl_set_up_change_password:
			Intent intentChange = new Intent(mContext,resetPassword.class);
			startActivity(intentChange);
			break;
		case R.id.btn_exit:
			SpUtil.getInstance();
			// Credentials are overwritten with empty strings rather than removed, so the keys stay
			// present but empty.
			SpUtil.setStringSharedPerference(sp, "username", "");
			SpUtil.getInstance();
			SpUtil.setStringSharedPerference(sp, "password", "");
			Intent intentExit = new Intent(mContext,loginActivity.class);
			intentExit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// This screen and the main screen are both finished before the login screen starts, so
			// back from login does not return to them; MainActivity.instance must be set at this
			// point.
			finish();
			MainActivity.instance.finish();
			startActivity(intentExit);
		
			break;
			
		}
	}
	private void setTitle(){
		myBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myBar.setCenterText("设置");
		myBar.setLeftOnClick(backListener);
		// Filled from the version read in onCreate, which must run before this method.
		tvVersion.setText(version);
		
		
	}
	private View.OnClickListener backListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
