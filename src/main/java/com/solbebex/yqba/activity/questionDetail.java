/*
 * Shows the answer to one frequently asked question by loading a server page into a WebView.
 * onCreate reads the faqId extra. findView then builds the page address from a fixed host, this
 * path and the id, and loads it. The title bar's left button closes the screen.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * 常见问题二级界面
 */

public class questionDetail extends BaseActivity {

	private WebView webQuestion;
	private my_bar_view questionDetailBar;
	private Context mcontext;
	/**
	 * The path ends in the query key, so faqid is appended directly; for example, faqid "12" loads
	 * the page for .../app/Queryfaq?faqid=12.
	 */
	private String url = "/app/Queryfaq?faqid=";
	private String faqid = "";
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_question);
		mcontext = this;
		bundle = this.getIntent().getExtras();
		faqid = bundle.getString("faqId");
		findView();
		setTitleVisible();
		setListener();
	}

	private void findView() {
		questionDetailBar = (my_bar_view) findViewById(R.id.question_detail_bar);
		webQuestion = (WebView) findViewById(R.id.wv_common_question);
		webQuestion.loadUrl("http://admin.sample-portal.example" + url + faqid);
	}

	private void setTitleVisible() {
		questionDetailBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		questionDetailBar.setCenterText("常见问题");
	}

	private void setListener() {
		questionDetailBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
