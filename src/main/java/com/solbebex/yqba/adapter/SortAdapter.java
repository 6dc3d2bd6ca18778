package com.solbebex.yqba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.SortModel;

import java.util.List;

/**
 * Rows of the city list, already sorted by their sort letter. The first city of each letter shows
 * that letter above its name.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private LayoutInflater inflater;

	public SortAdapter(Context context, List<SortModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 数据变化时更新列表
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sort_item, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_sort_name);
			convertView.setTag(holder);
		}
		SortModel model = list.get(position);
		// The letter shows only on the first row of its group.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvLetter, tvName;
	}

	/**
	 * The first character of the row's sort letter
	 */
	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * The first row whose sort letter starts with the given character, or -1 when there is none
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
