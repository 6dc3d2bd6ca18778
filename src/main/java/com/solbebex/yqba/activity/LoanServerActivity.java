/*
 * Loads the park's loan services from the server, lists them, filters them with choices returned
 * by LoanScreenActivity and opens a detail screen for a tapped row. onCreate reads "category" from
 * the launching Intent, shows a loading layout and requests /app/QueryLoan with the park id. On
 * success the parsed list is kept in mapList as the full set and copied into listLoan, the list
 * the adapter displays. The title bar's right image opens the filter screen for request 1000, and
 * onActivityResult rebuilds listLoan from mapList using the returned ranges. A row tap packs that
 * row's fields into the shared bundle and starts LoanDetailActivity.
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
import com.solbebex.yqba.model.LoanService;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Activity for showing the loan service
 * 
 * 
 */
public class LoanServerActivity extends BaseActivity {

	private Context mContext;
	private my_bar_view myTitleBar;
	private YqbQuanju yqb;
	private MyAdapter adapter;
	private ImageView imgLoan;
	private TextView tvTitle;
	private TextView tvRate;
	private TextView tvLimit;
	private TextView tvThreeDaysMakeLoans;
	private TextView tvNoNeedForPledge;
	/**
	 * What the ListView shows; both the adapter and DetailListener index it by row position, so
	 * any change to it must be followed by an adapter refresh.
	 */
	private List<LoanService> listLoan = new ArrayList<LoanService>();
	ListView lvLoanServer;
	private Bundle bundle;
	private RelativeLayout rlLoading;
	/**
	 * Full unfiltered server result; it stays null until a successful response arrives, which is
	 * what onActivityResult tests before filtering.
	 */
	private List<LoanService> mapList;
	/**
	 * Bounds parsed from the last filter result; they persist between filter runs, and a field
	 * left empty skips its test rather than resetting them.
	 */
	private int amountMin, amountMax;
	private int timeMin, timeMax;
	private int periodMin, periodMax;
	/**
	 * Overwritten by getView for each row it binds, so they hold the values of the last row drawn,
	 * not of any selected row.
	 */
	private String name, rate, limit;
	private int category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_server);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		// 获取分类
		bundle = getIntent().getExtras();
		category = bundle.getInt("category");

		initView();
		setTitle();
		setListener();
		try {
			// Shown before the request is sent; both response callbacks hide it again.
			rlLoading.setVisibility(View.VISIBLE);
			getLoanList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_loan);
		lvLoanServer = (ListView) findViewById(R.id.lv_loan_service);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		myTitleBar.setCenterText("贷款服务");
		myTitleBar.setRightImg(R.drawable.search);
		myTitleBar.setLeftOnClick(BackListener);
		myTitleBar.setRightOnClick(ChoiceListener);
	}

	private View.OnClickListener BackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener ChoiceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, LoanScreenActivity.class);
			startActivityForResult(intent, 1000);
		}
	};

	/**
	 * 
	 * 功能：列表初始化数据

	 */
	private void initData(List<LoanService> loanlist) {
		// Keeps the server list as the full set and appends each item to listLoan; the only caller
		// is the success callback of the single request made in onCreate.
		mapList = loanlist;
		for (int i = 0; i < mapList.size(); i++) {
			listLoan.add(mapList.get(i));
		}
		adapter = new MyAdapter(mContext);
		lvLoanServer.setAdapter(adapter);
	}

	private void setListener() {
		lvLoanServer.setOnItemClickListener(DetailListener);
	}

	private AdapterView.OnItemClickListener DetailListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, LoanDetailActivity.class);

			// Built the same way as the row text, e.g. ratemin 5 and ratemax 8 give "5%-8%", and
			// loanmin 10 and loanmax 50 give "10-50万".
			String productid = listLoan.get(position).getLoanserviceid()
					.toString();
			String rate = listLoan.get(position).getRatemin().toString() + "%"
					+ "-" + listLoan.get(position).getRatemax() + "%";
			String limit = listLoan.get(position).getLoanmin().toString() + "-"
					+ listLoan.get(position).getLoanmax().toString() + "万";
			String productname = listLoan.get(position).getName();
			// bundle is the activity field, so every tap overwrites the same keys on one Bundle
			// before putExtras copies them into the new Intent.
			bundle.putString("name", productname);
			//保存分类
			bundle.putInt("category", category);
			bundle.putString("productid", productid);
			bundle.putString("rate", rate);
			bundle.putString("limit", limit);
			// The logo path from the server is appended to the admin host, the same way getView
			// builds the image URL.
			bundle.putString("UrlLogo", "http://admin.park-service.example"
					+ listLoan.get(position).getLogo());
			bundle.putString("chart", listLoan.get(position).getCharacter());
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};

	/**
	 * 
	 * 创建好的列表适配器

	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ImageLoader imgLoader;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imgLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return listLoan.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the ListView's id for the position, which comes from getItemId and so equals
			// the position, boxed as a Long.
			return lvLoanServer.getItemIdAtPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard view recycling: a row is inflated and its child views cached in a
			// ViewHolder tag only when no recycled view is passed in; otherwise the cached holder
			// is reused, and every shown field is set again below, so no stale text survives.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_loan_server, null);
				holder.ImgLoan = (ImageView) convertView
						.findViewById(R.id.iv_loan_img);
				holder.Title = (TextView) convertView
						.findViewById(R.id.tv_loan_service_provider);
				holder.Rate = (TextView) convertView
						.findViewById(R.id.tv_loan_rate);
				holder.Limit = (TextView) convertView
						.findViewById(R.id.tv_loan_limit);
				holder.NoNeedForPledge = (TextView) convertView
						.findViewById(R.id.tv_loan_no_need_for_pledge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imgLoader.DisplayImage("http://admin.park-service.example"
					+ listLoan.get(position).getLogo(), holder.ImgLoan);
			name = listLoan.get(position).getName();
			holder.Title.setText(name);
			rate = listLoan.get(position).getRatemin().toString() + "%" + "-"
					+ listLoan.get(position).getRatemax() + "%";
			holder.Rate.setText(rate);

			limit = listLoan.get(position).getLoanmin().toString() + "-"
					+ listLoan.get(position).getLoanmax().toString() + "万";
			holder.Limit.setText(limit);
			holder.NoNeedForPledge.setText(listLoan.get(position)
					.getCharacter());
			return convertView;
		}
	}

	private class ViewHolder {
		private ImageView ImgLoan;
		private TextView Title;
		private TextView Rate;
		@SuppressWarnings("unused")
		private TextView ThreeDaysMakeLoans;
		private TextView Limit;
		private TextView NoNeedForPledge;
	}

	/**
	 * 
	 * 功能：获取贷款服务列表

	 */
	private void getLoanList() throws JSONException {
		RequestParams params = new RequestParams();
		// The park id comes from the Application object, cast to YqbQuanju in onCreate.
		params.put("parkid", yqb.getParkId());

		TwitterRestClient.get("/app/QueryLoan?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] arg1,
							String arg2, Throwable arg3) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, R.string.intener_error,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						rlLoading.setVisibility(View.GONE);
						// Gson parses the whole response text; success is the string "true", and
						// anything else shows the server's result message in a toast without
						// touching the list.
						Bean.loanService ResultObj = new Gson().fromJson(response,
								Bean.loanService.class);
						if ("true".equals(ResultObj.getSuccess())) {
							initData(ResultObj.getData());
						} else {

							Toast.makeText(mContext,
									ResultObj.getResult().toString(),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The filter is skipped until the server list has loaded, as there is nothing to filter yet.
		if (1000 == requestCode && data != null && mapList != null) {
			// Each non-empty field must be two integers joined by "-": "5-10" gives min 5 and max
			// 10 through split("-").
			String amount = data.getExtras().getString("amount");
			String time = data.getExtras().getString("time");
			String period = data.getExtras().getString("period");
			String way = data.getExtras().getString("way");
			if (!"".equals(amount)) {
				amountMin = Integer.valueOf(amount.split("-")[0]);
				amountMax = Integer.valueOf(amount.split("-")[1]);
			}
			if (!"".equals(time)) {
				timeMin = Integer.valueOf(time.split("-")[0]);
				timeMax = Integer.valueOf(time.split("-")[1]);
			}
			if (!"".equals(period)) {
				periodMin = Integer.valueOf(period.split("-")[0]);
				periodMax = Integer.valueOf(period.split("-")[1]);
			}
			// listLoan is cleared and refilled from mapList every time, so filters never stack;
			// with all four fields empty every item is copied back unchanged.
			listLoan.clear();
			if ("".equals(amount) && "".equals(time) && "".equals(period)
					&& "".equals(way)) {
				for (int i = 0; i < mapList.size(); i++) {
					listLoan.add(mapList.get(i));
				}
			} else {
				for (int i = 0; i < mapList.size(); i++) {
					// Amount keeps loanmax in (min, max]: for 5-10, a loanmax of 10 passes but 5
					// does not. Term and days must lie within both bounds, and way must match
					// exactly. An empty field skips its test, so bounds left over from
					// an earlier filter have no effect.
					if (((mapList.get(i).getLoanmax() > amountMin && mapList
							.get(i).getLoanmax() <= amountMax) || "".equals(amount))
							&& ((mapList.get(i).getLoanterm() >= timeMin && mapList.get(i).getLoanterm() <= timeMax) || "".equals(time))
							&& ((mapList.get(i).getDaysneedmax() >= periodMin && mapList.get(i).getDaysneedmax() <= periodMax) || "".equals(period))
							&& (mapList.get(i).getPayway().equals(way) || ("".equals(way)))) {
						listLoan.add(mapList.get(i));
					}
				}
			}
			// Refreshes the ListView so its rows reflect the rebuilt listLoan.
			adapter.notifyDataSetChanged();
			lvLoanServer.setAdapter(adapter);
		}
	}
}
