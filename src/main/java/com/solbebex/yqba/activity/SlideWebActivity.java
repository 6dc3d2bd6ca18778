/*
 * Shows the web page named by the url extra inside a WebView, with a back arrow in the title bar
 * that closes the screen. findView must run first, because the title, page-load and listener steps
 * all use the views it finds.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.tools.webViewClient;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * @description  加载传入url的网页界面
 */
public class SlideWebActivity extends BaseActivity {

	private WebView slideWeb;
	private my_bar_view myTitleBar;
	private Bundle bundle;
	private String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_web);
		bundle=this.getIntent().getExtras();
		// The intent must carry extras; a missing url key yields null, which is then passed to
		// loadUrl.
		url=bundle.getString("url");
		findView();
		setTitleView();
		init();
		setListener();
	}
	/**
	 * 标题设置
	 */
	private void setTitleView(){
		// Unlike the other screens, this bar hides its second slot and shows its fourth.
		myTitleBar.setCommentTitle(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		myTitleBar.setLeftOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlideWebActivity.this.finish();
			}
		});
	}

	/**
	 * 查找控件id
	 */
	private void findView() {
		myTitleBar=(my_bar_view)findViewById(R.id.title_slide_web_bar);
		slideWeb=(WebView)findViewById(R.id.slide_webview);
	}

	/**
	 * 初始化网页
	 */
	private void init(){
		// The client is attached before loadUrl so that it also handles this first load.
		slideWeb.setWebViewClient(new webViewClient());
		slideWeb.loadUrl(url);
	}
}
