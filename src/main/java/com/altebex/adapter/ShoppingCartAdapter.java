/*
 * Backs a swipeable shopping cart list. Each ShoppCartModel row shows its name, the price of its
 * chosen specification, the spec text and a count. An item whose is_on_sale is "0" gets a shelf
 * row with swiping off and a clear button. The isVisiable flag picks between complete mode, where
 * rows swipe to a delete area, and edit mode, where a minus/plus stepper and a specification tap
 * show instead; showEdit and showComplete flip it and redraw. User actions go out through
 * ShoppCartCallBack, set with setDeleteCallback before any tap, and count edits are written into
 * the shared list only for checked items.
 */
package com.altebex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.callback.ShoppCartCallBack;
import com.altebex.model.ShoppCartModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.swipelist.SwipeAdapterInterface;
import com.altebex.swipelist.SwipeItemMangerImpl;
import com.altebex.swipelist.SwipeItemMangerInterface;
import com.altebex.swipelist.SwipeLayout;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Read on every getView call, so a change shows only after notifyDataSetChanged, which
     * showEdit and showComplete both request.
     */
    boolean isVisiable = true;//false,代表可编辑状态
    boolean isChecked = false;
    Context context;
    /**
     * Held by reference: the count write-backs in getView change the caller's own models.
     */
    List<ShoppCartModel> list;
    /**
     * Receives delete, specification and check events; it stays null until setDeleteCallback is
     * called, so that call has to come before any row is tapped.
     */
    ShoppCartCallBack callback;

    public void setDeleteCallback(ShoppCartCallBack callback) {
        this.callback = callback;
    }

    public ShoppingCartAdapter(Context context, List<ShoppCartModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when items are removed.
        return i;
    }

    /**
     * Off-sale items ("0") have a row layout of their own, so a recycled view only ever serves an
     * item of its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for is_on_sale "0"; "1" and any other value give 0.
        return list.get(position).getIs_on_sale().equals("0") ? 1 : 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.swipe;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A new view is inflated and its children looked up once, then tagged with its holder; a
        // recycled view takes the holder back from its tag.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_swlistview_shopp, viewGroup, false);
            holder.img_lower = (ImageView) view.findViewById(R.id.img_lower);
            holder.tv_number_gg = (TextView) view.findViewById(R.id.tv_number_gg);
            holder.ll_number = (LinearLayout) view.findViewById(R.id.ll_number);
            holder.rl_Specifications = (RelativeLayout) view.findViewById(R.id.rl_Specifications);
            holder.rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
            holder.cb_one = (CheckBox) view.findViewById(R.id.cb_one);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_Specifications = (TextView) view.findViewById(R.id.tv_Specifications);
            holder.tv_number = (EditText) view.findViewById(R.id.tv_number);
            holder.img_shopp = (ImageView) view.findViewById(R.id.img_shopp);
            holder.img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
            holder.img_plus = (ImageView) view.findViewById(R.id.img_plus);
            holder.swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            holder.swipeLayout.setSwipeEnabled(true);
            // An item with is_on_sale "0" gets the shelf layout with swiping turned off. This
            // choice is made only when a new view is inflated; getItemViewType keeps recycled views
            // to items of their own kind.
            if (list.get(position).getIs_on_sale().equals("0")) {//代表该产品失效 去掉滑动效果
                // Replaces the swipe row just inflated. Only btn_empty, img_shopp and tv_name are
                // rebound to the shelf views, so the other holder fields keep the views of the
                // replaced row.
                view = LayoutInflater.from(context).inflate(R.layout.item_listview_shoppshelf, null);
                holder.btn_empty = (Button) view.findViewById(R.id.btn_empty);
                holder.img_shopp = (ImageView) view.findViewById(R.id.img_shopp);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_name.setText(list.get(position).getGoods_name());
                Glide.with(context).load(list.get(position).getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);// 加载图片
                // The clear button is shown only on the row created for the last position, e.g.
                // position 3 of a four-item list.
                if (list.size() - 1 == position) {
                    holder.btn_empty.setVisibility(View.VISIBLE);
                }
                SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
                swipeLayout.setSwipeEnabled(false);//滑动效果无法启用
                holder.btn_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes -1 in place of a row position, with false as the check state.
                        callback.deleteCallback(-1, false);
                    }
                });
            }

            view.setTag(holder);
            // A new row is registered with the swipe manager; a recycled row is instead rebound to
            // its new position.
            mItemManger.initialize(view, position);
        } else {
            holder = (ViewHolder) view.getTag();
            mItemManger.updateConvertView(view, position);
        }
        holder.tv_name.setText(list.get(position).getGoods_name());
        // Scans the item's specifications for the one whose item_id equals spec_key and shows its
        // price. With several matches the last one wins; with none, the price text stays as the
        // view already had it.
        for (int i = 0; i < list.get(position).getSpecificationsModelList().size(); i++) {
            if (list.get(position).getSpec_key().equals(list.get(position).getSpecificationsModelList().get(i).getItem_id())) {
                holder.tv_price.setText(list.get(position).getSpecificationsModelList().get(i).getPrice());
            }
        }
        holder.tv_Specifications.setText("规格：" + list.get(position).getItem());
        // The count badge reads "x3" for a goods_num of "3".
        holder.tv_number_gg.setText("x" + list.get(position).getGoods_num());
        // The watcher of the item this view showed before goes first, so setting the text writes
        // to no other item.
        holder.tv_number.removeTextChangedListener(holder.watcher);
        holder.tv_number.setText(list.get(position).getGoods_num());
        Glide.with(context).load(list.get(position).getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);// 加载图片
        // Complete mode: swiping is on, the stepper is hidden and only the count badge shows.
        if (isVisiable) {//完成状态
            final ViewHolder finalHolder = holder;

            // Closing first means a recycled row that was swiped open does not show its delete
            // area on the new item.
            holder.swipeLayout.close();
            holder.swipeLayout.setSwipeEnabled(true);
            holder.img_lower.setVisibility(View.GONE);
            holder.ll_number.setVisibility(View.GONE);
            holder.tv_number_gg.setVisibility(View.VISIBLE);
            // The delete handler reads the position back from this tag at click time and also
            // passes the item's current check state.
            finalHolder.rl_delete.setTag(position);
            finalHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    callback.deleteCallback(tag, list.get(tag).ischeck());
                }
            });
            // Drops the spec-tap handler that edit mode may have left on a recycled row.
            finalHolder.rl_Specifications.setOnClickListener(null);
            finalHolder.tv_number_gg.setText("x" + finalHolder.tv_number.getText().toString());

        } else {
            // Edit mode: swiping is off, the stepper and spec tap are live and the count badge is
            // hidden.
            final ViewHolder finalHolder = holder;
            holder.swipeLayout.close();
            holder.swipeLayout.setSwipeEnabled(false);
            holder.img_lower.setVisibility(View.VISIBLE);
            holder.ll_number.setVisibility(View.VISIBLE);
            holder.tv_number_gg.setVisibility(View.GONE);
            holder.rl_Specifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toSpecifiCallback(position);

                }
            });
            // The old watcher is already removed and the new one not yet added, so this setText
            // reaches no watcher.
            holder.tv_number.setText(list.get(position).getGoods_num());

            finalHolder.img_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An emptied field counts as 0.
                    int number = finalHolder.tv_number.length() == 0 ? 0 : Integer.parseInt(finalHolder.tv_number.getText().toString());
                    // The count never goes below 0: at "1" a tap shows "0", and at "0" the tap
                    // does nothing.
                    if (number > 0) {
                        finalHolder.tv_number.setText((--number) + "");
                        // setText also fires this row's watcher, which writes the same value for a
                        // checked item. For an unchecked item the count changes only on screen.
                        if (list.get(position).ischeck()) {
                            list.get(position).setGoods_num(number + "");
                        }
                    }
                }
            });
            finalHolder.img_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int number = finalHolder.tv_number.length() == 0 ? 0 : Integer.parseInt(finalHolder.tv_number.getText().toString());
                    // No upper bound: each tap turns "2" into "3", "3" into "4", and so on.
                    finalHolder.tv_number.setText((++number) + "");
                    if (list.get(position).ischeck()) {
                        list.get(position).setGoods_num(number + "");
                    }
                }
            });
        }
        // Only items with is_on_sale "1" have their check box bound here.
        if (list.get(position).getIs_on_sale().equals("1")) {
            // The listener of the item this view showed before is dropped, then the box is set from
            // the model before the new listener is attached.
            holder.cb_one.setOnCheckedChangeListener(null);
            holder.cb_one.setChecked(list.get(position).ischeck());
            holder.cb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Both branches forward the position and the new state in the same way; this
                    // handler does not set the model's check flag itself.
                    if (b) {
                        callback.totalCallback(position, b);

                    } else {
                        callback.totalCallback(position, b);
                    }
                }
            });
        }
        // The new watcher is kept in the holder so that the next rebind of this view can remove it
        // before setting text.
        holder.tv_number.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // position is captured when the row is bound, so the bound check skips the write
                // once the list has shrunk below it.
                if (position < list.size()) {//防止移动了iten之间表现不一致
                    // As with the buttons, only checked items have the edited count written back,
                    // stored as the raw text; an emptied field leaves the count as it was.
                    if (list.get(position).ischeck() && editable.length() > 0) {
                        list.get(position).setGoods_num(editable + "");
                    }
                }
            }
        });

        return view;
    }


    /**
     * One holder per inflated view, kept in the view's tag.
     */
    class ViewHolder {
        CheckBox cb_one;
        TextView tv_name, tv_number_gg, tv_Specifications, tv_price;
        EditText tv_number;
        ImageView img_reduce, img_plus, img_shopp, img_lower;
        RelativeLayout rl_delete, rl_Specifications;
        LinearLayout ll_number;
        SwipeLayout swipeLayout;
        Button btn_empty;
        /**
         * The watcher currently attached to tv_number, removed on each rebind.
         */
        TextWatcher watcher;
    }

    /**
     * 跟新界面(显示购物车进行的操作按钮等之类的)
     */
    public void showEdit() {
        // Every row switches to edit mode on the redraw that notifyDataSetChanged requests.
        isVisiable = false;
        ShoppingCartAdapter.this.notifyDataSetChanged();
    }

    public void showComplete() {
        isVisiable = true;
        ShoppingCartAdapter.this.notifyDataSetChanged();
    }

    /**
     * Field initialisers run before the constructor body, so the manager exists before getView
     * first uses it.
     */
    SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * This and the following methods forward to mItemManger unchanged.
     */
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    public SwipeItemMangerImpl.Mode getMode() {
        return mItemManger.getMode();
    }

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        mItemManger.setMode(mode);
    }
}
