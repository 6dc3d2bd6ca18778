package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.fragment.DiscoverFragment;
import com.solbebex.yqba.fragment.HomeFragment;
import com.solbebex.yqba.fragment.MyFragment;

/**
 * 主界面
 * Hosts the three tabs 首页, 发现 and 我的, switched by the bottom bar. The three fragments are
 * added once into fl_main_content and then only shown or hidden, so each keeps its state.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The live main screen, finished from SetUpActivity (log out) and resetPassword.
	 */
	public static MainActivity instance = null;

	private TextView tvTabHome, tvTabDiscover, tvTabMy;
	private HomeFragment homeFragment;
	private DiscoverFragment discoverFragment;
	private MyFragment myFragment;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		instance = this;
		initView();
		initFragment();
		setListener();
	}

	private void initView() {
		tvTabHome = (TextView) findViewById(R.id.tv_tab_home);
		tvTabDiscover = (TextView) findViewById(R.id.tv_tab_discover);
		tvTabMy = (TextView) findViewById(R.id.tv_tab_my);
	}

	/**
	 * Adds the three tabs with Home shown. The fragments' views are put into the activity's
	 * content view, where HomeFragment finds its slider through getActivity().findViewById.
	 */
	private void initFragment() {
		homeFragment = new HomeFragment();
		discoverFragment = new DiscoverFragment();
		myFragment = new MyFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fl_main_content, homeFragment);
		transaction.add(R.id.fl_main_content, discoverFragment);
		transaction.add(R.id.fl_main_content, myFragment);
		transaction.hide(discoverFragment);
		transaction.hide(myFragment);
		transaction.commit();
		currentFragment = homeFragment;
		setTabColor(tvTabHome);
	}

	private void setListener() {
		tvTabHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(homeFragment, tvTabHome);
			}
		});
		tvTabDiscover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(discoverFragment, tvTabDiscover);
			}
		});
		tvTabMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(myFragment, tvTabMy);
			}
		});
	}

	/**
	 * 切换标签
	 */
	private void showFragment(Fragment fragment, TextView tab) {
		if (fragment != currentFragment) {
			getSupportFragmentManager().beginTransaction()
					.hide(currentFragment).show(fragment).commit();
			currentFragment = fragment;
		}
		setTabColor(tab);
	}

	/**
	 * The chosen tab's word is green, the others gray.
	 */
	private void setTabColor(TextView tab) {
		tvTabHome.setTextColor(getResources().getColor(R.color.text_gray));
		tvTabDiscover.setTextColor(getResources().getColor(R.color.text_gray));
		tvTabMy.setTextColor(getResources().getColor(R.color.text_gray));
		tab.setTextColor(getResources().getColor(R.color.text_green));
	}

}
