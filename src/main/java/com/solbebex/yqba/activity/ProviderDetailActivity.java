/*
 * Shows a service provider's profile: the logo comes from the "UrlLogo" extra and the rest from
 * one request to /app/QueryProviderDetail keyed by the "providerid" extra. A successful response
 * fills the text views, passes the honor string to a list adapter and the comma-split product
 * names to a grid adapter, and stores the phone number that the phone listeners later hand to a
 * call popup. The "isMyCollect" extra decides whether the footer with phone and application
 * buttons is shown and enabled, and "category" decides which application screen the footer opens.
 * The right title icon opens a share popup that collects the provider as "serviceprovider".
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.tools.ListviewForScrollview;
import com.solbebex.yqba.tools.MyGridView;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.sharePop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class ProviderDetailActivity extends BaseActivity {
	
	private ImageLoader imgloader;
	private RelativeLayout rlLoading;
	private LinearLayout llProviderFoot;
	private my_bar_view myTitleBar;
	private ImageView imgProvider;
	private ImageView imgAttestation;
	private ImageView imgProviderPhone;
	private LinearLayout llApplyFlow;
	private LinearLayout onlinePhone;
	private LinearLayout onlineApplication;
	private ListviewForScrollview lvHonor;
	private MyGridView gvServerProduction;
	private TextView tvProviderName;
	private TextView tvRegisterBankroll;
	private TextView tvBuildTime;
	private TextView tvCompanyAddress;
	private TextView tvCompanySynopsis;
	private TextView tvEMail;
	private TextView tvPhone;
	private TextView tvPhoneNumber;
	private String phoneNum = "400-0000-0000";
	private MyAdapter adapter;
	private MyGridAdapter adapterGrid;
	private List<Map<String,Object>> mapList;
	private List<Map<String,Object>> mapListGrid;
	/**
	 * Grid cell backgrounds, cycled by position modulo 3.
	 */
	private int[] colors = {R.color.tv_light_orange , R.color.tv_green , R.color.bg_red};
	/**
	 * Honor row backgrounds, cycled by position modulo 3 in the same way as the grid colours.
	 */
	private int[] honorColors = {R.color.btn_blue,R.color.tv_frame_red_orange , R.color.city_index_word};
	/**
	 * Each successful response appends one honor string here before the list adapter is rebuilt
	 * from it.
	 */
	private List<String> honor= new ArrayList<String>();
	private PopupWindow popCall;
	private Button btnCall;
	private Button btnCancel;
	private Context mContext;
	private callPhonePop phonePop;
	private View phoneView;
	private View shareView;
	private RelativeLayout rlBackground;
	private RelativeLayout rlTarget;
	private int width;
	private int height;
	private Display display;
	private Bundle bundle;
	private String providerId;
	private String productId;
	/**
	 * Set only by a successful response with at least one record; stays null until then, and
	 * PhoneListener passes whatever it holds at tap time.
	 */
	private String phone;
	/**
	 * Read only when the activity is not opened from the collection list; otherwise it stays 0 and
	 * ApplicationListener does nothing.
	 */
	private int category;
	private boolean isMyCollect;
	private sharePop SharePop;
	private YqbQuanju yqb;
	private String urlLogo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_detail);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		bundle = this.getIntent().getExtras();
		// getBoolean returns false when the key is absent, so callers that omit it get the full
		// footer and the category and product extras are read.
		isMyCollect = bundle.getBoolean("isMyCollect");
		if(!isMyCollect) {
			category = bundle.getInt("category");
			productId = bundle.getString("productid");
		}
		providerId = bundle.getString("providerid");
		urlLogo = bundle.getString("UrlLogo");
		
		phoneView = getLayoutInflater()
				.inflate(R.layout.call_phone_window, null);
		shareView = getLayoutInflater().inflate(R.layout.share_pop, null);
		imgloader = new ImageLoader(mContext);
		// initView runs before setTitle and init because both use the views it finds; init also
		// needs imgloader, created just above.
		initView();  //初始化View
		setTitle();  //设置标题
		init();      //初始化数据
		try {
			// The overlay is shown before the asynchronous request starts and is hidden again in
			// both the failure and the success callback.
			rlLoading.setVisibility(View.VISIBLE);
			getProviderDetail();  //获取网络数据
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are attached while the request may still be running, so a phone tap before the
		// response arrives passes a null number.
		setListener();
	}

	private void initView() {
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_provider_info);
		imgProvider = (ImageView) findViewById(R.id.iv_provider_info_img);
		imgAttestation = (ImageView) findViewById(R.id.img_zheng);
		imgProviderPhone = (ImageView) findViewById(R.id.iv_provider_info_phone_img);
		llApplyFlow = (LinearLayout) findViewById(R.id.ll_tip);
		onlinePhone = (LinearLayout) findViewById(R.id.ll_provider_online_console);
		onlineApplication = (LinearLayout) findViewById(R.id.ll_provider_online_click);
		lvHonor = (ListviewForScrollview)findViewById(R.id.lv_corporate_honor_items);
		gvServerProduction = (MyGridView)findViewById(R.id.gv_honor);
		tvProviderName = (TextView) findViewById(R.id.tv_provider_company_name);
		tvRegisterBankroll = (TextView) findViewById(R.id.tv_provider_asset);
		tvBuildTime = (TextView) findViewById(R.id.tv_provider_build_time);
		tvCompanyAddress = (TextView) findViewById(R.id.tv_provider_company_address);
		tvCompanySynopsis = (TextView) findViewById(R.id.tv_provider_company_belief);
		tvEMail = (TextView) findViewById(R.id.tv_provider_contact_method_words);
		tvPhone = (TextView) findViewById(R.id.tv_provider_contact_method_numbers);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		rlTarget = (RelativeLayout) findViewById(R.id.rl_layout);
		llProviderFoot = (LinearLayout) findViewById(R.id.ll_provider_foot);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}
	
	private void init() {
		display = this.getWindowManager().getDefaultDisplay();
		phonePop = new callPhonePop(mContext, rlBackground, rlTarget, display, this);
		SharePop = new sharePop(mContext, rlBackground, rlTarget, display, this);
		// Opened from the collection list, the footer is hidden and its two controls disabled;
		// imgProviderPhone still gets PhoneListener in setListener.
		if(!isMyCollect) {
			llProviderFoot.setVisibility(View.VISIBLE);
			onlinePhone.setEnabled(true);
			onlineApplication.setEnabled(true);
		} else {
			llProviderFoot.setVisibility(View.GONE);
			onlinePhone.setEnabled(false);
			onlineApplication.setEnabled(false);
		}
		
		// The logo comes from the extra, not from the detail response.
		imgloader.DisplayImage(urlLogo, imgProvider);
	}
	
	private void setListener() {
		onlinePhone.setOnClickListener(PhoneListener);
		onlineApplication.setOnClickListener(ApplicationListener);
		imgProviderPhone.setOnClickListener(PhoneListener);
		myTitleBar.setRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharePop.setShowDialog();
				// The collect request always uses the provider id and the type "serviceprovider",
				// whatever the category.
				SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), providerId, "serviceprovider");
			}
		});
		llApplyFlow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, commonQuestion.class);
				ProviderDetailActivity.this.startActivity(intent);
			}
		});
	}
	
	/*********************************** 获取数据显示 *****************************************************/
	private void getProviderDetail() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("providerid", providerId);
		TwitterRestClient.get("/app/QueryProviderDetail?", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.intener_error,
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int i, Header[] header, String result) {
				rlLoading.setVisibility(View.GONE);
				// The body is parsed with Gson, and success is compared as the string "true", so
				// any other value, including null, takes the else branch.
				Bean.providerDetail prodetail = new Gson().fromJson(result,
						Bean.providerDetail.class);
				if ("true".equals(prodetail.getSuccess())) {
					// Only the first record is used; an empty data list leaves every field as the
					// layout defines it.
					if (prodetail.getData().size() != 0) {
						tvProviderName.setText(prodetail.getData().get(0).getCompany());
						tvRegisterBankroll.setText(prodetail.getData().get(0).getRegistercapital().toString());
						// Keeps the first ten characters, e.g. "YYYY-MM-DD hh:mm:ss" becomes
						// "YYYY-MM-DD".
						tvBuildTime.setText(prodetail.getData().get(0).getRegistertime().substring(0, 10));
						tvCompanyAddress.setText(prodetail.getData().get(0).getAddress());
						tvCompanySynopsis.setText(prodetail.getData().get(0).getIntroduction());
						// The whole honor string becomes one list row.
						honor.add(prodetail.getData().get(0).getHonor());
						// Product names are split on commas, e.g. "A,B,C" gives three grid cells
						// coloured colors[0], colors[1] and colors[2].
						String[] produceArray = prodetail.getData().get(0).getProductname().split(",");
						initListViewData(honor);
						initGridViewData(produceArray);
						// Stored for PhoneListener, which reads it when a phone control is tapped.
						phone = prodetail.getData().get(0).getMobile();
						tvPhone.setText(phone);
						tvEMail.setText(prodetail.getData().get(0).getEmail());
					}
				} else {
					// On a non-success response the server's result text is shown as the toast.
					Toast.makeText(mContext, prodetail.getResult(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/******************************** 初始化Title ***************************************************/
	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("服务商详情");
		// This image is the tap target that setListener turns into the share and collect popup.
		myTitleBar.setRightImg(R.drawable.detail);
		myTitleBar.setLeftOnClick(BackListener);
	}
	
	

	/*******************************GridView Adapter start ************************************/
	private void initGridViewData(String[] date) {
		// mapListGrid must be assigned before the adapter is attached, because getCount and
		// getView read it directly.
		mapListGrid = BuildGridData(date);
		adapterGrid = new MyGridAdapter(mContext);
		gvServerProduction.setAdapter(adapterGrid);
	}

	/**
	 * Reads the outer mapListGrid on every call, so the grid shows whatever list was last assigned
	 * there.
	 */
	private class MyGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public MyGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mapListGrid.size();
		}

		@Override
		public Object getItem(int position) {
			return gvServerProduction.getItemIdAtPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout and stores a ViewHolder in the tag; a recycled row
			// reuses the stored holder and skips findViewById.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.provider_detail_gridview_item, null);
				holder.BGColor = (LinearLayout) convertView.findViewById(R.id.ll_grid_item);
				holder.content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The colour is recomputed from the position, e.g. position 4 gives 4 % 3 = 1 and so
			// colors[1].
			int gridItem = position % 3;
			holder.BGColor.setBackgroundColor(mContext.getResources().getColor(colors[gridItem]));
			holder.content.setText(mapListGrid.get(position).get("content").toString());
			
			return convertView;
		}
		
	}

	
	/**
	 * 构建GridView的适配器所需的集合数据
	 */
	public List<Map<String, Object>> BuildGridData(String[] date) {
		// Builds one map per string with keys "BGColor" (a colour resource id) and "content" (the
		// text getView shows).
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < date.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("BGColor", colors[i%3]);
			map.put("content", date[i]);
			data.add(map);
		}
		return data;
	}

	
	/******************************** ListView Adapter start ********************************************/
	private void initListViewData(List<String> date) {
		mapList = BuildData(date);
		adapter = new MyAdapter(mContext);
		lvHonor.setAdapter(adapter);
	}

	/**
	 * Reads the outer mapList on every call, so the list shows whatever list was last assigned
	 * there.
	 */
	private class  MyAdapter extends BaseAdapter {  //继承BaseAdapter相当于继承了实现了Adapter接口
		private LayoutInflater inflater;  //布局填充器对象,就是加载布局
		
		public MyAdapter(Context context) {			
			inflater = LayoutInflater.from(context);  //传递到 getView() 创建视图时	
		}

		public int getCount() {
			return mapList.size();
		}

		@Override
		public Object getItem(int position) {
			return lvHonor.getItemIdAtPosition(position);
		}
		
		// 实现getItemId()方法，来获取指定Id的Item项。
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		// 实现getView()方法，来设置如何显示列表项。
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;		
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.provider_detail_item, null);
				holder.BackGroundColor = (LinearLayout)convertView.findViewById(R.id.ll_background_color);
				holder.Honor = (TextView)convertView.findViewById(R.id.tv_honor);
				holder.tip = (ImageView)convertView.findViewById(R.id.iv_tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Same rule as the grid, using honorColors: position 4 gives index 1.
			int listItem = position % 3;
			holder.BackGroundColor.setBackgroundColor(mContext.getResources().getColor(honorColors[listItem]));
			holder.Honor.setText(mapList.get(position).get("Honor").toString());
			// The "tip" entry holds a drawable resource id that BuildData always sets, so the cast
			// to Integer matches.
			holder.tip.setImageResource((Integer)mapList.get(position).get("tip"));
			// A new listener is set on each bind, so recycled rows also get it; it only shows a
			// fixed toast.
			holder.tip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "已验证相关证书", Toast.LENGTH_SHORT).show();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Shared by both adapters: list rows fill the first three fields, grid cells the last two.
	 */
	private class ViewHolder {
		private LinearLayout BackGroundColor;
		private TextView Honor;
		private ImageView tip;
		private LinearLayout BGColor;
		private TextView content;
	}

	/**
	 * 构建ListView的适配器所需的集合数据
	 */
	public List<Map<String, Object>> BuildData(List<String> date) {
		// Builds one map per honor string with keys "BackGroundColor", "Honor" and "tip", the last
		// two of which getView reads.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < date.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("BackGroundColor", honorColors[i % 3]);
			map.put("Honor", date.get(i));
			map.put("tip", R.drawable.attention_img);
			

			data.add(map);
		}
		return data;
	}
	
	/************************************ 事件处理 开始******************************************/
    //呼叫响应事件
	private View.OnClickListener PhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The number is passed at tap time, so it reflects the latest successful response.
			phonePop.setPhoneNumber(phone);
			phonePop.setShowDialog();
		}
	};
	//申请响应事件
	private View.OnClickListener ApplicationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Categories 1 to 3 each open a different application screen; any other value does
			// nothing.
			switch (category) {
			case 1:   //记账报税
				Intent intent =  new Intent(mContext, AccountantOnlineApplyActivity.class);
				// The activity's own extras bundle is updated and copied into the intent, so the
				// target also receives every original extra.
				bundle.putString("productid", productId);
				bundle.putString("providerid", providerId);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:   //代办资贷并轨
				Intent intent1 =  new Intent(mContext, provider_online_apply.class);
				bundle.putString("productid", productId);
				bundle.putString("providerid", providerId);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			case 3:  //投资管理
				Intent intent3 =  new Intent(mContext, investonlineapplyActivity.class);
				bundle.putString("productid", productId);
				bundle.putString("providerid", providerId);
				intent3.putExtras(bundle);
				startActivity(intent3);
				break;

			default:
				break;
			}
		}
	};
	
	/*********************************** 返回事件 *****************************************************/
	private View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes this screen and returns to the one that started it.
			finish();
		}
	};


}
