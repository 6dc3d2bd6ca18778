/*
 * Lists the signed-in user's consultations fetched from the server and opens a consultation's
 * detail screen after recording it as read. onCreate finds the views, attaches the row click
 * listener, shows the loading overlay and requests /app/QueryMyConsult. A successful reply goes to
 * initData, which stores the list in mapList and attaches CustomAdapter; the adapter reads mapList
 * for every row. Clicking a row sets the item's read flag in memory and posts to
 * /app/saveHasReadInfo, and a confirming reply starts consultDetailActivity with the consult id.
 * onResume redraws the rows so changed read flags show after the user returns.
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
import com.solbebex.yqba.model.Consult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class MyCustomServiceActivity extends BaseActivity{
	
	private ListView listView;
	private Context mContext;
	
	/**
	 * Application object cast to YqbQuanju; it supplies the user id sent with both requests.
	 */
	private YqbQuanju yqb;
	
	private my_bar_view myBar;
	private RelativeLayout rlLoading;
	
	/**
	 * Stays null until getConsultList succeeds; after that every adapter call and row click
	 * indexes into it directly.
	 */
	private List<Consult> mapList ;
	private CustomAdapter adapter ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_service_list);
		
		yqb = (YqbQuanju)getApplication();
		mContext = this;
		
		initView();
		setListener();
		
		try {
			// The overlay is shown before the request, and both reply handlers in getConsultList
			// hide it, so any reply clears it.
			rlLoading.setVisibility(View.VISIBLE);
			getConsultList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Builds a new adapter on each call instead of notifying an existing one, so the ListView
	 * always reads the list passed in here.
	 */
	private void initData(List<Consult> consultlist){
		mapList = consultlist;
		adapter = new CustomAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	
	private void initView(){
		listView = (ListView)findViewById(R.id.lv_my_customer_items);
		myBar = (my_bar_view)findViewById(R.id.my_server_titleBar);
		rlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
		setTitle();
	}
	
	
	private void setListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				try {
					// The flag is changed in memory before the server call, so when onResume
					// redraws the list the row's new-dot is already hidden, whether or not the
					// post later succeeds.
					mapList.get(position).setHasReadFlag(1);
					setHasRead(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			
			}
		});
	}
	
	/**
	 * Opens the detail screen only when the reply's success field is "true" and the flag of its
	 * first data entry is also "true". If success is "true" but that flag is not, nothing happens;
	 * any other success value shows the server's result text.
	 */
	private void setHasRead(final int position) throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		params.put("sourceTable", "consult");
		params.put("recordIDInTable", mapList.get(position).getConsultid());
		params.put("hasRead", 1);
		TwitterRestClient.post("/app/saveHasReadInfo", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				Bean.HasReadPost hasread = gson.fromJson(responseString, Bean.HasReadPost.class);
				if("true".equals(hasread.getSuccess())){
					if("true".equals(hasread.getData().get(0).getFlag())){
						Intent intent = new Intent(mContext,consultDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("consultid", mapList.get(position).getConsultid());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else{
					Toast.makeText(mContext, hasread.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * adapter is null until the first list load succeeds, so nothing is redrawn before then.
	 */
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getConsultList() throws JSONException{
		RequestParams params = new RequestParams();
		// This query uses the lowercase key userid, while setHasRead posts the same id under
		// userID.
		params.put("userid", yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryMyConsult?", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				// Parses the whole body into one wrapper object. Only a success field equal to
				// "true" fills the list; any other value shows the result text as a toast.
				Bean.myConsultList consultlist = gson.fromJson(responseString, Bean.myConsultList.class);
				if("true".equals(consultlist.getSuccess())){
					initData(consultlist.getData());
				}else{
					Toast.makeText(mContext,
					consultlist.getResult().toString(), Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
	}
	
	
	
	
	/**
	 * Sets the bar's four visibility arguments, the fixed title and a left-click handler that
	 * finishes this activity.
	 */
	private void setTitle(){
		myBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myBar.setCenterText("我的客服");
		myBar.setLeftOnClick(backListener);
	}
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyCustomServiceActivity.this.finish();

		}
	};
	
	/**
	 * Holds a row's child views. It is stored on the row with setTag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private final class ViewHolder {
		private TextView serviceidTv;
		private TextView stateTv;
		private TextView timeTv;
		private TextView replyTv;
		private ImageView infoImg;
		private int type = 0;
	}

	private class CustomAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private CustomAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mapList.size();
		}

		/**
		 * Returns the ListView's item id for the position, and getItemId makes that id equal to
		 * the position itself.
		 */
		public Object getItem(int position) {
			return listView.getItemIdAtPosition(position);

		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no row is available to reuse, so one is inflated and its
			// views are cached. Otherwise the cached holder is reused, and every field below is
			// rewritten because a recycled row still shows its previous item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.my_custom_service_list_item, null);
				holder.serviceidTv = (TextView) convertView.findViewById(R.id.my_service_id);
				holder.stateTv = (TextView) convertView.findViewById(R.id.my_service_state);
				holder.timeTv = (TextView) convertView.findViewById(R.id.my_service_time);
				holder.infoImg  = (ImageView) convertView.findViewById(R.id.my_service_dot_new);
				holder.replyTv  = (TextView) convertView.findViewById(R.id.my_server_reply);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.serviceidTv.setText(mapList.get(position).getConsultid()
					.toString());
			holder.stateTv.setText(mapList.get(position).getConsultway());
			holder.timeTv.setText(mapList.get(position).getCreatetime());
			// Only an exact empty string counts as unanswered and gets the gray label. Any other
			// value, null included, gets the red replied label.
			if("".equals(mapList.get(position).getReplaycontent())){
				holder.replyTv.setTextColor(getResources().getColor(R.color.background_gray));
				holder.replyTv.setText("未回复");
			}else{
				holder.replyTv.setTextColor(getResources().getColor(R.color.red));
				holder.replyTv.setText("已回复");
			}
			
			// Flag 0 shows the new-dot; any other value, such as the 1 set on click, hides it.
			if (mapList.get(position).getHasReadFlag() == 0) {
				holder.infoImg.setVisibility(View.VISIBLE);
			} else {
				holder.infoImg.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	

}
