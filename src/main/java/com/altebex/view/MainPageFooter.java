/*
 * Horizontal bar of five equal-width tabs built in code from a string array. Each tab is a
 * FrameLayout holding a label, plus a hidden dot on the cart and mine tabs. A tap selects the tab,
 * calls the listener, and may then hide the cart dot. The dots are reached through static fields,
 * so other code can show or hide them without a reference to the bar.
 */
package com.altebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altebex.R;

/**
 * 首页底部的五个标签：0 首页、1 分类、2 红包、3 购物车、4 我的。
 * 点击标签时选中它并通知监听者；购物车标签上的小圆点表示有新加入的商品，“我的”标签上的小圆点表示有新消息。
 */
public class MainPageFooter extends LinearLayout implements View.OnClickListener {
    private static final int TAB_CART = 3;
    private static final int TAB_MINE = 4;
    // 加入购物车和消息推送的地方拿不到底部栏，小圆点用静态引用，指向当前显示的底部栏
    private static View sDot, sMsgDot;
    /**
     * Tab views by index; each index is also stored as the tab's tag and read back in onClick.
     */
    private final View[] mTabs = new View[5];
    private int mCurrentTab = -1;
    private OnItemSelectedListener mListener;

    public interface OnItemSelectedListener {
        void OnItemSelected(int position);
    }

    public MainPageFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The array needs at least five entries, one per tab.
        String[] names = getResources().getStringArray(R.array.main_page_footer_tabs);
        for (int i = 0; i < mTabs.length; i++) {
            FrameLayout tab = new FrameLayout(context);
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColorStateList(R.color.main_page_footer_text));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_page_footer_icon, 0, 0);
            tab.addView(tv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Zero width with weight 1 splits the bar's width evenly between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs[i] = tab;
        }
        sDot = addDot(mTabs[TAB_CART]);
        sMsgDot = addDot(mTabs[TAB_MINE]);
    }

    private View addDot(View tab) {
        View dot = new View(getContext());
        dot.setBackgroundResource(R.drawable.main_page_footer_dot);
        dot.setVisibility(GONE);
        int size = getResources().getDimensionPixelSize(R.dimen.main_page_footer_dot);
        // The dot sits at the top centre, then moves right by twice its size and down by half: an
        // 8 px dot ends 16 px right of centre and 4 px down.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = size * 2;
        lp.topMargin = size / 2;
        ((FrameLayout) tab).addView(dot, lp);
        return dot;
    }

    /**
     * 选中标签（只改显示，不通知监听者）
     */
    public void setCurrentTab(int index) {
        mCurrentTab = index;
        for (int i = 0; i < mTabs.length; i++) {
            // An index outside 0..4, such as the initial -1, leaves every tab unselected.
            mTabs[i].setSelected(i == index);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurrentTab(position);
        // 监听者可能改选其他标签（如未登录回到首页），也会用 getisVisibility() 判断购物车是否要刷新
        if (mListener != null) {
            mListener.OnItemSelected(position);
        }
        // mCurrentTab is read after the listener runs, so the cart dot is cleared only if the
        // listener left the cart tab selected.
        if (position == TAB_CART && mCurrentTab == TAB_CART) {
            sDot.setVisibility(GONE);
        }
    }

    /**
     * 购物车标签显示小圆点（加入购物车成功后调用）
     */
    public static void showDot() {
        if (sDot != null) {
            sDot.setVisibility(VISIBLE);
        }
    }

    /**
     * 购物车小圆点是否显示，即购物车是否有新加入的商品
     */
    public static boolean getisVisibility() {
        return sDot != null && sDot.getVisibility() == VISIBLE;
    }

    public static void showMsgDot() {
        if (sMsgDot != null) {
            sMsgDot.setVisibility(VISIBLE);
        }
    }

    public static void goneMsgDot() {
        if (sMsgDot != null) {
            sMsgDot.setVisibility(GONE);
        }
    }
}
