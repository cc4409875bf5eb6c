/*
 * Tracks which list positions have their swipe row open and keeps the recycled SwipeLayout views
 * in step with that record. The adapter calls initialize for a new row view and updateConvertView
 * for a reused one; both bind the layout to a position and apply that position's state. User
 * swipes reach this class through the listener that initialize attaches. openItem, closeItem,
 * closeAllExcept and setMode change the record from code and then drive the shown layouts.
 */
package com.altebex.swipelist;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录列表里哪些条目是打开的。Single 模式下打开一条会合上其余的，Multiple 模式下可同时打开多条。
 * 适配器须实现 SwipeAdapterInterface，用来找到条目里的 SwipeLayout。
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    public enum Mode {
        Single, Multiple
    }

    private Mode mode = Mode.Single;
    private final SwipeAdapterInterface mAdapter;
    private final List<Integer> mOpenPositions = new ArrayList<>();
    /** 已绑定的 SwipeLayout 和它当前显示的位置 */
    private final Map<SwipeLayout, Integer> mShownLayouts = new HashMap<>();

    public SwipeItemMangerImpl(BaseAdapter adapter) {
        // The cast throws ClassCastException at construction if the adapter does not implement
        // SwipeAdapterInterface.
        mAdapter = (SwipeAdapterInterface) adapter;
    }

    /** 新建的条目 View：挂上监听并绑定位置 */
    public void initialize(View target, int position) {
        SwipeLayout layout = (SwipeLayout) target.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Null once removeShownLayouts has dropped this layout, so its swipes no longer
                // change the record.
                Integer p = mShownLayouts.get(layout);
                if (p == null) {
                    return;
                }
                // The layout's isOpen is already true here, so closeAllExcept keeps its position
                // and closes every other shown layout.
                if (mode == Mode.Single) {
                    closeAllExcept(layout);
                }
                if (!mOpenPositions.contains(p)) {
                    mOpenPositions.add(p);
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                Integer p = mShownLayouts.get(layout);
                if (p != null) {
                    // p is an Integer, so this calls remove(Object) and drops the value, not the
                    // element at index p.
                    mOpenPositions.remove(p);
                }
            }
        });
        bind(layout, position);
    }

    /** 复用的条目 View：改绑到新位置并恢复该位置的开合状态 */
    public void updateConvertView(View target, int position) {
        SwipeLayout layout = (SwipeLayout) target.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        if (layout != null) {
            bind(layout, position);
        }
    }

    private void bind(SwipeLayout layout, int position) {
        // The new position must be stored before setOpen, which may fire onClose or onOpen. E.g. a
        // layout open at 3 that is reused for closed position 7 fires onClose, which removes 7 and
        // leaves 3 open. Stored afterwards, onClose would remove 3 and that row would come back
        // closed.
        mShownLayouts.put(layout, position);
        layout.setOpen(isOpen(position), false);
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            mOpenPositions.clear();
        }
        if (!mOpenPositions.contains(position)) {
            mOpenPositions.add(position);
        }
        // Iterates a snapshot, because setOpen runs the swipe listeners, which call back into this
        // manager during the loop.
        for (Map.Entry<SwipeLayout, Integer> e : new ArrayList<>(mShownLayouts.entrySet())) {
            e.getKey().setOpen(mOpenPositions.contains(e.getValue()), true);
        }
    }

    @Override
    public void closeItem(int position) {
        // Integer.valueOf picks remove(Object); a plain int would remove by index.
        mOpenPositions.remove(Integer.valueOf(position));
        for (Map.Entry<SwipeLayout, Integer> e : new ArrayList<>(mShownLayouts.entrySet())) {
            if (e.getValue() == position) {
                e.getKey().close();
            }
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        Integer keep = mShownLayouts.get(layout);
        mOpenPositions.clear();
        // The kept position survives only if that layout is actually open; otherwise the record
        // ends empty.
        if (keep != null && layout.isOpen()) {
            mOpenPositions.add(keep);
        }
        for (SwipeLayout l : new ArrayList<>(mShownLayouts.keySet())) {
            if (l != layout) {
                l.close();
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        return new ArrayList<>(mOpenPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (Map.Entry<SwipeLayout, Integer> e : mShownLayouts.entrySet()) {
            if (mOpenPositions.contains(e.getValue())) {
                open.add(e.getKey());
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        // The layout keeps its listener, but its events find no position and are ignored until it
        // is bound again.
        mShownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        for (SwipeLayout l : new ArrayList<>(mShownLayouts.keySet())) {
            l.close();
        }
    }
}
