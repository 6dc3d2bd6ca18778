/*
 * Lets the user pick a park in a city. The city comes either from the one cached on the
 * application object or from a Baidu location fix, and the server is then asked for that city's
 * parks, which are listed. A successful query marks the city as chosen and caches it, so later
 * location fixes are ignored and onResume re-queries whatever city is cached. Tapping the title
 * opens the city list with the located city. Tapping a park saves its id for the user on the
 * server and, on success, closes the city and login screens and returns to MainActivity; the
 * cached city is cleared on destroy so the next visit locates again.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.Park;
import com.solbebex.yqba.model.simpleResultWithoutArraylist;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class fixPosition extends BaseActivity {

	private my_bar_view fixBar;
	private ListView lvFixPosition;
	/**
	 * Parks from the last successful query; it is set before the adapter is built, and both the
	 * adapter and the item click read positions straight from it.
	 */
	private List<Park> parklist;
	
	private LocationClient mLocationClient;
	/**
	 * Receives location fixes once it is registered in onCreate; it is created with the activity
	 * so it exists before the client starts.
	 */
	public MyLocationListener myListener = new MyLocationListener();
	
	private String locationAddress;
	/**
	 * City name from the latest fix, or "无法定位" when the fix had no city; it is passed to CityList
	 * as the "city" extra and is null until the first fix arrives.
	 */
	private String GPSLocation;
	private String ChoseLocation;
	private String locationCode;
	
	private YqbQuanju yqb;
	private Context mcontext;
	/**
	 * Set by the first successful park query; from then on, location fixes no longer change the
	 * city or trigger another query.
	 */
	private boolean isChoseLocation = false;
	
	private parkAdapter ParkAdapter;
	private TextView tvMsg;
	private String result;
	private RelativeLayout rlLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fix_position_list);
		mcontext = this;
		
		yqb = (YqbQuanju)getApplication();
		findView();
		setTitleVisible();
		setListener();

		// With no cached city, the park query waits for the listener's first fix; otherwise the
		// cached city is queried at once.
		if (yqb.getCityAddress() == null) {
			// 声明LocationClient类
			mLocationClient = new LocationClient(getApplicationContext());
			// 注册监听函数
			mLocationClient.registerLocationListener(myListener);
			// 开启定位
			mLocationClient.start();
			// 设置定位参数
			setLocationOption();
		} else {
			locationAddress = yqb.getCityAddress();
			fixBar.setCenterText(locationAddress);
			showParkList();
		}

		
		
	}
	
	private void showParkList(){
		try {
			// The loading overlay is hidden again by both the success and the failure handler of
			// the query.
			rlLoading.setVisibility(View.VISIBLE);
			getParkList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	private void findView() {
		fixBar = (my_bar_view) findViewById(R.id.fix_position_bar);
		lvFixPosition = (ListView) findViewById(R.id.lv_fix_position);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}
	
	private void setTitleVisible() {
		fixBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
		fixBar.setCenterText("无法定位");
		fixBar.setCenterImg(R.drawable.drap_down);
	}
	
	private void setListener() {
		fixBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		fixBar.setCenterOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the city list only when no instance is registered, so repeated taps don't
				// stack copies.
				if (CityList.instant == null) {
					Intent intent = new Intent(mcontext, CityList.class);
					Bundle bundle = new Bundle();
					bundle.putString("city", GPSLocation);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		lvFixPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
								
				// The park id is stored on the application object first, because savePark reads it
				// from there rather than taking it as an argument.
				yqb.setParkId(parklist.get(position).getParkid().toString());
				
				try {
					savePark();
				} catch (JSONException e) {
					e.printStackTrace();
				}				

			}
			
		});
		
	}
	
	private void savePark() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		params.put("parkID", yqb.getParkId());
		TwitterRestClient.post("/app/saveParkId", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				
				String success = new Gson().fromJson(arg2, simpleResultWithoutArraylist.class).getSuccess();
				// Any other success value leaves the user on this screen with no message.
				if("true".equals(success)){
					Intent intent = new Intent(mcontext,MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					// The city list and login screens are finished and their static handles
					// cleared before MainActivity starts, so those screens are no longer behind
					// it.
					if (CityList.instant != null) {
						CityList.instant.finish();
						CityList.instant = null;
					}
					
					if (loginActivity.instant != null) {
						loginActivity.instant.finish();
						loginActivity.instant = null;
					}
					startActivity(intent);
					finish();
				}
			
			}
			
			@Override
			public void onFailure(int code, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	


	private void buildList(){
		// A new adapter is made for each successful query; it reads the parklist field, so that
		// field must already hold the new data.
		ParkAdapter = new parkAdapter(mcontext);
		lvFixPosition.setAdapter(ParkAdapter);
	}
	


	// 设置相关参数
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms, so the listener is called repeatedly; isChoseLocation
		// keeps those repeats from re-querying.
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		mLocationClient.setLocOption(option);
	}
	
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation locaion) {
			StringBuffer sb = new StringBuffer(256);
			// Appending a null city yields the text "null", which is what the check below compares
			// against.
			sb.append(locaion.getCity());
			locationCode = locaion.getCityCode();
			GPSLocation = sb.toString();

			// 当前所在城市
			if (!"null".equals(GPSLocation)) {
				if (!isChoseLocation) {
					locationAddress = GPSLocation;
					fixBar.setCenterText(locationAddress);
					showParkList();
				}
			}else{
				GPSLocation = "无法定位";
			}

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		
		}

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the cached city makes the next opening of this screen locate afresh instead of
		// reusing this choice.
		yqb.setCityAddress(null);
		if (mLocationClient != null)
			mLocationClient.stop();

	}
	
	/**
	 * 查询园区列表
	 * @throws JSONException
	 */
	private void getParkList() throws JSONException {

		RequestParams params = new RequestParams();
		params.put("cityname", locationAddress); // 查询城市

		TwitterRestClient.get("/app/queryPark?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers, String arg2) {
						rlLoading.setVisibility(View.GONE);
						Bean.parkList plist = new Gson().fromJson(arg2, Bean.parkList.class);
						String success = plist.getSuccess();
						if ("true".equals(success)) {
							// Marking the city as chosen and caching it here stops later fixes
							// from replacing it and lets onResume query it again.
							isChoseLocation = true;
							parklist = plist.getData();
							yqb.setCityAddress(locationAddress); // 保存到全局变量中
							buildList();

						} else {
							String msg = plist.getResult();
							Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// A network failure only hides the overlay; the list keeps whatever it
						// showed before.
						rlLoading.setVisibility(View.GONE);
					}
				});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only a cached city (CityList's choice, or a finished query) replaces the located one.
		if (yqb.getCityAddress() == null) {
			return;
		}
		// 停止定位
		if (mLocationClient != null){
			// Once a city is cached, location updates are no longer needed, so the client is
			// stopped before re-querying.
			mLocationClient.stop();  
		}
		
		// 读取全局变量中保存的城市
		locationAddress = yqb.getCityAddress();
		fixBar.setCenterText(locationAddress);
		showParkList();

	}
	
	
	/**
	 * 园区列表适配器
	 *
	 */
	private class parkAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public parkAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		
		@Override
		public int getCount() {			
			return parklist.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Item and id are not used; the click handler indexes parklist by position directly.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when there is no view to reuse.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.park_list_item, null);
				holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park_name);
				holder.tvParkAddress = (TextView) convertView.findViewById(R.id.tv_park_address);
				holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_selected_park);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvParkAddress.setText(parklist.get(position).getAddress());
			holder.tvParkName.setText(parklist.get(position).getName());
			return convertView;
		}
		
	}
	
	
	private class ViewHolder{
		private TextView tvParkAddress;
		private TextView tvParkName;
		private ImageView imgSelect;
	}
	
}
