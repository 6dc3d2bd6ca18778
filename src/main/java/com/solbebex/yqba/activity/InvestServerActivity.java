/*
 * Shows the park's investment service providers in a list and lets the user narrow it with
 * criteria returned from InvestFiltrateActivity. onCreate reads the category from the intent,
 * binds the views, then requests the list for the current park id. On success the full result is
 * kept in investServviceList and copied into ListInvest, which the inner adapter renders. Each
 * filter result rebuilds ListInvest from the full list, so criteria never stack. Tapping a row
 * sends that row's fields to InvestActivity inside the reused incoming bundle.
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
import com.solbebex.yqba.model.InvestmentService;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 投资服务列表
 * 跳转：InvestFiltrate（筛选），Invest（详情）
 */
public class InvestServerActivity extends BaseActivity {
 	private ListView listView;

	/**
	 * Rows currently shown. The adapter and the item click both index into this list, so it must
	 * stay in the same order as the displayed rows.
	 */
	private List<InvestmentService> ListInvest = new ArrayList<InvestmentService>();
	private my_bar_view barView;
	private MyAdapter adapter;
	private Context mContext;
	/**
	 * The full, unfiltered server result. It stays null until the request succeeds, which is what
	 * onActivityResult checks before filtering.
	 */
	private List<InvestmentService>  investServviceList;
	private Bundle bundle;
	private int category;
	private YqbQuanju yqb;
	/**
	 * Bounds parsed from the amount filter. When amount is empty they keep their last values, but
	 * the amount test is then skipped.
	 */
	private int max;
	private int min;
	private ArrayList<String> listQuery = new ArrayList<String>();
	private RelativeLayout rlLoading;
	private Constant constant = new Constant();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_server);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		bundle = getIntent().getExtras();
		// getExtras() is used without a null check, so this screen must be started with a bundle
		// that carries category.
		category = bundle.getInt("category");
		initView();
		setTitle();
		setListener();
		try {
			// The loading overlay is hidden again in both response callbacks.
			rlLoading.setVisibility(View.VISIBLE);
			getInvestList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		barView.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InvestFiltrateActivity.class);
				// Request code 1000 is the value onActivityResult matches before applying the
				// returned filter.
				startActivityForResult(intent, 1000);
			}
		});
		barView.setLeftOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, InvestActivity.class);
				// Extras are written into the bundle this activity received, so its original
				// extras travel to InvestActivity as well.
				bundle.putString("name", ListInvest.get(position).getName());
				bundle.putString("type", ListInvest.get(position).getType());
				bundle.putString("stage", ListInvest.get(position).getStage());
				bundle.putString("industry", ListInvest.get(position)
						.getIndustry());
				bundle.putInt("category", category);
				bundle.putString("LogoUrl",
						"http://admin.park.example" + ListInvest.get(position).getLogo());
				bundle.putString("id", ListInvest.get(position)
						.getInvestserviceid().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.invest_server_lv);
		barView = (my_bar_view) findViewById(R.id.invest_server_list_title);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	private void initData(List<InvestmentService> listinvest) {
		// Keeps a reference to the full list so later filters can restart from it.
		this.investServviceList = listinvest;
		// This appends rather than replaces. With one request per onCreate, the list is still
		// empty here.
		for (int i = 0; i < listinvest.size(); i++) {
			ListInvest.add(listinvest.get(i));
		}
		// A fresh adapter is attached each time data arrives. It reads ListInvest directly and
		// holds no copy of its own.
		adapter = new MyAdapter(mContext);
		listView.setAdapter(adapter);
	}

	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		barView.setCenterText("投资服务");
		barView.setRightImg(R.drawable.search);
	}
	/**
	 * 获取投资服务商
	 * 
	 * @throws JSONException
	 */
	private void getInvestList() throws JSONException {
		RequestParams params = new RequestParams();
		// The park id from the application object limits the list to the current park.
		params.put("parkid", yqb.getParkId());
		final String url = "/app/QueryParkInvest?";
		TwitterRestClient.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.intener_error,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				Bean.investService investser = gson.fromJson(responseString,
						Bean.investService.class);
				// success is compared against the string "true". Any other value shows the
				// server's result text as a toast and leaves the list unchanged.
				if ("true".equals(investser.getSuccess())) {
					initData(investser.getData());
				} else {
					Toast.makeText(mContext, investser.getResult().toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 接收筛选条件后进行筛选
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results from other requests, a filter screen that returned no data, and results
		// that arrive before the list has loaded.
		if (1000 == requestCode && null != data && investServviceList != null) {
			String type = data.getExtras().getString("type");
			String amount = data.getExtras().getString("amount");
			String status = data.getExtras().getString("status");
			String industry = data.getExtras().getString("industry");
			// amount is a "min-max" string. For example, "10-50" gives min 10 and max 50.
			if (!"".equals(amount)) {
				min = Integer.valueOf(amount.split("-")[0]);
				max = Integer.valueOf(amount.split("-")[1]);
			}
			// Cleared before rebuilding, so each filter starts again from the full list rather
			// than from the previous result.
			ListInvest.clear();
			// When all four criteria are empty there is no filter, so every loaded service is
			// shown again.
			if ("".equals(type) && "".equals(status) && "".equals(industry)
					&& "".equals(amount)) {
				for (int i = 0; i < investServviceList.size(); i++) {
					ListInvest.add(investServviceList.get(i));
				}
			} else {
				for (int i = 0; i < investServviceList.size(); i++) {
					// Each criterion passes when it is empty. Otherwise the CAPITAL_TYPE entry at
					// capitaltype-1 must equal type, stage must equal status, industry must
					// contain the chosen text, and the service's max must lie within [min, max].
					// With amount "10-50", a service whose max is 30 is kept and one whose max is
					// 60 is dropped.
					if ((constant.CAPITAL_TYPE[investServviceList
									.get(i).getCapitaltype()-1].toString().equals(type) || "".equals(type))
							&& (investServviceList.get(i).getStage()
									.equals(status) || ""
									.equals(status))
							&& (investServviceList.get(i).getIndustry()
									.contains(industry) || ""
									.equals(industry))
							&& ((min <= investServviceList.get(i).getMax()
									&& investServviceList.get(i).getMax() <= max) || ""
									.equals(amount))) {
						ListInvest.add(investServviceList.get(i));
					}
				}
			}
			// The notify makes the rows refresh from the rebuilt ListInvest.
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Adapter over the outer ListInvest. Rows use a ViewHolder, so recycled views skip the
	 * findViewById lookups.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private ImageLoader imgloader;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imgloader = new ImageLoader(context);
		}

		public int getCount() {
			return ListInvest.size();
		}

		public Object getItem(int position) {
			return listView.getItemIdAtPosition(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row is inflated and has its child views looked up. A recycled row gets
			// its holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.invest_service_list,
						null);
				holder.imgInvest = (ImageView) convertView
						.findViewById(R.id.is_iv_loan_img);
				holder.tvInvest = (TextView) convertView
						.findViewById(R.id.is_tv_loan_service);
				holder.tvFundForm = (TextView) convertView
						.findViewById(R.id.is_fund_form_content);
				holder.tvStage = (TextView) convertView
						.findViewById(R.id.is_stage_content);
				holder.tvIndustry = (TextView) convertView
						.findViewById(R.id.is_industry_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Image and text binding run on every call, so a recycled row always shows the data
			// for its current position.
			imgloader.DisplayImage("http://admin.park.example"
					+ ListInvest.get(position).getLogo(), holder.imgInvest);
			holder.tvInvest.setText(ListInvest.get(position).getName());
			// capitaltype is 1-based, hence the -1 when indexing CAPITAL_TYPE. For example,
			// capitaltype 1 reads the first entry.
			holder.tvFundForm
					.setText(constant.CAPITAL_TYPE[
							ListInvest.get(position).getCapitaltype()-1].toString());
			holder.tvStage.setText(ListInvest.get(position).getStage());
			holder.tvIndustry.setText(ListInvest.get(position).getIndustry());

			return convertView;
		}

	}

	/**
	 * Caches a row's child views; it is stored in the row's tag.
	 */
	static class ViewHolder {
		private ImageView imgInvest;
		private TextView tvInvest;
		private TextView tvFundForm;
		private TextView tvStage;
		private TextView tvIndustry;
	}

}
