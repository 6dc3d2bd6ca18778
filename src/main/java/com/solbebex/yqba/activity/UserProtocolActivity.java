/*
 * Shows the user agreement in a WebView by loading a fixed page path joined to a host prefix, and
 * gives the title bar a back action that closes the screen. onCreate sets the layout before
 * initView looks up views, and setTitle runs after initView because it uses the title bar found
 * there.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/***
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity{
	
	private my_bar_view myTitleBar; // 标题栏
	private WebView userProtocolWV;  	// 协议内容
	/**
	 * Holds only the path; initView puts the host prefix in front before loading.
	 */
	private String url = "/app/QueryUserProtocolDetail";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_information_detail);
		initView();
		setTitle();
	}

	/**
	 * 初始化数据
	 */
	private void initView(){
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_info_detail);
		userProtocolWV = (WebView) findViewById(R.id.wv_information_detail);
		userProtocolWV.loadUrl("http://admin.parkservice.example"+url);
	}
	
	/**
	 * 配置标题栏
	 */
	private void setTitle(){
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("用户协议");
		myTitleBar.setLeftOnClick(backListener);
	}
	
	/**
	 * 返回监听
	 */
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
