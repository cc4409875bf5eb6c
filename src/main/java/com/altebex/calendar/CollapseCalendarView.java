/*
 * Renders CalendarManager state as rows of seven day cells and animates between month and week
 * views. populateLayout compares the state last drawn (mShownState, mShownFrom) with the
 * manager's. Collapsing shrinks every row except the kept week to zero height and then rebuilds
 * only that week; expanding first builds the whole month, then grows the new rows from zero. A
 * click on a day goes to the manager, triggers a redraw, and then reaches the OnDateSelect
 * listener. init must come first, since every path uses the manager.
 */
package com.altebex.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altebex.R;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可收起的日历：展开时显示整月，收起时只显示一周，切换时其余各行的高度渐变。
 * 每行一周（周一到周日），点一天即选中它；setArrayData里有记录（"list"）的日子用另一种颜色标出。
 */
public class CollapseCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Digits one to ten, indexed by value minus one in chinaDay.
     */
    private static final String NUMBERS = "一二三四五六七八九十";

    private CalendarManager mManager;
    private OnDateSelect mListener;
    private JSONObject mArrayData = new JSONObject();
    private boolean mShowChinaDay;
    /** 当前画出来的状态和第一天 */
    private CalendarManager.State mShownState;
    private LocalDate mShownFrom;
    private ValueAnimator mAnimator;

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(CalendarManager manager) {
        mManager = manager;
        // Clearing the shown state makes the first populateLayout a plain build without animation.
        mShownState = null;
        populateLayout();
    }

    public void next() {
        if (mManager.next()) {
            populateLayout();
        }
    }

    public void prev() {
        if (mManager.prev()) {
            populateLayout();
        }
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mListener = listener;
    }

    /** 是否在日期下显示农历 */
    public void showChinaDay(boolean show) {
        mShowChinaDay = show;
    }

    /** 各天的数据，键为 yyyy-MM-dd */
    public void setArrayData(JSONObject json) {
        // Read only by build, so new data appears after the next populateLayout.
        mArrayData = json;
    }

    /** 按CalendarManager的当前状态重画；状态在月与周之间变了时带收起/展开动画 */
    public void populateLayout() {
        if (mManager == null) {
            return;
        }
        if (mAnimator != null) {
            // end jumps a running animation to its final frame and fires onAnimationEnd, so any
            // pending collapsed rebuild happens before the new state is drawn.
            mAnimator.end();
        }
        CalendarManager.State state = mManager.getState();
        if (mShownState == CalendarManager.State.MONTH && state == CalendarManager.State.WEEK) {
            animateRows(true, mManager.getFrom());
        } else {
            // Remembers which week was on screen before build overwrites mShownFrom, so the
            // expansion keeps that row fixed.
            LocalDate week = mShownFrom;
            build(mManager.getFrom(), mManager.getTo());
            if (mShownState == CalendarManager.State.WEEK && state == CalendarManager.State.MONTH) {
                animateRows(false, week);
            }
        }
        mShownState = state;
    }

    /** 除keep那一周外，各行高度收到0（收起，结束后只画这一周）或从0展开 */
    private void animateRows(final boolean collapse, final LocalDate keep) {
        final List<AbstractViewHolder> holders = new ArrayList<AbstractViewHolder>();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Row i starts mShownFrom plus i weeks; the row matching keep stays at full height.
            if (mShownFrom.plusWeeks(i).equals(keep)) {
                continue;
            }
            // Measuring with an unspecified height gives the row's natural height, which is the
            // animation's full size.
            row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = row.getMeasuredHeight();
            AbstractViewHolder holder = new StubViewHolder();
            holder.setView(row, collapse ? height : 0, collapse ? 0 : height);
            // Applies the start height at once, so rows that are expanding are hidden before the
            // first frame.
            holder.animate(0);
            holders.add(holder);
        }
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (AbstractViewHolder holder : holders) {
                    holder.animate(animation.getAnimatedFraction());
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                for (AbstractViewHolder holder : holders) {
                    holder.onFinish(collapse);
                }
                if (collapse) {
                    // Only after collapsing does the view shrink to the single kept week; when
                    // expanding, the month is already built.
                    build(keep, keep.plusDays(6));
                }
            }
        });
        mAnimator.start();
    }

    private void build(LocalDate from, LocalDate to) {
        removeAllViews();
        mShownFrom = from;
        // This month is used to grey out leading and trailing days that belong to neighbouring
        // months.
        int month = mManager.getHeaderDate().getMonthOfYear();
        // Converts a cell side of 40 dp to pixels.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (LocalDate week = from; !week.isAfter(to); week = week.plusWeeks(1)) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                LocalDate date = week.plusDays(i);
                // Joda's LocalDate.toString gives yyyy-MM-dd, which matches the keys passed to
                // setArrayData.
                JSONObject data = mArrayData.optJSONObject(date.toString());
                TextView day = new TextView(getContext());
                day.setGravity(Gravity.CENTER);
                day.setText(mShowChinaDay ? date.getDayOfMonth() + "\n" + chinaDay(date) : String.valueOf(date.getDayOfMonth()));
                day.setTextSize(mShowChinaDay ? 11 : 14);
                // Colour priority: the selected day first, then other-month days in MONTH mode,
                // then days whose data has a list, then normal days.
                if (date.equals(mManager.getSelectedDay())) {
                    day.setTextColor(Color.WHITE);
                    day.setBackgroundResource(R.drawable.collapse_calendar_selected);
                } else if (mManager.getState() == CalendarManager.State.MONTH && date.getMonthOfYear() != month) {
                    day.setTextColor(getResources().getColor(R.color.collapse_calendar_other_month));
                } else if (data != null && data.has("list")) {
                    day.setTextColor(getResources().getColor(R.color.collapse_calendar_mark));
                } else {
                    day.setTextColor(getResources().getColor(R.color.collapse_calendar_day));
                }
                day.setTag(date);
                day.setOnClickListener(this);
                FrameLayout cell = new FrameLayout(getContext());
                cell.addView(day, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                // Each cell has zero width and weight 1, so the seven cells split the row equally.
                row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }

    /** 农历日，如 初一、十五、廿三 */
    private static String chinaDay(LocalDate date) {
        int day = new ChineseCalendar(date.toDate()).get(ChineseCalendar.DAY_OF_MONTH);
        // Lunar days run from 1 to 30: 10 gives 初十, while 20 and 30 give 二十 and 三十.
        if (day % 10 == 0) {
            return day == 10 ? "初十" : NUMBERS.charAt(day / 10 - 1) + "十";
        }
        // The prefix comes from the tens and the digit from the units: 3 gives 初三, 15 gives 十五, 23
        // gives 廿三.
        return "初十廿".charAt(day / 10) + "" + NUMBERS.charAt(day % 10 - 1);
    }

    @Override
    public void onClick(View v) {
        LocalDate date = (LocalDate) v.getTag();
        // selectDay may fire the month listener; the redraw then moves the selected background
        // before OnDateSelect is told.
        mManager.selectDay(date);
        populateLayout();
        if (mListener != null) {
            mListener.onDateSelected(date);
        }
    }

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }
}
