/*
 * Binds SystemNews items to rows of the system message list, reusing row views and a ViewHolder
 * kept in the row's tag. Unread messages are styled with a red title and the cycle_no_side icon,
 * and read ones in gray.
 */
package com.solbebex.yqba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.model.SystemNews;

import java.util.List;

public class SystemInformationAdapter extends BaseAdapter {
	private List<SystemNews> systemInfo;
	private Context mContext;
	private LayoutInflater inflater;
	public SystemInformationAdapter(Context context, int ResourceId, List<SystemNews> objects) {
		this.mContext = context;
		this.systemInfo = objects;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The row count follows the list size, so the list passed to the constructor must not be
		// null.
		return systemInfo.size();
	}
	@Override
	public Object getItem(int postion) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.system_message_list_item,parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The holder is created only when the tag is empty, which happens the first time a freshly
		// inflated row is bound.
		if (holder == null) {
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_system_message_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_system_message_time);
			holder.imgPoint = (ImageView) convertView.findViewById(R.id.iv_system_message);
			convertView.setTag(holder);
		}
		// Read flag 0 marks an unread message; any other value, e.g. 1, falls to the gray style.
		// Both branches reset the colour and the icon, so a recycled row does not keep the styling
		// of the message it showed before.
		if(systemInfo.get(position).getHasReadFlag()==0){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.imgPoint.setImageResource(R.drawable.cycle_no_side);
		}else{
			holder.title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			holder.imgPoint.setImageResource(R.drawable.cycle_gray);
		}
		holder.title.setText(systemInfo.get(position).getMsg());
		// Push time is turned into text with toString, so each message needs a non-null push time.
		holder.createTime.setText(systemInfo.get(position).getPushtime().toString());
		return convertView;
	}
	private static class ViewHolder {
		TextView title, createTime;
		ImageView imgPoint;
	}
}
