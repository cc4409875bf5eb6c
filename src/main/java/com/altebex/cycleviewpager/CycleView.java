/*
 * Hosts a ViewPager banner with one indicator dot per image, optional endless looping and timed
 * auto-advance. setData takes the page views and the image infos. toIndex maps a pager position to
 * an image index, and jumpFromCopy snaps the pager from an end copy to its real twin once
 * scrolling is idle. setCycle must come before setData, and onCreateView must have run before
 * setData, setWheel or setIndicatorCenter.
 */
package com.altebex.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Fragment：图片可无限循环翻页，并可每隔一段时间自动翻到下一张，底部圆点指示当前图片。
 * 循环时views比infos多两张：首位是最后一张图的副本，末位是第一张图的副本，翻到副本后无动画地跳回对应的真图。
 */
public class CycleView extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	/**
	 * Last state reported by onPageScrollStateChanged; auto-advance and copy jumps both wait for
	 * IDLE.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private CycleViewPagerHandler handler;

	/** 自动轮播：翻到下一张（最后一张之后回到第一张），手指拖动时这次不翻 */
	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (views.size() > 1 && scrollState == ViewPager.SCROLL_STATE_IDLE) {
				// With 5 views, page 3 moves to page 4, the copy of the first image, which then
				// jumps to page 1; in a non-looping pager the last page wraps to 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			// Reposts itself even when it skipped a move, so a drag only delays the next advance.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cycle_view, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_view_indicator);
		viewPager.addOnPageChangeListener(this);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the runnable from touching a ViewPager whose view has been destroyed.
		handler.removeCallbacks(wheelRunnable);
	}

	/**
	 * 设置数据，循环时须先调用setCycle
	 * @param views 要显示的图片，循环时为 [最后一张, 全部图片, 第一张]
	 * @param list 图片信息，每张真图一项
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = list;
		this.listener = listener;
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		indicatorLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setImageResource(R.drawable.cycle_view_dot);
			dot.setPadding(padding, 0, padding, 0);
			indicatorLayout.addView(dot);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// infos is read at click time; position is the pager position, copies
					// included.
					CycleView.this.listener.onImageClick(infos.get(toIndex(position)), position, v);
				}
			});
		}
		viewPager.setAdapter(new ViewAdapter());
		// In loop mode, starts on page 1, the first real image; with two or fewer views there are
		// no copies to skip.
		viewPager.setCurrentItem(isCycle && views.size() > 2 ? 1 : 0, false);
		selectIndicator(toIndex(viewPager.getCurrentItem()));
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** 是否自动轮播 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one pending runnable, however often this is called.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** 自动轮播的间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
		// Reschedules with the new interval only if auto-advance is on.
		setWheel(isWheel);
	}

	/** 圆点指示居中显示（默认在右下角） */
	public void setIndicatorCenter() {
		// Expects the indicator's parent in cycle_view to be a FrameLayout, since its params are
		// cast to that type.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(params);
	}

	/** ViewPager位置 -> 图片序号 */
	private int toIndex(int position) {
		if (!isCycle || infos.isEmpty()) {
			return position;
		}
		// With 3 images and 5 views: position 0 (the copy of the last image) gives 2, position 1
		// gives 0, and position 4 (the copy of the first image) gives 0.
		return (position - 1 + infos.size()) % infos.size();
	}

	private void selectIndicator(int index) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			indicatorLayout.getChildAt(i).setSelected(i == index);
		}
	}

	/** 停在首尾副本上时跳回对应的真图 */
	private void jumpFromCopy() {
		int position = viewPager.getCurrentItem();
		if (!isCycle || views.size() <= 2) {
			return;
		}
		if (position == 0) {
			// Position 0 copies the last image, which sits at size - 2; the final position copies
			// the first image, which sits at 1. The jump has no animation, so the swap is
			// invisible.
			viewPager.setCurrentItem(views.size() - 2, false);
		} else if (position == views.size() - 1) {
			viewPager.setCurrentItem(1, false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectIndicator(toIndex(position));
		// 正在滑动时等滑动停下再跳
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			jumpFromCopy();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Performs the jump that onPageSelected postponed, once the finger lifts and settling
			// stops.
			jumpFromCopy();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private class ViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each ImageView is added only while the pager keeps that page; destroyItem removes it
			// again, so it can be re-added later.
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
