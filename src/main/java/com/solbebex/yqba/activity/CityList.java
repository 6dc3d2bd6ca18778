/*
 * Lists the cities the server reports as opened, sorted by pinyin initial, and lets the user pick
 * one or take the city found by the Baidu location client. onCreate starts location updates, wires
 * views and listeners, then requests the city list; the response is turned into SortModel entries,
 * sorted with PinyinComparator and handed to SortAdapter, while the side letter bar scrolls the
 * list. Both the located-city label and a list row store the choice through the application-wide
 * YqbQuanju, then either open fixPosition (no park chosen, or park id "0") or close this screen.
 * onDestroy closes the DBManager opened in init and stops the location client.
 */
package com.solbebex.yqba.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.adapter.SortAdapter;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.City;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.db.DBManager;
import com.solbebex.yqba.utils.AsyncTaskBase;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.CharacterParser;
import com.solbebex.yqba.utils.PinyinComparator;
import com.solbebex.yqba.utils.SortModel;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.CityListBar;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class CityList extends BaseActivity {
	private Context mContext;
	DBManager mgr;
	private ListView sortListView;
	/**
	 * Entries shown by the adapter; this field is replaced by a fresh list when the server
	 * responds, and the new list is then pushed into the adapter.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Filled only by AsyncTaskGetAllCity from the local database, and read by filterData.
	 */
	public ArrayList<City> citylist;
	private RelativeLayout rlLoading;
	private my_bar_view cityListBar;
	private TextView tvCity;
	private LocationClient mLocationClient;
	public YqbQuanju yqb;

	public MyLocationListener myListener = new MyLocationListener();
	private CityListBar sideBar;
	private SortAdapter adapter;
	private int screenWidth;

	/**
	 * Converts Chinese city names to pinyin
	 */
	private CharacterParser characterParser;

	/**
	 * Sorts entries by their pinyin sort letter
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Null until the first location callback, then either the located city name or the fallback
	 * marker text set in onReceiveLocation.
	 */
	private String GPSLocation;
	private List<com.solbebex.yqba.model.CityList> cityLists;
	private String city;

	/**
	 * Static handle to the live screen, used by fixPosition to close it. It is cleared after the
	 * click handlers' finish() and in onDestroy so it does not keep a destroyed activity.
	 */
	public static CityList instant = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		mContext = this;
		instant = this;
		yqb = (YqbQuanju) getApplication();

		// myListener gets each fix and updates tvCity; the client is stopped again in onDestroy.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();

		setLocationOption();
		// findView has to run before setTitleVisible, init and setListener, because they all
		// dereference the view fields it assigns.
		findView();
		setTitleVisible();
		init();
		setListener();

		try {
			// The loading overlay is hidden again by whichever getCityFromWeb callback runs,
			// success or failure.
			rlLoading.setVisibility(View.VISIBLE);
			getCityFromWeb();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		cityListBar = (my_bar_view) findViewById(R.id.city_list_bar);
		sortListView = (ListView) findViewById(R.id.lv_city);
		sideBar = (CityListBar) findViewById(R.id.sb_city);
		tvCity = (TextView) findViewById(R.id.tv_gps_city);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	/**
	 * Shows the back button only when a park has already been chosen
	 */
	private void setTitleVisible() {
		// Only null counts as "no park" here, whereas the click handlers also treat a park id of
		// "0" that way, so with "0" the back button is still shown.
		if (yqb.getParkId() == null) {
			cityListBar.setCommentTitle(View.GONE, View.VISIBLE, View.GONE,
					View.GONE);
		} else {
			cityListBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE,
					View.GONE);
		}
		cityListBar.setCenterText("已开通城市");
		tvCity.setText(city);
	}

	private void setListener() {
		cityListBar.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no fix yet, or none to be had, there is no located city to store.
				if (GPSLocation == null || "无法定位".equals(GPSLocation)) {
					return;
				}
				yqb.setCityAddress(GPSLocation);
				// Null or "0" means no park chosen yet: fixPosition is opened on top and this
				// screen stays open (it can be closed later through instant); otherwise the new
				// city is enough and the screen finishes.
				if((yqb.getParkId() == null) || ("0".equals(yqb.getParkId()))){
					Intent intent = new Intent(mContext, fixPosition.class);
					startActivity(intent);
				} else {
					// This screen closes; instant is nulled right away so later screens see no
					// stale reference, and a second quick tap only finishes again.
					finish();
					instant = null;
				}				
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is looked up in the adapter, which holds the sorted list last
				// passed to updateListView, so the stored name is the one shown in that row.
				String cityname = ((SortModel) adapter.getItem(position)).getName();
				yqb.setCityAddress(cityname);
				if((yqb.getParkId() == null) || ("0".equals(yqb.getParkId()))){
					Intent intent = new Intent(mContext, fixPosition.class);
					startActivity(intent);
				} else {
					finish();
					instant = null;
				}				
			}
		});
	}

	/**
	 * Asks for GPS, address type "all" and bd09ll coordinates, with a scan span of 5000 and
	 * caching off; the POI settings feed onReceivePoi, which does nothing here.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000F);
		option.setPoiExtraInfo(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Only the city part of each fix is used; the rest of the BDLocation is ignored.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);

			// StringBuffer.append(null) writes the text "null". That is why a missing city is
			// detected by comparing with "null" below. In that case the label is left unchanged,
			// and a tap on the label stores nothing.
			sb.append(location.getCity());
			GPSLocation = sb.toString();
			if (!"null".equals(GPSLocation)) {
				tvCity.setText(GPSLocation);
			} else {
				GPSLocation = "无法定位";
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}

	}

	private void init() {
		SourceDateList = new ArrayList<SortModel>();

		adapter = new SortAdapter(mContext, SourceDateList);
		mgr = new DBManager(mContext);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setOnTouchingLetterChangedListener(new CityListBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// jump to the first entry starting with the touched letter
				if (adapter != null) {
					// getPositionForSection gives the first row whose sort letter matches, e.g.
					// touching "K" with no K cities gives -1 and the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
	}

	private void getCityFromWeb() throws JSONException {
		// No request parameters are sent; the handler's callbacks hide the loading overlay and
		// either fill the list or show a toast.
		TwitterRestClient.get("/app/queryOpenedCity", null,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						rlLoading.setVisibility(View.GONE);
						Gson gson = new Gson();
						Bean.cityList result = gson.fromJson(responseString, Bean.cityList.class);
						// Success is a string flag; any value other than "true" shows the server's
						// result text and leaves the list empty.
						if ("true".equals(result.getSuccess())) {
							cityLists = result.getData();
							// Entries are built, sorted by sort letter, then the adapter is
							// attached and given the new list, because the adapter was created in
							// init with the old empty list.
							SourceDateList = filledData(cityLists);
							Collections.sort(SourceDateList, pinyinComparator);
							sortListView.setAdapter(adapter);
							adapter.updateListView(SourceDateList);
						} else {
							Toast.makeText(mContext, result.getResult(),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Builds the list entries for the ListView
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<com.solbebex.yqba.model.CityList> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getCity());
			sortModel.setCityid(date.get(i).getCityid().toString());
			// getSelling must return at least one character for each city name, since substring(0,
			// 1) needs it; getCityid() above must also be non-null.
			String pinyin = characterParser.getSelling(date.get(i).getCity());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// The first pinyin letter, upper-cased, becomes the section key, e.g. a city whose
			// pinyin starts with "b" files under "B", while one starting with a digit or other
			// symbol files under "#".
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Filters the cities by the given text and refreshes the ListView
	 * 
	 * @param filterStr
	 */
	@SuppressLint("DefaultLocale")
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		filterDateList = SourceDateList;

		// A city matches if the filter text occurs in its name or its pinyin starts with it; an
		// empty filter matches every city, because indexOf("") is 0. Entries are built like
		// filledData, but without a city id.
		for (int i = 0; i < citylist.size(); i++) {
			City c = citylist.get(i);
			String name = c.cityname;
			if (name.indexOf(filterStr.toString()) != -1
					|| characterParser.getSelling(name).startsWith(
							filterStr.toString())) {
				SortModel ch = new SortModel();
				ch.setName(name);
				String pinyin = characterParser.getSelling(name);
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) {
					ch.setSortLetters(sortString.toUpperCase());
				} else {
					ch.setSortLetters("#");
				}
				filterDateList.add(ch);
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		sortListView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onCreate and init acquired: the database helper and the running location
		// client.
		mgr.closeDB();
		mLocationClient.stop();
		instant = null;
	}

	private class AsyncTaskGetAllCity extends AsyncTaskBase {

		@Override
		protected Integer doInBackground(Integer... params) {

			// Loads all cities from the local database off the UI thread; the returned 1 is
			// ignored, and onPostExecute runs filterData("") to show every loaded city.
			citylist = (ArrayList) mgr.queryCity();
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			filterData("");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
