/*
 * Lists the signed-in user's orders fetched from the server and opens an order's detail screen
 * after posting a read mark for it. onCreate finds the views, attaches the row click and back
 * listeners, shows the loading overlay and requests /app/QueryMyOrder. A successful reply reaches
 * initData, which stores the list in mapList and attaches OrderAdapter. Clicking a row sets its
 * read flag in memory, then setHasRead posts the mark, and any successful reply starts
 * orderapplidetailActivity with the order's fields. onResume redraws the rows so changed flags
 * appear after the user returns.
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
import com.solbebex.yqba.model.MyOrder;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class MyOrderActivity extends BaseActivity{
	
	private ListView listView;
	private Context mContext;
	
	/**
	 * Null until getOrderList succeeds; the adapter's row count and the click handler both index
	 * into it directly.
	 */
	private List<MyOrder> mapList ;
	private OrderAdapter adapter ;
	
	private YqbQuanju yqb;
	
	private my_bar_view myBar;
	private RelativeLayout rlLoading;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		
		initView();
		setListener();
		try {
			// The overlay is shown before the request, and both reply handlers in getOrderList
			// hide it.
			rlLoading.setVisibility(View.VISIBLE);
			getOrderList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initView(){
		listView = (ListView)findViewById(R.id.my_order_list);
		myBar = (my_bar_view)findViewById(R.id.my_order_titlebar);
		rlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
		setTitle();
		
	}
	
	private void setListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Set in memory first, so the redraw in onResume hides the row's new-dot even
					// if the post then fails.
					mapList.get(position).setHasReadFlag(1);
					setHasRead(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

		});
		
		// The back handler is attached here, not in setTitle.
		myBar.setLeftOnClick(backListener);
	}
	
	
	/**
	 * Builds a new adapter on each call, so the ListView reads the list passed in.
	 */
	private void initData(List<MyOrder> orderlist){
		mapList = orderlist;
		adapter = new OrderAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	private void setHasRead(final int position) throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		// An order whose category equals Constant.ORDER_CATEGORY_INDEX4 is marked in the
		// merchantsorder table; every other category goes to serviceorder.
		if(mapList.get(position).getCategory() == Constant.ORDER_CATEGORY_INDEX4){
			params.put("sourceTable", "merchantsorder");
		}else{
			params.put("sourceTable", "serviceorder");
		}
		params.put("recordIDInTable", mapList.get(position).getOrderid());
		params.put("hasRead", 1);
		TwitterRestClient.post("/app/saveHasReadInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
			// The reply body is not parsed, so any reply that reaches onSuccess opens the detail
			// screen.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Intent intent = new Intent(mContext, orderapplidetailActivity.class);
				Bundle bundle = new Bundle();
				
				// The fields are read from mapList when the reply arrives. The extras keys name,
				// orderTime, orderid, categoryid and productid are what the detail screen
				// receives.
				String name = mapList.get(position).getProductname();
				int orderId = mapList.get(position).getOrderid();
				int categoryId = mapList.get(position).getCategory();
				String productid =mapList.get(position).getProductid();
				String orderTime = mapList.get(position).getOrdertime();
				bundle.putString("name", name);
				bundle.putString("orderTime", orderTime);
				bundle.putInt("orderid", orderId);
				bundle.putInt("categoryid", categoryId);
				bundle.putString("productid", productid);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
	}
	
	/**
	 * Sends the user id under the lowercase key userid, while setHasRead uses userID.
	 */
	private void getOrderList() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userid", yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryMyOrder?", params, new TextHttpResponseHandler() {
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
				// Only a success field equal to "true" fills the list; any other value shows the
				// result text as a toast.
				Bean.myOrder orderList = gson.fromJson(responseString, Bean.myOrder.class);
				if("true".equals(orderList.getSuccess())){
					initData(orderList.getData());
				}else{
					Toast.makeText(mContext,
							orderList.getResult().toString(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyOrderActivity.this.finish();
		}
	};
	
	private void setTitle(){
		myBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myBar.setCenterText("我的订单");
	}
	
	/**
	 * adapter is null until the first load succeeds, so there is nothing to redraw before then.
	 */
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	private class OrderAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;

		public OrderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mapList.size();
		}
		/**
		 * Returns the ListView's item id, which equals the position because getItemId returns the
		 * position.
		 */
		public Object getItem(int position) {
			return listView.getItemIdAtPosition(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row must be inflated and its views cached on it.
			// Otherwise the cached holder is reused, and every field is rewritten so old data from
			// a recycled row does not show.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.my_order_list_items, null);
				holder.tvProvider = (TextView)convertView.findViewById(R.id.moi_provider);
				holder.tvContent = (TextView)convertView.findViewById(R.id.moi_content);
				holder.tvState = (TextView)convertView.findViewById(R.id.moi_state);
				holder.tvProductId = (TextView)convertView.findViewById(R.id.moi_product_id);
				holder.tvTime= (TextView)convertView.findViewById(R.id.moi_service_time);
				holder.imgNew = (ImageView)convertView.findViewById(R.id.my_service_dot_new);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.tvProvider.setText(mapList.get(position).getServicetype());
			holder.tvContent.setText(mapList.get(position).getProductname());
			holder.tvProductId.setText(mapList.get(position).getProductid().toString());
			holder.tvTime.setText(mapList.get(position).getOrdertime());
			holder.tvState.setText(mapList.get(position).getOrderstatus());
			// Flag 0 shows the new-dot; any other value, such as the 1 set on click, hides it.
			if (mapList.get(position).getHasReadFlag() == 0) {
				holder.imgNew.setVisibility(View.VISIBLE);
			} else {
				holder.imgNew.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches one row's views, and getView stores it on the row with setTag.
	 */
	static class ViewHolder {
		private TextView tvProvider;
		private TextView tvContent;
		private TextView tvState;
		private TextView tvProductId;
		private TextView tvTime;
		private TextView tvPlace;
		private ImageView imgNew;
	}
	

}
