/*
 * Counts down on a button, showing the seconds left each tick, then restores its label and enables
 * it.
 */
package com.solbebex.yqba.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class myTimeCount extends CountDownTimer {

	private Button btnCode ;

	public myTimeCount(long millisInFuture, long countDownInterval, Button btncode) {
		super(millisInFuture, countDownInterval);
		btnCode = btncode;
	}

	@Override
	public void onFinish() {
		btnCode.setText("获取验证码");
		btnCode.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59999 ms shows 59.
		btnCode.setText( millisUntilFinished / 1000 + "秒后重新获取");
	}
}
