/*
 * Shows one of the user's activity applications: onCreate reads the activity id and application id
 * from the launching intent's extras, sets up the views and back button, then requests the
 * application record from the server. The success callback fills the text fields from the first
 * record and sets the review-status images and captions from its check result. Only then does it
 * make the content area clickable. The click opens myActivityDetailActivity, passing a string id
 * and a park-or-angel type in the same extras bundle this screen received.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class myActivityDetail extends BaseActivity {

	private Context mcontext;
	private my_bar_view activityDetailBar;// 自定义标题栏
	private TextView tvActivityName; //活动名称
	private TextView tvActivityTime ; //活动时间
	private TextView tvActivityAddress; //活动地址
	private TextView tvApplyTime; //申请时间
	private TextView tvAppliedTime; //审核时间
	private TextView tvName; //申报人姓名
	private TextView tvPhone; //申报人电话
	private TextView tvDuty; //申报人职务
	private TextView tvCompany; //申报人公司
	private TextView tvCount; //公司人数
	private TextView tvProject; //项目信息
	private ImageView imgSuccessApply; //申请成功状态bar样式
	private ImageView imgApplied; //已经审核标志
	private TextView tvAppliedFont; //申请后，上边字样
	private TextView tvAppliedBelow; //申请后，下边字样
	private RelativeLayout rlmyactivitycontent;

	private YqbQuanju yqb;
	private int activityApplyId;
	/**
	 * Extras bundle from the launching intent, kept so the click handler can add keys to it and
	 * forward it; the next screen therefore also receives the original activityid and
	 * activityApplyId entries.
	 */
	private Bundle bundle;
	private int activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_examine_down);
		mcontext = this;
		yqb = (YqbQuanju)getApplication();
		// The screen must be started with an extras bundle; getInt gives 0 for either id whose key
		// is absent.
		bundle = this.getIntent().getExtras();
		activityId  = bundle.getInt("activityid");
		activityApplyId = bundle.getInt("activityApplyId");
		findView();
		setTitleVisible();
		setListener();
		// The call only sends the request and returns, so the views keep their layout defaults
		// until the response arrives.
		try {
			getMyActivityDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	private void findView(){
		activityDetailBar = (my_bar_view) findViewById(R.id.custom_server_title);
		tvActivityName = (TextView) findViewById(R.id.to_examine_title);
		tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
		tvAppliedTime = (TextView) findViewById(R.id.tv_applied_time);
		tvActivityTime = (TextView) findViewById(R.id.tv_activity_detail_time);
		tvActivityAddress = (TextView) findViewById(R.id.tv_activity_detial_address);
		tvName = (TextView) findViewById(R.id.tv_apply_name);
		tvPhone = (TextView) findViewById(R.id.tv_apply_phone);
		tvDuty = (TextView) findViewById(R.id.tv_duty);
		tvCompany = (TextView) findViewById(R.id.tv_company_name);
		tvCount = (TextView) findViewById(R.id.tv_people_count);
		tvProject = (TextView) findViewById(R.id.tv_project_info);
		rlmyactivitycontent = (RelativeLayout) findViewById(R.id.rl_myactivity_detail);
		imgSuccessApply = (ImageView) findViewById(R.id.img_success_bar);
		imgApplied = (ImageView) findViewById(R.id.img_applyed);
		tvAppliedFont = (TextView) findViewById(R.id.tv_applied_font);
		tvAppliedBelow = (TextView) findViewById(R.id.tv_applied_below);


	}

	// 设置头部不可见和设置字体

	private void setTitleVisible() {
		activityDetailBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		activityDetailBar.setCenterText("我的活动");
	}

	private void setListener(){
		activityDetailBar.setLeftOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myActivityDetail.this.finish();
			}
		});
	}

	private void getMyActivityDetail() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("activityid", activityId);
		params.put("activityapplyid", activityApplyId);
		// Failure shows a generic network-error toast; a response whose success field is not the
		// string "true" shows its result field instead.
		TwitterRestClient.get("/app/QueryMyActivityApply?", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Gson gson = new Gson();
						// Only the first element of the data list is used; an empty list leaves
						// the screen unchanged and the content area without a click listener.
						final Bean.myActivity myactivitydetail = gson.fromJson(arg2, Bean.myActivity.class);
						if("true".equals(myactivitydetail.getSuccess())){
							if(myactivitydetail.getData().size()!= 0){
								tvActivityName.setText(myactivitydetail.getData().get(0).getActivityname());
								tvActivityTime.setText(myactivitydetail.getData().get(0).getEnddatetime());
								tvActivityAddress.setText(myactivitydetail.getData().get(0).getLocation());
								tvApplyTime.setText(myactivitydetail.getData().get(0).getApplytime());
								tvAppliedTime.setText(myactivitydetail.getData().get(0).getChecktime());
								tvName.setText(myactivitydetail.getData().get(0).getApplyname());
								tvPhone.setText(myactivitydetail.getData().get(0).getMobile());
								tvDuty.setText(myactivitydetail.getData().get(0).getPosition());
								tvCompany.setText(myactivitydetail.getData().get(0).getCompany());
								tvProject.setText(myactivitydetail.getData().get(0).getDescription());
								// Check result 2 means not yet reviewed, 1 approved and 0
								// rejected, each caption split over two TextViews; any other value
								// keeps the layout's default images and text.
								if(myactivitydetail.getData().get(0).getCheckresult().intValue() == 2){
									// Both images show only for an approved application.
									imgApplied.setVisibility(View.GONE);
									imgSuccessApply.setVisibility(View.GONE);
									tvAppliedFont.setText("尚未审");
									tvAppliedBelow.setText("核");
								}else if(myactivitydetail.getData().get(0).getCheckresult().intValue() == 1){
									imgApplied.setVisibility(View.VISIBLE);
									imgSuccessApply.setVisibility(View.VISIBLE);
									tvAppliedFont.setText("已审核");
									tvAppliedBelow.setText("通过");
								}else if(myactivitydetail.getData().get(0).getCheckresult().intValue() == 0){
									imgSuccessApply.setVisibility(View.GONE);
									imgApplied.setVisibility(View.GONE);
									tvAppliedFont.setText("审核未");
									tvAppliedBelow.setText("通过");
								}
								rlmyactivitycontent.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int type;
										// Category equal to Constant.ACTIVITY_CATEGORY_INDEX1 maps
										// to yqb.parkActivity and every other category to
										// yqb.angelActivity.
										if (myactivitydetail.getData().get(0).getCategory().intValue() == Constant.ACTIVITY_CATEGORY_INDEX1) {
											type = yqb.parkActivity;
										} else {
											type = yqb.angelActivity;
										}
										Intent intent = new Intent(mcontext,
												myActivityDetailActivity.class);

										// Stored as a string under "activityId" because
										// myActivityDetailActivity reads it with getString, e.g.
										// 15 becomes "15"; repeated taps overwrite the same two
										// keys in the shared bundle.
										bundle.putString("activityId", String.valueOf(activityId));
										bundle.putInt("type", type);
										intent.putExtras(bundle);

										startActivity(intent);
									}
								});
							}
						}else {
							Toast.makeText(mcontext, myactivitydetail.getResult().toString(), Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

}
