/*
 * Collects a sign-up for one activity and posts it to the server. onCreate takes the activity id
 * from the launching extras, binds the form fields, creates the result pop-up and wires the title
 * bar so its left button closes the page and its right button submits. Submitting copies every
 * field into the string fields and checks the required ones. Only then does it call
 * postApplyActivity, which reads those fields to build the request. The server's reply is shown
 * either in the pop-up or as a toast.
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

public class ActivityOnlineApplication extends BaseActivity{

	private my_bar_view myTitleBar;
	private Context mContext;
	private EditText etPeopleName,etPhone,etDuty,etCompany,etNum,etExtra;
	private View applyView;
	private Display display;
	private RelativeLayout rlLocation,rlBackground;
	private applyOnlinePop applypop;
	private YqbQuanju yqb;
	/**
	 * Snapshot of the form taken by CommitListener; postApplyActivity sends these values, not the
	 * live EditText contents.
	 */
	private String name,phone,duty,company,amount,description,activityId;
	private Bundle bundle;
	
	private View.OnClickListener BackListener=new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Checks name, then phone, then head count, and toasts only the first empty one; duty, company
	 * and notes may be empty. A field holding only spaces counts as filled, since the test is
	 * equality with the empty string.
	 */
	private View.OnClickListener CommitListener=new View.OnClickListener(){
		public void onClick(View v) {
			name = etPeopleName.getText().toString();
			phone = etPhone.getText().toString();
			duty = etDuty.getText().toString();
			company = etCompany.getText().toString();
			amount = etNum.getText().toString();
			description = etExtra.getText().toString();
			
			if(name.equals("")){
				Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
			}else if(phone.equals("")){
				Toast.makeText(mContext, "请输入联系方式", Toast.LENGTH_SHORT).show();
			}else if(amount.equals("")){
				Toast.makeText(mContext, "请输入参会人数", Toast.LENGTH_SHORT).show();
			}else{
				try {
					postApplyActivity();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_application);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		// Inflated here so it can be handed to the result pop-up built in init.
		applyView = getLayoutInflater().inflate(R.layout.apply_pop_window, null);
		bundle = getIntent().getExtras();
		// Set by ActivityDetailActivity's sign-up button; it is sent as the activityID request
		// parameter.
		activityId = bundle.getString("activityId");
		
		initView();
		init();
		setTitle();
		setListener();
	}
	
	private void initView(){
		rlLocation=(RelativeLayout)findViewById(R.id.rl_commit_activity);
		rlBackground=(RelativeLayout)findViewById(R.id.rl_background);
		myTitleBar=(my_bar_view)findViewById(R.id.titleBar_activity_online_application);
		etPeopleName=(EditText)findViewById(R.id.et_activity_online_people);
		etPhone=(EditText)findViewById(R.id.et_activity_online_phone);
		etDuty=(EditText)findViewById(R.id.et_activity_online_duty);
		etCompany=(EditText)findViewById(R.id.et_activity_online_company);
		etNum=(EditText)findViewById(R.id.et_activity_online_num);
		etExtra=(EditText)findViewById(R.id.et_activity_online_extra);
	}
	
	private void init(){
		display=this.getWindowManager().getDefaultDisplay();
		// The pop-up gets the inflated window view along with rlBackground and rlLocation from the
		// form layout.
		applypop=new applyOnlinePop(mContext, applyView, rlBackground, rlLocation, display,this);
	}
	
	private void setTitle(){
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("在线报名");
		myTitleBar.setRightText("提交");
		myTitleBar.setLeftText("取消");
	}
	
	private void setListener(){
		myTitleBar.setLeftOnClick(BackListener);
		myTitleBar.setRightOnClick(CommitListener);
	}
	
	private void postApplyActivity() throws JSONException{
		RequestParams params=new RequestParams();
		params.put("activityID", activityId);
		// The user id comes from the Application object that all these pages share.
		params.put("userID", yqb.getUserId_2());
		params.put("name", name);
		params.put("mobile", phone);
		params.put("position", duty);
		params.put("company", company);
		params.put("amount", amount);
		params.put("description", description);
		// The post is asynchronous and the handlers below run when the reply arrives; nothing here
		// blocks a second tap from sending another request.
		TwitterRestClient.post("/app/saveActivityApply", params, new TextHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String response,
					Throwable throwable) {
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				postSimpleResult anglelist=new Gson().fromJson(response, postSimpleResult.class);
				// There are two levels of result. If success is not "true", the request was
				// refused and its result text is toasted. If it is "true", a first data entry
				// whose flag is "true" shows the success title, and any other flag shows the
				// failure title in the same pop-up.
				if("true".equals(anglelist.getSuccess())){
					if("true".equals(anglelist.getData().get(0).getFlag())){
						applypop.setMessageTitle("已成功提交申请");
						applypop.setShowDialog();
					}else{
						applypop.setMessageTitle("申请提交失败");
						applypop.setShowDialog();
					}
				}else{
					Toast.makeText(mContext, anglelist.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
