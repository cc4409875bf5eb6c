/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by a horizontal tab strip,
 * and lets the user act on single orders through confirmation popups. onCreate builds the views,
 * picks the starting tab from the "Hindex" extra, shows a loading dialog and asks for page 1.
 * getOrderList then posts to the order endpoint, appends parsed OrderModel items to orderList and
 * sends a message to handler, which sets the adapter and toggles the empty-order header. The
 * static status code selects the order_status filter for refresh and paging, while index_page and
 * page hold the current and total page counts. Row buttons reach Callback, which records order_sn
 * and opens a popup; a confirm button then calls operationOrder, and a successful action reloads
 * page 1.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.altebex.R;
import com.altebex.adapter.AllOrderAdapter;
import com.altebex.adapter.CommodityTowAdapter;
import com.altebex.adapter.HlistviewAdapter;
import com.altebex.adapter.TimeLineAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.MyOrderCallback;
import com.altebex.model.HotShoppModel;
import com.altebex.model.LogisticsMsgModel;
import com.altebex.model.OrderModel;
import com.altebex.model.ShoppOrderModel;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.altebex.view.HorizontalListView;
import com.altebex.view.LoadingDialog;
import com.altebex.view.PickerScrollView;
import com.altebex.view.Pickers;
import com.altebex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the click listener for the back button and popup controls, the
 * pull-to-refresh listener, the tab item listener and the adapter's MyOrderCallback, so every user
 * action on this screen routes through its methods.
 */
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>,AdapterView.OnItemClickListener,MyOrderCallback{
    private RelativeLayout rl_back;
    private ChildListView listview;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private RelativeLayout rl_head;

    private HorizontalListView HlistView;
    List<HotShoppModel> hotShoppModelList;
    CommodityTowAdapter commodityTowAdapter;

    private HlistviewAdapter hadapter;
    private ArrayList<String> typeList =new ArrayList<>();
    AllOrderAdapter allOrderAdapter;
    List<OrderModel> orderList;

    View headview;
    View footerview;
    Xutils xUtils;
    Gson gson=new Gson();
    /**
     * Total page count reported by the server. It stays -1 until the first successful list
     * response, and while it is -1 a pull-up does not load more.
     */
    int page=-1;
    /**
     * Last page requested. Tab switches and refresh reset it to 1, and each accepted pull-up
     * increments it before the request is sent.
     */
    int index_page=1;
    /**
     * Position in orderList of the row whose button was tapped last, written by Callback.
     */
    int index_pos=-1;
    /**
     * Serial of the order the open popup acts on. Callback writes it before any popup is shown,
     * and the confirm buttons in onClick read it.
     */
    String order_sn;
    /**
     * Filter code shared by refresh and pull-up. The tabs only ever set 0, 1, 3 or 5, while
     * refresh and pull-up also map 2 and 4. Because the field is static, its value is shared by
     * every instance of this activity.
     */
    static int status =0;
    /**
     * Starting tab index read from the "Hindex" intent extra, defaulting to 0 when the extra is
     * absent.
     */
    int hindex;
    /**
     * Loading dialog. Each initDialog call replaces it, and getOrderList's callbacks dismiss it.
     */
    Dialog dialog;
   // 取消订单弹窗
    private PopupWindow popuPhoneW1;
    private View popview1;
    private ImageView img_x_payment;
    private PickerScrollView pickerscrlllview;

    private Button bt_confirm;
    private List<Pickers> list;
    private String [] id;
    private String [] name;
    /**
     * Cancel reason sent with CANCEL. initData starts it at the first picker entry, and
     * pickerListener updates it whenever the picker selection changes.
     */
    String str_cancel;
    //查看物流弹窗
    private PopupWindow popuPhoneW3;
    private View popview3;
    private ImageView img_x_mail;
    private ListView listview_p3;
    //取消退款弹窗
    private PopupWindow popuPhoneW2;
    private View popview2;
    private ImageView img_x_paymt;
    //申请售后弹窗
    private PopupWindow popuPhoneW8;
    private View popview8;
    private ImageView img_x_refund;
    //确认收货弹窗
    private PopupWindow popuPhoneW4;
    private View popview4;
    private ImageView img_x_served;
    private Button bt_confirm_served;
    //删除订单弹窗
    private PopupWindow popuPhoneW6;
    private View popview6;
    private ImageView img_x_delete;
    private Button bt_confirm_del;
    //确认收货弹窗
    private PopupWindow popuPhoneW7;
    private View popview7;
    private ImageView img_x_receipt;
    private Button bt_confirm_receipt;
    /**
     * Position of the order last opened in the details screen, through either OrderCallback or the
     * right button with code 4.
     */
    int pst;
    /**
     * The order of steps matters: init reads hindex and creates orderList, the adapter and xUtils;
     * initHlistview needs hindex; initDialog must run before getOrder, because the response
     * dismisses the dialog. The popups are built after the request is sent, but handler messages
     * run on this thread only after onCreate returns, so every popup exists before any row can
     * call Callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initHlistview();
        initDialog();
        getOrder();
        popu_notPayment();
        popu_payment();
        popu_Mail();
        popu_Served();
        popu_delete();
        popu_receipt();
        popu_refund();
    }
    /**
     * Resolves the views and shared objects that the rest of the screen depends on.
     */
    public void init(){
        xUtils =Xutils.getInstance();
        orderList =new ArrayList<>();
        // This first adapter exists so that getOrderList can call notifyDataSetChanged on page 1.
        // handler case 1 replaces it with a new one.
        allOrderAdapter =new AllOrderAdapter(this,orderList);
        hotShoppModelList =new ArrayList<>();
        hindex=getIntent().getIntExtra("Hindex",0);
        rl_back =(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        listview =(ChildListView)findViewById(R.id.list_all);
        mPullRefreshScrollView =(PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(this);
        // BOTH turns on pull-down, which reloads page 1, as well as pull-up, which loads the next
        // page.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header holds rl_head, the empty-order block. It stays hidden until recommended goods
        // arrive (handler case 3) and is hidden again by any successful list response.
        headview = View.inflate(this,R.layout.item_nullorder,null);
        rl_head = (RelativeLayout)headview.findViewById(R.id.rl_head);
        rl_head.setVisibility(View.GONE);
        // The header and footer are added here with isSelectable false, before handler ever sets
        // an adapter, so taps on them are not treated as order rows.
        listview.addHeaderView(headview, null, false);
        footerview = View.inflate(this,R.layout.item_listview_bottom,null);
        listview.addFooterView(footerview,null,false);
    }
    /**
     * Creates a fresh loading dialog and shows it at once. It is called on create and on every tab
     * switch, but not on refresh or pull-up.
     */
    public void initDialog(){
        dialog = LoadingDialog.createLoadingDialog(this,"更新中...");
        dialog.show();
    }
    public void initHlistview(){
        HlistView = (HorizontalListView)findViewById(R.id.hlistView);
        // The order of these labels fixes the tab positions 0 to 3. getOrder and onItemClick map
        // those positions to status codes 0, 1, 3 and 5.
        typeList.add("全部");
        typeList.add("待付款");
        typeList.add("待收货");
        typeList.add("待评价");

        hadapter = new HlistviewAdapter(this,typeList);
        HlistView.setAdapter(hadapter);
        // setCurrentItem and clearSelection highlight the starting tab. status briefly takes the
        // tab index itself, so Hindex 2 sets status to 2, and getOrder then replaces it with 3.
        if (hindex!=-1){
            hadapter.setCurrentItem(hindex);
            hadapter.clearSelection(hindex);
            status = hindex;
        }

        hadapter.notifyDataSetChanged();
        HlistView.setOnItemClickListener(this);
    }
    /**
     * Maps the starting tab to a status code and its server filter. For example, hindex 2 sets
     * status 3 and requests "WAITRECEIVE" page "1", and an empty filter means all orders. An
     * hindex outside 0 to 3 matches no case, so no request is sent.
     */
    public void getOrder(){
        switch (hindex){
            case 0:
                status = 0;
                getOrderList("","1");
                break;
            case 1:
                status = 1;
                getOrderList("WAITPAY","1");
                break;
            case 2:
                status = 3;
                getOrderList("WAITRECEIVE","1");
                break;
            case 3:
                status = 5;
                getOrderList("WAITCCOMMENT","1");
                break;
        }
    }

    /**
     * Confirm buttons send the matching action for the stored order_sn and then dismiss their
     * popup, while the close icons only dismiss. Every dismiss also restores full window
     * brightness through poponDismissListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_confirm_del:
                // DELETE and the other non-cancel actions send an empty cancel reason.
                operationOrder("DELETE",order_sn,"");
                popuPhoneW6.dismiss();
                break;
            case R.id.img_x_delete:
                popuPhoneW6.dismiss();
                break;
            case R.id.img_x_mail:
                popuPhoneW3.dismiss();
                break;
            case R.id.bt_confirm:
                // Sends the reason last chosen in the picker, or the first entry if the picker was
                // never moved.
                operationOrder("CANCEL",order_sn,str_cancel);
                popuPhoneW1.dismiss();
                break;
            case R.id.img_x_payment:
                popuPhoneW1.dismiss();
                break;
            case R.id.img_x_paymt:
                popuPhoneW2.dismiss();
                break;
            case R.id.bt_confirm_receipt:
                operationOrder("RECEIVE",order_sn,"");
                popuPhoneW7.dismiss();
                break;
            case R.id.img_x_receipt:
                popuPhoneW7.dismiss();
                break;
            case R.id.img_x_refund:
                popuPhoneW8.dismiss();
                break;
            case R.id.bt_confirm_served:
                // The served popup (W4) sends CONFIRME, while the receipt popup (W7) sends
                // RECEIVE.
                operationOrder("CONFIRME",order_sn,"");
                popuPhoneW4.dismiss();
                break;
            case R.id.img_x_served:
                popuPhoneW4.dismiss();
                break;
        }

    }

    /**
     * 单击头部type切换订单列表
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Switching tabs highlights the tapped tab, resets paging to page 1, shows a new loading
        // dialog and requests the first page. It uses the same position-to-status mapping as
        // getOrder, so tab 3 sets status 5 and requests "WAITCCOMMENT".
        hadapter.setCurrentItem(position);
        hadapter.clearSelection(position);
        index_page=1;
        initDialog();
        switch (position){
            case 0:
                status = 0;
                getOrderList("","1");
                break;
            case 1:
                status = 1;
                getOrderList("WAITPAY","1");
                break;
            case 2:
                status = 3;
                getOrderList("WAITRECEIVE","1");
                break;
            case 3:
                status = 5;
                getOrderList("WAITCCOMMENT","1");
                break;
        }
    }
    /**
     * Handles the two buttons on an order row. The left button only opens popups: code 0 opens the
     * cancel picker, 1 and 3 the refund popup, 2 the receipt popup, and 4 to 6 the delete popup.
     * The right button's codes 0, 4, 5 and 6 start other screens, 1 and 3 open popups, and 2 shows
     * a toast. position indexes orderList directly.
     */
    @Override
    public void Callback(String button, int index, int position) {
        // The order serial is stored before any popup opens, so whichever confirm button is
        // pressed later acts on this row.
        order_sn = orderList.get(position).getOrder_sn();
        index_pos =position;
        if (button.equals("左")){
            switch (index){
                case 0:
                    popuPhoneW1.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    // Dims the window behind the popup. The popup's dismiss listener sets the
                    // alpha back to 1.
                    backgroundAlpha(0.5f);
                    break;
                case 1:
                    popuPhoneW8.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 2:
                    popuPhoneW7.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 3:
                    popuPhoneW8.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 4:
                    popuPhoneW6.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 5:
                    popuPhoneW6.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 6:
                    popuPhoneW6.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
            }
        }else if (button.equals("右")){

            switch (index) {
                case 0:
                    // Opens the payment screen with the order id and the goods price under the
                    // extra key "money".
                    Intent it_payment =new Intent(this,PaymentMethodActivity.class);
                    it_payment.putExtra("order_id",orderList.get(position).getOrder_id());
                    it_payment.putExtra("money",orderList.get(position).getGoods_price());
                    startActivity(it_payment);
                    break;
                case 1:
                    popuPhoneW2.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 2:
                    ToastUtil.show(this,"功能暂未开放，敬请期待");
                    break;
                case 3:
                    popuPhoneW4.showAtLocation(listview, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.5f);
                    break;
                case 4:
                    // Same path as OrderCallback: opens details with request code 1, so a return
                    // can trigger a refresh.
                    pst =position;
                    Intent it =new Intent(this,DetailsOrderActivity.class);
                    if(orderList.size()>0){
                        it.putExtra("order_id",orderList.get(position).getOrder_id());
                        it.putExtra("order_sn",orderList.get(position).getOrder_sn());
                    }
                    startActivityForResult(it,1);
                    break;
                case 5:
                    Intent it_m =new Intent(this,MainActivity.class);
                    startActivity(it_m);
                    // Codes 5 and 6 open the main screen and close this one.
                    finish();
                    break;
                case 6:
                    Intent it_mm =new Intent(this,MainActivity.class);
                    startActivity(it_mm);
                    finish();
                    break;
            }
        }
    }

    /**
     * 整个订单项带跳转
     */
    @Override
    public void OrderCallback(int position) {
        // Tapping a whole order row opens its details. The ids are added only when orderList is
        // non-empty, and request code 1 links the result to onActivityResult.
        pst =position;
        Intent it =new Intent(this,DetailsOrderActivity.class);
        if(orderList.size()>0){
            it.putExtra("order_id",orderList.get(position).getOrder_id());
            it.putExtra("order_sn",orderList.get(position).getOrder_sn());
        }
        startActivityForResult(it,1);
    }




    /**
     * Only request code 1 (the details screen) is handled. The list reloads when the returned
     * intent carries "index" equal to "1", and a null result intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data!=null){
                    if (data.getStringExtra("index").equals("1")){
                        refresh();
                    }
                }
                break;
        }
    }


    /**
     * After a 1000 ms delay, the pull header is closed first and then page 1 of the current filter
     * is reloaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshScrollView.onRefreshComplete();
                //刷新或加载完成后，让“刷新”文字在1秒钟后消失
                refresh();
            }
        }, 1000);
    }

    /**
     * Reloads page 1 of whichever filter status selects, without showing the loading dialog.
     * Passing "1" makes getOrderList clear orderList before the request. Code 2 maps to "WAITSEND"
     * and code 4 to "WAITCONFIRME", and a code outside 0 to 5 requests nothing.
     */
    public void refresh(){
        index_page=1;
        switch (status){
            case 0:
                getOrderList("","1");
                break;
            case 1:
                getOrderList("WAITPAY","1");
                break;
            case 2:
                getOrderList("WAITSEND","1");
                break;
            case 3:
                getOrderList("WAITRECEIVE","1");
                break;
            case 4:
                getOrderList("WAITCONFIRME","1");
                break;
            case 5:
                getOrderList("WAITCCOMMENT","1");
                break;
        }
    }
    /**
     * Pull-up loads the next page of the current filter after a 1000 ms delay, and the pull footer
     * is always closed first.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mPullRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 滚动到底部，加载更多
                 */
                mPullRefreshScrollView.onRefreshComplete();
                // Stops when no page count is known yet or the last page has been reached. With
                // page 3 and index_page 3, nothing is loaded. With page 3 and index_page 1,
                // index_page becomes 2 and "2" is requested, and the rows are appended, since only
                // page "1" clears the list.
                if (page ==-1||index_page>=page){
                    return;
                }else {
                    index_page++;
                    switch (status){
                        case 0:
                            getOrderList("",index_page+"");
                            break;
                        case 1:
                            getOrderList("WAITPAY",index_page+"");
                            break;
                        case 2:
                            getOrderList("WAITSEND",index_page+"");
                            break;
                        case 3:
                            getOrderList("WAITRECEIVE",index_page+"");
                            break;
                        case 4:
                            getOrderList("WAITCONFIRME",index_page+"");
                            break;
                        case 5:
                            getOrderList("WAITCCOMMENT",index_page+"");
                            break;
                    }
                }
            }
        }, 1000);
    }

    /**
     * 取消订单弹窗
     */
    private void popu_notPayment(){
        // The picker must be found before initData runs, because initData fills it and sets the
        // initial selection.
        popview1 = LayoutInflater.from(this).inflate(R.layout.popu_not_payment, null);
        img_x_payment=(ImageView)popview1.findViewById(R.id.img_x_payment);
        img_x_payment.setOnClickListener(this);
        pickerscrlllview=(PickerScrollView)popview1.findViewById(R.id.pickerscrlllview);
        bt_confirm =(Button)popview1.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        pickerscrlllview.setOnSelectListener(pickerListener);
        initData();
        popuPhoneW1 = new PopupWindow(popview1,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW1.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW1.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW1.setBackgroundDrawable(new BitmapDrawable());
        // A single dismiss listener covers the close icon, the confirm button and an outside tap,
        // so the window always becomes bright again.
        popuPhoneW1.setOnDismissListener(new poponDismissListener());
    }
    /**
     * id and name are parallel arrays, so entry i pairs name[i] with id[i]. Selecting index 0 and
     * setting str_cancel to name[0] keeps the sent reason matched to what the picker shows before
     * any scroll.
     */
    private void initData(){
        list =new ArrayList<>();
        id =new String[]{"1","2","3"};
        name =new String[]{"信息填写错误 重新拍","我不想买了","其他原因"};
        for (int i=0;i<name.length;i++){
            list.add(new Pickers(name[i],id[i]));
        }
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
        str_cancel=name[0];

    }
    /**
     * This popup (W2) has only a close icon and sends no order action.
     */
    private void popu_payment(){
        popview2 = LayoutInflater.from(this).inflate(R.layout.popu_payment, null);
        img_x_paymt=(ImageView)popview2.findViewById(R.id.img_x_paymt);
        img_x_paymt.setOnClickListener(this);

        popuPhoneW2 = new PopupWindow(popview2,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW2.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW2.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW2.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW2.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 查看物流弹窗
     */
    private void popu_Mail(){
        // Builds the timeline popup. Its six entries are fixed here at creation, so they do not
        // change with order_sn.
        popview3 = LayoutInflater.from(this).inflate(R.layout.popu_mail, null);
        img_x_mail=(ImageView)popview3.findViewById(R.id.img_x_mail);
        img_x_mail.setOnClickListener(this);
        //获取到popuview对象,因为要获控件
        listview_p3=(ListView)popview3.findViewById(R.id.listview);
        List<LogisticsMsgModel> list =new ArrayList<>();
        list.add(new LogisticsMsgModel(R.drawable.express_shou,"[收件地址]天津市河北区示例路示例公寓一号楼101室。","2017-06-21  07:11:22"));
        list.add(new LogisticsMsgModel(R.drawable.express_check,"[天津市]已签收，感谢使用顺丰，期待再次为您服务。","2017-06-21  07:11:22"));
        list.add(new LogisticsMsgModel(R.drawable.express_pai,"[天津市]天津市河北区示例路营业点派件员：顺丰速运 13800000000 正在为您派件","2017-06-21  07:11:22"));
        list.add(new LogisticsMsgModel(R.drawable.express_yun,"[天津市]天津东丽集散中心 已发出","2017-06-21  07:11:22"));
        list.add(new LogisticsMsgModel(R.drawable.express_huise,"[镇江市]镇江丹阳集散中心 已发出","2017-06-21  07:11:22"));
        list.add(new LogisticsMsgModel(R.drawable.express_fahuo,"[镇江市]镇江丹阳集散中心 已发出","2017-06-21  07:11:22"));

        // TimeLineAdapter draws the entries in list order, top to bottom.
        TimeLineAdapter tl_adapter=new TimeLineAdapter(this,list);
        listview_p3.setAdapter(tl_adapter);
        //构造PopupWindow
        popuPhoneW3 = new PopupWindow(popview3,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW3.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW3.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW3.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW3.setOnDismissListener(new poponDismissListener());
    }
    /**
     * 确认售后弹窗
     */
    private void popu_Served(){
        // Builds the popup for the right button's code 3. Its confirm button sends CONFIRME for
        // the stored order_sn.
        popview4 = LayoutInflater.from(this).inflate(R.layout.popu_served, null);
        //获取到popuview对象,因为要获控件
        img_x_served=(ImageView)popview4.findViewById(R.id.img_x_served);
        img_x_served.setOnClickListener(this);
        bt_confirm_served=(Button)popview4.findViewById(R.id.bt_confirm_served);
        bt_confirm_served.setOnClickListener(this);
        //构造PopupWindow
        popuPhoneW4 = new PopupWindow(popview4,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW4.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW4.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW4.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW4.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW4.setOnDismissListener(new poponDismissListener());
    }
    /**
     * 删除订单弹窗
     */
    private void popu_delete() {
        // Builds the popup for left-button codes 4 to 6. Confirming sends DELETE, and a successful
        // response reloads page 1.
        popview6 = LayoutInflater.from(this).inflate(R.layout.popu_delete, null);
        //获取到popuview对象,因为要获控件
        img_x_delete = (ImageView) popview6.findViewById(R.id.img_x_delete);
        img_x_delete.setOnClickListener(this);
        bt_confirm_del =(Button)popview6.findViewById(R.id.bt_confirm_del);
        bt_confirm_del.setOnClickListener(this);

        //构造PopupWindow
        popuPhoneW6 = new PopupWindow(popview6, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW6.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW6.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW6.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW6.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW6.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW6.setOnDismissListener(new poponDismissListener());
    }
    /**
     * 确认收货弹窗
     */
    private void popu_receipt() {
        // Builds the popup for the left button's code 2. Confirming sends RECEIVE.
        popview7 = LayoutInflater.from(this).inflate(R.layout.popu_receipt, null);
        //获取到popuview对象,因为要获控件
        img_x_receipt = (ImageView) popview7.findViewById(R.id.img_x_receipt);
        img_x_receipt.setOnClickListener(this);
        bt_confirm_receipt =(Button)popview7.findViewById(R.id.bt_confirm_receipt);
        bt_confirm_receipt.setOnClickListener(this);

        //构造PopupWindow
        popuPhoneW7 = new PopupWindow(popview7, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW7.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW7.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW7.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW7.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW7.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW7.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the popup for left-button codes 1 and 3. It has only a close icon and sends no order
     * action.
     */
    private void popu_refund() {
        popview8 = LayoutInflater.from(this).inflate(R.layout.popu_refund, null);
        //获取到popuview对象,因为要获控件
        img_x_refund = (ImageView) popview8.findViewById(R.id.img_x_refund);
        img_x_refund.setOnClickListener(this);


        //构造PopupWindow
        popuPhoneW8 = new PopupWindow(popview8, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置菜单可点击，否则点击无效果
        popuPhoneW8.setFocusable(true);
        // 设置弹出窗体需要软键盘
        popuPhoneW8.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW8.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置点击窗口外边窗口消失
        popuPhoneW8.setOutsideTouchable(true);
        // 因为要点击其它地方PopupWindow消失，所以PopupWindow背景要设一个颜色值，否则点击无效果
        popuPhoneW8.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW8.setOnDismissListener(new poponDismissListener());
    }
    /**
     * 背景变暗
     */
    public void backgroundAlpha(float bgAlpha){
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Writes the alpha into the activity window's attributes, which dims or restores
        // everything behind a popup: 0.5 when a popup opens and 1 when it closes.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Shared by all popups, so each dismiss path restores the window alpha to 1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//弹框消失让背景变明亮

        }
    }
    /**
     * Keeps str_cancel equal to the text of the picker's current entry, which bt_confirm sends as
     * the cancel reason.
     */
    PickerScrollView.onSelectListener pickerListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            str_cancel=pickers.getShowConetnt();
        }
    };

    /**
     * 订单列表
     */
    public void getOrderList(final String order_status, String pageIndex){
        // Page "1" clears orderList and refreshes the current adapter before the request, so old
        // rows disappear at once. Any other page appends to the existing list. An empty
        // order_status asks for all orders.
        if (pageIndex.equals("1")){
            orderList.clear();
            allOrderAdapter.notifyDataSetChanged();
        }
        Map<String,String> map =new HashMap<String,String>();
        map.put("apptoken", AlteBexApplication.userLoginModel.getToken());
        map.put("user_id",AlteBexApplication.userLoginModel.getUser_id());
        map.put("ide","c");
        map.put("order_status",order_status);
        map.put("p",pageIndex);
        // The parsed orders go straight into orderList, and the adapter and view changes are
        // passed to handler through messages.
        xUtils.post(Constant.ORDERLIST, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    // With status "1", each result object is parsed by Gson into an OrderModel.
                    // Its nested goods_list array is then parsed item by item into ShoppOrderModel
                    // objects and attached to that order. totalpage travels as a string in the
                    // message.
                    if (status.equals("1")){
                        String totalpage =jsonobject.getString("totalpage");
                        JSONArray jsonArray =jsonobject.getJSONArray("result");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2 =jsonArray.getJSONObject(i);
                            OrderModel orderModel =gson.fromJson(jsonObject2.toString(),OrderModel.class);
                            JSONArray jsonArray2 =jsonObject2.getJSONArray("goods_list");
                            List<ShoppOrderModel>  shoppOrderModelList =new ArrayList<ShoppOrderModel>();
                            for (int j=0;j<jsonArray2.length();j++){
                                JSONObject jsonObject3 =jsonArray2.getJSONObject(j);
                                ShoppOrderModel shoppOrderModel =gson.fromJson(jsonObject3.toString(),ShoppOrderModel.class);
                                shoppOrderModelList.add(shoppOrderModel);
                            }
                            orderModel.setShoppOrderModelList(shoppOrderModelList);
                            orderList.add(orderModel);
                        }
                        Message message =new Message();
                        message.what =1;
                        message.obj =totalpage;
                        handler.sendMessage(message);
                    }
                    // Only the unfiltered tab falls back to recommended goods when the server
                    // returns status "0". An empty filtered tab just shows no rows.
                    if (order_status.equals("")&&status.equals("0")){
                        Message message =new Message();
                        message.what =2;
                        handler.sendMessage(message);
                    }
                    // The dialog is dismissed after any response that parses as JSON, and onXError
                    // dismisses it on a failed request.
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onXError(String result) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 列表为空时，获取推荐商品列表
     */
    public void getNullOrderList(){
        // Fetches recommended goods for the empty state. The list is cleared first, so repeated
        // empty results never duplicate items. goods_list is parsed whatever the status, but the
        // handler shows the goods only when status is "1".
        hotShoppModelList.clear();
        Map<String,String> map =new HashMap<String,String>();
        map.put("apptoken", AlteBexApplication.userLoginModel.getToken());
        map.put("user_id",AlteBexApplication.userLoginModel.getUser_id());
        map.put("ide","c");
        xUtils.post(Constant.RECOMMEND_DOODS, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    jsonobject.getString("msg");
                    JSONArray jsonArray =jsonobject.getJSONArray("goods_list");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2 =jsonArray.getJSONObject(i);
                        HotShoppModel hotShoppModel =gson.fromJson(jsonObject2.toString(),HotShoppModel.class);
                        hotShoppModelList.add(hotShoppModel);
                    }
                    if (status.equals("1")){
                        Message message =new Message();
                        message.what=3;
                        handler.sendMessage(message);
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
     * 订单操作
     * @param order_status_code 操作类型
     * @param order_sn 订单号
     * @param cancel_reson 取消原因
     */
    public void operationOrder(final String order_status_code, String order_sn, String cancel_reson){
        // Posts one action (DELETE, CANCEL, RECEIVE or CONFIRME) for an order serial. Status "1"
        // sends message 4, which reloads page 1 of the current filter, and the server's msg is
        // shown as a toast on success and on failure alike. A failed request does nothing.
        Map<String,String> map =new HashMap<String,String>();
        map.put("apptoken", AlteBexApplication.userLoginModel.getToken());
        map.put("user_id",AlteBexApplication.userLoginModel.getUser_id());
        map.put("ide","c");
        map.put("order_status_code",order_status_code);
        map.put("order_sn",order_sn);
        map.put("cancel_reson",cancel_reson);
        xUtils.post(Constant.ORDER_ACTION, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg =jsonobject.getString("msg");
                    if (status.equals("1")){
                        Message message =new Message();
                        message.what=4;
                        handler.sendMessage(message);
                    }
                    ToastUtil.show(MyOrderActivity.this,msg);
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
     * The handler is created while the activity is constructed on the main thread, so its messages
     * run there. Codes: 1 means the list loaded, 2 means the unfiltered list is empty, 3 means
     * recommendations loaded, and 4 means an action succeeded.
     */
    Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The server's totalpage string becomes page, which onPullUpToRefresh uses as
                    // its upper bound.
                    String totalpage =(String)msg.obj;
                    page=Integer.parseInt(totalpage);
                    rl_head.setVisibility(View.GONE);
                    // Each response builds a new adapter over the same orderList and registers
                    // this activity as its callback. Without that step, the row buttons could not
                    // reach Callback or OrderCallback.
                    allOrderAdapter =new AllOrderAdapter(MyOrderActivity.this,orderList);
                    allOrderAdapter.setCallback(MyOrderActivity.this);
                    listview.setAdapter(allOrderAdapter);
                    allOrderAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    getNullOrderList();
                    break;
                case 3:
                    // The recommendations adapter replaces the order adapter, and the empty-order
                    // header becomes visible above it.
                    commodityTowAdapter=new CommodityTowAdapter(hotShoppModelList,MyOrderActivity.this);
                    listview.setAdapter(commodityTowAdapter);
                    rl_head.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    refresh();
                    break;
            }
            return false;
        }
    });
}
