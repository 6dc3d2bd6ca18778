/*
 * Shows a product detail page in a WebView and offers a button that opens the provider list. The
 * page URL is built once in initView by joining the server host, the endpoint, which ends in '?',
 * and the fixed query generalid=1, so every visit loads that same record.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

public class ServerProductDetailActivity extends BaseActivity {


	private WebView wvProductDetail; // 产品详情界面的wenview控件
	private TextView tvLookAllProvider; //查看所有服务商的按钮
	private my_bar_view mTitleBar;  //自定义的标题栏
	private Context mContext;
	
	private String url = "/app/QueryGeneralDetail?";  //获取服务详细的资料
	private String generalid = "generalid=1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_infomation);
		mContext = this;
		initView();
		setTitle();
		// setTitle and setListener use the views found in initView, so this order must hold.
		setListener();
	}
	private void initView(){
		wvProductDetail = (WebView)findViewById(R.id.wv_product);
		tvLookAllProvider = (TextView)findViewById(R.id.tv_all_provider);
		mTitleBar = (my_bar_view)findViewById(R.id.product_detail_info_titleBar);
		wvProductDetail.loadUrl("http://admin.parkapp.example" + url + generalid);
	}
	private void setTitle(){
		mTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBar.setCenterText("产品详情");
		mTitleBar.setLeftOnClick(BackListener);
	}
	private void setListener(){
		tvLookAllProvider.setOnClickListener(LookAllProviderListener);
	}
	private View.OnClickListener BackListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	private View.OnClickListener LookAllProviderListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// No extras are attached here, unlike the launch from the product list, which passes
			// product fields.
			Intent intent = new Intent(mContext,AccountServerActivity.class);
			startActivity(intent);
		}
		
	};
}
