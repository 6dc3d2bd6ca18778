/*
 * Wraps a view supplied by the caller in a focusable PopupWindow that closes on an outside touch
 * or on the confirm button. The constructor only builds the window. A caller sets the text with
 * setMessageTitle and then calls setShowDialog, which makes rlbackground visible before showing
 * the popup. Every dismissal runs the one listener that hides rlbackground again, so the layer's
 * visibility follows the popup's.
 */
package com.solbebex.yqba.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;

/**
 * Result popup of the application forms: the given apply_pop_window view with a message and a
 * confirm button, centred over rllocation, with rlbackground shown while it is open.
 */
public class applyOnlinePop {
	private View applyView;
	private TextView tvMessage;
	private Button btnOk;
	private RelativeLayout rlbackground, rllocation;
	private PopupWindow popApply;

	/**
	 * context, dis and mactivity are neither stored nor used. The view must already contain
	 * tv_apply_pop_message and btn_apply_pop_ok for findView to find them.
	 */
	public applyOnlinePop(Context context, View mapplyView, RelativeLayout rlBackground, RelativeLayout rlLocation, Display dis, Activity mactivity) {
		applyView = mapplyView;
		rlbackground = rlBackground;
		rllocation = rlLocation;
		findView();
		initView();
		setListener();
	}

	private void findView() {
		tvMessage = (TextView) applyView.findViewById(R.id.tv_apply_pop_message);
		btnOk = (Button) applyView.findViewById(R.id.btn_apply_pop_ok);
	}

	private void initView() {
		popApply = new PopupWindow(applyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popApply.setFocusable(true);
		popApply.setOutsideTouchable(true);
		// Without a background drawable, older Android versions ignore setOutsideTouchable, and an
		// outside touch would not dismiss the window.
		popApply.setBackgroundDrawable(new BitmapDrawable());
		popApply.setOnDismissListener(onDismissListener);
	}

	/**
	 * Java runs field initializers before the constructor body, so this listener already exists
	 * when initView attaches it.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			rlbackground.setVisibility(View.GONE);
		}
	};

	public void setMessageTitle(String message) {
		tvMessage.setText(message);
	}

	public void setShowDialog() {
		rlbackground.setVisibility(View.VISIBLE);
		popApply.showAtLocation(rllocation, Gravity.CENTER, 0, 0);
		popApply.update();
	}

	private void setListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popApply.dismiss();
			}
		});
	}
}
