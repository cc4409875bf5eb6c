/*
 * Lays out adapter-built tag views left to right, starting a new row when the next tag would pass
 * the content width, and keeps a set of checked tags. setAdapter registers a data observer. Every
 * data change rebuilds all children and clears the checked set. Each child's click handler first
 * reports to OnTagClickListener, then updates the checked set for the current mode. Selection
 * changes reach OnTagSelectListener as a sorted list of positions. onMeasure and onLayout apply
 * the same wrapping rule, and the layout-params overrides give every child the MarginLayoutParams
 * both passes cast to.
 */
package com.altebex.tagtextview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签：标签从左到右排，一行放不下就换行；可不选、单选或多选
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Check modes for setTagCheckedMode: NONE keeps clicks out of the checked set, SINGLE lets
     * clicks keep at most one tag checked, MULTI toggles each tag on its own.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private ListAdapter mAdapter;
    /**
     * Maps adapter position to a checked flag; positions never put read as false. Positions match
     * child indexes because children are added in adapter order.
     */
    private SparseBooleanArray mCheckedTags = new SparseBooleanArray();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * Rebuilds every tag whenever the adapter calls notifyDataSetChanged.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old adapter's observer is removed first so it can no longer rebuild this layout; the new
     * adapter must be non-null, since it is registered and read straight away.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    //按 adapter 重建标签，OnInitSelectedPosition 的 adapter 可指定初始选中项
    private void reloadData() {
        // Old children and flags are dropped together; keeping the flags would mark tags at
        // positions whose content may have changed.
        removeAllViews();
        mCheckedTags.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Copied to a final local so each click handler keeps its own position.
            final int position = i;
            // A null convertView makes the adapter create each tag anew, so every reload builds
            // getCount() new views.
            View child = mAdapter.getView(i, null, this);
            addView(child);
            // The adapter's initial selection is applied silently: OnTagSelectListener is not
            // called while reloading.
            if (mAdapter instanceof OnInitSelectedPosition && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)) {
                mCheckedTags.put(i, true);
                child.setSelected(true);
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener runs before the checked state changes, so it sees the
                    // selection as it was before this tap.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, v, position);
                    }
                    // In SINGLE mode an unchecked tag replaces the current choice: with tag 0
                    // checked, tapping tag 2 leaves only 2 checked and reports [2], and tapping 2
                    // again takes the toggle branch and reports an empty list.
                    if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && !mCheckedTags.get(position)) {
                        setChecked(position);
                    } else if (mTagCheckMode != FLOW_TAG_CHECKED_NONE) {
                        //单选再点已选的取消，多选点一下换一次
                        mCheckedTags.put(position, !mCheckedTags.get(position));
                        // Only the tapped view is updated, which is enough because toggling never
                        // changes other tags.
                        v.setSelected(mCheckedTags.get(position));
                        notifySelect();
                    }
                }
            });
        }
    }

    /**
     * 代码里选中一个标签（单选时替换原来的），并通知 OnTagSelectListener
     */
    public void setDefaultSelection(int position) {
        // Unlike a tap this never unchecks; in NONE and MULTI modes the tag is added to the
        // checked set, and position must be a current child index.
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            setChecked(position);
        } else {
            mCheckedTags.put(position, true);
            getChildAt(position).setSelected(true);
            notifySelect();
        }
    }

    /**
     * Clearing every tag before checking one is what makes SINGLE mode exclusive; the listener is
     * told once, after the new tag is set.
     */
    private void setChecked(int position) {
        clearAllOption();
        mCheckedTags.put(position, true);
        getChildAt(position).setSelected(true);
        notifySelect();
    }

    /**
     * 取消全部选中，不通知
     */
    public void clearAllOption() {
        mCheckedTags.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * Child indexes are scanned in order, so the list is ascending, and an empty list is still
     * delivered when nothing is checked.
     */
    private void notifySelect() {
        if (mOnTagSelectListener == null) {
            return;
        }
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (mCheckedTags.get(i)) {
                selected.add(i);
            }
        }
        mOnTagSelectListener.onItemSelect(this, selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Available row width inside the padding; with an UNSPECIFIED width there is no limit, so
        // all tags go on one row.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, maxWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width or height is marked as used, so each tag may be as wide as the whole
            // layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only when it already holds a tag, so a tag wider than the row gets a
            // row of its own. Example: 300 px available, tags 120, 120 and 100 wide with margins.
            // The rows come out 240 and 100 wide, so maxWidth is 240 and height is the sum of each
            // row's tallest tag.
            if (lineWidth > 0 && lineWidth + w > maxLine) {//换行
                maxWidth = Math.max(maxWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so it is added here.
        maxWidth = Math.max(maxWidth, lineWidth);
        height += lineHeight;
        // resolveSize keeps the wanted size within an AT_MOST limit and uses the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows follow the same break rule as onMeasure, measured against the width actually given
        // to this layout.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + w > maxRight) {//换行
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Tags in a row share a top edge; a shorter tag is not centred within its row's
            // height.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams. addView converts any other params
     * through generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
