/*
 * Shows string labels, each given a quarter of the screen width. The label whose position equals
 * mCurrent gets the selected background and text color, and every other label gets the plain ones.
 */
package com.altebex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.R;

import java.util.List;

public class HlistviewAdapter extends BaseAdapter {
	private int mCurrent;// 选中项 
	private Drawable mColorw;
	private Drawable mColorb;
	private List<String> list;
	private Context context;
	private int bulecolor;
	private int gargcolor;
	public HlistviewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		mColorw = context.getResources().getDrawable(R.drawable.textlist_wbg);
		mColorb = context.getResources().getDrawable(R.drawable.textlist_bbg);
		// Integer.MIN_VALUE matches no position, so nothing is highlighted until a selection is
		// set.
		mCurrent = Integer.MIN_VALUE;
		bulecolor=context.getResources().getColor(R.color.footer_tv_press);
		gargcolor=context.getResources().getColor(R.color.footer_tv_press_on);
	}

	/** 设置选中项 */ 
	public void clearSelection(int position) {
		this.mCurrent = position;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_main2_hitem, null);
			holder.mTvName = (TextView) convertView.findViewById(R.id.search_item_tx);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			Display d = wm.getDefaultDisplay(); 
			ViewGroup.LayoutParams l=holder.mTvName.getLayoutParams();
			// Set only when a row is inflated, so recycled rows keep it. With integer math on a
			// 1080-pixel-wide display this gives 1080*3/12 = 270 pixels.
			l.width=d.getWidth()*3/12;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mCurrent == position) {  
			holder.mTvName.setBackground(mColorb);
			holder.mTvName.setTextColor(bulecolor);
			
		}else{
			holder.mTvName.setBackground(mColorw);
			holder.mTvName.setTextColor(gargcolor);
		}
		holder.mTvName.setText(list.get(position));
		return convertView;
	}

	/**
	 * Takes a one-based index: setCurrentItem(3) highlights position 2, while 0 gives -1, which
	 * highlights nothing.
	 */
	public void setCurrentItem(int current) {  
		mCurrent = current - 1;  
		notifyDataSetChanged();
	} 
	private class ViewHolder {
		TextView mTvName;
	}
}
