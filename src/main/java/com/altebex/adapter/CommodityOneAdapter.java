/*
 * Shows a list of HotShoppModel goods as rows and handles the three row actions. getView binds the
 * image (through Glide), name, price, sold count and collected state, and wires three clicks. A
 * row tap opens DetailsActivity with the item. The heart toggles the item's collect flag and posts
 * it through isCollection. The cart icon posts through addCart, and on a status of "1" that sends
 * message 1 to the handler. The handler then shows a dot and a popup, and a background thread
 * sends message 2 two seconds later to dismiss it. The popup is built once, lazily, by the first
 * getView.
 */
package com.altebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.activity.DetailsActivity;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.HotShoppModel;
import com.altebex.utils.Xutils;
import com.altebex.view.MainPageFooter;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOneAdapter extends BaseAdapter {
    Context context;
    List<HotShoppModel> list;
    /**
     * Reassigned on every fresh inflation, so it refers to the image of the most recently inflated
     * row; the popup only uses it to reach a window, since it is shown centred.
     */
    ImageView img_shopp;
    /**
     * Null until the first getView calls initpopu; the handler reads it without a check, which
     * works because addCart is reached only from a row click, after getView has run.
     */
    private PopupWindow popuPhoneW;
    private View popview1;
    Xutils xUtils;

    /**
     * Built by the field initializer on the constructing thread's Looper; message 1 shows the
     * popup and starts the timer, and message 2 dismisses it.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    MainPageFooter.showDot();
                    // With Gravity.CENTER and zero offsets, the popup is centred in the anchor's
                    // window whichever row img_shopp belongs to.
                    popuPhoneW.showAtLocation(img_shopp, Gravity.CENTER, 0, 0);
                    // hide the "added to cart" popup again after two seconds
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sleep runs on its own thread so the Looper thread is not
                                // blocked; the dismiss request goes back through the handler, so
                                // dismiss runs on that thread.
                                Thread.sleep(2000);
                                Message msg=new Message();
                                msg.what=2;
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case 2:

                    popuPhoneW.dismiss();
                    break;
            }

            return false;
        }
    });



    /**
     * The list is kept by reference, so collect flags changed by the heart clicks are written into
     * the caller's own models.
     */
    public CommodityOneAdapter(Context context, List<HotShoppModel> list) {
        this.context = context;
        this.list = list;
        xUtils=Xutils.getInstance();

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
        // The position doubles as the id, so an id follows the slot, not the goods item, if the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for a fresh row; recycled rows reuse
        // the ViewHolder stored as the tag.
        if (convertView==null) {
            convertView = View.inflate(context,R.layout.item_commodity_one,null);
            holder=new ViewHolder();
            img_shopp= (ImageView) convertView.findViewById(R.id.img_shopp);
            holder.img_shopp = img_shopp;

            holder.ll_popu= (LinearLayout) convertView.findViewById(R.id.ll_popu);
            holder.ll_details= (LinearLayout) convertView.findViewById(R.id.ll_details);
            holder.img_collection= (ImageView) convertView.findViewById(R.id.img_collection);
            holder.img_collec_left= (ImageView) convertView.findViewById(R.id.img_collec_left);
            holder.img_share= (ImageView) convertView.findViewById(R.id.img_share);
            holder.img_shopping= (ImageView) convertView.findViewById(R.id.img_shopping);
            holder.img_add_car= (ImageView) convertView.findViewById(R.id.img_add_car);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sell= (TextView) convertView.findViewById(R.id.tv_sell);

            holder.rl_shopp= (RelativeLayout) convertView.findViewById(R.id.rl_shopp);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // One popup for the adapter: the timed dismiss closes the one shown.
        if (popuPhoneW == null) {
            initpopu();
        }
        // The click listeners below must refer to this row's views, so they capture the holder as
        // a final copy.
        final ViewHolder finalHolder = holder;
        Glide.with(context).load(list.get(position).getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_shopp);
         holder.tv_name.setText(list.get(position).getGoods_name());
        holder.tv_price.setText(list.get(position).getSpecmin().getPrice());
        holder.tv_sell.setText("已出售 "+list.get(position).getSales()+"笔");
        // Only a collect value of "1" shows the heart as selected; any other value clears it,
        // which matters for recycled rows that were selected before.
        if (list.get(position).getCollect().equals("1")){
            holder.img_collec_left.setSelected(true);
        }else{
            holder.img_collec_left.setSelected(false);
        }
        // Listeners are replaced on every bind and capture the current final position, so a
        // recycled row always acts on the item it now shows.
        holder.rl_shopp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(context, DetailsActivity.class);
                it.putExtra("index","1");
                it.putExtra("shopp",list.get(position));
                context.startActivity(it);
            }
        });
        holder.img_collec_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The heart and the model flag are flipped at once, before the server answers; the
                // reply only raises a toast and never changes them back.
                if (list.get(position).getCollect().equals("0")){
                    isCollection("1",list.get(position).getGoods_id());
                    finalHolder.img_collec_left.setSelected(true);
                    list.get(position).setCollect("1");
                }else{
                    isCollection("0",list.get(position).getGoods_id());
                    finalHolder.img_collec_left.setSelected(false);
                    list.get(position).setCollect("0");
                }

            }
        });
        holder.img_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a quantity of one, using the key of the item's spec from getSpecmin.
                addCart("1",list.get(position).getSpecmin().getKey(),list.get(position).getGoods_id());
            }
        });
        return convertView;
    }
    /*收藏商品，取消收藏*/
    public void isCollection(String action,String goods_id) {
        // Sends the token and user id of the logged-in user from the application, plus the goods
        // id and an action of "1" to collect or "0" to uncollect, as the heart click passes them.
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id", goods_id);
        map.put("action", action);
        map.put("ide", "c");

        xUtils.post(Constant.COLLECTGOODS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // The server's msg is shown as a toast whatever the status; a reply that is
                    // not valid JSON is only printed.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onXError(String result) {

            }
        });
    }
    /*添加购物车*/
    public void addCart(String goods_num,String goods_spec,String goods_id) {
        // Same credential fields as isCollection, plus the quantity and spec key that the cart
        // click supplies.
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id", goods_id);
        map.put("ide", "c");
        map.put("goods_num", goods_num);
        map.put("goods_spec", goods_spec);

        xUtils.post(Constant.ADDCART, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // Only a status of "1" leads to the popup, through message 1; any other status
                    // shows the server's msg as a toast instead.
                    if (status.equals("1")) {
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onXError(String result) {
            }
        });

    }
    /**
     * Caches the row's views so that recycled rows skip findViewById; several fields are looked up
     * but never bound.
     */
    private class ViewHolder{
        LinearLayout ll_popu,ll_details;
        ImageView   img_shopp,img_collection,img_collec_left,img_add_car,img_share,img_shopping;
        RelativeLayout rl_shopp;
        TextView   tv_name,tv_sell,tv_price;

    }
    /**
     * Called once from getView; the popup spans the full width and is as tall as its content.
     */
    private void initpopu() {
        popview1= LayoutInflater.from(context).inflate(R.layout.popu_addshopping,null);
        popuPhoneW = new PopupWindow(popview1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touch enabled and a background drawable set, so a tap outside
        // the popup dismisses it before the two-second timer does.
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击其他地方，隐藏popwindow，并不影响popwindow的背景效果
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }
    // dismisspop监听
    class poponDismissListener implements PopupWindow.OnDismissListener {
        public poponDismissListener() {
        }
        /**
         * Does nothing, so a dismiss, whether from the timer or from an outside tap, has no
         * further effect.
         */
        @Override
        public void onDismiss() {
        }
    }
}
