/*
 * Shows the details of one order application. onCreate reads the name, time, order id, category id
 * and product id from the launching intent's extras. The order page is loaded into a WebView using
 * the order id and category as query parameters. The complaint row opens a call popup with the
 * operator's phone number. Tapping the order row opens the product web view, using the same extras
 * bundle.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;

public class orderapplidetailActivity extends BaseActivity {
	private Context mcontext;
	private my_bar_view barView;
	private LinearLayout llComplaintCall;
	private Button btnCall;
	private RelativeLayout rlBackground;
	private ImageView imgSuccessApply;
	private TextView tvName, tvOrderTime;
	private RelativeLayout rlOrderAc;
	private RelativeLayout rlCustomServ;
	private WebView webMyOrder;
	private String name;
	private YqbQuanju yqb;
	private int orderId;
	private Display display;
	private int width, height;
	private callPhonePop phonePop;
	private View phoneView;
	private Button btnCancel;
	private PopupWindow popCall;
	/**
	 * The incoming extras are kept so the order-row click can pass them on to the next screen.
	 */
	private Bundle bundle;
	private int categoryId;
	private String productid;
	private String orderTime;
	private String url = "/app/queryMyOrderDetail?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_application_detail);
		mcontext = this;
		yqb = (YqbQuanju) getApplication();
		bundle = this.getIntent().getExtras();
		name = bundle.getString("name");
		orderTime = bundle.getString("orderTime");
		// getInt returns 0 when the key is missing, so a missing id or category is sent in the URL
		// as 0.
		orderId = bundle.getInt("orderid");
		categoryId = bundle.getInt("categoryid");
		productid = bundle.getString("productid");

		phoneView = getLayoutInflater()
				.inflate(R.layout.call_phone_window, null);
		findView();
		init();
		setTitleVisible();
		setListener();
	}

	private void init() {
		tvName.setText(name);
		tvOrderTime.setText(orderTime);
		// For order id 12 and category 3, the path becomes
		// "/app/queryMyOrderDetail?orderid=12&category=3".
		String pathUrl = url + "orderid=" + orderId + "&category=" + categoryId;
		webMyOrder.loadUrl("http://admin.parkapp.example" + pathUrl);
		display = getWindowManager().getDefaultDisplay();
		phonePop = new callPhonePop(mcontext, rlBackground, rlCustomServ,
				display, this);
	}

	private void findView() {
		barView = (my_bar_view) findViewById(R.id.order_application_detail_titlebar);
		rlOrderAc = (RelativeLayout) findViewById(R.id.order_activity_rl);
		llComplaintCall = (LinearLayout) findViewById(R.id.id_ll_online_console);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		rlCustomServ = (RelativeLayout) findViewById(R.id.order_application_rl);
		tvName = (TextView) findViewById(R.id.order_content_tv);
		tvOrderTime = (TextView) findViewById(R.id.order_activity_time_tv);
		webMyOrder = (WebView) findViewById(R.id.web_order_application_detail);
	}

	private void setTitleVisible() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		barView.setCenterText("申请详情");
	}

	private void setListener() {
		barView.setLeftOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llComplaintCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from yqb on each tap rather than once at startup.
				phonePop.setPhoneNumber(yqb.getAppOperatorTel());
				phonePop.setShowDialog();
			}
		});
		rlOrderAc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, PolicyHallWebActivity.class);
				// Writes productid and category back into the launch bundle, so the web view also
				// receives every other extra this screen was started with.
				bundle.putString("productid", productid);
				bundle.putInt("category", categoryId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
}
