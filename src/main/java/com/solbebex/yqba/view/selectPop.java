/*
 * Shows a list of strings in a centered popup and marks the one that equals the current choice.
 * The caller builds it around an inflated view holding lv_select and tv_select_title; the
 * constructor looks up those views and creates the popup once. setShowDialog stores the items and
 * the chosen value, rebuilds the adapter, reveals a background view and shows the popup.
 * Dismissing the popup, whether by setChoseItem or a touch outside, hides that background again.
 * Item clicks are handled by the caller through the public lvSelect.
 */
package com.solbebex.yqba.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class selectPop {
	private Context mcontext;
	private View selectView;
	private RelativeLayout rlbackground, rllocation;
	private PopupWindow popSelect;
	private TextView tvSelectTitle;
	public ListView lvSelect;
	private selectAdapter selectAda;
	private List<String> selectItme = new ArrayList<String>();
	private int width, height;
	private Display display;
	private String chosedItem;
	private Constant constant;
	private List<Integer> stage = new ArrayList<Integer>();
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public selectPop(Context context, View mselectView, RelativeLayout rlBackground, RelativeLayout rlLocation, Display dis) {
		mcontext = context;
		selectView = mselectView;
		rlbackground = rlBackground;
		rllocation = rlLocation;
		display = dis;
		findView();
		initView();
		setListener();
	}

	private void findView() {
		tvSelectTitle = (TextView) selectView.findViewById(R.id.tv_select_title);
		lvSelect = (ListView) selectView.findViewById(R.id.lv_select);
	}

	private void buildList() {
		selectAda = new selectAdapter(mcontext);
		lvSelect.setAdapter(selectAda);
	}

	private void initView() {
		width = display.getWidth();
		height = display.getHeight();
		// Constructed focusable, with outside touch on and a background drawable set, so a touch
		// outside the popup dismisses it.
		popSelect = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popSelect.setFocusable(true);
		popSelect.setOutsideTouchable(true);
		popSelect.setBackgroundDrawable(new BitmapDrawable());
		popSelect.setOnDismissListener(onDismissListener);
	}

	/**
	 * Runs on every way the popup can close, so the background view is hidden even when the user
	 * taps outside.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			rlbackground.setVisibility(View.GONE);
		}
	};

	public void setShowDialog(List<String> selectitem, String item) {
		chosedItem = item;
		selectItme = selectitem;
		// A new adapter is made on each call so the list reads the items and chosen value just
		// stored.
		buildList();
		rlbackground.setVisibility(View.VISIBLE);
		popSelect.setContentView(selectView);
		// Centered on rllocation with no offset.
		popSelect.showAtLocation(rllocation, Gravity.CENTER, 0, 0);
		popSelect.update();
	}

	public void setSelectTitle(String title) {
		tvSelectTitle.setText(title);
	}

	private void setListener() {
	}

	/**
	 * Closes the popup, which also runs the dismiss listener above.
	 */
	public void setChoseItem() {
		popSelect.dismiss();
	}

	private class ViewHolder {
		private TextView tvSelectItem;
		private ImageView imgIsSelect;
	}

	private class selectAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public selectAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return selectItme.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.select_item, null);
				viewHolder.tvSelectItem = (TextView) convertView.findViewById(R.id.tv_select_item);
				viewHolder.imgIsSelect = (ImageView) convertView.findViewById(R.id.img_is_select);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvSelectItem.setText(selectItme.get(position).toString());
			// chosedItem must not be null here; a row shows the mark only when its text equals
			// chosedItem exactly.
			if (chosedItem.equals(selectItme.get(position).toString())) {
				viewHolder.imgIsSelect.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

}
