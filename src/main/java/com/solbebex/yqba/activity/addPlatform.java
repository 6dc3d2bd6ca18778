/*
 * Shows the access-platform page in a WebView and lets the user call a consult phone number
 * through a popup. onCreate sets the layout, inflates the call window view and grabs the
 * application object. findView then locates the views and starts loading the page, and init builds
 * the callPhonePop from the display and two layouts. Listeners are attached last, after every view
 * they touch exists.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;

/***
 * 接入平台
 */
public class addPlatform extends BaseActivity {
	private my_bar_view platformBar; // 标题栏
	private LinearLayout llConsult; // 咨询
	private WebView webPaltDetail;  //接入平台内容
	private YqbQuanju  yqb; // 全局变量
	private String url = "/app/QueryPlatformDetail"; // 接口
	
	/* view */
	private RelativeLayout rlTarget; // 目标
	private RelativeLayout rlBackground; // 背景 用于更改透明度
	private TextView tvPhoneNumber; // 电话号码
	private Button btnCall; // 拨打
	private Button btnCancel; // 取消
	private View phoneView; // 电话窗口
	private PopupWindow popCall; // 弹窗
	
	/* 屏幕相关 */
	private Display display; // 屏幕
	private int width; //屏幕宽
	private int height; //屏幕高
	
	/* 全局变量 */
	private addPlatform  mcontext; // 全局上下文
	
	/* 封装 */
	private callPhonePop phonePop; // 打电话
	
	private static final String APP_CACAHE_DIRNAME = "/webcache";  //缓存文件夹
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_platform);
		mcontext = this;
		phoneView = getLayoutInflater().inflate(R.layout.call_phone_window, null);
		// The cast throws ClassCastException unless the running Application is a YqbQuanju; this
		// object supplies the platform phone number.
		yqb = (YqbQuanju)getApplication();
		
		findView();
		init();
		setTitleVisible();
		setListener();
	}

	/**
	 * 初始化布局
	 */
	private void findView() {
		platformBar = (my_bar_view) findViewById(R.id.add_platform_bar);
		llConsult = (LinearLayout) findViewById(R.id.ll_platform_consult);
		webPaltDetail = (WebView) findViewById(R.id.web_palt_detial);
		
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		// rlBackground and rlTarget are handed to callPhonePop in init, so findView must run
		// before init or the popup would get null layouts.
		rlTarget = (RelativeLayout) findViewById(R.id.rl_add_platform);
		
	    // The host prefix and fixed path form the page address, and loading starts as soon as the
	    // WebView is found.
	    webPaltDetail.loadUrl("http://admin.parkservice.example"+url); // 加载

	}

	/**
	 * 初始化数据
	 */
	private void init() {
		display = getWindowManager().getDefaultDisplay();
		
		phonePop = new callPhonePop(mcontext, rlBackground, rlTarget, display, this);
	}

	/**
	 * 配置标题栏
	 */
	private void setTitleVisible() {
		platformBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		
		//设置标题
		platformBar.setCenterText("接入平台");
	}

	/**
	 * 设置点击事件
	 */
	private void setListener() {
		//标题栏 返回
		platformBar.setLeftOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//咨询
		llConsult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打电话
				phonePop.setPhoneNumber(yqb.getPlatformTel());
				phonePop.setShowDialog();
			}
		});
	}

}
