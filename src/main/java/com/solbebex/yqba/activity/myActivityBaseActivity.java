/*
 * Shows the logged-in user's activity applications and opens the details of a tapped one. onCreate
 * wires the views and listeners, shows the loading overlay and requests the list with the user id
 * from the application object. A successful reply is stored in myActivityList and bound through an
 * adapter that reads that field directly by position. Tapping a row sets its read flag locally and
 * posts the read state. The detail screen with that row's ids, end time, location and name opens
 * only when the server confirms. onResume redraws the list so a row opened earlier loses its "new"
 * badge on return.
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
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.model.MyActivity;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class myActivityBaseActivity extends BaseActivity {

	private Context mcontext;
	private my_bar_view myActivityBar;
	private ListView lvMyActivity;
	private YqbQuanju yqb;
	private RelativeLayout rlLoading;
	/**
	 * Assigned only by a successful list request; the adapter and the click handler both index it
	 * by row position.
	 */
	private List<MyActivity>  myActivityList;
	private String activityapplyid;
	/**
	 * Null until the first successful load; a new adapter is built on each load.
	 */
	private activityAdapter mAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_list);
		mcontext = this;
		yqb = (YqbQuanju) getApplication();
		findView();
		setTitleVisible();
		setListener();
		try {
			rlLoading.setVisibility(View.VISIBLE);
			getMyActivity();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void findView() {

		myActivityBar = (my_bar_view) findViewById(R.id.myactivity_bar);
		lvMyActivity = (ListView) findViewById(R.id.lv_my_activity);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	private void setTitleVisible() {
		myActivityBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myActivityBar.setCenterText("我的活动");
	}

	private void setListener() {
		myActivityBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		lvMyActivity.setOnItemClickListener(new  AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// The flag is changed in memory before the request, so the badge hides on the
					// next redraw regardless of the server's answer.
					myActivityList.get(position).setHasReadFlag(1);
					setHasRead(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
			
		});
		
	}
	
	// marks the application as read on the server, then opens its details
	private void setHasRead(final int position) throws JSONException{
		RequestParams params =new RequestParams();
		params.put("userID", yqb.getUserId_2());
		params.put("sourceTable", "activityapply");
		// The application record id identifies the row on the server, together with the fixed
		// table name above.
		params.put("recordIDInTable", myActivityList.get(position).getActivityapplyid());
		params.put("hasRead", 1);
		TwitterRestClient.post("/app/saveHasReadInfo", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Gson gson = new Gson();
				Bean.HasReadPost listHasRead = gson.fromJson(s,Bean.HasReadPost.class);
				if("true".equals(listHasRead.getSuccess())){
					// The detail screen opens only when both success and the first data item's
					// flag are "true"; any other flag does nothing and shows no message.
					if("true".equals(listHasRead.getData().get(0).getFlag())){
						Intent intent = new Intent(mcontext,myActivityDetail.class);
						Bundle bundle = new Bundle();
						// These bundle keys are what the detail screen receives; "time" carries
						// the end date-time, not the start.
						bundle.putInt("activityApplyId", myActivityList.get(position).getActivityapplyid());
						bundle.putInt("activityid", myActivityList.get(position).getActivityid());	
						bundle.putString("time", myActivityList.get(position).getEnddatetime());
						bundle.putString("location", myActivityList.get(position).getLocation());
						bundle.putString("name", myActivityList.get(position).getActivityname());
						intent.putExtras(bundle);
						startActivity(intent);

					}
				}else{
					Toast.makeText(mcontext, listHasRead.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	private void getMyActivity() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userid", yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryMyActivity?", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				
				// The overlay is hidden on both success and failure so the screen never stays
				// blocked.
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				Bean.myActivity listMyActivity = gson.fromJson(s,Bean.myActivity.class);
				if ("true".equals(listMyActivity.getSuccess())) {
					myActivityList =listMyActivity.getData();
					buildList();
				} else {
				Toast.makeText(mcontext, listMyActivity.getResult(), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});

	}
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, before any reply, so the adapter may still be
		// null here.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		
	}
	private void buildList() {
		mAdapter = new activityAdapter(mcontext);
		lvMyActivity.setAdapter(mAdapter);

	}

	private class activityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public activityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count follows the stored list, which is set before the adapter is created.
			return myActivityList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound straight from myActivityList by position, and the click handler uses
			// the position too, so item and id are not needed here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder vh;

			// A new row view is inflated only when none is recycled; its sub-views are cached in a
			// holder kept in the view's tag.
			if (view == null) {
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.my_activity_list_item, null);
				vh.tvTitle = (TextView) view.findViewById(R.id.tv_activity_title);
				vh.tvAddress = (TextView) view.findViewById(R.id.tv_my_activity_address);
				vh.tvContent = (TextView) view.findViewById(R.id.tv_my_activity_content);
				vh.tvTime = (TextView) view.findViewById(R.id.tv_my_activity_time);
				vh.imgNew = (ImageView) view.findViewById(R.id.img_my_activity_news);
				vh.state = (TextView) view.findViewById(R.id.tv_confirm_state);
				vh.tvEndTime = (TextView) view.findViewById(R.id.tv_my_activity_end_time);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.tvTitle.setText(myActivityList.get(position).getActivityname());
			vh.tvContent.setText(myActivityList.get(position).getApplyname());
			vh.tvTime.setText(myActivityList.get(position).getStartdatetime());
			vh.tvAddress.setText(myActivityList.get(position).getLocation());
			vh.tvEndTime.setText(myActivityList.get(position).getEnddatetime());
			// check result: 2 pending, 1 approved, 0 rejected
			if (myActivityList.get(position).getCheckresult() == 2) {
				vh.state.setText("尚未审核");
			}else if(myActivityList.get(position).getCheckresult() == 1){
				vh.state.setText("审核通过");
			}else if(myActivityList.get(position).getCheckresult() == 0){
				vh.state.setText("审核未通过");
			}
			// Read flag 0 shows the "new" badge; any other value hides it, for example 1 after the
			// row was tapped.
			if (myActivityList.get(position).getHasReadFlag() == 0) {
				vh.imgNew.setVisibility(View.VISIBLE);
			} else {
				vh.imgNew.setVisibility(View.GONE);
			}

			return view;
		}
	}

	/**
	 * Holds the looked-up child views of one row so scrolling does not repeat findViewById.
	 */
	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvMyActivity;
		private TextView tvAddress;
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvEndTime;
		private ImageView imgNew;
		private TextView state;
	}

}
