/*
 * Shows a full-width bottom popup with share, collect and cancel actions over a background view.
 * The constructor inflates the popup layout from the given activity, looks up its three controls,
 * creates the popup and wires cancel and share. Collect is wired separately through
 * setCollectOnClick, which must be called before that control responds. Its click posts the record
 * to the given url and reports the outcome in a toast. Every way the popup closes hides the
 * background view again.
 */
package com.solbebex.yqba.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.model.simpleResultWithoutArraylist;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;

import org.apache.http.Header;
import org.json.JSONException;

public class sharePop {
	private Context mcontext;
	private BaseActivity baseActivity;
	private View shareview;
	private LinearLayout llsharecancel;
	private int width, height;
	private RelativeLayout rlbackground, rllocation;
	private Display display;
	private PopupWindow popShare;
	private TextView tvshare, tvcollect;

	public sharePop(Context context, RelativeLayout rlBackground, RelativeLayout rlLocation, Display dis, BaseActivity activity) {
		mcontext = context;
		shareview = activity.getLayoutInflater().inflate(R.layout.share_pop, null);
		baseActivity = activity;
		rlbackground = rlBackground;
		rllocation = rlLocation;
		display = dis;
		findView();
		initView();
		setListenter();
	}

	private void findView() {
		tvshare = (TextView) shareview.findViewById(R.id.tv_share_pop_share);
		tvcollect = (TextView) shareview.findViewById(R.id.tv_share_pop_collect);
		llsharecancel = (LinearLayout) shareview.findViewById(R.id.ll_share_pop_cancel);
	}

	private void initView() {
		width = display.getWidth();
		height = display.getHeight();
		popShare = new PopupWindow(shareview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The width is set to the full display width after construction with wrap content.
		popShare.setWidth(width * 1);
		popShare.setFocusable(true);
		popShare.setOutsideTouchable(true);
		// With outside touch on and a background drawable set, a tap outside the popup dismisses
		// it.
		popShare.setBackgroundDrawable(new BitmapDrawable());
		popShare.setOnDismissListener(onDismissListener);
	}

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			rlbackground.setVisibility(View.GONE);
		}
	};

	public void setShowDialog() {
		rlbackground.setVisibility(View.VISIBLE);
		popShare.setContentView(shareview);
		popShare.showAtLocation(rllocation, Gravity.BOTTOM, 0, 0);
		popShare.update();
	}

	private void setListenter() {
		llsharecancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popShare.dismiss();
			}
		});

		tvshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before a FengXiangView is built with the same context,
				// background, anchor, display and activity.
				popShare.dismiss();
				new FengXiangView(mcontext, rlbackground, rllocation, display, baseActivity);
			}
		});
	}

	/**
	 * Replaces any previous collect listener; the four values are captured and sent on each click.
	 */
	public void setCollectOnClick(final String url, final String userID, final String RecordId, final String sourceTable) {
		tvcollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					postSavaCollect(url, userID, RecordId, sourceTable);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void postSavaCollect(String url, String userID, final String RecordId, final String sourceTable) throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userID", userID);
		params.put("sourceTable", sourceTable);
		params.put("recordIDInTable", RecordId);
		TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				simpleResultWithoutArraylist result = new Gson().fromJson(responseString, simpleResultWithoutArraylist.class);
				// A success flag of true with a result of "false" gets one message, and any other
				// result gets another; both close the popup. A success flag other than true shows
				// the result text and leaves the popup open.
				if ("true".equals(result.getSuccess())) {
					if ("false".equals(result.getResult())) {
						Toast.makeText(mcontext, "您已经收藏过了哦", Toast.LENGTH_SHORT).show();
						popShare.dismiss();
					} else {
						Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
						popShare.dismiss();
					}
				} else {
					Toast.makeText(mcontext, result.getResult(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network or HTTP failure shows a string resource and leaves the popup open.
				Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
