/*
 * Lists address models showing the consignee, the mobile number and four region names joined
 * without separators, and marks the default address by its is_default flag. The rl_update,
 * rl_dustbin and checkbox areas of each row report to the callback with an action code and the row
 * position. The actual change is left to whoever owns the callback.
 */
package com.altebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.MyAddressCallback;
import com.altebex.model.AddessModel;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	Context context;
	List<AddessModel> list;
	/**
	 * Must be set before any row is clicked, since the click listeners call it without a null
	 * check.
	 */
	MyAddressCallback callback;
	
	public void setCallback(MyAddressCallback callback) {
		this.callback = callback;
	}
	public MyAddressAdapter(Context context,List<AddessModel> list) {
		this.context=context;
		this.list=list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_listview_address, null);
			holder.rl_update=(RelativeLayout) convertView.findViewById(R.id.rl_update);
			holder.rl_dustbin=(RelativeLayout) convertView.findViewById(R.id.rl_dustbin);
			holder.checkbox=(CheckBox) convertView.findViewById(R.id.checkbox);
			holder.tv_cb=(TextView) convertView.findViewById(R.id.tv_cb);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getConsignee());
		holder.tv_phone.setText(list.get(position).getMobile());
		holder.tv_address.setText(list.get(position).getPname()+list.get(position).getCname()+list.get(position).getDname()+list.get(position).getTname());
		// Only the exact string "1" marks the default; any other value, such as "0", shows the
		// set-as-default label and an unchecked box. The value must not be null, because equals is
		// called on it.
		if (list.get(position).getIs_default().equals("1")) {
			holder.tv_cb.setText("默认地址");
			holder.tv_cb.setTextColor(context.getResources().getColor(R.color.footer_tv_press));
			holder.checkbox.setChecked(true);
		}else{
			holder.tv_cb.setText("设为默认地址");
			holder.tv_cb.setTextColor(context.getResources().getColor(R.color.footer_tv_press_on));
			holder.checkbox.setChecked(false);
		}
		 
		// Listeners are re-attached on every bind so a recycled view reports the position it
		// currently shows. Code 3 comes from rl_update and code 2 from rl_dustbin.
		holder.rl_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.Callback(3, position);
			}
		});
		holder.rl_dustbin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.Callback(2, position);
			}
		});
		// The click has already toggled the box, so code 1 is sent only when this click checked
		// it. Unchecking, for example on the current default, sends nothing, and the box stays
		// unchecked until the next redraw.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.checkbox.isChecked()) {
					callback.Callback(1, position);
				}
			}
		});
		return convertView;
	}
	private class ViewHolder{
		RelativeLayout rl_update,rl_dustbin;
		CheckBox checkbox;
		TextView tv_cb,tv_name,tv_phone,tv_address;
	}
}
