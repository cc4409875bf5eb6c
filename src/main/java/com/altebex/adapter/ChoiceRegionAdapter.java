/*
 * Lists RegionModel entries, one recycled row per region showing only its name.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.model.RegionModel;

import java.util.List;

/**
 * 省、市、区、街道列表适配器：每行显示地区名
 */
public class ChoiceRegionAdapter extends BaseAdapter {
	Context context;
	List<RegionModel> list;

	public ChoiceRegionAdapter(Context context, List<RegionModel> list) {
		this.context = context;
		this.list = list;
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
			convertView = View.inflate(context, R.layout.item_choice_region, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		return convertView;
	}
}
