/*
 * Lists the signed-in user's push messages; when one is tapped, it marks the message read on the
 * server and then opens the screen for its kind. onCreate reads the park and user ids from the
 * application object and sends a GET while a loading panel shows. A successful reply replaces
 * systemInfoArr and installs a new adapter together with the click listener. A tap copies the
 * item's ids, type and category into fields, flags the item read locally and calls setHasRead,
 * whose reply dispatches on type using systemInfoArr and the tapped position.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.adapter.SystemInformationAdapter;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.SystemNews;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @Description 系统消息列表
 */
public class SystemMessageActivity extends BaseActivity {

	private Context mContext;
	private ListView listView;
	private SystemInformationAdapter adapter;
	/**
	 * Starts empty and is replaced, not appended to, by each successful list reply; the click
	 * handler and setHasRead both index into it by position.
	 */
	private List<SystemNews> systemInfoArr = new ArrayList<SystemNews>();
	private int msgId;
	private String parkId;
	private String userId;
	private String systemId;
	private int type;
	private int category;
	private my_bar_view myBar;
	private YqbQuanju yqb;
	private RelativeLayout rlLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message_list);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		parkId = yqb.getParkId();
		userId = yqb.getUserId_2();
		initView(); // 初始化控件
		setTitle();
		try {
			rlLoading.setVisibility(View.VISIBLE);
			getSystemInfoList();
		} catch (JSONException e) {
			e.printStackTrace();
		} // 初始化信息
       
		
	}

	private void initView() {
		myBar = (my_bar_view) findViewById(R.id.system_msg_titlebar);
		listView = (ListView) findViewById(R.id.system_message_item);
		rlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
	}

	private void setBuildList(List<SystemNews> lsNews) {
		adapter = new SystemInformationAdapter(this, 1, lsNews);
		listView.setAdapter(adapter);
		// The listener is attached only once a reply has delivered data, so no tap can index the
		// list before the first reply.
		listView.setOnItemClickListener(informationListener);
	}

	private AdapterView.OnItemClickListener informationListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			new Bundle();
			// setHasRead copies type, category and systemId from these fields when it sends, so
			// its reply opens the message tapped for it.
			systemId = String.valueOf(systemInfoArr.get(position).getId());
			msgId = systemInfoArr.get(position).getMsgid();
			type = systemInfoArr.get(position).getType();
			category = systemInfoArr.get(position).getCategory();
			// Set locally before the server call, so the item changes even if the request fails;
			// onResume redraws the rows from these items.
			systemInfoArr.get(position).setHasReadFlag(1);
			try {
				setHasRead(position);  // 设置已读功能
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

	};

	private void setTitle() {
		myBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE); 
		myBar.setCenterText("系统消息");
		myBar.setLeftOnClick(backListener);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 功能描述:获取系统信息列表
	 */
	private void getSystemInfoList() throws JSONException {
		// 调用服务接口获取推送消息
		RequestParams params = new RequestParams();
		params.put("parkid", parkId); // 园区ID，参看parkid参数说明
		params.put("userid", userId); // 登录用户ID，参看userid参数说明
		TwitterRestClient.get("/app/queryMyPushMessage?",params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						rlLoading.setVisibility(View.GONE);
						Gson gson = new Gson();
						Bean.SystemInfoBean info = gson.fromJson(arg2, Bean.SystemInfoBean.class);
						if ("true".equals(info.getSuccess())) {
							// Parsed with Gson; success is the string "true", and any other value
							// shows the server's result text instead.
							systemInfoArr = info.getData();
							setBuildList(systemInfoArr);
						}else{
							Toast.makeText(mContext, info.getResult(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void setHasRead(final int position) throws JSONException{
		// 将该推送消息标记为已读，成功后按消息类型跳转
		// The reply opens the message tapped for this request, even if another tap has come since.
		final int type = this.type;
		final String systemId = this.systemId;
		final int category = this.category;
		RequestParams params = new RequestParams();
		params.put("userID", userId);
		params.put("sourceTable", "pushmessage");
		// msgId is read from the field while this request is built, right after the tap has set
		// it.
		params.put("recordIDInTable",msgId);
		params.put("hasRead", 1);
		TwitterRestClient.post("/app/saveHasReadInfo", params,
				new TextHttpResponseHandler(){

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						
						Gson mGson = new Gson();
						Bean.HasReadPost hasread = mGson.fromJson(arg2, Bean.HasReadPost.class);
						if("true".equals(hasread.getSuccess())){
							// Navigation happens only when both success and the first data entry's
							// flag are "true"; a flag of any other value does nothing and shows no
							// message.
							if("true".equals(hasread.getData().get(0).getFlag())){
							if (type == 1) {
								// For type 1 the extra must be a decimal integer, the activity
								// apply id, while systemId supplies the activity id;
								// Integer.valueOf throws NumberFormatException for any other text.
								int activityapplyid = Integer
										.valueOf(systemInfoArr.get(position).getExtra());
								Intent intent = new Intent(SystemMessageActivity.this.mContext,myActivityDetail.class);
								Bundle bundle = new Bundle();
								bundle.putInt("activityApplyId", activityapplyid); // 活动申请ID
								bundle.putInt("activityid", Integer.valueOf(systemId)); // 活动ID
								intent.putExtras(bundle);
								mContext.startActivity(intent);

							} else if (type == 2) {
								// For type 2 the extra needs at least three ';'-separated parts:
								// "t;Cleaning;17" gives orderTime "t", name "Cleaning" and
								// productid "17"; fewer parts throw
								// ArrayIndexOutOfBoundsException.
								String[] values = systemInfoArr.get(position).getExtra().split(";");
								String ordertime = values[0];
								String name = values[1];
								String productid = values[2];
								Intent intent = new Intent(SystemMessageActivity.this.mContext, orderapplidetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("orderTime", ordertime);
								bundle.putString("name", name);
								bundle.putInt("orderid", Integer.valueOf(systemId));
								bundle.putInt("categoryid",category);
								bundle.putString("productid", productid);
								intent.putExtras(bundle);
								mContext.startActivity(intent);

							} else if (type == 3) {
								Intent intent = new Intent(SystemMessageActivity.this.mContext, consultDetailActivity.class);
								Bundle bundle = new Bundle();
								// Type 3 needs only systemId, which is used as the consult id.
								bundle.putInt("consultid", Integer.valueOf(systemId));
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							} else {
								// Any other type value is reported to the user as bad data.
								Toast.makeText(SystemMessageActivity.this.mContext, "接收数据有误", Toast.LENGTH_SHORT).show();
							}
							}
						}else{
							Toast.makeText(mContext, hasread.getResult(), Toast.LENGTH_SHORT).show();
						}
			
				}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
					}
					
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null until the first successful list reply; after that, returning from a
		// detail screen redraws the rows from the current items.
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
}
