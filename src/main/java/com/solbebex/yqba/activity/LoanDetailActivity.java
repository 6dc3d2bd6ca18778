/*
 * Shows one loan product's details, passed in the launching bundle, above a list of its service
 * providers that the providerList view fetches itself. onCreate reads the bundle first, then binds
 * views, fills the product fields, sets the title bar and listeners, and finally starts the
 * provider request with category, product id, user id and park id. The count text view and the
 * loading overlay are handed to that request. Choosing a provider opens ProviderDetailActivity,
 * and the provider detail row opens PolicyHallWebActivity, both through the same reused bundle.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

/***
 * 贷款产品详情及服务商列表
 * 
 */
public class LoanDetailActivity extends BaseActivity {
	private my_bar_view myTitleBar;
	private ImageView imgLoan;
	private TextView tvTitle;
	private TextView tvRate;
	private TextView tvLimit;
	private TextView tvNoNeedForPledge;
	private TextView tvThreeDaysMakeLoans;
	private TextView tvNum;
	private Context mContext;
	/**
	 * A custom list view that loads and holds its providers list. The click handler reads that
	 * list by row position.
	 */
	private providerList loanProList;
	private ImageLoader imgLoader;
	private Bundle bundle;
	/**
	 * Shown as text in tvNoNeedForPledge.
	 */
	private String chart;
	/**
	 * Logo URL read from the UrlLogo extra. It is passed to the image loader as received, with no
	 * host prefix added.
	 */
	private String url;
	private String productId;
	private String name;
	private String rate;
	private String limit;
	private Spinner spSort;
	private int category;
	private RelativeLayout rlProviderDetail;
	private RelativeLayout rlLoading;
	private YqbQuanju yqb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agricultural_bank_audio_page);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		imgLoader = new ImageLoader(mContext);
		// The extras must exist. Missing string keys come back null and missing category comes
		// back 0.
		bundle = getIntent().getExtras();
		name = bundle.getString("name");
		productId = bundle.getString("productid");
		rate = bundle.getString("rate");
		limit = bundle.getString("limit");
		category = bundle.getInt("category");
		url = bundle.getString("UrlLogo");
		chart = bundle.getString("chart");
		// The order matters: views must be bound before productView, setTitle and setListener use
		// them, and init needs rlLoading and tvNum.
		initView();
		productView();
		setTitle();
		setListener();
		init();
	}
	
	private void productView() {
		tvTitle.setText(name);
		tvRate.setText(rate);
		tvLimit.setText(limit);
		imgLoader.DisplayImage(url, imgLoan);
		tvNoNeedForPledge.setText(chart);
	}

	private void initView() {
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_agricultural_bank);
		loanProList = (providerList) findViewById(R.id.loan_provider);
		imgLoan = (ImageView) findViewById(R.id.iv_loan_bank_img);
		tvTitle = (TextView) findViewById(R.id.tv_loan_bank_service_provider);
		tvRate = (TextView) findViewById(R.id.tv_loan_bank_rate);
		tvLimit = (TextView) findViewById(R.id.tv_loan_bank_limit);
		tvNoNeedForPledge = (TextView) findViewById(R.id.tv_loan_bank_no_need_for_pledge);
		tvNum = (TextView) findViewById(R.id.tv_server_num);
		rlProviderDetail = (RelativeLayout) findViewById(R.id.rl_provider_detail);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}
	
	private void setListener() {
		rlProviderDetail.setOnClickListener(ProviderDetailListener);
		loanProList
				.setOnChoseItme(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(mContext,
								ProviderDetailActivity.class);
						// position indexes providers, so that list must be in the same order
						// as the shown rows.
						String providerid = loanProList.providers
								.get(position).getServiceproviderid()
								.toString();
						// Reuses the incoming bundle, so the original extras go along too.
						bundle.putInt(
								"category",
								category);
						bundle.putString("providerid",
								providerid);
						bundle.putString("productid",
								productId);
						// Set explicitly because the reused bundle could otherwise carry a value
						// placed there earlier.
						bundle.putBoolean("isMyCollect", false);
						bundle.putString(
								"UrlLogo",
								"http://admin.park.example"
										+ (loanProList.providers
												.get(position).getLogo()));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
	}
	
	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myTitleBar.setCenterText("服务商列表");
		myTitleBar.setLeftOnClick(BackListener);
	}
	
	/**
	 * 返回按钮
	 */
	private View.OnClickListener BackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 服务商Detail按钮
	 */
	private View.OnClickListener ProviderDetailListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mContext,PolicyHallWebActivity.class);
			// This uses the same reused bundle, so extras added by an earlier provider click, such
			// as providerid, are passed here too.
			bundle.putString("productid", productId);
			bundle.putInt("category", category);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	private void init() {
		try {
			// The overlay is shown here and then handed to getProviderList along with tvNum.
			rlLoading.setVisibility(View.VISIBLE);
			// The user id and park id both come from the application object.
			loanProList.getProviderList(category,
					productId, yqb.getUserId_2(), tvNum,
					yqb.getParkId(),rlLoading);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
