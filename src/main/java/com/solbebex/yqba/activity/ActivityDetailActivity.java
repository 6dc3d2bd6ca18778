/*
 * Shows one activity's detail page in a WebView and lets the user call the organiser or open the
 * online sign-up form. onCreate reads the activity id, phone number and type from the launching
 * intent's extras. initView then chooses the detail path by type and loads it, and init builds the
 * call and share pop-ups over the shared background and target layouts. setTitle wires the title
 * bar and setListener attaches the two bottom buttons. The extras Bundle is kept as a field and
 * reused as the extras of the sign-up intent.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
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
import com.solbebex.yqba.view.sharePop;

/**
 * Detail page for one park or angel activity, rendered in a WebView. It offers a phone call pop-up, a
 * link to the online sign-up form, and share / collect from the title bar.
 */
public class ActivityDetailActivity extends BaseActivity{
	private WebView activityWeb;
	private my_bar_view myTitleBar;
	private LinearLayout llAngelOnline,llAngelPhone;
	private Context mContext;
	/**
	 * Both defaults are overwritten in onCreate by the extras "phoneNumber" and "activityId".
	 * Bundle.getString returns null for an absent key.
	 */
	private String phoneNum="400-0000-0000";
	private TextView textView,tvPhoneNumber;
	private int height,width;
	private RelativeLayout rlBackground,rlTarget;
	private Button btnCall,btnCancel;
	private PopupWindow popCall;
	private View phoneView;
	private callPhonePop phonePop;
	private sharePop SharePop;
	private Display display;
	/**
	 * Only a starting value: initView always overwrites it from type before loadUrl, so changing
	 * this default has no effect on what is shown.
	 */
	private String url="/app/QueryAngleActivityDetail?";
	private Bundle bundle;
	private String activityid="1";
	private int type;
	private YqbQuanju yqb;
	
	private View.OnClickListener backListener=new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Pushes the current phoneNum into the call pop-up on every tap before showing it, so the
	 * pop-up shows the number taken from the launching intent.
	 */
	private View.OnClickListener PhoneApplicationListener=new View.OnClickListener(){
		public void onClick(View v) {
			phonePop.setPhoneNumber(phoneNum);
			phonePop.setShowDialog();
		}
	};
	
	/**
	 * Reuses the incoming extras Bundle, so the sign-up page gets every key this page got, with
	 * activityId written again; ActivityOnlineApplication reads only activityId.
	 */
	private View.OnClickListener OnlineApplicationListener=new View.OnClickListener(){
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ActivityOnlineApplication.class);
			bundle.putString("activityId", activityid);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_business);
		mContext=this;
		phoneView=getLayoutInflater().inflate(R.layout.call_phone_window, null);
		bundle=getIntent().getExtras();
		activityid=bundle.getString("activityId");
		phoneNum=bundle.getString("phoneNumber");
		// 19 (yqb.parkActivity) is a park activity, anything else an angel activity.
		type=bundle.getInt("type");
		// The Application object is cast to YqbQuanju to read the activity type constant and the
		// user id sent when collecting.
		yqb=(YqbQuanju)getApplication();
		// initView must run after the extras are read, because it builds the URL from type and
		// activityid.
		initView();
		init();
		setTitle();
		setListener();
	}
	
	private void initView(){
		myTitleBar=(my_bar_view)findViewById(R.id.titleBar_business);
		activityWeb=(WebView)findViewById(R.id.wv_business);
		textView=(TextView)findViewById(R.id.tv_online);
		textView.setText("在线报名");
		rlBackground=(RelativeLayout)findViewById(R.id.rl_background);
		rlTarget=(RelativeLayout)findViewById(R.id.rl_park_bussiness);
		llAngelPhone=(LinearLayout)findViewById(R.id.ll_business_phone);
		llAngelOnline=(LinearLayout)findViewById(R.id.ll_business_online);
		if(type==yqb.parkActivity){
			url="/app/QueryActivityDetail?";
		}else{
			url="/app/QueryAngleActivityDetail?";
		}
		// The query is built by string concatenation, e.g. a park activity with id 7 ends in
		// /app/QueryActivityDetail?activityid=7.
		activityWeb.loadUrl("http://admin.parkapp.example"+url+"activityid="+activityid);
	}
	
	private void init(){
		display=this.getWindowManager().getDefaultDisplay();
		// Both pop-ups are given the same rlBackground and rlTarget layouts and the display, with
		// this activity as the last argument.
		phonePop=new callPhonePop(mContext, rlBackground, rlTarget, display,this);
		SharePop=new sharePop(mContext, rlBackground, rlTarget, display,this);
	}
	
	private void setListener(){
		llAngelOnline.setOnClickListener(OnlineApplicationListener);
		llAngelPhone.setOnClickListener(PhoneApplicationListener);
	}
	
	private void setTitle(){
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("活动详情");
		myTitleBar.setRightImg(R.drawable.detail);
		myTitleBar.setLeftOnClick(backListener);
		myTitleBar.setRightOnClick(new View.OnClickListener() {
			public void onClick(View v) {
				// The share pop-up is shown first, then its collect action is bound to the
				// save-collect path with the current user's id, this activity's id and the kind
				// "activity".
				SharePop.setShowDialog();
				SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), activityid, "activity");
			}
		});
	}

}
