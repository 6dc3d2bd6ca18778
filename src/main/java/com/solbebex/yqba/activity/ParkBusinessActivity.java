/*
 * Shows the park's investment policy page in a web view and offers two ways to apply: a phone call
 * through a callPhonePop dialog and an online application screen. The page URL is built from a
 * fixed host, the policy path and the park id taken from the application object. In parallel, a
 * merchants-policy request fetches the contact telephone. The phone listener reads PhoneNumber at
 * tap time, so a tap before that response arrives passes an empty string.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.BussinesResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class ParkBusinessActivity extends BaseActivity {
	private my_bar_view myTitleBar;
	private Context mContext;

	/**
	 * The park id is appended to this path when the web view URL is built in initView.
	 */
	private String url = "/app/queryParkPolicy?parkid=";

	private String parkid = "";
	
	private RelativeLayout rlBackground;
	
	private RelativeLayout rlLocation;

	private WebView businessWeb;
	
	private Display display;
	
	private LinearLayout llBusinessPhone;
	
	private LinearLayout llBusinessOnline;
	private YqbQuanju yqb;
	
	private String PhoneNumber = "";
	
	private callPhonePop phonePop;

	private View phoneView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.park_business);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		// Read before initView, which appends it to the web view's URL; an empty value would load
		// the page with no park id.
		parkid = yqb.getParkId();
		initView();
		// init must run before any phone tap, because it creates phonePop, which the phone
		// listener uses.
		init();
		setListener();
		setTitle();
		try {
			getBussinesDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		rlLocation = (RelativeLayout) findViewById(R.id.rl_park_bussiness);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_business);
		
		businessWeb = (WebView) findViewById(R.id.wv_business);
		businessWeb.loadUrl("http://admin.parkservice.example" + url + parkid);
		
		llBusinessPhone = (LinearLayout) findViewById(R.id.ll_business_phone);
		llBusinessOnline = (LinearLayout) findViewById(R.id.ll_business_online);		
	}

	private void setListener(){
		llBusinessOnline.setOnClickListener(OnlineApplicationListener);
		llBusinessPhone.setOnClickListener(PhoneApplicationListener);
	}
	
	/**
	 * Only the first data entry's telephone is kept. An empty data list or a non-success response
	 * leaves PhoneNumber unchanged, and a failed request shows only a toast.
	 */
	private void getBussinesDetail() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("parkid", yqb.getParkId());
		TwitterRestClient.get("/app/QueryParkMerchantsPolicy?",
				params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] headers, String response,
							Throwable throwable) {
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int i, Header[] headers, String response) {
						Bean.Merchantspolicy merchantspolicy = new Gson().fromJson(response, Bean.Merchantspolicy.class);
						if("true".equals(merchantspolicy.getSuccess())){
							if(merchantspolicy.getData().size() != 0){
								PhoneNumber = merchantspolicy.getData().get(0).getTelephone();
							}
						}

					}

				});
	}
	
	private void init(){
		display=getWindowManager().getDefaultDisplay();
		
		// The dialog is built once here and reused for every phone tap, with the number set just
		// before each showing.
		phonePop = new callPhonePop(mContext, rlBackground, rlLocation, display,this);
	}
	
	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myTitleBar.setCenterText("园区招商");
		myTitleBar.setRightImg(R.drawable.detail);
		myTitleBar.setLeftOnClick(backListener);
	}

	/**
	 * Listener fields are initialised when the object is constructed, before onCreate, so they
	 * already exist when setTitle and setListener attach them.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};
	
	private View.OnClickListener PhoneApplicationListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The number is set on each tap, so a reply that arrives after an earlier tap is
			// picked up by the next one.
			phonePop.setPhoneNumber(PhoneNumber);
			phonePop.setShowDialog();
		}
		
	};
	
	private View.OnClickListener OnlineApplicationListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,business_online_application.class);
			startActivity(intent);
		}
		
	};
}
