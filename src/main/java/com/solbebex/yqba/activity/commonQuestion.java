/*
 * Loads the FAQ list from the server into a ListView, opens questionDetail for a tapped item, and
 * offers a phone-call popup and a message screen. onCreate wires the views, title bar, call popup
 * and listeners, then shows the loading layer and starts the GET request. Both the success and the
 * failure handler hide that layer. On success the same data list is stored in faqlist for click
 * lookups and in questionList for the adapter, so rows and click positions line up.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.Faq;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.callPhonePop;
import com.solbebex.yqba.view.my_bar_view;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/***
 * 常见问题
 */
public class commonQuestion extends BaseActivity{
	
	private my_bar_view questionBar; // 标题栏
	private ListView lvQuestion; // 问题列表
	/**
	 * Both fields hold the list from the last successful response, questionList for the adapter
	 * and faqlist for item clicks; both stay null until that response arrives.
	 */
	private List<Faq> questionList,faqlist; // 问题
	private collectAdatper mCollectAda; 
	private RelativeLayout llCallPhone; // 电话
	private RelativeLayout llCallInfo; // 留言
	private RelativeLayout rlQuestino; // 目标
	
	/* view */
	private RelativeLayout rlBackground; // 背景 用于更改透明度
	private TextView tvPhoneNumber; // 电话号码
	private Button btnCall; // 拨打
	private Button btnCancel; // 取消
	private View phoneView; // 电话窗口
	private PopupWindow popCall; // 弹窗
	
	private RelativeLayout rlLoading; // 加载
	
	/* 屏幕相关 */
	private Display display; // 屏幕
	private int width; //屏幕宽
	private int height; //屏幕高
	
	private Context mcontext; //全局上下文
	private YqbQuanju yqb; // 全局变量
	
	/* 封装 */
	private callPhonePop phonePop; // 打电话
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_question_list);
		mcontext = this;
		yqb = (YqbQuanju)getApplication();
		phoneView = getLayoutInflater().inflate(R.layout.call_phone_window, null);
		
		findView(); // 初始化view
		setTitleVisible(); // 配置标题栏
		init(); // 初始数据
		setListener(); // 设置监听
		
		// getQuestionList declares JSONException, so the call is wrapped; the loading layer is
		// made visible first and is cleared in either response callback.
		try {
			// 加载问题列表
			rlLoading.setVisibility(View.VISIBLE);
			getQuestionList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化view
	 */
	private void findView() {
		rlQuestino = (RelativeLayout) findViewById(R.id.rl_question);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		
		questionBar = (my_bar_view) findViewById(R.id.common_question_bar);
		lvQuestion = (ListView) findViewById(R.id.lv_question);
		
		llCallPhone = (RelativeLayout) findViewById(R.id.ll_call_phone);
		llCallInfo = (RelativeLayout) findViewById(R.id.ll_call_info);
		
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		
	}

	/**
	 * 配置标题栏
	 */
	private void setTitleVisible() {
		questionBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		questionBar.setCenterText("常见问题");
	}
	
	private void init(){
		display = getWindowManager().getDefaultDisplay();
		
		// rlQuestino is the layout the call popup is placed on, and rlBackground is the dim layer
		// it shows behind itself.
		phonePop = new callPhonePop(mcontext, rlBackground, rlQuestino, display, this);
	}


	/**
	 * 设置监听
	 */
	private void setListener() {
		
		// 标题栏 返回
		questionBar.setLeftOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//设置点击问题详情
		lvQuestion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(mcontext,questionDetail.class);
				Bundle b = new Bundle();
				// The position indexes faqlist, the same list the adapter displays, so the tapped
				// row maps to its FAQ; the ID is passed as a string under "faqId".
				b.putString("faqId", faqlist.get(position).getFaqid().toString());
				in.putExtras(b);
				startActivity(in);
			}
		});
		
		// 电话
		llCallPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打电话
				phonePop.setPhoneNumber(yqb.getFaqTel());
				phonePop.setShowDialog();
			}
		});
		
		// 留言
		llCallInfo.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// 跳转留言界面
				Intent in = new Intent (mcontext,OnlineCusServiceActivity.class);
				Bundle b = new Bundle();
				// The value 2 is passed under "customertype" for OnlineCusServiceActivity to read
				// when it opens.
				b.putInt("customertype", 2);
				in.putExtras(b);
				startActivity(in);
			}
		});

	}
	
	/**
	 * 设置数据
	 */
	private void buildList(List<Faq> quelist) {
		// A new adapter is made on each call rather than refreshing an existing one; getCount
		// reads questionList, so the field must be set before setAdapter.
		questionList = quelist;
		mCollectAda = new collectAdatper(mcontext);
		lvQuestion.setAdapter(mCollectAda);
	}
	
	/**
	 * 获取问题列表
	 * @throws JSONException
	 */
	private void getQuestionList() throws JSONException {
		TwitterRestClient.get("/app/QueryFaq", null, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				rlLoading.setVisibility(View.GONE);
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				rlLoading.setVisibility(View.GONE);
				Gson gson = new Gson();
				// Gson parses the text into Bean.questionList; success is the string "true", and
				// otherwise the server's result text is shown in a toast.
				Bean.questionList queList = gson.fromJson(responseString, Bean.questionList.class);
				if ("true".equals(queList.getSuccess())) {
					faqlist = queList.getData();
					buildList(queList.getData());
				} else {
					Toast.makeText(mcontext, queList.getResult().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 问题列表 ListView Adapter
	 */
	private class collectAdatper extends BaseAdapter {
		private LayoutInflater inflater;

		public collectAdatper(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return questionList.size();
		}

		/**
		 * getItem returns null and getItemId returns 0 for every row, so the click listener works
		 * from the position alone.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its TextView cached in a ViewHolder tag only when no recycled
			// view is given; recycled rows reuse that tag and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.my_collection_invest_list_item, null);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_my_collection_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The text is set on every call, new or recycled, so a reused row never keeps the
			// title of the row it last showed.
			holder.tvContent.setText(questionList.get(position).getTitle().toString());
			return convertView;
		}
	}
	
	/**
	 * Caches the row's TextView so findViewById runs once for each inflated row.
	 */
	private class ViewHolder {
		private TextView tvContent;
	}


}
