/*
 * Shows a sign-up form with name, phone, duty, company and note fields under a title bar whose
 * left Cancel button closes the page. onCreate sets the layout first, then initView looks up the
 * fields and the title bar. setTitle must come after initView because it configures the bar found
 * there.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

public class Angle_online_application extends BaseActivity{

	private my_bar_view myTitleBar;
	private Context mContext;
	private EditText etPeopleName,etPhone,etDuty,etCompany,etData,etExtra;
	private View.OnClickListener BackListener=new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.angle_online_application);
		mContext = this;
		initView();
		setTitle();
	}
	
	/**
	 * These ids come from the angle_online_application layout, not from the activity sign-up
	 * form's layout.
	 */
	private void initView(){
		myTitleBar=(my_bar_view)findViewById(R.id.titleBar_angle_online_application);
		etPeopleName=(EditText)findViewById(R.id.et_angle_online_people);
		etPhone=(EditText)findViewById(R.id.et_angle_online_phone);
		etDuty=(EditText)findViewById(R.id.et_angle_online_duty);
		etCompany=(EditText)findViewById(R.id.et_angle_online_company);
		etExtra=(EditText)findViewById(R.id.et_angle_online_extra);
	}
	
	private void setTitle(){
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("在线报名");
		myTitleBar.setRightText("提交");
		myTitleBar.setLeftText("取消");
		myTitleBar.setLeftOnClick(BackListener);
	}

}
