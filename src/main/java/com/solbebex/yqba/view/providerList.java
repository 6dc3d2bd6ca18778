/*
 * Shows a list of service providers for a product and marks the ones the user already cooperates
 * with. getProviderList sends the first request; on a successful response it hides the loading
 * view, shows the provider count and chains getCooperProvider. That second response stores the
 * cooperated ids in mapcoopList before initData runs. initData then has setCooperate fill
 * providers, the list the adapter reads, and attaches the adapter to the ListView. setOnChoseItme
 * lets a caller react to row clicks.
 */
package com.solbebex.yqba.view;

import android.content.Context;
import android.util.AttributeSet;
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
import com.solbebex.yqba.model.ServiceProvider;
import com.solbebex.yqba.model.cooperaterProvider;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.utils.TwitterRestClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class providerList extends RelativeLayout {
	private Context mcontext;
	private ListView lvBank;
	private MyAdapter adapter;
	/**
	 * Provider list from the first response; setCooperate reads it and copies its items into
	 * providers.
	 */
	private List<ServiceProvider> mapList;
	/**
	 * Cooperated ids from the second response; it must be set before setCooperate runs, which
	 * getCooperProvider ensures.
	 */
	private List<cooperaterProvider> mapcoopList;
	/**
	 * Rows shown by the adapter; setCooperate either replaces it with mapList or appends to it.
	 */
	public List<ServiceProvider> providers = new ArrayList<ServiceProvider>();

	public providerList(Context context) {
		super(context);
		mcontext = context;
		initView();
	}

	public providerList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated layout to this view, so the lookup below
		// finds lv_bank inside it.
		LayoutInflater.from(mcontext).inflate(R.layout.provider_list, this);
		lvBank = (ListView) findViewById(R.id.lv_bank);
	}

	private class ViewHolder {
		private ImageView imgBank;
		private TextView bankName, location, cooperate;
	}

	/**
	 * Runs only from getCooperProvider's success callback, after mapcoopList is set.
	 */
	private void initData(List<ServiceProvider> providerlist) {
		mapList = providerlist;
		setCooperate();
		// The adapter is made after setCooperate so its first getCount already sees the filled
		// providers list.
		adapter = new MyAdapter(mcontext);
		lvBank.setAdapter(adapter);
	}

	// Marks each provider as cooperating when its id is in the cooperated list
	private void setCooperate() {
		// With no cooperated ids, providers becomes the same list object as mapList, and each
		// item's hasCooperate keeps whatever the response carried.
		if (mapcoopList.size() == 0) {
			providers=mapList;
		} else {
			// Each provider is copied into a new object with company, address, id and logo, and its
			// hasCooperate is set. For example, ids 5 and 7 checked against cooperated ids [7]
			// give 0 and 1.
			for (int i = 0; i < mapList.size(); i++) {
				ServiceProvider temp = new ServiceProvider();
				for (int j = 0; j < mapcoopList.size(); j++) {
					if (mapList.get(i).getServiceproviderid().equals(mapcoopList.get(j).getServiceProviderID())) {
						temp = new ServiceProvider();
						temp.setCompany(mapList.get(i).getCompany());
						temp.setAddress(mapList.get(i).getAddress());
						temp.setServiceproviderid(mapList.get(i).getServiceproviderid());
						temp.setLogo(mapList.get(i).getLogo());
						temp.setHasCooperate(1);
						break;
					} else {
						temp = new ServiceProvider();
						temp.setCompany(mapList.get(i).getCompany());
						temp.setAddress(mapList.get(i).getAddress());
						temp.setServiceproviderid(mapList.get(i).getServiceproviderid());
						temp.setLogo(mapList.get(i).getLogo());
						temp.setHasCooperate(0);
					}
				}
				// One object is added per provider, in mapList order, whether or not a match was
				// found.
				providers.add(temp);
			}
		}
	}

	/**
	 * Adapter over providers, so getCount and every row read that list rather than mapList.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * One loader per adapter, used to fetch each row's logo into its ImageView.
		 */
		private ImageLoader imgloader;

		public MyAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
			imgloader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return providers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the id the ListView reports for this position, which comes from getItemId
			// below.
			return lvBank.getItemIdAtPosition(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when the list has no recycled view to give; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.agricultural_bank_audio_page_item, null);
				viewHolder.imgBank = (ImageView) convertView.findViewById(R.id.img_provider_logo);
				viewHolder.cooperate = (TextView) convertView.findViewById(R.id.tv_bank_cooperate);
				viewHolder.bankName = (TextView) convertView.findViewById(R.id.tv_bank);
				viewHolder.location = (TextView) convertView.findViewById(R.id.tv_bank_location);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The logo field is a path appended to a fixed host prefix.
			imgloader.DisplayImage("http://admin.example" + providers.get(position).getLogo(), viewHolder.imgBank);
			viewHolder.bankName.setText(providers.get(position).getCompany());
			viewHolder.location.setText(providers.get(position).getAddress());
			// Both branches set visibility because a recycled row keeps the badge state of the
			// provider it showed before.
			if (providers.get(position).getHasCooperate() == 1) {
				viewHolder.cooperate.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cooperate.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Only category, productid and parkid go into this request; userid, tvCount and rlLoading are
	 * kept for the callback.
	 */
	public void getProviderList(final int category, String productid, final String userid, final TextView tvCount, String parkid,
			final RelativeLayout rlLoading) throws JSONException {
		RequestParams params = new RequestParams();
		params.put("category", String.valueOf(category));
		params.put("productid", productid);
		params.put("parkid", parkid);

		TwitterRestClient.get("/app/queryProductProvider?", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The loading view is hidden on success and on failure alike, before the response
				// is parsed.
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				final Bean.providerList providerService = gson.fromJson(responseString, Bean.providerList.class);
				// The count comes from the data list size before the success flag is checked.
				tvCount.setText(String.valueOf(providerService.getData().size()));
				if ("true".equals(providerService.getSuccess())) {
					try {
						getCooperProvider(userid, providerService);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mcontext, providerService.getResult().toString(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches the ids of providers the user cooperates with, then builds the list from the data
	 * already held in providerService.
	 */
	private void getCooperProvider(String userid, final Bean.providerList providerService) throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userid", userid);

		TwitterRestClient.get("/app/queryCooperatedProviderID?", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				Bean.cooperatePro Cooperate = gson.fromJson(responseString, Bean.cooperatePro.class);
				if ("true".equals(Cooperate.getSuccess())) {
					// mapcoopList is assigned first because initData calls setCooperate, which
					// reads it.
					mapcoopList = Cooperate.getData();
					initData(providerService.getData());
				} else {
					Toast.makeText(mcontext, Cooperate.getResult(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// If this request fails the list is never built, while the count from the first
				// response stays shown.
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Positions passed to the listener follow the order of providers.
	 */
	public void setOnChoseItme(AdapterView.OnItemClickListener onChoseItem) {
		lvBank.setOnItemClickListener(onChoseItem);
	}
}
