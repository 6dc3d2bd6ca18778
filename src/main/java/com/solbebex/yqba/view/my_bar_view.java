package com.solbebex.yqba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;

/**
 * Title bar of every screen: a left button (back arrow or text), a centre text with an optional
 * image, and a right text or image. The setters only fill the parts; which parts show is decided by
 * setCommentTitle.
 */
public class my_bar_view extends RelativeLayout {
	private Context mcontext;
	private LinearLayout llLeft, llCenter, llRight;
	private ImageView imgLeft, imgCenter, imgRight;
	private TextView tvLeft, tvCenter, tvRight;

	public my_bar_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mcontext).inflate(R.layout.my_bar_view, this);
		llLeft = (LinearLayout) findViewById(R.id.ll_my_bar_left);
		llCenter = (LinearLayout) findViewById(R.id.ll_my_bar_center);
		llRight = (LinearLayout) findViewById(R.id.ll_my_bar_right);
		imgLeft = (ImageView) findViewById(R.id.iv_my_bar_left);
		imgCenter = (ImageView) findViewById(R.id.iv_my_bar_center);
		imgRight = (ImageView) findViewById(R.id.iv_my_bar_right);
		tvLeft = (TextView) findViewById(R.id.tv_my_bar_left);
		tvCenter = (TextView) findViewById(R.id.tv_my_bar_center);
		tvRight = (TextView) findViewById(R.id.tv_my_bar_right);
	}

	/**
	 * Each argument is a View visibility (View.VISIBLE or View.GONE): the left button, the centre
	 * text, the centre image and the right button.
	 */
	public void setCommentTitle(int left, int centerText, int centerImg, int right) {
		llLeft.setVisibility(left);
		tvCenter.setVisibility(centerText);
		imgCenter.setVisibility(centerImg);
		llRight.setVisibility(right);
	}

	public void setCenterText(String text) {
		tvCenter.setText(text);
	}

	public void setCenterImg(int resId) {
		imgCenter.setImageResource(resId);
	}

	// The left button shows the text in place of the back arrow
	public void setLeftText(String text) {
		tvLeft.setText(text);
		tvLeft.setVisibility(View.VISIBLE);
		imgLeft.setVisibility(View.GONE);
	}

	public void setRightText(String text) {
		tvRight.setText(text);
	}

	public void setRightImg(int resId) {
		imgRight.setImageResource(resId);
	}

	public void setLeftOnClick(View.OnClickListener listener) {
		llLeft.setOnClickListener(listener);
	}

	public void setCenterOnClick(View.OnClickListener listener) {
		llCenter.setOnClickListener(listener);
	}

	public void setRightOnClick(View.OnClickListener listener) {
		llRight.setOnClickListener(listener);
	}
}
