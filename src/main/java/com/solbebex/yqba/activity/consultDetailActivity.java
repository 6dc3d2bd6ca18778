/*
 * Shows one consultation's detail page in a WebView, whose address is a host prefix, a fixed query
 * path and the "consultid" int from the Intent extras. The title bar's left action closes the
 * screen.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * 咨询详情
 * 
 */
public class consultDetailActivity extends BaseActivity{
	private my_bar_view barView; // 标题栏
	private WebView webView; // 详情
	
	private int consult = 0; // getIntent值
	private String url = "/app/queryMyConsultDetail?consultid="; // 接口
	
	private Bundle bundle; // getIntent
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_hall_webview);
		bundle = getIntent().getExtras();
		// Callers must start this screen with extras; getInt yields 0 when the "consultid" key is
		// absent.
		consult = bundle.getInt("consultid");
		initView();
		setTitle();
		initData();
	}
	
	/**
	 * 初始化View 
	 */
	private void initView(){
		webView = (WebView) findViewById(R.id.policy_hall_webview);
		barView = (my_bar_view) findViewById(R.id.policy_hall_web_title);
		
        // The int is appended as text, so an ID of 42 makes the address end with consultid=42.
        webView.loadUrl("http://admin.parkservice.example"+url+consult);
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		
	}
	
	/**
	 * 配置标题栏
	 */
	private void setTitle(){
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("咨询详情");
		
		//设置点击事件后完成
		barView.setLeftOnClick(backListener);
	}
	
	/**
	 * 关闭监听
	 */
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	
}
