/*
 * Shows a project detail page in a WebView under a title bar with only a back button; onCreate
 * sets the layout, initView finds the views and starts the load, then setTitle labels the bar.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * Reuses the policy hall layout but always loads one fixed project detail page, because url and
 * projectid are never changed.
 */
public class ProjectAppliWebActivity extends BaseActivity{
	
	
	private WebView web;

	private my_bar_view barView;

	private String url = "/app/QueryProjectDetail?";
	/**
	 * Already holds both key and value, so initView appends it straight after the path, giving
	 * .../app/QueryProjectDetail?projectid=1.
	 */
	private String projectid = "projectid=1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_hall_webview);
		initView();
		setTitle();
	}

	private void initView() {
		web = (WebView) findViewById(R.id.policy_hall_webview);
		barView = (my_bar_view) findViewById(R.id.policy_hall_web_title);
		web.loadUrl("http://service.example"+url+projectid);
	}
	
	private void setTitle() {
		// The fourth flag is GONE and no right click handler is set, so the bar offers only the
		// back action.
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("申报详情");
		barView.setLeftOnClick(backListener);
	}
	
	private View.OnClickListener backListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
