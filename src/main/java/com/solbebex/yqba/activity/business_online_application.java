/*
 * Collects a merchant move-in application, lets the user pick an expected date in a popup
 * DatePicker, and posts the form to the server. Tapping the date field shows the date popup over a
 * visible dim background. The confirm button copies the picked date into the field, and any
 * dismissal hides the background again. The title bar's right action checks name and mobile, then
 * postbusinessApply sends every field, and the reply's flag chooses the message shown in
 * applyOnlinePop.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.model.postSimpleResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;

/***
 * 在线申请
 */
public class business_online_application extends BaseActivity {

	private my_bar_view myTitleBar; // 标题栏
	private RelativeLayout rlLocation; // 申请在线

	private applyOnlinePop applypop; // 申请pop
	private YqbQuanju yqb;
	private Context mContext;

	private EditText etPeopleName; // 报名人
	private EditText etPhone; // 电话
	private EditText etDuty; // 职务
	private EditText etCompany; // 公司
	private TextView tvData; // 预计入驻时间
	private EditText etExtra; // 备注

	/* 屏幕 */
	private Display display; // 屏幕
	private int width; // 屏幕宽
	private int height; // 屏幕高

	private String name; // 姓名
	private String mobile; // 联系方式
	private String position; // 职务
	private String company; // 公司
	private String expectedDate; // 预计入驻时间
	private String description; // 其他备注

	// 选择时间
	private ImageView imgData;
	private RelativeLayout rlBackground; // 背景
	private String choseDate;
	private View choseDateView;
	private PopupWindow popChoseDate;
	private DatePicker datepicker;
	private Button btnGetDate;
	private View applyView; // 添加view

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_online_application);
		applyView = getLayoutInflater().inflate(R.layout.apply_pop_window, null);
		// Inflated before initView because initView looks up datepicker and btnGetDate inside this
		// view rather than in the activity layout, and init wraps it in popChoseDate.
		choseDateView = this.getLayoutInflater().inflate(R.layout.business_online_data, null);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		initView();
		init();
		setTitle();
		setListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		rlLocation = (RelativeLayout) findViewById(R.id.rl_apply_online);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_online_application);
		etPeopleName = (EditText) findViewById(R.id.et_online_people);
		etPhone = (EditText) findViewById(R.id.et_online_phone);
		etDuty = (EditText) findViewById(R.id.et_online_duty);
		etCompany = (EditText) findViewById(R.id.et_online_company);
		tvData = (TextView) findViewById(R.id.et_online_data);
		etExtra = (EditText) findViewById(R.id.et_online_extra);
		imgData = (ImageView) findViewById(R.id.iv_online_data);
		datepicker = (DatePicker) choseDateView.findViewById(R.id.chose_business_date);
		btnGetDate = (Button) choseDateView.findViewById(R.id.btn_get_date);
	}

	/**
	 * 初始化标题栏
	 */
	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("在线申请");
		myTitleBar.setRightText("提交");
		myTitleBar.setLeftText("取消");
	}

	/**
	 * 初始化
	 */
	private void init() {
		display = getWindowManager().getDefaultDisplay();
		applypop = new applyOnlinePop(mContext, applyView, rlBackground, rlLocation, display, this);
		width = display.getWidth();
		height = display.getHeight();

		// 配置数据
		popChoseDate = new PopupWindow(choseDateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popChoseDate.setFocusable(true);
		popChoseDate.setOutsideTouchable(true);
		popChoseDate.setBackgroundDrawable(new BitmapDrawable());
		popChoseDate.setOnDismissListener(onDismissListener);
	}

	/**
	 * 展示选择的时间
	 */
	private void showDateDialog() {

		// The dim layer is shown before the popup opens; onDismissListener hides it on every
		// dismissal, whether by outside touch or by the confirm button.
		rlBackground.setVisibility(View.VISIBLE);

		popChoseDate.setContentView(choseDateView);
		popChoseDate.showAtLocation(rlLocation, Gravity.CENTER, 0, 0);
		popChoseDate.update();
		// Each opening resets the picker and choseDate to today, so a date picked in an earlier
		// opening is not kept.
		choseDate();
	}

	/**
	 * 默认当前的时间
	 */
	private void choseDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so one is added: month index 2 and day 5 give text ending
		// in "-3-5", with no zero padding.
		choseDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The same conversion runs on every change; choseDate only reaches tvData when
				// btnGetDate is tapped.
				choseDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-"
						+ String.valueOf(dayOfMonth);
			}
		});
	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		// 返回 / 取消
		myTitleBar.setLeftOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 提交申请
		myTitleBar.setRightOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are copied into member fields because postbusinessApply reads them
				// from there, not from the views.
				name = etPeopleName.getText().toString();
				mobile = etPhone.getText().toString();
				position = etDuty.getText().toString();
				company = etCompany.getText().toString();
				expectedDate = tvData.getText().toString();
				description = etExtra.getText().toString();
				// Only name and mobile are required, checked in that order so only the first
				// missing one is reported; position, company, date and notes may be sent as empty
				// strings.
				if ("".equals(name)) {
					Toast.makeText(mContext, "请填写报名人", Toast.LENGTH_SHORT).show();
				} else if ("".equals(mobile)) {
					Toast.makeText(mContext, "请填写联系方式", Toast.LENGTH_SHORT).show();
				} else {
					try {
						postbusinessApply();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// 展示选择的时间
		tvData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

		// 获取时间
		btnGetDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first fires onDismissListener, which hides the dim background before
				// the chosen text is put into the field.
				popChoseDate.dismiss();
				tvData.setFocusable(true);
				tvData.setText(choseDate);
			}
		});

	}

	/**
	 * PopupWindow 关闭监听
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			rlBackground.setVisibility(View.GONE);
		}
	};

	/**
	 * 提交数据
	 * 
	 * @throws JSONException
	 */
	private void postbusinessApply() throws JSONException {
		RequestParams params = new RequestParams();
		// userID and parkID come from the application object rather than from the form, so they
		// must already be set there when the user submits.
		params.put("userID", yqb.getUserId_2());
		params.put("parkID", yqb.getParkId());
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("position", position);
		params.put("company", company);
		params.put("expectedDate", expectedDate);
		params.put("description", description);
		TwitterRestClient.post("/app/saveMerchantsOrder", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network or HTTP failure only shows a toast, so the form stays filled and the
				// user can submit again.
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				// Only the first data entry's flag is checked; the exact string "true" means
				// success, and any other value, null included, shows the failure message.
				postSimpleResult ps = gson.fromJson(responseString, postSimpleResult.class);
				HasRead hasRead = ps.getData().get(0);
				final String stu = hasRead.getFlag();
				if ("true".equals(stu)) {
					// 成功
					applypop.setMessageTitle("已成功提交申请");
					applypop.setShowDialog();
				} else {
					// 失败
					applypop.setMessageTitle("提交申请失败");
					applypop.setShowDialog();
				}
			}
		});
	}
}
