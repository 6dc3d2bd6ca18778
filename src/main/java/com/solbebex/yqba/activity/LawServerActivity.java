/*
 * Shows the legal service screen by inflating its layout. initView does no work, so no list is
 * bound or loaded.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;

/**
 * 法律服务
 * 
 */
public class LawServerActivity extends BaseActivity {
	ListView lvParkActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_activity);
		initView();
	}

	private void initView() {

	}

}
