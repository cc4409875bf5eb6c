/*
 * Shows a product list two items per row: row index p maps to list positions 2p and 2p+1, and when
 * the product count is odd the last row holds a single product. getView binds a recycled
 * ViewHolder through one of the two update overloads and attaches click handlers. When the
 * application's login model holds a token, those handlers open the details screen, toggle the
 * favourite flag or add to the cart; otherwise they open the login screen. Favourite and cart
 * actions post form maps through the shared Xutils instance. A successful cart response sends
 * message 1 to the handler, which shows the lazily built popup and schedules message 2 to dismiss
 * it two seconds later.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.activity.DetailsActivity;
import com.altebex.activity.LoginActivity;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.HotShoppModel;
import com.altebex.utils.Xutils;
import com.altebex.view.LoweImageView;
import com.altebex.view.MainPageFooter;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe： 商品列表，每行两个商品
 */
public class CommodityTowAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and the popup, start activities, load images through Glide and show
     * toasts.
     */
    private Context mContext;
    /**
     * Backing products, held by reference so the caller's list is read and its collect flags are
     * changed in place by the favourite handlers.
     */
    private List<HotShoppModel> list;
    /**
     * Shared Xutils instance used for both the favourite and the add-to-cart POSTs.
     */
    Xutils xUtils;
    /**
     * Created on the first getView, so it already exists before any click can lead the handler to
     * show or dismiss it.
     */
    private PopupWindow popuPhoneW;
    private View popview1;
    /**
     * Anchor passed to showAtLocation; it is reassigned each time a new row view is inflated, so
     * it refers to the most recently inflated row. With Gravity.CENTER it only supplies the window
     * to show in, not a position.
     */
    LinearLayout ll_popu_left;
    /**
     * Stores the list reference as given, without copying it, and takes the Xutils singleton once
     * for all later requests.
     */
    public CommodityTowAdapter(List<HotShoppModel> list,Context mContext) {
        this.list = list;
        this.mContext = mContext;
        xUtils = Xutils.getInstance();
    }

    @Override
    public int getCount() {
        // Rows are the product count divided by two, rounded up: 5 products give 2 + 1 = 3 rows, 4
        // products give 2 rows, and a null list gives 0.
        return list == null ? 0 : list.size()/2 + list.size()%2;
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is simply the row position.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates only when no recycled view is offered; the holder is stored as the view's tag
        // so reused rows skip all the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.item_commodity,null);
            holder =new ViewHolder(convertView);
             ll_popu_left= (LinearLayout) convertView.findViewById(R.id.ll_popu_left);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both halves are made visible again because the single-product update hides the right
        // half, and a view recycled from that last row would otherwise keep it hidden.
        holder.rl_left.setVisibility(View.VISIBLE);
        holder.rl_right.setVisibility(View.VISIBLE);
    // Odd-count last-row test: with 5 products getCount is 3, so row 2 binds only list[4]; every
    // other row binds list[2p] and list[2p+1].
    if(list.size()%2!=0&&position==getCount()-1) {
        update(holder,list.get(position*2));
    }else {
        update(holder, list.get(position*2), list.get(position*2+1));
    }
        // One popup for the adapter: the timed dismiss closes the one shown.
        if (popuPhoneW == null) {
            initpopu();
        }
        // Listeners are reassigned on every bind, not only on inflate, so each one captures this
        // call's position and replaces the listener left from the row's previous use.
        holder.rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null token counts as logged in; the details screen receives the product as
                // the "shopp" extra plus "index" set to "1".
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    Intent it = new Intent(mContext, DetailsActivity.class);
                    it.putExtra("index", "1");
                    it.putExtra("shopp", list.get(position * 2));
                    mContext.startActivity(it);
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });

        holder.rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    Intent it = new Intent(mContext, DetailsActivity.class);
                    it.putExtra("index", "1");
                    // Same odd-row test as in binding; on a lone last product the right half is
                    // invisible, so the left product is chosen instead of reading past the end.
                    if (list.size() % 2 != 0 && position == getCount() - 1) {
                        it.putExtra("shopp", list.get(position * 2));
                    } else {
                        it.putExtra("shopp", list.get(position * 2 + 1));
                    }
                    mContext.startActivity(it);
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });
        // holder1 is the reference the click handlers use to change the selection state of this
        // same row's favourite icons.
        final ViewHolder holder1=holder;

        holder.img_collection_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    // Reads the current flag: "0" sends action "1" and marks the icon selected,
                    // anything else sends "0" and clears it. The icon and the model change at
                    // once, before the server replies, and the reply only produces a toast.
                    if(list.get(position*2).getCollect().equals("0")) {
                        isCollection("1", list.get(position*2).getGoods_id());
                        holder1.img_collection_left.setSelected(true);
                        list.get(position*2).setCollect("1");

                    }else {
                        isCollection("0",list.get(position*2).getGoods_id());
                        holder1.img_collection_left.setSelected(false);
                        list.get(position*2).setCollect("0");
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }

            }
        });
       // Right-hand favourite toggle, picking the product with the odd-row rule so a lone last row
       // acts on list[2p].
       holder.img_collection_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    if (list.size() % 2 != 0 && position == getCount() - 1) {
                        if (list.get(position*2).getCollect().equals("0")) {
                            isCollection("1",list.get(position*2).getGoods_id());
                            holder1.img_collection_right.setSelected(true);
                            list.get(position*2).setCollect("1");
                        } else {
                            isCollection("0",list.get(position*2).getGoods_id());
                            holder1.img_collection_right.setSelected(false);
                            list.get(position*2).setCollect("0");
                        }
                    } else {
                        if (list.get(position*2+1).getCollect().equals("0")) {
                            isCollection("1",list.get(position*2+1).getGoods_id());
                            holder1.img_collection_right.setSelected(true);
                            list.get(position*2+1).setCollect("1");
                        } else {
                            isCollection("0", list.get(position * 2+1).getGoods_id());
                            holder1.img_collection_right.setSelected(false);
                            list.get(position*2+1).setCollect("0");
                        }
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }

            }
        });
        // Adds one unit of the product's minimum spec, using the spec key and goods id; the popup
        // appears only if the server reports success.
        holder.img_add_car_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    addCart("1",list.get(position * 2).getSpecmin().getKey(), list.get(position * 2).getGoods_id());
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });
        // Right-hand add to cart, choosing list[2p] on a lone last row and list[2p+1] otherwise.
        holder.img_add_car_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    if (list.size() % 2 != 0 && position == getCount() - 1) {
                        addCart("1", list.get(position * 2).getSpecmin().getKey(), list.get(position * 2).getGoods_id());
                    } else {
                        addCart("1", list.get(position * 2 + 1).getSpecmin().getKey(), list.get(position * 2+1).getGoods_id());
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });

        // Second favourite control for the left product; it repeats the toggle and updates the
        // same img_collection_left icon, so both controls stay consistent through the shared
        // collect flag.
        holder.img_collec_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    if(list.get(position*2).getCollect().equals("0")) {
                        isCollection("1", list.get(position*2).getGoods_id());
                        holder1.img_collection_left.setSelected(true);
                        list.get(position*2).setCollect("1");

                    }else {
                        isCollection("0",list.get(position*2).getGoods_id());
                        holder1.img_collection_left.setSelected(false);
                        list.get(position*2).setCollect("0");
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }

            }
        });

        holder.img_share_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Second add-to-cart control for the left product, sending the same request as
        // img_add_car_left.
        holder.img_shopping_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    addCart("1",list.get(position * 2).getSpecmin().getKey(), list.get(position * 2).getGoods_id());
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });

        // Second favourite control for the right product, updating img_collection_right with the
        // same odd-row choice of product.
        holder.img_collec_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    if (list.size() % 2 != 0 && position == getCount() - 1) {
                        if (list.get(position*2).getCollect().equals("0")) {
                            isCollection("1",list.get(position*2).getGoods_id());
                            holder1.img_collection_right.setSelected(true);
                            list.get(position*2).setCollect("1");
                        } else {
                            isCollection("0",list.get(position*2).getGoods_id());
                            holder1.img_collection_right.setSelected(false);
                            list.get(position*2).setCollect("0");
                        }
                    } else {
                        if (list.get(position*2+1).getCollect().equals("0")) {
                            isCollection("1",list.get(position*2+1).getGoods_id());
                            holder1.img_collection_right.setSelected(true);
                            list.get(position*2+1).setCollect("1");
                        } else {
                            isCollection("0", list.get(position * 2+1).getGoods_id());
                            holder1.img_collection_right.setSelected(false);
                            list.get(position*2+1).setCollect("0");
                        }
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }

            }
        });
        holder.img_share_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Second add-to-cart control for the right product, with the same odd-row choice.
        holder.img_shopping_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlteBexApplication.getInstance().userLoginModel.getToken()!=null) {
                    if (list.size() % 2 != 0 && position == getCount() - 1) {
                        addCart("1", list.get(position * 2).getSpecmin().getKey(), list.get(position * 2).getGoods_id());
                    } else {
                        addCart("1", list.get(position * 2 + 1).getSpecmin().getKey(), list.get(position * 2 + 1).getGoods_id());
                    }
                }else {
                    Intent it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });
        return convertView;
    }

    //    绑定数据
    public void update(ViewHolder holder,HotShoppModel hotshopp){
        holder.tv_name_left.setText(hotshopp.getGoods_name());
        holder.tv_prive_left.setText(hotshopp.getSpecmin().getPrice());
        holder.tv_weight_left.setText(hotshopp.getSpecmin().getItem());
        holder.tvImg_weight_left.setText("已出售 "+hotshopp.getSales()+"笔");
        // Glide loads the original image into the left view and shows picture_loading if the load
        // fails; a new load into a reused view replaces the request it had before.
        Glide.with(mContext).load(hotshopp.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_commodity_left);
        // Collect "1" maps to the selected state; any other value clears it, so a recycled icon
        // never keeps the previous product's state.
        if(hotshopp.getCollect().equals("1")) {
            holder.img_collection_left.setSelected(true);
        }else {
            holder.img_collection_left.setSelected(false);
        }
        holder.rl_right.setVisibility(View.INVISIBLE);
    }
    //    绑定数据
    public void update(ViewHolder holder,HotShoppModel hotshopp,HotShoppModel hotShoppModel){
        holder.tv_name_left.setText(hotshopp.getGoods_name());
        holder.tv_prive_left.setText(hotshopp.getSpecmin().getPrice());
        holder.tv_weight_left.setText(hotshopp.getSpecmin().getItem());
        holder.tvImg_weight_left.setText("已出售 "+hotshopp.getSales()+"笔");
        Glide.with(mContext).load(hotshopp.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_commodity_left);
        if(hotshopp.getCollect().equals("1")) {
            holder.img_collection_left.setSelected(true);
        }else {
            holder.img_collection_left.setSelected(false);
        }
        holder.tv_name_right.setText(hotShoppModel.getGoods_name());
        holder.tv_prive_right.setText(hotShoppModel.getSpecmin().getPrice());
        holder.tv_weight_right.setText(hotShoppModel.getSpecmin().getItem());
        holder.tvImg_weight_right.setText("已出售 "+hotShoppModel.getSales()+"笔");
        Glide.with(mContext).load(hotShoppModel.getOriginal_img()).error(R.drawable.picture_loading).into(holder.img_commodity_right);
        if(hotShoppModel.getCollect().equals("1")) {
            holder.img_collection_right.setSelected(true);
        }else {
            holder.img_collection_right.setSelected(false);
        }
    }
    //收藏/取消收藏宝贝
    public void isCollection(String action, String goods_id){
        // Builds the favourite request from the logged-in token and user id, the goods id and the
        // action ("1" to add, "0" to remove, as the click handlers pass it).
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id",AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id",goods_id);
        map.put("action",action);
        map.put("ide","c");
        xUtils.post(Constant.COLLECTGOODS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The server's msg is toasted whatever the status. A reply that is not valid
                    // JSON or lacks status or msg is only logged, and network errors are ignored,
                    // so the flag already toggled on screen stays as set.
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg=jsonobject.getString("msg");
                    if(status.equals("1")){

                    }
                    Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });


    }

    //加入购物车，成功后显示提示弹框
    public void addCart(String goods_num,String goods_spec,String goods_id){
        // Builds the add-to-cart request; goods_num is always "1" from the shown callers and
        // goods_spec is the minimum spec's key.
        Map<String, String> map = new HashMap<>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id",AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("goods_id",goods_id);
        map.put("ide","c");
        map.put("goods_num",goods_num);
        map.put("goods_spec",goods_spec);
        xUtils.post(Constant.ADDCART, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg=jsonobject.getString("msg");
                    // Success is signalled through the handler so the popup is shown from the
                    // handler's looper; any other status toasts the server's message instead.
                    if(status.equals("1")){
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }else {
                        Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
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
    // 1：显示弹框并在2秒后关闭；2：关闭弹框
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
                // Message 1 shows the footer dot and the centred popup, then starts a thread that
                // sleeps 2000 ms and posts message 2, which dismisses it. Each successful add
                // starts its own timer, and whichever fires first closes the one shared popup.
                switch (msg.what){
                    case 1:
                        MainPageFooter.showDot();
                        popuPhoneW.showAtLocation(ll_popu_left, Gravity.CENTER, 0, 0);
                        // The background thread only sleeps and posts; the dismiss itself runs on
                        // the looper the handler was created on, which is the thread that built
                        // the adapter.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    Message message=new Message();
                                    message.what=2;
                                    handler.sendMessage(message);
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

                // Returning false lets the Handler's own handleMessage run after this callback; it
                // does nothing here.
                return false;
        }
    });

    /**
     * Inflates the popup content and shows it full width with wrapped height. Focusable and
     * outside-touchable are set together with a background drawable so that a tap outside the
     * popup dismisses it.
     */
    private void initpopu() {
        // 引入弹框布局
        popview1 = LayoutInflater.from(mContext).inflate(R.layout.popu_addshopping,null);
        // 将布局文件引入导popupWindow中
        //弹框view         弹出宽度                          弹出高度;
        popuPhoneW = new PopupWindow(popview1, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // 设置点击popupwindow外屏幕其它地方消失
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second setSoftInputMode call replaces the first, so only SOFT_INPUT_ADJUST_RESIZE is
        // in effect.
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener runs on both the timed dismiss and an outside tap, and currently
        // does nothing.
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
        }
    }
    /**
     * Holds the view lookups for one inflated row so they are done once per inflation and reused
     * when the row is recycled.
     */
    private class  ViewHolder{
        LinearLayout ll_popu_left;
     RelativeLayout rl_left,rl_right;
    LoweImageView img_commodity_left;
        LoweImageView img_commodity_right;
    TextView tv_prive_left,tv_name_left,tv_weight_left,tvImg_weight_left;
        TextView tv_prive_right,tv_name_right,tv_weight_right,tvImg_weight_right;
    ImageView img_collection_left,img_add_car_left;
        ImageView img_collection_right,img_add_car_right;
    Button btn_limit_time_left,btn_red_left;
        Button btn_limit_time_right,btn_red_right;
        LinearLayout ll_popu_right;
        ImageView img_collec_left,img_share_left,img_shopping_left;
        ImageView img_collec_right,img_share_right,img_shopping_right;
        /**
         * Looks up every child of item_commodity by id; each cast assumes the layout declares that
         * id with a matching view type.
         */
        public ViewHolder(View convertView){
            rl_left=(RelativeLayout) convertView.findViewById(R.id.rl_left);
            rl_right=(RelativeLayout) convertView.findViewById(R.id.rl_right);
            img_collection_left =(ImageView) convertView.findViewById(R.id.img_collection_left);
            img_commodity_left=(LoweImageView) convertView.findViewById(R.id.img_commodity_left);
            img_add_car_left =(ImageView) convertView.findViewById(R.id.img_add_car_left);
            img_commodity_right=(LoweImageView) convertView.findViewById(R.id.img_commodity_right);
            img_collection_right =(ImageView) convertView.findViewById(R.id.img_collection_right);
            img_add_car_right =(ImageView) convertView.findViewById(R.id.img_add_car_right);
            tv_name_left =(TextView) convertView.findViewById(R.id.tv_name_left);
            tv_prive_left =(TextView) convertView.findViewById(R.id.tv_prive_left);
            tv_weight_left =(TextView) convertView.findViewById(R.id.tv_weight_left);
            tvImg_weight_left =(TextView) convertView.findViewById(R.id.tvImg_weight_left);
            tv_name_right =(TextView) convertView.findViewById(R.id.tv_name_right);
            tv_prive_right =(TextView) convertView.findViewById(R.id.tv_prive_right);
            tv_weight_right =(TextView) convertView.findViewById(R.id.tv_weight_right);
            tvImg_weight_right =(TextView) convertView.findViewById(R.id.tvImg_weight_right);
            btn_limit_time_left =(Button) convertView.findViewById(R.id.btn_limit_time_left);
            btn_red_left =(Button) convertView.findViewById(R.id.btn_red_left);
            btn_limit_time_right =(Button) convertView.findViewById(R.id.btn_limit_time_right);
            btn_red_right =(Button) convertView.findViewById(R.id.btn_red_right);
            ll_popu_right =(LinearLayout) convertView.findViewById(R.id.ll_popu_right);
            img_collec_left=(ImageView) convertView.findViewById(R.id.img_collec_left);
            img_share_left=(ImageView) convertView.findViewById(R.id.img_share_left);
            img_shopping_left=(ImageView) convertView.findViewById(R.id.img_shopping_left);
            img_collec_right=(ImageView) convertView.findViewById(R.id.img_collec_right);
            img_share_right=(ImageView) convertView.findViewById(R.id.img_share_right);
            img_shopping_right=(ImageView) convertView.findViewById(R.id.img_shopping_right);

        }
    }
}
