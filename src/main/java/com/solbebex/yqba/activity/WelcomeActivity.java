/*
 * Startup router that reads the "isFirst" flag from shared preferences through SpUtil and starts
 * either Welcom_First or loginActivity. It then finishes itself, so going back never returns to
 * this screen.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.SpUtil;

public class WelcomeActivity extends BaseActivity {

	private boolean isFirst;
	private Context mcontext;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mcontext= this;
		
		sp=SpUtil.getInstance().getSharePerference(mcontext);

		isFirst=SpUtil.getInstance().getBooleanSharedPerference(sp, "isFirst");
		
		// Only a true flag opens the first-run screen; any other result goes to login.
		if (isFirst) {
			Intent intent = new Intent(mcontext,Welcom_First. class );
			startActivity(intent);
			finish();
		}else {
			Intent in = new Intent(mcontext,loginActivity.class);
			startActivity(in);
			finish();
		}
		
		
		
	}
	
}
