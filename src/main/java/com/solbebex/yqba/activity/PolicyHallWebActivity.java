/*
 * Shows one detail page in a WebView, choosing its path, query key, title and collect type from
 * the integer "category" extra and the "productid" extra. onCreate reads both extras, then
 * initView finds the views, Init builds the share popup over two of them, setTitle labels the bar,
 * initData loads the page and setListener wires the bar buttons. Categories 1 to 7 use one mapping
 * across initData, setTitle and the right-button handler, so a new category has to be added to all
 * three switches.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.sharePop;

public class PolicyHallWebActivity extends BaseActivity{
	
	private Context mcontext;
	private WebView webView;
	private my_bar_view barView;
	/**
	 * Selects the page, title and collect type; getInt gives 0 when the extra is absent, and every
	 * switch sends 0 to its default branch.
	 */
	private int category;
	/**
	 * Holds the path of the page loaded last; each path ends in "?" so the id parameter can be
	 * appended straight after it.
	 */
	private String url = "";
	/**
	 * The "productid" extra, used both as the query value of the page and as the target of a
	 * collect request.
	 */
	private String Id = "";
	private View shareView;
	private sharePop SharePop;
	private Bundle bundle;
	private Display display;
	private int height;
	private int width;
	private YqbQuanju yqb;
	private RelativeLayout rlBackground;
	private RelativeLayout rlPoliceHall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_hall_webview);
		shareView = this.getLayoutInflater().inflate(R.layout.share_pop, null);
		mcontext = this;
		yqb = (YqbQuanju) getApplication();
		bundle = getIntent().getExtras();
		category = bundle.getInt("category");
		Id = bundle.getString("productid");
		// initView must run first because Init, setTitle, initData and setListener all use the
		// views it looks up.
		initView();  //初始化View
		Init();      //初始化数据
		setTitle();  //设置title
		initData();  //获取数据
		setListener();
	}

	private void Init() {
		display = this.getWindowManager().getDefaultDisplay();
		// The popup is given rlBackground and rlPoliceHall, so this has to follow initView or it
		// would receive null layouts.
		SharePop = new sharePop(mcontext, rlBackground, rlPoliceHall, display, this);
	}

	private void initData() {
		
		switch (category) {
		case 1:  //服务详情
			url = "/app/QueryGeneralDetail?";
			webView.loadUrl("http://service.example"+url+"generalid="+Id);
			break;
		case 2:  //园区贷款
			url = "/app/QueryLoanDetail?";  
			webView.loadUrl("http://service.example"+url+"loanid="+Id);
			break;
		case 3:   //企业投资
			url = "/app/QueryInvestDetail?";
			webView.loadUrl("http://service.example"+url+"investid="+Id);
			break;
		case 4:  //区园-招商详情
			url = "/app/queryMerchantsPolicy?";
			webView.loadUrl("http://service.example"+url+"merchantsPolicyid="+Id);
			break;
		case 5:  //项目申报详情
			url = "/app/QueryProjectDetail?";
			webView.loadUrl("http://service.example"+url+"projectid="+Id);
			break;
		case 6:   //政策详情
			url = "/app/QueryPolicyDetail?";
			webView.loadUrl("http://service.example"+url+"policyid="+Id);
			break;
		case 7:   //园区资讯
			url = "/app/QueryNewsDetail?";
			webView.loadUrl("http://service.example"+url+"newsid="+Id);
			break;
		// Any other category loads nothing and the WebView stays empty.
		default:
			break;
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.policy_hall_webview);
		barView = (my_bar_view) findViewById(R.id.policy_hall_web_title);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		rlPoliceHall = (RelativeLayout) findViewById(R.id.rl_policy_location);
	}
	
	private void setTitle() {
		barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		// This right image is the tap target that setListener turns into the share and collect
		// popup.
		barView.setRightImg(R.drawable.detail);
		switch (category) {
		case 1:   //服务详情
			barView.setCenterText("服务详情");
			break;
		case 2:   //园区贷款
			barView.setCenterText("贷款详情");
			break;
		case 3:   //企业投资
			barView.setCenterText("投资详情");
			break;
		case 4:   //区园-招商详情
			barView.setCenterText("园区招商");
			break;
		case 5:   //项目申报详情
			barView.setCenterText("申报详情");
			break;
		case 6:   //政策详情
			barView.setCenterText("政策详情");
			break;
		case 7:   //园区资讯
			barView.setCenterText("园区资讯");
			break;
		default:
			break;
		}
	}
	
	private void setListener() {
		barView.setLeftOnClick(backListener);
		barView.setRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is shown for every category, but category 4 gets no collect handler,
				// and categories 5 and 6 both collect as "apppolicy".
				SharePop.setShowDialog();
				switch (category) {
				case 1:   //服务详情
					// The user id is read from the application object at tap time, not when the
					// activity starts.
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "generalservice");
					break;
				case 2:   //园区贷款
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "loanservice");
					break;
				case 3:   //企业投资
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "investmentservice");
					break;
				case 4:   //区园-招商详情，不支持收藏
					break;
				case 5:   //项目申报详情
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "apppolicy");
					break;
				case 6:   //政策详情
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "apppolicy");
					break;
				case 7:   //园区资讯
					SharePop.setCollectOnClick("/app/saveCollect", yqb.getUserId_2(), Id, "news");
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	/*********************************** 返回事件 *****************************************************/
	private View.OnClickListener backListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
