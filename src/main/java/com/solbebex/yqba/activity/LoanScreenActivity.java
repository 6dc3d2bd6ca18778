/*
 * Collects four loan-list filter choices and hands them back to the calling screen as a result.
 * onCreate inflates a shared pop-up view, binds the screen's views, sets up the title bar, builds
 * one selectPop and then attaches the listeners. Each of the four rows opens that same pop-up with
 * its own option list, and tapping an option writes it into that row's TextView. The OK button
 * copies the four TextViews' text into an Intent under "amount", "time", "period" and "way", sets
 * result code 1000 and finishes, while the back action finishes without setting a result.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.selectPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for choosing the filters of the loan list
 */
public class LoanScreenActivity extends BaseActivity {

	private Context mContext;
	private TextView tvLoanAmount;
	private TextView tvLoanTime;
	private TextView tvLoanPeriod;
	private TextView tvLoanWay;
	private RelativeLayout rlLoanNum;
	private RelativeLayout rlLoanLimit;
	private RelativeLayout rlPeriod;
	private RelativeLayout rlMode;
	private my_bar_view myTitleBar;
	private Button okButton;
	private List<Map<String, Object>> selectItem = new ArrayList<Map<String, Object>>();
	private Display display;
	private selectPop selectpop;
	private RelativeLayout rlLocation;
	private View selectView;
	private RelativeLayout rlLocationLayout;
	private RelativeLayout rlBackground;
	private Constant constant = new Constant();
	/**
	 * Holds the option list of whichever row was opened last; the item listener installed by that
	 * row indexes into it, so it must be reassigned before the pop-up is shown.
	 */
	private List<String> choseArray = new ArrayList<String>();
	/**
	 * Current text of the opened row, passed to the pop-up as the entry to mark as already chosen.
	 */
	private String choseItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_screening);
		mContext = this;
		// Inflated before init runs because init passes it to the selectPop constructor.
		selectView = getLayoutInflater().inflate(R.layout.select_pop_window,
				null);
		// Order matters: initView must fill the view fields before setTitle, init and setListener
		// dereference them.
		initView();
		setTitle();
		init();
		setListener();
	}

	private View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 
	 * 功能：贷款

	 */
	private View.OnClickListener LoanNumListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the row's current text so the pop-up can mark it, then swaps in this row's
			// options; Arrays.asList wraps constant.loanAmount in a fixed-size list backed by that
			// array.
			choseItem = tvLoanAmount.getText().toString();
			choseArray = Arrays.asList(constant.loanAmount);
			selectpop.setShowDialog(choseArray, choseItem);
			selectpop.setSelectTitle("贷款额度(万元)");
			// The list's item listener is replaced on every open, so a tap writes into the row
			// that opened the pop-up rather than the one opened before; position indexes the
			// choseArray set just above.
			selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 获取选中的item
					String ChoseItem = choseArray.get(position);
					// 改变颜色
					selectpop.setChoseItem();
					tvLoanAmount.setFocusable(true);
					tvLoanAmount.setText(ChoseItem);
				}
			});

		}
	};

	/**
	 * 
	 * 功能：期限

	 */
	private View.OnClickListener LoanLimitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same flow as the amount row, using constant.loanTime and writing to tvLoanTime.
			choseItem = tvLoanTime.getText().toString();
			choseArray = Arrays.asList(constant.loanTime);
			selectpop.setShowDialog(choseArray, choseItem);
			selectpop.setSelectTitle("贷款期限(月)");
			selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 获取选中的item
					String ChoseItem = choseArray.get(position);
					// 改变颜色
					selectpop.setChoseItem();
					tvLoanTime.setFocusable(true);
					tvLoanTime.setText(ChoseItem);
				}
			});

		}
	};

	/**
	 * 
	 * 功能：周期

	 */
	private View.OnClickListener PeriodListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same flow using constant.loanPeriod and writing to tvLoanPeriod.
			choseItem = tvLoanPeriod.getText().toString();
			choseArray = Arrays.asList(constant.loanPeriod);
			selectpop.setShowDialog(choseArray, choseItem);
			selectpop.setSelectTitle("放款周期(月)");
			selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 获取选中的item
					String ChoseItem = choseArray.get(position);
					// 改变颜色
					selectpop.setChoseItem();
					tvLoanPeriod.setFocusable(true);
					tvLoanPeriod.setText(ChoseItem);
				}
			});

		}
	};

	/**
	 * 
	 * 功能：抵押

	 */
	private View.OnClickListener ModeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same flow using constant.loanWay; the caller later matches this text exactly against
			// each service's pay way, so it must equal the server's value character for character.
			choseItem = tvLoanWay.getText().toString();
			choseArray = Arrays.asList(constant.loanWay);
			selectpop.setShowDialog(choseArray, choseItem);
			selectpop.setSelectTitle("抵押方式");
			selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 获取选中的item
					String ChoseItem = choseArray.get(position);
					// 改变颜色
					selectpop.setChoseItem();
					tvLoanWay.setFocusable(true);
					tvLoanWay.setText(ChoseItem);
				}
			});

		}
	};

	private void initView() {
		rlLocationLayout = (RelativeLayout) findViewById(R.id.rl_screening_commit);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		myTitleBar = (my_bar_view) findViewById(R.id.TitleBar_screen_loan);
		okButton = (Button) findViewById(R.id.btn_loan_screening);
		rlLoanNum = (RelativeLayout) findViewById(R.id.rl_screen_loan_num);
		rlLoanLimit = (RelativeLayout) findViewById(R.id.rl_screen_loan_limit);
		rlPeriod = (RelativeLayout) findViewById(R.id.rl_screen_loan_period);
		rlMode = (RelativeLayout) findViewById(R.id.rl_screen_loan_mode);
		tvLoanAmount = (TextView) findViewById(R.id.tv_loan_amount);
		tvLoanTime = (TextView) findViewById(R.id.tv_loan_time);
		tvLoanPeriod = (TextView) findViewById(R.id.tv_loan_period);
		tvLoanWay = (TextView) findViewById(R.id.tv_loan_way);
	}

	private void init() {
		Map<String, Object> map;
		for (int i = 0; i < 6; i++) {
			map = new HashMap<String, Object>();
			map.put("isSelect", false);
			map.put("selectItme", "创业沙龙");
			selectItem.add(map);
		}
		// The default display is handed to selectPop together with the background and anchor
		// layouts it is built around.
		display = getWindowManager().getDefaultDisplay();
		selectpop = new selectPop(mContext, selectView, rlBackground,
				rlLocationLayout, display);

	
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myTitleBar.setCenterText("筛选");
		// Only the left title-bar action is wired, and it finishes without a result, so the caller
		// receives a null Intent and skips filtering.
		myTitleBar.setLeftOnClick(BackListener);
	}

	private void setListener() {
		rlLoanNum.setOnClickListener(LoanNumListener);
		rlLoanLimit.setOnClickListener(LoanLimitListener);
		rlPeriod.setOnClickListener(PeriodListener);
		rlMode.setOnClickListener(ModeListener);
		okButton.setOnClickListener(OkListener);
	}

	/**
	 * Values are returned as raw text; the caller splits amount, time and period on "-" as
	 * "min-max" integers and treats an empty string as no filter for that field.
	 */
	private View.OnClickListener OkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String loanamount = tvLoanAmount.getText().toString();
			String loantime = tvLoanTime.getText().toString();
			String loanperiod = tvLoanPeriod.getText().toString();
			String loanway = tvLoanWay.getText().toString();
			Intent data = new Intent();
			data.putExtra("amount", loanamount);
			data.putExtra("time", loantime);
			data.putExtra("period", loanperiod);
			data.putExtra("way", loanway);
			// The caller checks only its own request code 1000 and a non-null Intent, so it is the
			// Intent's presence, not this code, that triggers filtering there.
			setResult(1000, data);
			finish();
		}
	};

}
