/*
 * Lets the user pick one value for each of four investment filters (capital type, amount, stage,
 * industry) from pop-up lists and returns the four texts to the caller. onCreate inflates the
 * pop-up layout, then initView finds the views, init builds the selectPop over rlBackground and
 * rlLocationLayout, and setListener wires each row. Every row shares the one pop-up;
 * selectListener makes a row listener that opens it with that row's options and current text, and
 * writes the clicked item back into the row. The OK button packs the four row texts as extras and
 * finishes with result code 1000.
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
import java.util.List;

/**
 * Activity for choosing the filters of the investment list
 */
public class InvestFiltrateActivity extends BaseActivity {

	private Context mContext;
	private TextView tvInvestType;
	private TextView tvInvestAmount;
	private TextView tvInvestStatus;
	private TextView tvInvestIndustry;
	private RelativeLayout rlInvestType;
	private RelativeLayout rlInvestAmount;
	private RelativeLayout rlInvestStatus;
	private RelativeLayout rlInvestIndustry;
	private my_bar_view myTitleBar;
	private Button okButton;
	private Display display;
	private selectPop selectpop;
	private View selectView;
	private RelativeLayout rlLocationLayout;
	private RelativeLayout rlBackground;
	/**
	 * Read only for its four option arrays, which setListener passes to the rows.
	 */
	private Constant constant = new Constant();
	/**
	 * Options of the row whose pop-up was opened last; each row click replaces it, and the item
	 * listener indexes it by position, so it always matches the list on screen.
	 */
	private List<String> choseArray = new ArrayList<String>();
	/**
	 * Text of the clicked row, handed to the pop-up as the current pick; it is "" while nothing
	 * has been chosen yet.
	 */
	private String choseItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_filtrate);
		mContext = this;
		// Inflated before init, which passes this view to the selectPop constructor.
		selectView = getLayoutInflater().inflate(R.layout.select_pop_window,
				null);
		initView();
		setTitle();
		// Must follow initView, because the pop-up needs rlBackground and rlLocationLayout already
		// found.
		init();
		// Runs after init, since the row listeners call selectpop.
		setListener();
	}

	private View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 功能：选择一行的条件。 The row's text is the current pick; the chosen item of items is
	 * written into it.
	 */
	private View.OnClickListener selectListener(final TextView tvRow, final String[] items,
			final String title) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choseItem = tvRow.getText().toString();
				// Arrays.asList wraps the array as a fixed-size list, so position n in the pop-up
				// maps to items[n].
				choseArray = Arrays.asList(items);
				selectpop.setShowDialog(choseArray, choseItem);
				selectpop.setSelectTitle(title);
				// A fresh item listener is set on each opening and replaces the previous row's
				// one, so a click writes only into the row that opened the pop-up.
				selectpop.lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 获取选中的item
						String ChoseItem = choseArray.get(position);
						// 改变颜色
						selectpop.setChoseItem();
						// Only the row text changes here; nothing is returned until OK is pressed.
						tvRow.setText(ChoseItem);
					}
				});

			}
		};
	}

	private void initView() {
		rlLocationLayout = (RelativeLayout) findViewById(R.id.rl_invest_filtrate_commit);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		myTitleBar = (my_bar_view) findViewById(R.id.TitleBar_invest_filtrate);
		okButton = (Button) findViewById(R.id.btn_invest_filtrate);
		rlInvestType = (RelativeLayout) findViewById(R.id.rl_filtrate_invest_type);
		rlInvestAmount = (RelativeLayout) findViewById(R.id.rl_filtrate_invest_amount);
		rlInvestStatus = (RelativeLayout) findViewById(R.id.rl_filtrate_invest_status);
		rlInvestIndustry = (RelativeLayout) findViewById(R.id.rl_filtrate_invest_industry);
		tvInvestType = (TextView) findViewById(R.id.tv_filtrate_type);
		tvInvestAmount = (TextView) findViewById(R.id.tv_filtrate_amount);
		tvInvestStatus = (TextView) findViewById(R.id.tv_filtrate_status);
		tvInvestIndustry = (TextView) findViewById(R.id.tv_filtrate_industry);
	}

	private void init() {
		display = getWindowManager().getDefaultDisplay();
		selectpop = new selectPop(mContext, selectView, rlBackground,
				rlLocationLayout, display);
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myTitleBar.setCenterText("筛选");
		myTitleBar.setLeftOnClick(BackListener);
	}

	private void setListener() {
		// Each row gets its own listener bound to its TextView, its option array and its pop-up
		// title.
		rlInvestType.setOnClickListener(selectListener(tvInvestType, constant.CAPITAL_TYPE, "资本类型"));
		rlInvestAmount.setOnClickListener(selectListener(tvInvestAmount, constant.investAmount, "投资金额(万元)"));
		rlInvestStatus.setOnClickListener(selectListener(tvInvestStatus, constant.investStatus, "投资阶段"));
		rlInvestIndustry.setOnClickListener(selectListener(tvInvestIndustry, constant.investIndustry, "投资行业"));
		okButton.setOnClickListener(OkListener);
	}

	private View.OnClickListener OkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A row left empty means no filter for that criterion; InvestServerActivity skips its
			// test when it gets an empty string. amount is a "min-max" text of
			// Constant.investAmount.
			Intent data = new Intent();
			data.putExtra("type", tvInvestType.getText().toString());
			data.putExtra("amount", tvInvestAmount.getText().toString());
			data.putExtra("status", tvInvestStatus.getText().toString());
			data.putExtra("industry", tvInvestIndustry.getText().toString());
			// InvestServerActivity checks only its request code 1000 and that data is not null.
			setResult(1000, data);
			finish();
		}
	};

}
