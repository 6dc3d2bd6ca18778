package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.SpUtil;

/**
 * 首次启动引导页
 * Shown while "isFirst" is not yet false. The start button clears it, so later launches go
 * straight to the login screen.
 */
public class Welcom_First extends BaseActivity {

	private Context mcontext;
	private SharedPreferences sp;
	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_first);
		mcontext = this;
		sp = SpUtil.getInstance().getSharePerference(mcontext);
		btnStart = (Button) findViewById(R.id.btn_welcome_start);
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpUtil.getInstance().setBooleanSharedPerference(sp, "isFirst", false);
				Intent intent = new Intent(mcontext, loginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
