/*
 * Lists angel activities fetched from the server and opens the detail page for the row tapped.
 * onCreate binds views, sets the title, attaches listeners, shows the loading overlay and starts
 * the request. On a successful reply, initData stores the list in the data field and creates the
 * adapter. The adapter and the item-click listener both read that field, so it has to be set
 * before any row is shown or tapped. The picture and the introduction text both open the
 * introduction page.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.Activity;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class AngelServerActivity extends BaseActivity{

	private ListView lvParkActivity;
	private Context mContext;
	/**
	 * Null until the first successful reply; getCount, getView and onItemClick all index into it.
	 */
	private List<Activity> data;
	private ParkActivityAdapter adapter;
	private my_bar_view barView;
	private ImageView imgAngle;
	private TextView tvIntroduction;
	private YqbQuanju yqb;
	private RelativeLayout rlLoading;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_angel_server);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		initView();
		setTitle();
		setListener();
		try {
			// The overlay is hidden again in both the success and failure handlers.
			rlLoading.setVisibility(View.VISIBLE);
			getAngelList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		imgAngle=(ImageView)findViewById(R.id.iv_angle);
		tvIntroduction=(TextView)findViewById(R.id.angle_text);
		lvParkActivity = (ListView)findViewById(R.id.lv_angle);
		barView = (my_bar_view)findViewById(R.id.titleBar_angle);
		rlLoading=(RelativeLayout)findViewById(R.id.rl_loading);
	}
	
	private void setTitle(){
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("天使有约");
	}
	
	private void setListener(){
		lvParkActivity.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tap passes the row's id, phone, end time and stage plus the angel type;
				// ActivityDetailActivity reads only the id, phone and type.
				Intent intent = new Intent(mContext,ActivityDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activityId", data.get(position).getActivityid().toString());
				bundle.putString("phoneNumber", data.get(position).getPhone());
				bundle.putInt("type", yqb.angelActivity);
				bundle.putString("enddate", data.get(position).getEnddatetime());
				bundle.putInt("stage", data.get(position).getStage());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		barView.setLeftOnClick(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		imgAngle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AngleIntroductionActivity.class);
				startActivity(intent);
			}
		});
		tvIntroduction.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AngleIntroductionActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Replaces the list and builds a fresh adapter on each call instead of notifying an existing
	 * one.
	 */
	private void initData(List<Activity> AngelList){
		data=AngelList;
		adapter=new ParkActivityAdapter(mContext);
		lvParkActivity.setAdapter(adapter);	
	}
	
	private void getAngelList() throws JSONException {
		// Sends no query parameters, so the whole list comes back in one reply.
		TwitterRestClient.get("/app/QueryAngleActivity", null,
				new TextHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						rlLoading.setVisibility(View.GONE);
						Gson gson = new Gson();
						Bean.angleActivity anglelist = gson.fromJson(response,
								Bean.angleActivity.class);
						// success is compared as the string "true"; any other value shows the
						// server's result text instead of the list.
						if ("true".equals(anglelist.getSuccess())) {
							initData(anglelist.getData());
						} else {
							Toast.makeText(mContext, anglelist.getResult().toString(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String response,
							Throwable throwable) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private class ParkActivityAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		public ParkActivityAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the list view's item id for the position. Through getItemId below, that id is
		 * the position itself, boxed, not the Activity object.
		 */
		public Object getItem(int position) {
			return lvParkActivity.getItemIdAtPosition(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null; otherwise the cached holder is reused. Every field below
			// is then set again, so no values from the previous row remain.
			if(convertView==null){
				holder = new ViewHolder();
				convertView= inflater.inflate(R.layout.park_activity_list_item, null);
				holder.tvTitle = (TextView)convertView.findViewById(R.id.park_activity_title);
				holder.tvTime = (TextView)convertView.findViewById(R.id.park_activity_time);
				holder.tvPlace = (TextView)convertView.findViewById(R.id.park_activity_address);
				holder.tvState = (TextView)convertView.findViewById(R.id.park_activity_state);
				holder.newImg = (ImageView)convertView.findViewById(R.id.park_activity_new);
				holder.tvEndTime = (TextView)convertView.findViewById(R.id.tv_activity_end_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			
			holder.tvTitle.setText(data.get(position).getName());
			holder.tvTime.setText(data.get(position).getStartdatetime());
			holder.tvPlace.setText(data.get(position).getLocation());
			holder.tvEndTime.setText(data.get(position).getEnddatetime());
			Constant constant=new Constant();
			// Stage 0 shows the sign-up label. Any other stage reads ACTIVITY_STAGE at stage-1,
			// so stage 1 maps to index 0.
			if(data.get(position).getStage()==0){
				holder.tvState.setText("报名中");
			}else{
				holder.tvState.setText(constant.ACTIVITY_STAGE[data.get(position).getStage()-1]);
			}
			// The new badge is hidden on every row.
			holder.newImg.setVisibility(View.GONE);
			// Stages 0 to 2 get a red state badge and later stages a gray one; e.g. stage 3 shows
			// ACTIVITY_STAGE[2] on gray.
			if(data.get(position).getStage()>2){
				holder.tvState.setBackgroundResource(R.color.text_gray);
			}else{
				holder.tvState.setBackgroundResource(R.color.red);
			}
			// Status 4 turns the title red and every other status resets it to black, which
			// recycled rows need.
			if(data.get(position).getStatus()==4){
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.red));
			}else{
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	static class ViewHolder{
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvPlace;
		private TextView tvState;
		private TextView tvEndTime;
		private ImageView newImg;
	}

}
