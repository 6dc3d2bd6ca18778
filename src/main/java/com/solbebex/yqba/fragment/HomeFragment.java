/*
 * Builds the home screen: a title bar, a grid of service tiles that each open a screen, two
 * unread-count badges and an image slider. Views are bound in onActivityCreated, and each onResume
 * calls getHomePage to fetch counts and park details for the current user and park. The first
 * successful response with data does one-time work: it stores the park's phone numbers in the
 * shared application object, sets the title, fills file_maps and builds the slider, and attaches
 * the tile listeners. Later responses only refresh the two badges.
 */
package com.solbebex.yqba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.activity.AngelServerActivity;
import com.solbebex.yqba.activity.InvestServerActivity;
import com.solbebex.yqba.activity.LoanServerActivity;
import com.solbebex.yqba.activity.ParkActivityActivity;
import com.solbebex.yqba.activity.ParkBusinessActivity;
import com.solbebex.yqba.activity.ParkCustomerServerActivity;
import com.solbebex.yqba.activity.ParkInformationActivity;
import com.solbebex.yqba.activity.PolicyHallActivity;
import com.solbebex.yqba.activity.ServerProductActivity;
import com.solbebex.yqba.activity.SlideWebActivity;
import com.solbebex.yqba.activity.fixPosition;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;

public class HomeFragment extends Fragment {
    
	/**
	 * Of these badges, only tvActivityCount and tvNewsCount are bound in initView and updated by
	 * getHomePage.
	 */
	private TextView tvConsultCount,tvNewsCount,tvActivityCount,tvPoliceCount;
	/**
	 * Image tiles bound in initView; setListener gives each one a click handler that opens its
	 * screen.
	 */
	private ImageView ivParkInformation,ivParkCustomerServer,ivParkActivity,ivParkBussiness;
	private ImageView ivLawServer,ivInvestServer,ivAngelServer,ivLoanServer,ivAccountServer;
	private ImageView ivPolicyHall;
    /**
     * 顶部导航
     */
    private my_bar_view mainBar;
	/**
	 * 电子相册
	 */
	private SliderLayout mDemoSlider;
	/**
	 * Slide image URLs keyed "1" to "3". The TreeMap keeps its keys sorted, so slides are added in
	 * key order, and showSlider uses each key to decide which link its slide opens.
	 */
	private TreeMap<String, String> file_maps = new TreeMap<String, String>();
	/**
	 * Guards the one-time setup in getHomePage; it stays true until the first successful response
	 * with a non-empty data list.
	 */
	private boolean isFirst=true;
    
	private Context mcontext;
	
