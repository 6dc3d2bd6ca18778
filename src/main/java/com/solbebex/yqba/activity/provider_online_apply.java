/*
 * Collects a loan application for one product and one service provider, and posts it to the
 * server's save-service-order endpoint. onCreate reads the productid and providerid extras, binds
 * the form fields and builds the result popup. It then wires the title bar so the left button
 * closes the screen and the right button submits. The submit handler copies every field into
 * member strings, requires only name and phone, and defaults a blank amount or period to "0". It
 * then calls postLoanApply, whose response handler shows the popup with either a success or a
 * failure title.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.postSimpleResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class provider_online_apply extends BaseActivity{

	private RelativeLayout rlLocation;
	private RelativeLayout rlBackground;
	private my_bar_view myTitleBar;
	private View applyView;
	private Display display;
	/**
	 * Built in init from applyView, rlBackground, rlLocation and the display; it is only shown
	 * from the response handler in postLoanApply.
	 */
	private applyOnlinePop applypop;
	private EditText etNum;
	private EditText etLimit;
	private EditText etCompanyName;
	private EditText etPeople;
	private EditText etPhone;
	private EditText etExtra;
	
	private Context mContext;
	private YqbQuanju yqb;
	private Bundle bundle;
	private String productId;
	private String providerId;
	private String loanAmount;	//贷款金额
	private String loanPeriod;	//贷款期限
	private String company;		//公司
	private String name;		//姓名
	private String mobile;		//电话
	private String description;	//其他说明
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_online_apply);
		this.mContext = this;
		yqb = (YqbQuanju) getApplication();
		// Inflated before init runs, because init hands this view to the popup's constructor.
		applyView = getLayoutInflater().inflate(R.layout.apply_pop_window,
				null);
		// The launching intent must carry extras; productid and providerid are kept here and later
		// sent as productID and serviceproviderID.
		bundle = getIntent().getExtras();
		productId = bundle.getString("productid");
		providerId = bundle.getString("providerid");
		// Order matters: initView binds the views that init (rlBackground, rlLocation) and
		// setListener/setTitle (myTitleBar) read, so it must run first.
		initView();
		init();
		setListener();
		setTitle();
	}

	private void initView() {
		rlLocation = (RelativeLayout) findViewById(R.id.rl_provider_commit);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_provider_online_application);
		etNum = (EditText) findViewById(R.id.et_provider_online_num);
		etLimit = (EditText) findViewById(R.id.et_provider_online_limit);
		etCompanyName = (EditText) findViewById(R.id.et_provider_online_companyName);
		etPeople = (EditText) findViewById(R.id.et_provider_online_people);
		etPhone = (EditText) findViewById(R.id.et_provider_online_phone);
		etExtra = (EditText) findViewById(R.id.et_provider_online_extra);
	}

	private void init() {
		display = getWindowManager().getDefaultDisplay();
		applypop = new applyOnlinePop(mContext, applyView, rlBackground,
				rlLocation, display, this);
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("在线申请");
		myTitleBar.setRightText("提交");
		myTitleBar.setLeftText("取消");
	}

	private void setListener() {
		myTitleBar.setLeftOnClick(BackListener);
		myTitleBar.setRightOnClick(CommitListener);
	}

	private View.OnClickListener BackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener CommitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every field is re-read on each tap, so the posted values are always the form
			// contents at the moment of submission.
			loanAmount = etNum.getText().toString();
			loanPeriod = etLimit.getText().toString();
			company = etCompanyName.getText().toString();
			name = etPeople.getText().toString();
			mobile = etPhone.getText().toString();
			description = etExtra.getText().toString();
			
			// Only name and mobile are required, and name is checked first, so with both empty
			// only the name prompt appears; company and description may be posted empty.
			if("".equals(name)){
				Toast.makeText(mContext,"请填写申请人姓名",Toast.LENGTH_SHORT).show();
			}else if("".equals(mobile)){
				Toast.makeText(mContext,"请填写联系方式",Toast.LENGTH_SHORT).show();
			}else{
				try {
					// A blank amount or period is sent as "0"; for example, amount "" and period
					// "12" post loanAmount=0 and loanPeriod=12. Any other text is sent as typed,
					// without numeric checks.
					if("".equals(loanAmount)){
						loanAmount = "0";
					}
						
					if("".equals(loanPeriod)){
						loanPeriod = "0";
					}
					postLoanApply();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	//申请
	private void postLoanApply() throws JSONException {
		RequestParams params = new RequestParams();

		// The user id and category come from the application object YqbQuanju, not from the form.
		params.put("userID", yqb.getUserId_2());
		params.put("category", yqb.loanService);
		params.put("productID", productId);
		params.put("loanAmount", loanAmount);
		params.put("loanPeriod", loanPeriod);
		params.put("company", company);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("description", description);
		params.put("serviceproviderID", providerId);
		// The request is asynchronous; onClick returns at once and one of the callbacks below runs
		// when the reply arrives.
		TwitterRestClient.post("/app/saveServiceOrder", params, new TextHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// On failure the user only sees a toast; the popup is not shown.
						Toast.makeText(mContext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						postSimpleResult applyQuery = gson.fromJson(responseString,
								postSimpleResult.class);

						// 申请提交成功时服务器端返回状态码为true
						if ("true".equals(applyQuery.getSuccess()) && "true".equals(applyQuery.getData().get(0).getFlag())) {
							// The title is set before setShowDialog in both branches, so the popup
							// always opens with the message for this reply.
							applypop.setMessageTitle("已成功提交申请");
							applypop.setShowDialog();
						} else {
							applypop.setMessageTitle("申请提交失败");
							applypop.setShowDialog();
						}
					}
				});
	}

}
