/*
 * Shows an introduction web page: initView loads a fixed server path into the WebView, and
 * setTitle sets up the title bar with a right image and a left button that closes the page.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

public class AngleIntroductionActivity extends BaseActivity{

	private WebView wvAngleIntroduction;
	private my_bar_view barView;
	private Context mContext;
	/**
	 * Unlike the detail page, this path takes no query string, so every visit loads the same page.
	 */
	private String url="/app/QueryAngleInsDetail";
	
	private View.OnClickListener backListener=new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.angle_introduction);
		mContext=this;
		initView();
		setTitle();
	}
	
	private void initView(){
		barView=(my_bar_view)findViewById(R.id.titleBar_angle_introduction);
		wvAngleIntroduction=(WebView)findViewById(R.id.wv_angle_introduction);
		wvAngleIntroduction.loadUrl("http://admin.parkapp.example"+url);
	}
	
	private void setTitle(){
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("天使有约简介");
		barView.setRightImg(R.drawable.detail);
		barView.setLeftOnClick(backListener);
	}
}
