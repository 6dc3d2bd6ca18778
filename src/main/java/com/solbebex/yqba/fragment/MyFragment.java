/*
 * Builds the "My" profile screen: a header with name, phone and avatar, a list of rows that each
 * open a screen, and count badges. onCreateView inflates and binds everything once and picks the
 * logged-in or logged-out layout from whether a user id exists. Each onResume first shows the
 * avatar cached on disk, then calls getMyModel to fetch the profile and counts. The first
 * successful response with data also starts a download of the avatar into the same cache file that
 * showBitmap reads on later resumes.
 */
package com.solbebex.yqba.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.activity.MyCustomServiceActivity;
import com.solbebex.yqba.activity.MyOrderActivity;
import com.solbebex.yqba.activity.SetUpActivity;
import com.solbebex.yqba.activity.SystemMessageActivity;
import com.solbebex.yqba.activity.addPlatform;
import com.solbebex.yqba.activity.commonQuestion;
import com.solbebex.yqba.activity.myActivityBaseActivity;
import com.solbebex.yqba.activity.myCollection;
import com.solbebex.yqba.activity.personInfo;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.FileUtil;
import com.solbebex.yqba.utils.ImageLoadSaveTask;
import com.solbebex.yqba.utils.ImgUtil;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class MyFragment extends Fragment {
    
	/**
	 * Root view inflated once in onCreateView; every view lookup goes through it.
	 */
	private View mBaseView;
	private Context mContext;
	/**
	 * 顶部导航
	 */
	
	private my_bar_view myBar;
	/**
	 * 个人信息
	 */
	private RelativeLayout rlUserInfo,rlCustersS,rlMyActivity,rlMyOrder,rlMyCollect,rlMySystem,rlPlatform,rlSet,rlQuestion;
	
	private ImageView imgUserAvater;
	private TextView tvMyCusterS,tvMyActivity,tvMyOrder,tvMySystem,tvUserName,tvPhone,tvMyCollect,tvLogin;
	private TextView tvMyQusetion,tvMyPlatform,tvMySet;
	
	private YqbQuanju yqb;
	
	/**
	 * Full avatar address from the latest response: the server base address plus the relative path
	 * the server returned.
	 */
	private String AvatarUrl;
	/**
	 * False until the first successful response with data; after that the avatar download is not
	 * started again for this fragment instance.
	 */
	private boolean isFirst=false;
	/**
	 * Directory of the avatar cache. The file name is the user id plus ".png", and both showBitmap
	 * and the download task use that same name.
	 */
	private String path;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Inflated with no parent; the fragment returns it as its view.
		mBaseView=inflater.inflate(R.layout.fragment_my,null);
		mContext=getActivity();
		yqb=(YqbQuanju)getActivity().getApplication();
		path=FileUtil.getRecentChatPath(mContext);
		// Order matters: initView binds the fields that setTitle, setListener and init then use.
		initView();
		setTitle();
		setListener();
		init();
	    return mBaseView;
	}
	
	private void initView(){
		myBar=(my_bar_view)mBaseView.findViewById(R.id.my_titlebar);
		tvUserName=(TextView)mBaseView.findViewById(R.id.mip_username);
		tvPhone=(TextView)mBaseView.findViewById(R.id.tv_phone);
		tvLogin=(TextView)mBaseView.findViewById(R.id.tv_login_region);
		imgUserAvater=(ImageView)mBaseView.findViewById(R.id.my_portrait_area);//头像
		rlUserInfo=(RelativeLayout)mBaseView.findViewById(R.id.rl_user_info_next);//个人信息
		rlCustersS=(RelativeLayout)mBaseView.findViewById(R.id.rl_my_custer_next);
		rlMyActivity=(RelativeLayout)mBaseView.findViewById(R.id.rl_my_activity_next);//我的园区活动
		rlMyOrder=(RelativeLayout)mBaseView.findViewById(R.id.rl_my_order_next);//我的订单
		rlMyCollect=(RelativeLayout)mBaseView.findViewById(R.id.rl_my_collect_next);
		rlMySystem=(RelativeLayout)mBaseView.findViewById(R.id.rl_system_next);
		rlPlatform=(RelativeLayout)mBaseView.findViewById(R.id.rl_platform_next);
		rlSet=(RelativeLayout)mBaseView.findViewById(R.id.rl_set_next);
		rlQuestion=(RelativeLayout)mBaseView.findViewById(R.id.rl_question_next);
		tvMyCusterS=(TextView)mBaseView.findViewById(R.id.tv_cs_count);
		tvMyActivity=(TextView)mBaseView.findViewById(R.id.tv_activity_count);
		tvMyOrder=(TextView)mBaseView.findViewById(R.id.tv_order_count);
		tvMySystem=(TextView)mBaseView.findViewById(R.id.tv_system_info_count);
	}
	
	private void init(){
		// A null user id means no one is logged in: the login prompt shows, the user-info row is
		// hidden and the default avatar is set. This runs only in onCreateView, so the choice is
		// fixed for the life of this view.
		if(yqb.getUserId_2()==null){
			tvLogin.setVisibility(View.VISIBLE);
			rlUserInfo.setVisibility(View.GONE);
			imgUserAvater.setImageResource(R.drawable.add_head_phone);
		}else{
			tvLogin.setVisibility(View.GONE);
			rlUserInfo.setVisibility(View.VISIBLE);
		}
	}
	
	private void showBitmap(){
		// If reading the cached avatar returns null, for example when no file has been saved yet,
		// the bundled default image is used instead.
		Bitmap bitmap=ImgUtil.getLoacalBitmap(path+yqb.getUserId_2()+".png");
        if(bitmap==null){
        	bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_head_phone);
        }
        imgUserAvater.setImageBitmap(bitmap);
		
	}
	
	/**
	 * 事件监听
	 */
	private void setListener(){
		// Each row handler only starts its screen; the rows are bound in initView before this
		// runs.
		rlUserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,personInfo.class);
				startActivity(intent);
			}
		});
		
		rlMyActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,myActivityBaseActivity.class);
				startActivity(intent);
			}
		});
		
		rlCustersS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,MyCustomServiceActivity.class);
				startActivity(intent);
			}
		});
		
		rlMyCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,myCollection.class);
				startActivity(intent);
			}
		});
		
		rlMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,MyOrderActivity.class);
				startActivity(intent);
			}
		});
		
		rlMySystem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,SystemMessageActivity.class);
				startActivity(intent);
			}
		});
		
		rlSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,SetUpActivity.class);
				startActivity(intent);
			}
		});
		rlPlatform.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,addPlatform.class);
				startActivity(intent);
			}
		});
		rlQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,commonQuestion.class);
				startActivity(intent);
			}
		});
	}
	
	private void setTitle(){
		// The title bar shows only its centre text here.
		myBar.setCommentTitle(View.GONE, View.VISIBLE, View.GONE, View.GONE);
		myBar.setCenterText("我的");
	}
	
	/**
	 * 获取我的模块所需要的数量和信息
	 * @throws JSONException
	 */
	private void getMyModel() throws JSONException{
		RequestParams params=new RequestParams();
		// Only the user id is sent; the response carries the name, the phone number, the four
		// counts and the avatar path.
		params.put("userid",yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryHomePage?", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Bean.myModel myhomePage=new Gson().fromJson(responseString, Bean.myModel.class);
				if("true".equals(myhomePage.getSuccess())){
					if(myhomePage.getData().size()!=0){
						tvUserName.setText(myhomePage.getData().get(0).getName());
						tvPhone.setText(myhomePage.getData().get(0).getMobile());
						// Each count goes through showCount, which hides its badge when the count
						// is zero.
						int CusterCount=myhomePage.getData().get(0).getCustomService();
						showCount(CusterCount,tvMyCusterS);
						int MyActivityCount=myhomePage.getData().get(0).getActivity();
						showCount(MyActivityCount,tvMyActivity);
						int myOrderCount=myhomePage.getData().get(0).getOrder();
						showCount(myOrderCount,tvMyOrder);
						int systemCount=myhomePage.getData().get(0).getPushmessage();
						showCount(systemCount,tvMySystem);
						AvatarUrl="http://admin.parkapp.example"+myhomePage.getData().get(0).getAvatarUrl();
						if(!isFirst){
							isFirst=true;
							try {
								// The download task gets the cache path that showBitmap reads, so
								// later resumes show the avatar from the local file. Any exception
								// thrown while starting the task is only logged.
								new ImageLoadSaveTask(mContext,imgUserAvater,path+yqb.getUserId_2()+".png").execute(AvatarUrl);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On a network or HTTP failure an error toast is shown and the displayed values
				// stay as they were.
				Toast.makeText(mContext,R.string.intener_error,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Hides the badge for zero; otherwise shows the number as text. For example, 5 shows "5" and 0
	 * hides the badge.
	 */
	private void showCount(int Count,TextView tv){
		if(Count==0){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(Count));
		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Shows the cached avatar before the request so the header is not empty, then refetches
	    // the profile and counts on every resume.
	    showBitmap();
		try {
			getMyModel();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
