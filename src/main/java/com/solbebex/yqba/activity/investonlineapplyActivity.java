/*
 * Collects an online financing application for one product and provider and posts it to the server
 * as a service order. The product and provider ids come from the starting intent's extras, and the
 * financing way is picked from a fixed list in a selection popup. The title bar's right button
 * validates the form and submits it, while the left one closes the screen. The result is shown in
 * an apply popup, or as a toast when the request fails.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.postSimpleResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.selectPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class investonlineapplyActivity extends BaseActivity {
   
    private my_bar_view barView;
    private EditText etApplicat,etContact,etFirmname,etAmounts,etBrief;
    private TextView tvInvestWay;
    private ImageView imgDown;
    private RelativeLayout rlLocation,rlBackground;
    private applyOnlinePop applypop;
    private selectPop selectpop;
    private Context mContext;
    private Bundle bundle;
    private View applyView;
    private View selectView;
    
    private Display  display;
    private YqbQuanju yqb;
    /**
     * Options for the financing-way popup; each time the popup opens, this is replaced by a
     * fixed-size list view of Constant.CAPITAL_TYPE.
     */
    private List<String> choseArray = new ArrayList<String>();
    private String choseItem;
    private Constant constant = new Constant();
    
    /**
     * Form values are copied from the views on submit and sent by postInvestApply; productId and
     * providerId come from the intent.
     */
    private String productId,providerId,name,mobile,company,proIntro,financingWay,financingAmount;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.invest_online_apply);
		// Both popup layouts are inflated before init, which hands them to the popup objects.
		applyView = getLayoutInflater().inflate(R.layout.apply_pop_window, null);
		selectView = getLayoutInflater().inflate(R.layout.select_pop_window, null);
		mContext = this;	
		// The starting intent must carry extras with "productid" and "providerid"; a null bundle
		// would throw on the next line.
		bundle = this.getIntent().getExtras();
		productId = bundle.getString("productid");
		providerId = bundle.getString("providerid");
		yqb = (YqbQuanju)getApplication();
		// Views are looked up before init because the popups are built with the background and
		// location layouts.
		initView();
		init();
		setTitle();
		setListener();
	}	

	private void setListener() {		
		tvInvestWay.setOnClickListener(choseInvestWay);
		barView.setRightOnClick(submitListener);
		barView.setLeftOnClick(cancelListener);	
	}

	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		barView.setCenterText("在线申请");
		barView.setRightText("提交");
		barView.setLeftText("取消");
	
	}
	
	
	private View.OnClickListener choseInvestWay = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The field's current text is handed to the popup together with the options as the
			// current choice.
			choseItem = tvInvestWay.getText().toString();	
			choseArray = Arrays.asList(constant.CAPITAL_TYPE);			
			selectpop.setShowDialog(choseArray, choseItem);
			selectpop.setSelectTitle("融资方式");
			// A fresh item listener is set each time the popup opens; a pick writes the chosen
			// option into the field.
			selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String ChoseItem = choseArray.get(arg2);
					selectpop.setChoseItem();
					tvInvestWay.setFocusable(true);
					tvInvestWay.setText(ChoseItem);									
				}
			});
						
		}
	};
	
	
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {			
			name = etApplicat.getText().toString();
			mobile = etContact.getText().toString();
			company = etFirmname.getText().toString();
			financingAmount = etAmounts.getText().toString();
			financingWay = tvInvestWay.getText().toString();
			proIntro = etBrief.getText().toString();
			
			// Only the first missing required field is reported, checked in the order name,
			// contact, financing way; company, amount and introduction may be empty.
			if("".equals(name)){
				Toast.makeText(mContext, "请填写申请人姓名", Toast.LENGTH_SHORT).show();
			}else if("".equals(mobile)){
				Toast.makeText(mContext, "请填写联系方式", Toast.LENGTH_SHORT).show();
			}else if("".equals(financingWay)){
				Toast.makeText(mContext, "请填写融资方式", Toast.LENGTH_SHORT).show();
			}else{
				try {
					// An empty amount is sent as "0", so a blank amount field posts
					// financingAmount=0.
					if("".equals(financingAmount)){
						financingAmount = "0";
					}
					postInvestApply();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	private void init() {
		display = getWindowManager().getDefaultDisplay();
		applypop = new applyOnlinePop(mContext, applyView, rlBackground, rlLocation, display,this);	
		selectpop = new selectPop(mContext, selectView, rlBackground, rlLocation, display);
	}
	
	private void initView() {
		etAmounts = (EditText) findViewById(R.id.io_et_online_finamount);
	    etApplicat = (EditText) findViewById(R.id.io_et_online_people);
		etContact = (EditText) findViewById(R.id.io_et_online_phone);
		etFirmname = (EditText) findViewById(R.id.io_et_online_company);
		tvInvestWay = (TextView) findViewById(R.id.tv_invest_way);
		etBrief = (EditText) findViewById(R.id.io_et_online_extra);
		imgDown = (ImageView) findViewById(R.id.io_iv_online_down);
		barView = (my_bar_view) findViewById(R.id.io_online_application_titleBar);
		rlLocation = (RelativeLayout) findViewById(R.id.io_rl_apply_online);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
	}
	
	
	private void postInvestApply() throws JSONException{		
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		// The category is taken from the application object's insertService value.
		params.put("category", yqb.insertService);
		params.put("productID", productId);
		params.put("financingAmount", financingAmount);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("company", company);
		params.put("financingWay", financingWay);
		params.put("projectIntroduction", proIntro);
		params.put("serviceproviderID", providerId);
		TwitterRestClient.post("/app/saveServiceOrder", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				String success = new Gson().fromJson(arg2,postSimpleResult.class).getSuccess();
				// Any response other than success "true" shows the failure message in the same
				// popup; the screen stays open either way.
				if("true".equals(success)){
					applypop.setMessageTitle("已成功提交申请");
					applypop.setShowDialog();
				
				}else {
					applypop.setMessageTitle("申请提交失败");
					applypop.setShowDialog();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// Network or HTTP errors show a toast instead of the popup.
				Toast.makeText(mContext,R.string.intener_error, Toast.LENGTH_SHORT).show();
				
			}
		});
	
	}

}
