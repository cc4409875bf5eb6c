/*
 * Keeps a calendar's selected day, its month or week mode and the page on display, and tells a
 * listener when the header month text changes. CollapseCalendarView calls next, prev, toggleView
 * and selectDay, then redraws from getFrom, getTo and getHeaderDate. Every mutator snapshots the
 * old header text first and compares it afterwards, so the listener fires only on a real change of
 * month.
 */
package com.altebex.calendar;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * 日历的状态：选中的日子，按月（MONTH）还是按周（WEEK）显示，显示的是哪个月或哪一周。
 * 一周从周一开始；翻页不会超出最小/最大日期。
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    private State mState;
    private LocalDate mSelected;
    /** MONTH时为所显示月份的1号，WEEK时为所显示一周的周一 */
    private LocalDate mActive;
    private final LocalDate mMinDate;
    private final LocalDate mMaxDate;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        mSelected = selected;
        mState = state;
        mMinDate = minDate;
        mMaxDate = maxDate;
        // For example, selecting Wed 16 May 2018 gives 1 May in MONTH mode and Mon 14 May in WEEK
        // mode.
        mActive = state == State.MONTH ? selected.withDayOfMonth(1) : selected.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    public State getState() {
        return mState;
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    public void selectDay(LocalDate date) {
        String old = getHeaderText();
        mSelected = date;
        notifyMonthChange(old);
    }

    /** 翻到下一个月/下一周，超出最大日期时不翻，返回false */
    public boolean next() {
        LocalDate to = mState == State.MONTH ? mActive.plusMonths(1) : mActive.plusWeeks(1);
        // Refused when the new page starts after the max date: with a max of 20 May, moving from
        // May to 1 June fails.
        return !to.isAfter(mMaxDate) && moveTo(to);
    }

    /** 翻到上一个月/上一周，整个落在最小日期之前时不翻，返回false */
    public boolean prev() {
        LocalDate to = mState == State.MONTH ? mActive.minusMonths(1) : mActive.minusWeeks(1);
        // Checks the current page, not the target: with a min of 1 May and May shown, 30 April is
        // before the min, so there is no move.
        return !mActive.minusDays(1).isBefore(mMinDate) && moveTo(to);
    }

    /** 月与周之间切换：收起时显示选中日子所在的一周（选中日子不在本月时为本月第一周），展开时显示标题所指的月 */
    public void toggleView() {
        String old = getHeaderText();
        if (mState == State.MONTH) {
            // Keeps the selected day's week only if that day is in the shown month; otherwise it
            // collapses to the week of the 1st.
            LocalDate day = mSelected.withDayOfMonth(1).equals(mActive) ? mSelected : mActive;
            mState = State.WEEK;
            mActive = day.withDayOfWeek(DateTimeConstants.MONDAY);
        } else {
            mActive = getHeaderDate().withDayOfMonth(1);
            mState = State.MONTH;
        }
        notifyMonthChange(old);
    }

    /** 显示的第一天（周一） */
    public LocalDate getFrom() {
        return mActive.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    /** 显示的最后一天（周日） */
    public LocalDate getTo() {
        if (mState == State.MONTH) {
            // Takes the last day of the month, then the Sunday of its Monday-based week: May 2018
            // runs from Mon 30 April to Sun 3 June.
            return mActive.dayOfMonth().withMaximumValue().withDayOfWeek(DateTimeConstants.SUNDAY);
        }
        return mActive.plusDays(6);
    }

    /** 标题所指的日子：按月为该月1号；按周为选中的日子（在这一周里时），否则这一周的周一 */
    public LocalDate getHeaderDate() {
        // In WEEK mode, a week spanning two months is titled by the selected day if that day lies
        // inside it, so picking 2 May in the week starting 30 April switches the title to May.
        if (mState == State.WEEK && !mSelected.isBefore(mActive) && !mSelected.isAfter(getTo())) {
            return mSelected;
        }
        return mActive;
    }

    /** 如 "2018 年 05 月" */
    public String getHeaderText() {
        return getHeaderDate().toString("yyyy 年 MM 月");
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    private boolean moveTo(LocalDate active) {
        String old = getHeaderText();
        mActive = active;
        notifyMonthChange(old);
        return true;
    }

    private void notifyMonthChange(String oldHeader) {
        String header = getHeaderText();
        if (mMonthChangeListener != null && !header.equals(oldHeader)) {
            mMonthChangeListener.monthChange(header, mSelected);
        }
    }

    public interface OnMonthChangeListener {
        void monthChange(String month, LocalDate mSelected);
    }
}
