/*
 * Shows an investment service provider's detail page in a WebView. The URL is built from the fixed
 * server host, the QueryInvestDetail path and a fixed investid query, and the title bar's left
 * button closes the screen.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * 投资服务商详情
 * 
 */
public class InvestServiceDetailActivity extends BaseActivity {
	private my_bar_view barView;
	private WebView wbInvestDetail;

	private String url="/app/QueryInvestDetail?";
	/**
	 * A fixed query string that already includes the parameter name. Nothing in this class changes
	 * it.
	 */
	private String investid="investid=1";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.park_information_detail);
		initView();
		setTitle();
	}
	
	private void initView() {
		barView = (my_bar_view) findViewById(R.id.titleBar_info_detail);
		wbInvestDetail = (WebView) findViewById(R.id.wv_information_detail);
		// The path ends in "?", so the query is appended without a separator. This must run after
		// setContentView because both views come from that layout.
		wbInvestDetail.loadUrl("http://admin.park.example"+url+investid);
	}

	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		barView.setCenterText("投资详情");
		barView.setRightImg(R.drawable.detail);
		barView.setLeftOnClick(backListener);
	}

	/**
	 * 返回按钮
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
