/*
 * Builds the Discover tab: it inflates a layout of nine tappable rows, sets a centered title on
 * the custom bar, and turns each tap into an Activity launch. Two rows open dedicated invest and
 * loan screens with a single category code. One row opens the service center with no extras. The
 * six remaining rows all go through choseServer, which opens one product screen with both a
 * category and a type. Type codes and the invest and loan categories come from the YqbQuanju
 * application object, so the fragment depends on that shared state.
 */
package com.solbebex.yqba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solbebex.yqba.R;
import com.solbebex.yqba.activity.InvestServerActivity;
import com.solbebex.yqba.activity.LoanServerActivity;
import com.solbebex.yqba.activity.ServerProductActivity;
import com.solbebex.yqba.activity.yqServerCenterActivity;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.view.my_bar_view;

public class DiscoverFragment extends Fragment {

	private Context mContext;
	private View mBaseView;
	private YqbQuanju yqb;
	private my_bar_view myBar;
	private RelativeLayout rlServerCenter;
	private RelativeLayout rlInvestServer;
	private RelativeLayout rlLoanServer;
	private RelativeLayout rlLawServer;
	private RelativeLayout rlAcountantServer;
	private RelativeLayout rlHRServer;
	private RelativeLayout rlKnowledgeServer;
	private RelativeLayout rlSellServer;
	private RelativeLayout rlOtherServer;
	
	private int insertService = 3 ;    // 3 投融资服务
	private int loanService = 2 ;     // 2 贷款服务
	private int generalService = 1;   // 1 通用服务
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; the order after this matters, since initView needs mBaseView, setTitle needs
		// myBar and setListener needs the rows.
		mBaseView = inflater.inflate(R.layout.fragment_discover, container,
				false);
		mContext = getActivity();
		// Throws ClassCastException unless the running Application is a YqbQuanju.
		yqb= (YqbQuanju) getActivity().getApplication();
		initView();
		setTitle();
		setListener();
		return mBaseView;
	}

	private void initView() {
		// Every id must exist in fragment_discover and each row must be a RelativeLayout, or the
		// cast here or a later setOnClickListener call fails.
		myBar = (my_bar_view) mBaseView.findViewById(R.id.custom_server_title);
		rlServerCenter = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_yq_server);
		rlInvestServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_invest_server);
		rlLoanServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_loan_server);
		rlLawServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_law_server);
		rlAcountantServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_accountant_server);
		rlHRServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_HR_server);
		rlKnowledgeServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_knowledge_server);
		rlSellServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_sell_server);
		rlOtherServer = (RelativeLayout) mBaseView.findViewById(R.id.rl_discover_other_server);
	}

	private void setTitle() {
		// Only the second of the four visibility flags is VISIBLE; my_bar_view decides which part
		// of the bar each flag controls.
		myBar.setCommentTitle(View.GONE, View.VISIBLE, View.GONE,
				View.GONE);
		myBar.setCenterText("发现");
	}
	
	/**
	 * The listeners are field initializers, so they are built with the fragment object and are
	 * already non-null when attached here.
	 */
	private void setListener(){
		rlServerCenter.setOnClickListener(ServerCenterListener);
		rlInvestServer.setOnClickListener(InvestListener);
		rlLoanServer.setOnClickListener(LoanListener);
		rlLawServer.setOnClickListener(LawListener);
		rlAcountantServer.setOnClickListener(AcountantListener);
		rlHRServer.setOnClickListener(HRListener);
		rlKnowledgeServer.setOnClickListener(KnowledgeListener);
		rlSellServer.setOnClickListener(SellListener);
		rlOtherServer.setOnClickListener(OtherListener);
	}
	
	private View.OnClickListener ServerCenterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the service center with no extras, unlike every other row.
			Intent intent = new Intent(mContext,yqServerCenterActivity. class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener InvestListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),InvestServerActivity. class);
			Bundle mBundle = new Bundle();
			// Sends yqb.insertService, 3 unless changed, as the category; no type extra is added.
			mBundle.putInt("category", yqb.insertService);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener LoanListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),LoanServerActivity. class);
			Bundle mBundle = new Bundle();
			// Category is yqb.loanService, 2 unless changed; again no type extra.
			mBundle.putInt("category",yqb.loanService);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener LawListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each of the six rows below pairs a fixed local category from 1 to 6 with a type code
			// read from yqb; a law tap sends category 3 and type 9.
			choseServer(3,yqb.LawService );
		}
	};
	
	private View.OnClickListener AcountantListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			choseServer(2,yqb.AccountService );
		}
	};
	
	private View.OnClickListener HRListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			choseServer(1,yqb.HRService);
		}
	};
	
	private View.OnClickListener KnowledgeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			choseServer(5,yqb.KnowladgeService);
		}
	};
	
	private View.OnClickListener SellListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			choseServer(4,yqb.MarkService);
		}
	};
	
	private View.OnClickListener OtherListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			choseServer(6,yqb.OtherService);
		}
	};
	
	

	
	/**
	 * Packs both ints into a Bundle under "category" and "type" and starts ServerProductActivity.
	 * Example: the knowledge row calls choseServer(5, 11), so the extras are category=5 and
	 * type=11; the other rows differ only in these two numbers.
	 */
	private void choseServer(int category, int type){
		Intent intent = new Intent(getActivity(),ServerProductActivity. class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("category",category);
		mBundle.putInt("type", type);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
}
