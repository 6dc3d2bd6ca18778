/*
 * Binds a list of News items to rows of the park information list. It reuses recycled row views
 * and caches their child views in a ViewHolder kept in the row's tag. The title colour and state
 * icon of each row are chosen from the item's status and read flag.
 */
package com.solbebex.yqba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.model.News;

import java.util.List;

public class ParkInformationAdapter extends ArrayAdapter<News>{
	/**
	 * Same list that is passed to the superclass; getView reads items from this reference by
	 * position.
	 */
	private List<News> parkInfo;
	private Context mcontext;
	private LayoutInflater inflater;
	public ParkInformationAdapter(Context context, int ResourceId,List<News> objects) {
		super(context, ResourceId,objects);
		this.mcontext=context;
		this.parkInfo = objects;
		inflater = LayoutInflater.from(context);
	}

	private static class ViewHolder {
		TextView title, ceateTime;
		ImageView state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.row_park_information,parent, false);
		}
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.state = (ImageView) convertView.findViewById(R.id.iv_park_state);
			holder.title = (TextView) convertView.findViewById(R.id.tv_information_title);
			holder.ceateTime = (TextView) convertView.findViewById(R.id.tv_information_time);
			convertView.setTag(holder);
		}
		// Title and publish time are turned into text with toString, so each item needs non-null
		// values for both.
		holder.title.setText(parkInfo.get(position).getTitle().toString());
		holder.ceateTime.setText(parkInfo.get(position).getPublishtime().toString());
		// Status 4 takes precedence over the read flag and always gives a red title with the
		// cycle_no_side icon. Otherwise an unread item (flag 0) gets a black title and a green
		// icon, and a read one, e.g. flag 1, gets a gray title and a gray icon. Every branch sets
		// both the colour and the icon, so a recycled row never keeps the previous item's styling.
		if(parkInfo.get(position).getHasReadFlag() == 0){
			if(parkInfo.get(position).getStatus()==4){
				holder.title.setTextColor(mcontext.getResources().getColor(R.color.red));
				holder.state.setImageResource(R.drawable.cycle_no_side);
			}else{
				holder.title.setTextColor(mcontext.getResources().getColor(R.color.black));
				holder.state.setImageResource(R.drawable.cycle_green);
			}
		}else{
			if(parkInfo.get(position).getStatus()==4){
				holder.title.setTextColor(mcontext.getResources().getColor(R.color.red));
				holder.state.setImageResource(R.drawable.cycle_no_side);
			}else{
				holder.title.setTextColor(mcontext.getResources().getColor(R.color.text_gray));
				holder.state.setImageResource(R.drawable.cycle_gray);
			}
		}
		return convertView;
	}

}
