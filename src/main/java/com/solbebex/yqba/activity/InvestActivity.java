/*
 * Shows one investment product and the service providers that offer it. Name, type, stage,
 * industry, id, category and logo URL arrive as intent extras and fill the header; providerList
 * then loads the providers for this category, product, user and park, filling the count label and
 * hiding the loading overlay it is given. Tapping a provider opens ProviderDetailActivity, and
 * tapping the detail area opens PolicyHallWebActivity; both reuse the incoming extras bundle with
 * extra keys added.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.providerList;

import org.json.JSONException;

public class InvestActivity extends BaseActivity{
	ListView lvBank;
	private my_bar_view barView;
	private ImageView imgInvest;
	private TextView tvTitle;
	private TextView tvFundForm;
	private TextView tvNum;
	private TextView tvStage;
	private TextView tvIndustry;
	private Spinner spSort;
	private RelativeLayout rlInvest;
	private RelativeLayout rlLoading;
	
	/**
	 * Defaults only; both are overwritten in onCreate, productId from the "id" extra and userid
	 * from the application object.
	 */
	private String productId = "";
	private String userid = "";
	private String parkId;
	
	private YqbQuanju yqb;
	private Context mContext;
	private Bundle bundle;
	private providerList loanProList;
	private int category;
	private ImageLoader imgloader;
	private String UrlLogo;
	private String Name;
	private String Type;
	private String Stage;
	private String Industry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_angle_invest);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		userid =yqb.getUserId_2();
		parkId = yqb.getParkId();
		
		// The activity must be started with extras, since getExtras() would otherwise give null
		// and bundle.getInt would throw; missing string keys simply yield null.
		bundle = getIntent().getExtras();
		category = bundle.getInt("category");
		Name = bundle.getString("name");
		Type = bundle.getString("type");
		Stage = bundle.getString("stage");
		Industry = bundle.getString("industry");
		productId = bundle.getString("id");
		UrlLogo = bundle.getString("LogoUrl");
		imgloader = new ImageLoader(mContext);
		
		initView();
		setTitle();
		setListener();
		init();
	}
	
	private void setTitle(){
		tvTitle.setText(Name);
		tvFundForm.setText(Type);
		tvStage.setText(Stage);
		tvIndustry.setText(Industry);
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("服务商列表");
		barView.setLeftOnClick(BackListener);
		// The product logo is loaded from the "LogoUrl" extra into the header image by
		// ImageLoader.
		imgloader.DisplayImage(UrlLogo, imgInvest);
	}
	
	private void initView(){
		barView = (my_bar_view)findViewById(R.id.titleBar_video_invest);
		loanProList = (providerList) findViewById(R.id.loan_provider);
		imgInvest = (ImageView)findViewById(R.id.va_iv_invest_img);
		tvTitle = (TextView)findViewById(R.id.va_invest_title);
		tvFundForm = (TextView)findViewById(R.id.tv_invest_fundform);
		tvStage = (TextView)findViewById(R.id.va_tv_stage);
		tvIndustry = (TextView)findViewById(R.id.va_tv_industry);
		tvNum = (TextView) findViewById(R.id.va_tv_server_num);
		
		rlInvest = (RelativeLayout) findViewById(R.id.va_rl_provider_detail);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}
	
	private View.OnClickListener BackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private void setListener(){
		rlInvest.setOnClickListener(ProviderDetailListener);
		loanProList.setOnChoseItme(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, ProviderDetailActivity.class);
				// The incoming extras bundle itself is changed and reused, so keys such as
				// providerid and UrlLogo stay in it and also reach later intents, including the
				// one built by ProviderDetailListener.
				bundle.putInt("category", category);
				bundle.putString("productid", productId);
				// The click position indexes providers directly, which relies on the rows
				// matching that list's order.
				bundle.putString("providerid", loanProList.providers.get(position)
						.getServiceproviderid().toString());
				bundle.putBoolean("isMyCollect",false);
				// The provider's logo path is appended to a fixed host prefix to form the absolute
				// image URL passed on.
				bundle.putString("UrlLogo", "http://admin.parkservice.example" + loanProList.providers.get(position).getLogo());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	
	private View.OnClickListener ProviderDetailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes the same bundle, with category and product id set again, to the web page
			// activity for this product.
			Intent intent = new Intent(mContext, PolicyHallWebActivity.class);
			bundle.putInt("category", category);
			bundle.putString("productid", productId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	private void init(){
		
		try {
			rlLoading.setVisibility(View.VISIBLE);
			// The overlay is shown before the call; getProviderList receives rlLoading and tvNum
			// so it can hide the overlay and show the provider count itself.
			loanProList.getProviderList(category, productId, userid, 
					tvNum, parkId, rlLoading);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
