/*
 * Backs a list of strings whose rows switch between two modes. In the default mode each row shows
 * an ellipsis area that opens a bottom action popup and dims the window. After showEdit each row
 * instead shows a checkbox whose changes are reported through the callback, and showComplete
 * switches back. isChecked pushes one checked state onto every checkbox. The popup and its text
 * views are adapter fields shared by all rows.
 */
package com.altebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.callback.ShoppCallback;

import java.util.List;

public class FotoplaceChildAdapter extends BaseAdapter implements View.OnClickListener{
	List<String> list;
	Context context;
	/**
	 * True means ellipsis mode and false means checkbox mode; each switch redraws every row.
	 */
	boolean isVisiable = true;
	/**
	 * One checked state applied to every row's checkbox in checkbox mode; it is not kept per row.
	 */
	boolean isChecked=false;
	/**
	 * Must be set through setDeleteCallback before checkbox mode is used, since the checkbox
	 * listener calls it without a null check.
	 */
	ShoppCallback callback;
	
	public FotoplaceChildAdapter(Context context,List<String> list) {
		this.list=list;
		this.context=context;
	}
	public void setDeleteCallback(ShoppCallback callback){
		this.callback=callback;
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
		if (convertView == null) {
			 holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_list_fotoplacechild, null);
			holder.cb_Select=(CheckBox) convertView.findViewById(R.id.cb_Select);
			holder.img_shopp=(ImageView) convertView.findViewById(R.id.img_shopp);
			holder.rl_ellipsis=(RelativeLayout) convertView.findViewById(R.id.rl_ellipsis);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			// Builds a new popup each time a row view is inflated and stores it in the shared
			// fields, so every ellipsis opens the most recently built popup.
			initpopu();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(isVisiable){
			holder.cb_Select.setVisibility(View.GONE);
			holder.rl_ellipsis.setVisibility(View.VISIBLE);
			// Attached on every bind, not only on inflation, so a recycled row still opens the
			// popup after a mode switch.
			holder.rl_ellipsis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popuPhoneW.showAtLocation(holder.rl_ellipsis, Gravity.BOTTOM, 0,0);
					backgroundAlpha(0.5f);
				}
			});
		}else{
			holder.cb_Select.setVisibility(View.VISIBLE);
			holder.rl_ellipsis.setVisibility(View.GONE);
			holder.cb_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					// Reports the row's string with code 1 when the box becomes checked and code 2
					// when it becomes unchecked.
					if(isChecked){
						callback.totalCallback(list.get(position), 1);
					}else{
						callback.totalCallback(list.get(position), 2);
					}
				}
			});
			// Set once this row's listener is in place, so a change on a recycled view is reported
			// for this row's string, not for the row the view showed before.
			holder.cb_Select.setChecked(isChecked);
		}
		return convertView;
	}
	public void showEdit(){
		isVisiable=false;
		notifyDataSetChanged();
	}
	public void showComplete(){
		isVisiable=true;
		notifyDataSetChanged();
	}
	public void isChecked(boolean f){
		isChecked = f;
		notifyDataSetChanged();
	}
	private class ViewHolder{
		CheckBox cb_Select;
		ImageView img_shopp;
		RelativeLayout rl_ellipsis;
		TextView tv_price;
	}
	private View popview1;
	private PopupWindow popuPhoneW; 
	private TextView tv_collection,tv_share,tv_delete,tv_cancel;
	/**
	 * The popup fills the screen width and wraps its height; being focusable and outside-touchable
	 * with a background drawable lets a touch outside it dismiss it.
	 */
	private void initpopu() {
		popview1 = LayoutInflater.from(context).inflate(R.layout.popu_fotoplace, null);
		tv_collection=(TextView) popview1.findViewById(R.id.tv_collection);
		tv_share=(TextView) popview1.findViewById(R.id.tv_share);
		tv_delete=(TextView) popview1.findViewById(R.id.tv_delete);
		tv_cancel=(TextView) popview1.findViewById(R.id.tv_cancel);
		tv_collection.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		popuPhoneW = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popuPhoneW.setFocusable(true);
		popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW.setOutsideTouchable(true);
		popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Sets the whole window's opacity: 0.5 dims the window behind the popup and 1 restores it. The
	 * cast means the adapter's context must be an Activity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().setAttributes(lp);
	}
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * Only the cancel entry acts: it dismisses the popup and restores full opacity, which the
	 * dismiss listener also does. The other three entries reach the default branch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			popuPhoneW.dismiss();
			backgroundAlpha(1f);
			break;
		default:
			break;
		}
	}
}
