/*
 * Collects an improvement suggestion and a contact method and posts them to the server as
 * suggestion feedback. The title bar's right button reads both fields, rejects empty ones with a
 * toast, and otherwise sends content, user id, contact and a fixed feedback type. The reply's
 * first data item decides whether the applyOnlinePop dialog shows the success or the failure
 * message, and a network error only shows a toast.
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
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.model.postSimpleResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class ImprovesgActivity extends BaseActivity{
	private my_bar_view myBar;
	private EditText etAdvice;
	private EditText etContact;
	
	private Display display;	
	private RelativeLayout rlLocation;
	private RelativeLayout rlBackground;
	private applyOnlinePop applypop;
	private View applyView;
	
	private YqbQuanju yqb;
	private Context mContext;
	
	private String advice;
	private String methods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.improve_suggestion);
		yqb = (YqbQuanju) getApplication();
		mContext = this;
		
		// initView must run first: init builds the popup from applyView, rlBackground and
		// rlLocation, which initView assigns.
		initView();
		init();
	}

	private void initView() {
		myBar = (my_bar_view) findViewById(R.id.improve_sg_titlebar);
		etAdvice = (EditText) findViewById(R.id.is_et_advice);
		etContact = (EditText) findViewById(R.id.is_et_contact_methods);
		// Inflated without a parent so the popup can host it; it is not part of this activity's
		// layout.
		applyView = getLayoutInflater().inflate(R.layout.apply_pop_window, null);
		rlLocation = (RelativeLayout) findViewById(R.id.rl_improve_suggestion);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		
		setTitle();
	}
	
	private void init(){
		display = getWindowManager().getDefaultDisplay();
		applypop = new applyOnlinePop(mContext, applyView, rlBackground,
				rlLocation, display, this);
	}
	
	private void initInfo(){
		// Trimming means input made only of spaces becomes "" and is rejected by the checks in
		// sureListener.
		advice =  etAdvice.getText().toString().trim();
		methods = etContact.getText().toString().trim();
	}

	private void setTitle(){
		myBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myBar.setCenterText("改进意见");
		myBar.setRightText("确定");
		myBar.setLeftOnClick(backListener);
		myBar.setRightOnClick(sureListener);
	}
	
	/**
	 * 返回键监听事件
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 确定键监听事件
	 */
	private View.OnClickListener sureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initInfo();
			// Checked in order, so with both fields empty only the advice prompt is shown; advice
			// and methods are refreshed by initInfo on every tap.
			if(advice.equals("")){
				Toast.makeText(mContext, "请输入建议内容", Toast.LENGTH_SHORT).show();
			} else if (methods.equals("")) {
				Toast.makeText(mContext, "请输入联系方式", Toast.LENGTH_SHORT).show();
			} else {
				try {
					postPromote();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private void postPromote() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("content", advice);
		// The user id comes from the application object; the type is the Constant for suggestion
		// feedback, sent as a string.
		params.put("userID", yqb.getUserId_2());
		params.put("mobile", methods);
		params.put("type", String.valueOf(Constant.SUGGESTION_FEEDBACK_TYPE_INDEX2));
		TwitterRestClient.post("/app/saveSuggestionFeedback", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				postSimpleResult result = gson.fromJson(responseString, postSimpleResult.class);
				// Assumes the reply carries at least one data item; its flag string "true" means
				// the suggestion was saved.
				HasRead hasRead = result.getData().get(0);
				if ("true".equals(hasRead.getFlag())) {
					applypop.setMessageTitle("已成功提交");
					applypop.setShowDialog();
				} else {
					applypop.setMessageTitle("建议提交失败");
					applypop.setShowDialog();
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Only a toast is shown, and the typed text stays in the fields so the user can
				// tap confirm again.
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

}
