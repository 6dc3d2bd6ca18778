/*
 * Collects a consultation message and a contact number, posts them to /app/saveConsult and reports
 * the outcome in an applyOnlinePop dialog. The customer type comes from the launching intent's
 * "customertype" extra and is sent along with the post. onCreate inflates the popup layout, and
 * initView finds the layouts that init then passes to applyOnlinePop. Submitting requires a
 * non-empty contact field, while the message may be empty.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class OnlineCusServiceActivity extends BaseActivity implements View.OnClickListener{
	
	private my_bar_view barView;
	private Context mContext;
	/**
	 * Read once from the intent extras and posted unchanged as customertype.
	 */
	private int categoryType;
	private Bundle bundle;
	private EditText etAdvice;
	private EditText etContact;
	private LinearLayout llCancel;
	private LinearLayout llSubmit;
	private String content;
	private String mobile;
	private YqbQuanju yqb;
	
	private applyOnlinePop applypop;
	private View applyView;
	private RelativeLayout rlLocation;
	private RelativeLayout rlBackground;
	private Display display;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yq_online_custom_service);
		
		// Inflated before init runs, because init hands this view to the applyOnlinePop
		// constructor.
		applyView = getLayoutInflater().inflate(
				R.layout.apply_pop_window, null);
		
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		// The launching intent must carry extras, since getExtras would otherwise return null; a
		// missing customertype key reads as 0.
		bundle = getIntent().getExtras();
		categoryType = bundle.getInt("customertype");
		
		initView();
		
		// Must run after initView, because it passes rlBackground and rlLocation, which initView
		// looks up.
		init();
		setTitle();
		
		initView();
		llCancel.setOnClickListener(this);
		llSubmit.setOnClickListener(this);
		
		
	}
	

	
	
	private void initView(){
		etAdvice = (EditText)findViewById(R.id.online_server_et_advice);
		etContact  = (EditText)findViewById(R.id.online_server_et_contact);
		llCancel = (LinearLayout)findViewById(R.id.online_server_ll_cancel);
		llSubmit = (LinearLayout)findViewById(R.id.online_server_ll_submit);
		rlLocation = (RelativeLayout)findViewById(R.id.rl_yq_online_service);
		rlBackground = (RelativeLayout)findViewById(R.id.rl_background);
		barView = (my_bar_view)findViewById(R.id.titleBar_yq_online_customer_server);
		setTitle();
	}
	
	private void init(){
		display = this.getWindowManager().getDefaultDisplay();
		applypop = new applyOnlinePop(mContext,applyView,rlBackground,rlLocation,display,OnlineCusServiceActivity.this);
	}
	

	private void setTitle(){
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("园区在线客服");
		barView.setLeftText("取消");
		barView.setLeftOnClick(backListener);
	}
	
	private View.OnClickListener backListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			OnlineCusServiceActivity.this.finish();
			
		}
	};
	
	/**
	 * Handles the two bottom buttons: cancel finishes the screen, and submit copies both fields
	 * into content and mobile before posting.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.online_server_ll_cancel:
			finish();
			break;
			
		case R.id.online_server_ll_submit:
			content = etAdvice.getText().toString();
			
			mobile = etContact.getText().toString();
			// Only an exactly empty contact blocks the post, so text made only of spaces is still
			// sent.
			if("".equals(mobile)){
				Toast.makeText(mContext, "请填写联系方式", Toast.LENGTH_SHORT).show();
			}else{
				try {
					postConsult();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			break;

		default:
			break;
		}
		
		
	}
	
	/**
	 * Posts the user and park ids with the fields stored by onClick, so it must be called after
	 * content and mobile are set.
	 */
	private void postConsult() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userid", yqb.getUserId_2());
		params.put("parkid", yqb.getParkId());
		params.put("content", content);
		params.put("mobile", mobile);
		params.put("customertype", categoryType);
		TwitterRestClient.post("/app/saveConsult", params, new TextHttpResponseHandler() {
			

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request shows only a toast and does not open the dialog.
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Gson gson = new Gson();
				postSimpleResult consultResult = gson.fromJson(responseString, postSimpleResult.class);
				// The outcome is taken from the first data entry. A flag of "true" sets the
				// success title, any other value sets the failure title, and the same dialog is
				// shown in both cases.
				HasRead postresult = consultResult.getData().get(0);
			
				if("true".equals(postresult.getFlag()))
				{
					applypop.setMessageTitle("已成功提交意见");
					applypop.setShowDialog();
				}
				else
				{
					applypop.setMessageTitle("意见提交失败");
					applypop.setShowDialog();
				}
				
			}
		});
		
	}
}
