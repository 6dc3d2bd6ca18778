/*
 * Builds its own view from call_phone_window and wraps it in a focusable PopupWindow that an
 * outside touch or the cancel button closes. The call order is: construct, then setPhoneNumber,
 * then setShowDialog. setShowDialog shows rlbackground and centres the popup on rllocation. The
 * call button hands the stored number to the phone's dialer through the activity and then
 * dismisses the popup. Every dismissal, whether by button or by outside touch, goes through one
 * listener that hides rlbackground, so the layer never stays visible after the popup closes.
 */
package com.solbebex.yqba.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;

/**
 * Popup centred over rllocation that shows a phone number with call and cancel buttons, and shows
 * rlbackground while it is open.
 */
public class callPhonePop {
	private Context mcontext;
	private Activity activity;
	private View phoneView;
	private TextView tvPhoneNumber; // 电话号码
	private Button btnCall;         // 拨打
	private Button btnCancel;       // 取消
	private RelativeLayout rlbackground, rllocation;
	private PopupWindow popCall;
	private String phoneNum;

	/**
	 * dis is not used; activity is kept only to start the dial intent.
	 */
	public callPhonePop(Context context, RelativeLayout rlBackground, RelativeLayout rlLocation, Display dis, Activity mactivity) {
		mcontext = context;
		activity = mactivity;
		// Inflated with a null root, so the layout's root size parameters are dropped, and the
		// PopupWindow's WRAP_CONTENT size applies instead.
		phoneView = LayoutInflater.from(mcontext).inflate(R.layout.call_phone_window, null);
		rlbackground = rlBackground;
		rllocation = rlLocation;
		findView();
		initView();
		setListener();
	}

	private void findView() {
		tvPhoneNumber = (TextView) phoneView.findViewById(R.id.tv_call_phone_number);
		btnCall = (Button) phoneView.findViewById(R.id.btn_call_phone_call);
		btnCancel = (Button) phoneView.findViewById(R.id.btn_call_phone_cancel);
	}

	private void initView() {
		popCall = new PopupWindow(phoneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popCall.setFocusable(true);
		popCall.setOutsideTouchable(true);
		popCall.setBackgroundDrawable(new BitmapDrawable());
		popCall.setOnDismissListener(onDismissListener);
	}

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			rlbackground.setVisibility(View.GONE);
		}
	};

	/**
	 * phoneNum feeds the dial intent. If this is never called, it stays null and the URI becomes
	 * "tel:null".
	 */
	public void setPhoneNumber(String number) {
		phoneNum = number;
		tvPhoneNumber.setText(number);
	}

	public void setShowDialog() {
		rlbackground.setVisibility(View.VISIBLE);
		popCall.showAtLocation(rllocation, Gravity.CENTER, 0, 0);
		popCall.update();
	}

	private void setListener() {
		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but places no call, so
				// the user still confirms the call there.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
				activity.startActivity(intent);
				// Dismissing after starting the dialer fires onDismissListener, which hides
				// rlbackground.
				popCall.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popCall.dismiss();
			}
		});
	}
}
