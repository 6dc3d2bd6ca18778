/*
 * Shows the park's customer service contacts as a list, plus fixed bars for calling the park's
 * main line and for opening online service. onCreate shows a loading overlay and requests the list
 * for the current park. On success the parsed entries become data and a new adapter; otherwise the
 * server's result text is shown. All calls go through one callPhonePop dialog created in init. The
 * phone bar uses the park telephone from the application object, and each row's phone icon uses
 * that row's contact number.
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
import android.widget.ListView;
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
import com.solbebex.yqba.model.customService;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ParkCustomerServerActivity extends BaseActivity {
	private Context mContext;

	private ListView lv;

	private List<customService> data;

	private CustomerServerAdapter adapter;

	private my_bar_view barView;

	private RelativeLayout rlBackground;

	private RelativeLayout rlCustomServ;

	private TextView tvPhoneNumber;

	private Button btnCall;

	private Button btnCancel;

	private LinearLayout llPhone;

	private LinearLayout llOnline;

	private int width;

	private int height;

	private YqbQuanju yqb;

	/**
	 * The empty default is what phoneNum holds before any assignment.
	 */
	private String phoneNum = "";// 默认为空

	private Display display;

	private callPhonePop phonePop;

	private View phoneView;

	private PopupWindow popCall;

	private RelativeLayout rlLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_customer_server);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		phoneView = this.getLayoutInflater()
				.inflate(R.layout.call_phone_window, null);
		initView();
		// init needs rlBackground and rlCustomServ for the dialog, so it must follow initView.
		init();
		setTitle();
		setListener();
		try {
			// LinearLayout.VISIBLE and GONE are the View constants it inherits, so they apply to
			// this RelativeLayout as well.
			rlLoading.setVisibility(LinearLayout.VISIBLE);
			getCustomList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void init() {
		display = getWindowManager().getDefaultDisplay();
		phonePop = new callPhonePop(mContext, rlBackground, rlCustomServ,
				display, this);
	}

	/**
	 * Replaces the list and attaches a new adapter; getCount reads data, so the adapter is created
	 * only after data is set.
	 */
	private void initDate(List<customService> customlist) {
		data = customlist;
		adapter = new CustomerServerAdapter(mContext);
		lv.setAdapter(adapter);
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv_customer_server);
		llPhone = (LinearLayout) findViewById(R.id.ll_customer_phone);
		llOnline = (LinearLayout) findViewById(R.id.ll_customer_online);
		barView = (my_bar_view) findViewById(R.id.titleBar_customer_server);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		rlCustomServ = (RelativeLayout) findViewById(R.id.rl_custom_server);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	private void setListener() {
		llPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The park telephone is read from the application object at each tap rather than
				// from the loaded list.
				phonePop.setPhoneNumber(yqb.getParkTel());
				phonePop.setShowDialog();
			}
		});

		llOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						OnlineCusServiceActivity.class);
				Bundle bundle = new Bundle();
				// Only the customertype extra is passed to the online service screen; the value 1
				// is fixed for this entry point.
				bundle.putInt("customertype", 1);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		barView.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("园区客服");
	}

	// 获得园区客服电话列表
	private void getCustomList() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("parkid", yqb.getParkId());
		TwitterRestClient.get("/app/QueryParkCustomService?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] header, String response,
							Throwable throwable) {
						rlLoading.setVisibility(LinearLayout.GONE);
						Toast.makeText(mContext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(int i, Header[] header, String response) {
						rlLoading.setVisibility(LinearLayout.GONE);
						Bean.parkPhoneList customList = new Gson().fromJson(
								response, Bean.parkPhoneList.class);
						// Only the string "true" counts as success; any other value shows the
						// server's result text, and the list stays empty.
						if("true".equals(customList.getSuccess())){
							initDate(customList.getData());
						}else{
							Toast.makeText(mContext, customList.getResult().toString(), Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Binds each customService entry to a recycled row showing department, contact, office address
	 * and contact number.
	 */
	private class CustomerServerAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public CustomerServerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the list view's item id for the position, which for a list without headers
			// comes back from getItemId as the position, not the entry.
			return lv.getItemIdAtPosition(position);
		}

		/** 获取Item的Id */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.row_park_custom_server, null);
				holder.tvParkPhone = (TextView) convertView
						.findViewById(R.id.tv_custom_where_phone);
				holder.tvContactFrom = (TextView) convertView
						.findViewById(R.id.tv_custom_contact_from);
				holder.tvAddress = (TextView) convertView
						.findViewById(R.id.tv_custom_address);
				holder.tvTelePhone = (TextView) convertView
						.findViewById(R.id.tv_custom_phone_num);
				holder.imgPhoneIcon = (ImageView) convertView
						.findViewById(R.id.iv_custom_tele_phone_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvParkPhone.setText(data.get(position).getDepartment());
			holder.tvContactFrom.setText(data.get(position).getContacts());
			holder.tvAddress.setText(data.get(position).getOfficeaddress());
			holder.tvTelePhone.setText(data.get(position).getContactway());
			// The tag is rewritten on each bind, and the listener reads it at click time. A
			// recycled row that last showed position 2 and is now bound to 9 therefore dials row
			// 9's number.
			holder.imgPhoneIcon.setTag(position);
			// A new listener replaces the previous one on each bind; it relies only on the tag,
			// not on the position captured at bind time.
			holder.imgPhoneIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					phonePop.setPhoneNumber(data.get((Integer) v.getTag())
							.getContactway().toString());
					phonePop.setShowDialog();
				}
			});

			return convertView;
		}

	}

	/**
	 * Holds a row's child views and is stored as the row's tag so rebinding skips findViewById.
	 */
	private final class ViewHolder {
		private TextView tvParkPhone;
		private TextView tvContactFrom;
		private TextView tvAddress;
		private TextView tvTelePhone;
		private ImageView imgPhoneIcon;
	}

}
