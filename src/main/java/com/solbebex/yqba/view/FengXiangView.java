package com.solbebex.yqba.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;

/**
 * Share panel opened from sharePop's "分享". It shows itself at the bottom of rllocation with
 * rlbackground shown, and hands the screen's title (the centre text of its title bar), the address
 * of the page its WebView shows, if it has one, and the app's name to Android's share sheet.
 */
public class FengXiangView {
	private Context mcontext;
	private BaseActivity baseActivity;
	private View shareView;
	private TextView tvShareFriend;
	private Button btnCancel;
	private int width;
	private RelativeLayout rlbackground, rllocation;
	private Display display;
	private PopupWindow popShare;

	public FengXiangView(Context context, RelativeLayout rlBackground, RelativeLayout rlLocation, Display dis, BaseActivity activity) {
		mcontext = context;
		baseActivity = activity;
		shareView = activity.getLayoutInflater().inflate(R.layout.share_panel, null);
		rlbackground = rlBackground;
		rllocation = rlLocation;
		display = dis;
		findView();
		initView();
		setListener();
		setShowDialog();
	}

	private void findView() {
		tvShareFriend = (TextView) shareView.findViewById(R.id.tv_share_panel_friend);
		btnCancel = (Button) shareView.findViewById(R.id.btn_share_panel_cancel);
	}

	private void initView() {
		width = display.getWidth();
		popShare = new PopupWindow(shareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popShare.setWidth(width);
		popShare.setFocusable(true);
		popShare.setOutsideTouchable(true);
		popShare.setBackgroundDrawable(new BitmapDrawable());
		popShare.setOnDismissListener(onDismissListener);
	}

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			rlbackground.setVisibility(View.GONE);
		}
	};

	private void setShowDialog() {
		rlbackground.setVisibility(View.VISIBLE);
		popShare.showAtLocation(rllocation, Gravity.BOTTOM, 0, 0);
		popShare.update();
	}

	private void setListener() {
		tvShareFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareText();
				popShare.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popShare.dismiss();
			}
		});
	}

	// The title is what the screen's my_bar_view shows in its centre; the page is the detail screens' WebView
	private void shareText() {
		TextView tvTitle = (TextView) baseActivity.findViewById(R.id.tv_my_bar_center);
		String title = tvTitle.getText().toString();
		WebView page = (WebView) baseActivity.findViewById(R.id.policy_hall_webview);
		if (page == null) page = (WebView) baseActivity.findViewById(R.id.wv_business);
		String text = page == null ? title : title + " " + page.getUrl();
		String appName = mcontext.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " —— 来自" + appName);
		baseActivity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
