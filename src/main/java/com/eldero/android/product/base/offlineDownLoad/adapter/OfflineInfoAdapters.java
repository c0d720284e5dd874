/*
 * Binds offline items to rows of offline_info_item, showing each item's title and time. Read state
 * is marked twice: by a read or unread label and by the title colour.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import java.util.List;

/**
 * Rows of the offline list: the title, the time and whether the item has been read.
 */
public class OfflineInfoAdapters extends BaseAdapter {
	private List<OfflineInfoEntity> list;
	private Activity activity;

	public OfflineInfoAdapters(List<OfflineInfoEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		OfflineInfoEntity entity = list.get(i);
		if (view == null) {
			// A fresh row is inflated with a null parent, so the root's XML layout params are
			// ignored. Recycled rows are reused and only their texts and colour are reset.
			view = LayoutInflater.from(activity).inflate(R.layout.offline_info_item, null);
		}
		TextView title = (TextView) view.findViewById(R.id.offline_item_title);
		TextView time = (TextView) view.findViewById(R.id.offline_item_time);
		TextView read = (TextView) view.findViewById(R.id.offline_item_read);
		title.setText(entity.getTitle());
		time.setText(entity.getTime());
		// The label and the colour both follow isReaded, so changing the flag and refreshing
		// updates the row in both places.
		read.setText(entity.isReaded() ? R.string.offline_readed : R.string.offline_unread);
		title.setTextColor(activity.getResources().getColor(entity.isReaded() ? R.color.offline_readed : R.color.offline_unread));
		return view;
	}
}
