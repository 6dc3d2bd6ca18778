/*
 * Shows a bank loan's detail page in a WebView. The URL is built from the fixed server host, the
 * QueryLoanDetail path and a fixed loanid query, and the title bar's left button closes the
 * screen.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * 各银行贷款详情页面
 */
public class LoanDetailBankActivity extends BaseActivity {
	private my_bar_view myTitleBar;
	private WebView parkLoanDetailWV;
	private String url="/app/QueryLoanDetail?";
	/**
	 * A fixed query string appended directly after the path's trailing "?". Nothing in this class
	 * changes it.
	 */
	private String loanid="loanid=13";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.park_information_detail);
		initView();
		setTitle();
	}

	private void initView() {
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_info_detail);
		parkLoanDetailWV = (WebView) findViewById(R.id.wv_information_detail);
		// The view ids come from the shared park_information_detail layout, so this must run after
		// setContentView.
		parkLoanDetailWV.loadUrl("http://admin.park.example"+url+loanid);
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("贷款");
		myTitleBar.setRightImg(R.drawable.detail);
		myTitleBar.setLeftOnClick(backListener);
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