	/**
	 * Shared application object: it supplies the user and park ids for requests and the service
	 * codes passed to detail screens, and it receives the phone numbers from getHomePage.
	 */
	private YqbQuanju yqb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflated without attaching to the container; the views are looked up later through
	    // getView() in onActivityCreated.
	    return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    // By this point the activity and the fragment view both exist, so the application object,
	    // the slider (found through the activity's view hierarchy) and getView() are all usable
	    // before initView binds the fields.
	    yqb=(YqbQuanju)getActivity().getApplication();
	    mDemoSlider=(SliderLayout)getActivity().findViewById(R.id.slider);
		mcontext=getActivity();	    
		initView();
	}
	
	private void setTitle(){
		my_bar_view myBar=(my_bar_view)getActivity().findViewById(R.id.my_titlebar);
		myBar.setCommentTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		myBar.setCenterText("星河产业园");
		myBar.setCenterImg(R.drawable.drap_down);
		
	}
	
	/**
	 * Each handler only starts its screen. This runs only from getHomePage's first-success branch,
	 * so the tiles and the title centre do nothing when tapped until that response arrives.
	 */
	private void setListener(){
		mainBar.setCenterOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),fixPosition.class);
				startActivity(intent);
			}
		});
		ivParkInformation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ParkInformationActivity.class);
				startActivity(intent);
			}
		});
		ivParkCustomerServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ParkCustomerServerActivity.class);
				startActivity(intent);
			}
		});
		ivParkActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ParkActivityActivity.class);
				startActivity(intent);
			}
		});
		ivParkBussiness.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ParkBusinessActivity.class);
				startActivity(intent);
			}
		});
		ivInvestServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),InvestServerActivity.class);
				Bundle bundle=new Bundle();
				// The investment screen gets its service code from the application object under
				// the extra key "category"; the loan tile below does the same with loanService.
				bundle.putInt("category",yqb.insertService);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		ivAngelServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),AngelServerActivity.class);
				startActivity(intent);
				
			}
		});
		ivLawServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The law and accounting tiles share one product screen; choseServer passes
				// category 3 or 2 plus that tile's service type.
				choseServer(3,yqb.LawService);
			}
		});
		ivLoanServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),LoanServerActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("category",yqb.loanService);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		ivAccountServer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choseServer(2,yqb.AccountService);
			}
		});
		ivPolicyHall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PolicyHallActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Must run before setListener and before getHomePage's callback, since both dereference the
	 * fields bound here.
	 */
	private void initView(){
		mainBar=(my_bar_view)getView().findViewById(R.id.main_fragment_bar);
		mainBar.setCommentTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
		mainBar.setCenterImg(R.drawable.location);
		
		tvActivityCount=(TextView)getView().findViewById(R.id.tip_dot_num4);
		tvNewsCount=(TextView)getView().findViewById(R.id.tip_dot_num1);
		ivParkInformation=(ImageView)getView().findViewById(R.id.iv_park_information);
		ivParkCustomerServer=(ImageView)getView().findViewById(R.id.iv_park_customer);
		ivParkActivity=(ImageView)getView().findViewById(R.id.iv_park_activity);
		ivParkBussiness=(ImageView)getView().findViewById(R.id.iv_park_bussiness);
		ivInvestServer=(ImageView)getView().findViewById(R.id.iv_invest_server);
		ivAngelServer=(ImageView)getView().findViewById(R.id.iv_angel_server);
		ivLawServer=(ImageView)getView().findViewById(R.id.iv_law_server);
		ivLoanServer=(ImageView)getView().findViewById(R.id.iv_loan_server);
		ivAccountServer=(ImageView)getView().findViewById(R.id.iv_account_server);
		ivPolicyHall=(ImageView)getView().findViewById(R.id.iv_policy_hall);
	}
	
	/**
	 * Puts both "category" and "type" in the extras. For example, the law tile sends category 3
	 * with type yqb.LawService.
	 */
	private void choseServer(int category,int type){
		Intent intent=new Intent(getActivity(),ServerProductActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("category",category);
		bundle.putInt("type", type);;
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 获取园区信息
	 * @throws JSONException
	 */
	private void getHomePage() throws JSONException{
		// The query carries the current user id and park id; the response is handled in the
		// callbacks below.
		RequestParams params=new RequestParams();
		params.put("userid",yqb.getUserId_2());
		params.put("parkid", yqb.getParkId());
		TwitterRestClient.get("/app/QueryHomePageNumber?", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Bean.HomePage homepage=new Gson().fromJson(responseString, Bean.HomePage.class);
				// Success is a string comparison against "true"; any other value shows the
				// server's result text instead.
				if("true".equals(homepage.getSuccess())){
					if(homepage.getData().size()!=0){
						// A badge is hidden only when its count string is exactly "0"; any other
						// value, such as "3", is shown as its text.
						if("0".equals(homepage.getData().get(0).getActivityCount())){
							tvActivityCount.setVisibility(View.GONE);
						}else{
							tvActivityCount.setVisibility(View.VISIBLE);
							tvActivityCount.setText(homepage.getData().get(0).getActivityCount());
						}
						if("0".equals(homepage.getData().get(0).getNewsCount())){
							tvNewsCount.setVisibility(View.GONE);
						}else{
							tvNewsCount.setVisibility(View.VISIBLE);
							tvNewsCount.setText(homepage.getData().get(0).getNewsCount());
						}
						// Only the first successful response does this setup. Later resumes skip
						// it, so slides are not added to the slider a second time and listeners
						// are not set again.
						if(isFirst){
							yqb.setParkNewsCount(homepage.getData().get(0).getNewsCount());
							yqb.setParkTel(homepage.getData().get(0).getParkTel());
							yqb.setFaqTel(homepage.getData().get(0).getFaqTel());
							yqb.setPlatformTel(homepage.getData().get(0).getPlatformTel());
							yqb.setAppOperatorTel(homepage.getData().get(0).getAppOperatorTel());
							mainBar.setCenterText(homepage.getData().get(0).getParkName());
							// An empty image path leaves its key out, so that slide is skipped.
							// For example, an empty AppLogoURL1 yields keys "1" and "3", and slide
							// "3" still opens link2 because the key is kept.
							if(!"".equals(homepage.getData().get(0).getParkLogoURL())){
								file_maps.put("1", "http://admin.parkapp.example"+homepage.getData().get(0).getParkLogoURL());
							}
							if(!"".equals(homepage.getData().get(0).getAppLogoURL1())){
								file_maps.put("2", "http://admin.parkapp.example"+homepage.getData().get(0).getAppLogoURL1());
							}
							if(!"".equals(homepage.getData().get(0).getAppLogoURL2())){
								file_maps.put("3", "http://admin.parkapp.example"+homepage.getData().get(0).getAppLogoURL2());
							}
							showSlider(homepage.getData().get(0).getAppLogoLink1(),homepage.getData().get(0).getAppLogoLink2());
							setListener();
							isFirst=false;
						}
					}
				}else{
					// The server rejected the request, so its result text is shown as a short
					// toast.
					Toast.makeText(mcontext,homepage.getResult().toString(),Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On a network or HTTP failure a generic error toast is shown and the badges keep
				// their previous values.
				Toast.makeText(mcontext,R.string.intener_error,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * 电子相册
	 */
	private void showSlider(final String link1, final String link2){
		Log.i("slider","run");
		// Keys come out in sorted order: the park logo "1" first, then "2" and "3" when present.
		for (final String name : file_maps.keySet()) {
			DefaultSliderView textSliderView =   new DefaultSliderView(getActivity());
			textSliderView
					.image(file_maps.get(name))
					.setScaleType(BaseSliderView.ScaleType.Fit)
					  .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

				@Override
				public void onSliderClick(BaseSliderView slider) {
					// Slide "1" has no click action. Slides "2" and "3" open SlideWebActivity with
					// link1 or link2, but only when that link is non-empty.
					if(name.equals("2")){
						if(!"".equals(link1)){
							Intent intent=new Intent(mcontext,SlideWebActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("url",link1);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else if(name.equals("3")){
						if(!"".equals(link2)){
							Intent intent=new Intent(mcontext,SlideWebActivity.class);
							Bundle bundle=new Bundle();
							bundle.putString("url",link2);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			});
			
			mDemoSlider.addSlider(textSliderView);
		}
		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// Interval between automatic slide changes, in milliseconds.
		mDemoSlider.setDuration(6000);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		try {
			// Refetches on every resume so the badge counts update after returning from other
			// screens; the declared JSONException is only logged.
			getHomePage();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
