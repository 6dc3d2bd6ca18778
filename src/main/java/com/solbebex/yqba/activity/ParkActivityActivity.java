/*
 * Shows the park's activity list. On create it shows a loading overlay and requests the list for
 * the current park and user. The success callback hides the overlay, stores the parsed list in
 * data and attaches a fresh adapter. Tapping a row marks that entry read locally, then posts the
 * read status to the server, and only a confirming reply opens the detail screen for that row. The
 * adapter reads the shared data list on each bind, and onResume asks it to redraw so read flags
 * changed here show up.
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
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.Activity;
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ParkActivityActivity extends BaseActivity {
	private Context mContext;

	private YqbQuanju yqb;

	private Constant constant = new Constant();

	private ListView lvParkActivity;

	/**
	 * Set only by initData from the server response, so it is null until the first successful
	 * load; the adapter is created only after it is set, which keeps getCount from reading a null
	 * list.
	 */
	private List<Activity> data;

	/**
	 * Stays null until the list arrives, which is why onResume checks it before redrawing.
	 */
	private ParkActivityAdapter adapter;

	private RelativeLayout rlLoading;

	private my_bar_view barView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_activity_list);
		mContext = this;
		// The application object is cast to YqbQuanju to read the park id, the user id and the
		// type value passed to the detail screen.
		yqb = (YqbQuanju) getApplication();
		initView();
		setListener();
		try {
			// The overlay is shown before the request starts and hidden in both the failure and
			// success callbacks of getParkActivityList.
			rlLoading.setVisibility(View.VISIBLE);
			getParkActivityList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the list and builds a new adapter on every call instead of notifying the old one,
	 * so the list view redraws entirely from the new data.
	 */
	private void initData(List<Activity> activitylist) {
		data = activitylist;
		adapter = new ParkActivityAdapter(mContext);
		lvParkActivity.setAdapter(adapter);
	}

	private void initView() {
		lvParkActivity = (ListView) findViewById(R.id.park_activity_lv_list);
		barView = (my_bar_view) findViewById(R.id.pack_activity_barview);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		setTitle();
	}

	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("园区活动");
	}

	private void setListener() {
		lvParkActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The flag is set on the local item before the request, so the row's new icon
					// disappears on the next redraw even if the post later fails.
					data.get(position).setHasReadFlag(1);
					setHasRead(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		barView.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
    //将此活动设置成已读
	private void setHasRead(final int position) throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		params.put("sourceTable", "activity");
		params.put("recordIDInTable", data.get(position).getActivityid());
		params.put("hasRead", 1);
		TwitterRestClient.post("/app/saveHasReadInfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] header, String response,
							Throwable throwable) {
						// On failure only a toast appears; no navigation happens and the local
						// read flag stays set.
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						Bean.HasReadPost hasread = new Gson().fromJson(response, Bean.HasReadPost.class);
						// The detail screen opens only when both the response's success field and
						// the first data entry's flag equal the string "true". A success carrying
						// any other flag does nothing, while a non-success shows the server's
						// result text.
						if("true".equals(hasread.getSuccess())){
							if("true".equals(hasread.getData().get(0).getFlag())){
								Intent intent = new Intent(mContext, ActivityDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("activityId", data.get(position).getActivityid().toString());
								bundle.putString("phoneNumber", data.get(position).getPhone());
								// The type comes from the application object's parkActivity value,
								// so the detail screen receives the same type for every row opened
								// from this list.
								bundle.putInt("type", yqb.parkActivity);
								bundle.putString("enddate", data.get(position).getEnddatetime());
								bundle.putInt("stage", data.get(position).getStage());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}else{
							Toast.makeText(mContext, hasread.getResult(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	};

	// 获得园区活动列表
	private void getParkActivityList() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("parkid", yqb.getParkId());
		params.put("userid", yqb.getUserId_2());
		// The response is parsed into Bean.parkActivity and its data list is handed straight to
		// initData; no success field is checked here, unlike the read-status post.
		TwitterRestClient.get("/app/QueryParkActivity?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] header, String response,
							Throwable throwable) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int i, Header[] header, String response) {
						rlLoading.setVisibility(View.GONE);
						Bean.parkActivity parkactivity = new Gson().fromJson(
								response, Bean.parkActivity.class);
						initData(parkactivity.getData());

					}
				});
	}

	/**
	 * Binds each Activity in data to a recycled row layout; getItemId returns the position itself.
	 */
	private class ParkActivityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ParkActivityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the list view's item id for the position, which for a list without headers
			// comes back from getItemId as the position, not the Activity object.
			return lvParkActivity.getItemIdAtPosition(position);
		}

		/** 获取Item的Id */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is nothing to recycle, and its holder is
			// stored as the tag so later binds skip the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.park_activity_list_item,
						null);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.park_activity_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.park_activity_time);
				holder.tvPlace = (TextView) convertView
						.findViewById(R.id.park_activity_address);
				holder.tvState = (TextView) convertView
						.findViewById(R.id.park_activity_state);
				holder.infoNew = (ImageView) convertView
						.findViewById(R.id.park_activity_new);
				holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_activity_end_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTitle.setText(data.get(position).getName());
			holder.tvTime.setText(data.get(position).getStartdatetime());
			holder.tvPlace.setText(data.get(position).getLocation());
			holder.tvEndTime.setText(data.get(position).getEnddatetime());
			// Stage 0 shows a fixed label; any other stage n is looked up at ACTIVITY_STAGE[n -
			// 1], so stage 1 reads index 0 and a stage must not exceed the array length.
			if (data.get(position).getStage() == 0) {
				holder.tvState.setText("报名中");
			} else {
				holder.tvState.setText(constant.ACTIVITY_STAGE[data.get(position)
						.getStage() - 1]
						.toString());
			}
			// A read flag of 0 shows the new icon; any other value hides it.
			if (data.get(position).getHasReadFlag() == 0) {
				holder.infoNew.setVisibility(ImageView.VISIBLE);
			} else {
				holder.infoNew.setVisibility(ImageView.GONE);
			}
			// Status 4 colours the title red; every other status uses black text.
			if (data.get(position).getStatus() == 4) {
				holder.tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.red));
			} else {
				holder.tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.text_black));
			}
			// Stages 3 and above get a gray label background, stages 0 to 2 a red one; stage 2
			// stays red, stage 3 turns gray.
			if (data.get(position).getStage() > 2) {
				holder.tvState.setBackgroundResource(R.color.text_gray);
			} else {
				holder.tvState.setBackgroundResource(R.color.red);
			}
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so a recycled row can be rebound without calling findViewById
	 * again.
	 */
	static class ViewHolder {
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvPlace;
		private TextView tvState;
		private TextView tvEndTime;
		private ImageView infoNew;
	}

}
