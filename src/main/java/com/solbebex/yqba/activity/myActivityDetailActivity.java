/*
 * Shows an activity's detail page in a WebView: onCreate takes the string id and type from the
 * extras, sets up the title bar, loads the page and makes the back button finish the screen.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

/**
 * 我的活动详情
 * */
public class myActivityDetailActivity extends BaseActivity{
	
	private Context mContext;
	private my_bar_view barView;//头部
	private WebView wbactivityDetail;//网页
	private String activityid;//传活动id参数
	/**
	 * Only equality with yqb.parkActivity matters; any other value selects the angel endpoint.
	 */
	private int type;//传 是天使活动 还是 园区活动参数
	private YqbQuanju yqb;
	private Bundle bundle;
	
	private String url = "/app/QueryActivityDetail?";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mys_myactivity_detail);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		bundle = this.getIntent().getExtras();
		// getString gives null when the key is absent, and the URL then ends in "activityid=null".
		activityid = bundle.getString("activityId");
		type = bundle.getInt("type");
		initView();
		setTitle();
		setWebView();
		setListener();
		
	}
	
	private void initView() {
		barView = (my_bar_view) findViewById(R.id.titleBar_mys_activity_detail);
		wbactivityDetail = (WebView) findViewById(R.id.wv_mys_activity_detail);
	}
	
	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("活动详情");
		barView.setRightImg(R.drawable.detail);
		
	}
	
	/**
	 * Example: type equal to yqb.parkActivity and activityid "15" load
	 * "/app/QueryActivityDetail?activityid=15" on the fixed host; any other type gives
	 * "/app/QueryAngleActivityDetail?activityid=15".
	 */
	private void setWebView() {
		//判断进入的是天使活动还是园区活动
		if( type == yqb.parkActivity ){
			url = "/app/QueryActivityDetail?";
		}else{
			url ="/app/QueryAngleActivityDetail?";
		}
		
		wbactivityDetail.loadUrl("http://admin.parkapp.example"+url+"activityid="+activityid);
	}
	
	private void setListener() {
		barView.setLeftOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myActivityDetailActivity.this.finish();
			}
		});
	}
	
}
