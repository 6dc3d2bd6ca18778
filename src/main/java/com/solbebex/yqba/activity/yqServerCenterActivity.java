/*
 * Builds the park service center screen: a title bar with a back action and six tappable tiles,
 * each opening its own activity. onCreate fixes the setup order. It caches the context and the
 * application object first, then looks up the views, then configures the title bar and the tile
 * listeners against those views. Each time the screen resumes, a GET request sends the user id and
 * park id from the application object. On a successful reply it shows or hides the activity and
 * news count badges.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class yqServerCenterActivity extends BaseActivity {
	private Context mContext;
	private my_bar_view serverCenterTitleBar;
	/**
	 * Tile containers; setListener attaches one launching listener to each, so a tap anywhere
	 * inside a tile opens its screen.
	 */
	private RelativeLayout yqInfoRL,yqBusinessRL,yqServiceRL,yqActivityRL,yqHallRL,yqAngleRL;
	/**
	 * Count badges; only the activity and info badges are changed by the home page request below.
	 */
	private TextView yqInfoNewsTV,yqActivityNewsTV,yqHallNewsTV,yqAngleNewsTV;
	private TextView yqInfoTitleTV,yqBusinessTitleTV,yqServiceTitleTV,yqActivityTitleTV,yqHallTitleTV,yqAngleTitleTV;
	private TextView yqInfoDetailTV,yqBusinessDetailTV,yqServiceDetailTV,yqActivityDetailTV,yqHallDetailTV,yqAngleDetailTV;
	/**
	 * Application-wide object that supplies the user id and park id for the count request. It is
	 * assigned in onCreate, which Android runs before onResume, so it is set by the time
	 * getHomePage reads it.
	 */
	private YqbQuanju yqb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yq_server_centre_list);
		// The context is stored before any listener can fire, because every tile listener builds
		// its Intent from it and the request callbacks show toasts with it.
		mContext = this;
		yqb=(YqbQuanju) this.getApplication();
		// Views must be looked up first, since setTitle and setListener call methods on these
		// fields and would hit null references if run earlier.
		initView();
		setTitle();
		setListener();
	}
	private void initView(){
		serverCenterTitleBar=(my_bar_view) this.findViewById(R.id.titleBar_yq_server);
		yqInfoRL=(RelativeLayout) this.findViewById(R.id.rl_yq_info);
		yqBusinessRL=(RelativeLayout) this.findViewById(R.id.rl_yq_business);
		yqServiceRL=(RelativeLayout) this.findViewById(R.id.rl_yq_service);
		yqActivityRL=(RelativeLayout) this.findViewById(R.id.rl_yq_activity);
		yqHallRL=(RelativeLayout) this.findViewById(R.id.rl_yq_hall);
		yqAngleRL=(RelativeLayout) this.findViewById(R.id.rl_yq_angle);
		yqInfoNewsTV=(TextView) this.findViewById(R.id.tv_yq_info_news);
		yqActivityNewsTV=(TextView) this.findViewById(R.id.tv_yq_activity_news);
		yqHallNewsTV=(TextView) this.findViewById(R.id.tv_yq_hall_news);
		yqAngleNewsTV=(TextView) this.findViewById(R.id.tv_yq_angle_news);
		yqInfoTitleTV=(TextView) this.findViewById(R.id.tv_yq_info_title);
		yqBusinessTitleTV=(TextView) this.findViewById(R.id.tv_yq_business_title);
		yqServiceTitleTV=(TextView) this.findViewById(R.id.tv_yq_service_title);
		yqActivityTitleTV=(TextView) this.findViewById(R.id.tv_yq_activity_title);
		yqHallTitleTV=(TextView) this.findViewById(R.id.tv_yq_hall_title);
		yqAngleTitleTV=(TextView) this.findViewById(R.id.tv_yq_angle_title);
		yqInfoDetailTV=(TextView) this.findViewById(R.id.tv_yq_info_detail);
		yqBusinessDetailTV=(TextView) this.findViewById(R.id.tv_yq_business_detail);
		yqServiceDetailTV=(TextView) this.findViewById(R.id.tv_yq_service_detail);
		yqActivityDetailTV=(TextView) this.findViewById(R.id.tv_yq_activity_detail);
		yqHallDetailTV=(TextView) this.findViewById(R.id.tv_yq_hall_detail);
		yqAngleDetailTV=(TextView) this.findViewById(R.id.tv_yq_angle_detail);
	}
	private void setTitle(){
		serverCenterTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		serverCenterTitleBar.setCenterText("园区服务中心");
		// The left control of the title bar closes this screen and returns to whatever activity
		// started it.
		serverCenterTitleBar.setLeftOnClick(BackListener);
	}
	private void setListener(){
		yqInfoRL.setOnClickListener(InfoListener);
		yqBusinessRL.setOnClickListener(BusinessListener);
		yqServiceRL.setOnClickListener(ServiceListener);
		yqActivityRL.setOnClickListener(ActivityListener);
		yqHallRL.setOnClickListener(HallListener);
		yqAngleRL.setOnClickListener(AngleListener);
	}
	private OnClickListener BackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ends the activity rather than starting a new one, so the previous screen comes back
			// from the back stack.
			yqServerCenterActivity.this.finish();
		}
	};
	private OnClickListener InfoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tile listener starts a fresh instance of its target activity, and this screen
			// stays on the stack beneath it.
			Intent intent = new Intent(mContext,ParkInformationActivity.class);
			startActivity(intent);	
		}
	};
	private OnClickListener BusinessListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ParkBusinessActivity.class);
			startActivity(intent);	
		}
	};
	private OnClickListener ServiceListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ParkCustomerServerActivity.class);
			startActivity(intent);	
		}
	};
	private OnClickListener ActivityListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ParkActivityActivity.class);
			startActivity(intent);	
		}
	};
	private OnClickListener HallListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,PolicyHallActivity.class);
			startActivity(intent);	
		}
	};
	private OnClickListener AngleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,AngelServerActivity.class);
			startActivity(intent);	
		}
	};
	/**
	 * The request runs asynchronously: the handler callbacks run later and update the views when
	 * the reply arrives, so this method returns before any count is known.
	 */
	private void getHomePage() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userid", yqb.getUserId_2());
		params.put("parkid", yqb.getParkId());
		TwitterRestClient.get("/app/QueryHomePageNumber?",
				params, new TextHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Gson gson = new Gson();
				// The whole response body is mapped onto Bean.HomePage, and success is compared as
				// the string "true", not as a boolean.
				Bean.HomePage homepage = gson.fromJson(arg2, Bean.HomePage.class);
				if("true".equals(homepage.getSuccess())){
					// An empty data list leaves both badges in whatever state they already had
					// from the layout or an earlier resume.
					if(homepage.getData().size() !=0){
						// Counts arrive as strings. Exactly "0" hides the badge; any other value,
						// e.g. "3", makes the badge visible with that text.
						if("0".equals(homepage.getData().get(0).getActivityCount())){
							yqActivityNewsTV.setVisibility(View.GONE);
						}else {
							yqActivityNewsTV.setVisibility(View.VISIBLE);
							yqActivityNewsTV.setText(homepage.getData().get(0).getActivityCount());
						}
						if("0".equals(homepage.getData().get(0).getNewsCount())){
							yqInfoNewsTV.setVisibility(View.GONE);
						}else {
							yqInfoNewsTV.setVisibility(View.VISIBLE);
							yqInfoNewsTV.setText(homepage.getData().get(0).getNewsCount());
						}
					}
				}else{
					// When success is not "true", the server's result field is shown to the user
					// as a toast.
					Toast.makeText(mContext,homepage.getResult().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Requesting on every resume refreshes the badges each time the user comes back from a
			// tile's screen, not only on first display.
			getHomePage();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
