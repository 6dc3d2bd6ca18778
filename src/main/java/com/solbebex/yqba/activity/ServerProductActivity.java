/*
 * Lists the service products of one category for the current park and opens a detail screen for
 * the tapped one. onCreate reads category and type from the launching extras and titles the bar
 * from type. It then posts parkid and category to the query endpoint while a loading panel shows.
 * A successful reply, parsed with Gson, becomes mapList and backs a fresh MyAdapter. A tap reads
 * the same mapList entry by position and forwards its fields through the extras bundle kept since
 * onCreate.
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
import com.solbebex.yqba.model.GeneralService;
import com.solbebex.yqba.tools.ImageLoader;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ServerProductActivity extends BaseActivity {
	private MyAdapter adapter;
	private List<GeneralService> mapList;
	private Context mContext;
	private ListView lvProduction;
	private my_bar_view barView;
	private YqbQuanju yqb;
	private int category;
	private int type;
	private Bundle bundle;
	private RelativeLayout rlLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_product_list);
		mContext = this;
		yqb = (YqbQuanju)getApplication();
		bundle = getIntent().getExtras();
		// The launching intent must carry extras; category goes into the server query, while type
		// only picks the title.
		category = bundle.getInt("category");
		type = bundle.getInt("type");
		initView();
		setTitle();
		setListener();
		try {
			// Both the success and the failure callbacks hide this loading panel again, so it
			// never stays up after a reply.
			rlLoading.setVisibility(View.VISIBLE);
			getServerProduct();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	private void initView(){
		lvProduction = (ListView) findViewById(R.id.server_product_list);
		barView = (my_bar_view)findViewById(R.id.TitleBar_product);
		rlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
	}
	private void setTitle(){
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		// Type values 8 to 13 each map to one fixed title; any other value leaves the centre text
		// unset here.
		switch(type){
		case 8:
			barView.setCenterText("财税服务");
			break;
		case 9:
			barView.setCenterText("法律服务");
			break;
		case 10:
			barView.setCenterText("人资服务");
			break;
		case 11:
			barView.setCenterText("知识产权");
			break;
		case 12:
			barView.setCenterText("营销服务");
			break;
		case 13:
			barView.setCenterText("其他服务");
			break;
		}
		barView.setLeftOnClick(backListener);
	}
	private void setListener(){
		lvProduction.setOnItemClickListener(DetailListener);
	}
	private void initData(List<GeneralService> service){
		// mapList is assigned before the adapter is built, so getCount never sees it null; each
		// successful reply replaces both the list and the adapter.
		mapList = service;
		adapter = new MyAdapter(mContext);
		lvProduction.setAdapter(adapter);
	}
	private void getServerProduct() throws JSONException{
		RequestParams params = new RequestParams();
		params.put("parkid", yqb.getParkId()); // 园区ID，参看parkid参数说明
		params.put("category", category); // 一级二级分类，参看category参数说明
		TwitterRestClient.post("/app/QueryGeneral?", params, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				Bean.generalServer general = gson.fromJson(arg2, Bean.generalServer.class);
				// Success is a string field compared with "true"; any other value shows the
				// server's result text instead of filling the list.
				if("true".equals(general.getSuccess())){
					initData(general.getData());
				}else{
					Toast.makeText(mContext, general.getResult().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private AdapterView.OnItemClickListener DetailListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext,AccountServerActivity.class);
			String produceId = mapList.get(position).getGeneralserviceid().toString();
			String produceTitle = mapList.get(position).getName();
			String produceContent = mapList.get(position).getContent();
			// The bundle from onCreate is reused, so the original type extra goes along to the
			// next screen while category is overwritten with yqb.generalService; each later tap
			// overwrites these keys again.
			bundle.putInt("category", yqb.generalService);
			bundle.putString("produceId", produceId);
			bundle.putString("produceTitle", produceTitle);
			bundle.putString("produceContent", produceContent);
			// The logo is stored as a path and is joined to the server host, the same way getView
			// builds the row image.
			bundle.putString("UrlLogo", "http://admin.parkapp.example" + mapList.get(position).getLogo());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	};
	private View.OnClickListener backListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	/**
	 * Reads mapList directly, so it always shows whatever list initData last assigned.
	 */
	private class MyAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private ImageLoader imgloader;
		public MyAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
			imgloader = new ImageLoader(mContext);
		}
		
		@Override
		public int getCount() {
			return mapList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return lvProduction.getItemIdAtPosition(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Ids are row positions, which match the indexes the click listener uses on mapList.
			return arg0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder vh ;
			// Rows recycled by the ListView reuse the views cached in their tag; only new rows are
			// inflated and looked up.
			if(convertview == null){
				vh = new ViewHolder();
				convertview = inflater.inflate(R.layout.server_product_list_item, null);
				vh.imgLeft = (ImageView)convertview.findViewById(R.id.golden_icon);
				vh.Title = (TextView)convertview.findViewById(R.id.agent_ser_title);
				vh.num = (TextView)convertview.findViewById(R.id.id_of_prod);
				vh.content= (TextView)convertview.findViewById(R.id.server_content_text);
				convertview.setTag(vh);
			}else{
				vh = (ViewHolder)convertview.getTag();
			}
			imgloader.DisplayImage("http://admin.parkapp.example"+mapList.get(position).getLogo(), vh.imgLeft);
			vh.Title.setText(mapList.get(position).getName());
			vh.num.setText(mapList.get(position).getGeneralserviceid().toString());
			vh.content.setText(mapList.get(position).getContent());
			return convertview;
		}
		
	}
	
	private class ViewHolder{
		private ImageView imgLeft;
		private TextView Title;
		private TextView num;
		private TextView content;
	}
	
}
