/*
 * Shows one product's detail screen. onCreate reads how the screen was opened: extra "index" "1"
 * carries a HotShoppModel and "2" a bare goods_id. It shows a loading dialog and posts the
 * shipping and product requests. The product response fills the shared lists and models, then
 * posts message 2 to the Handler, which builds the list adapter, measures row heights into list_h,
 * starts the image carousel and sets the collection state. Scroll callbacks use list_h and
 * recorded row offsets to swap the two top bars and highlight one of four tabs. Purchase, join,
 * share and spec actions wait for isGetShopp, which only message 2 sets.
 */
package com.altebex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.altebex.R;
import com.altebex.adapter.DetailsListViewAdatper;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.ShoppDetailsCallback;
import com.altebex.cycleviewpager.ADInfo;
import com.altebex.cycleviewpager.CycleView;
import com.altebex.cycleviewpager.ViewFactory;
import com.altebex.eventbus.RefreshMain1;
import com.altebex.model.AattributeModel;
import com.altebex.model.EvaluateModel;
import com.altebex.model.EvaluationModel;
import com.altebex.model.HotShoppModel;
import com.altebex.model.ShoppDetailsModel;
import com.altebex.model.ShoppThumbnailModel;
import com.altebex.model.SpecificationsModel;
import com.altebex.utils.Logger;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.view.AnimationUtils;
import com.altebex.view.LoadingDialog;
import com.altebex.view.MainPageFooter;
import com.altebex.wxapi.WXEntryActivity;
import com.altebex.utils.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class DetailsActivity extends BaseFragmentActivity implements View.OnClickListener,AbsListView.OnScrollListener,ShoppDetailsCallback{

	/**
	 * Carousel fragment; it is looked up in initialize, so it stays null until message 2 has been
	 * handled.
	 */
	private CycleView cycleViewPager;
	/**
	 * ll_top and rl_top are the two top bars that onScroll swaps; ll_binding and ll_platform
	 * belong to the customer popup view, not the activity layout.
	 */
	private LinearLayout ll_top,ll_back_01,ll_back_02,ll_collection,ll_customer,ll_binding,ll_platform;
	private RelativeLayout rl_top;
	private ListView listview;
	/**
	 * img_x_refund and img_cancel are found in popup views inflated after init; the other three
	 * come from the activity layout.
	 */
	private ImageView photo_shopp,img_x_refund,img_cancel,img_share,img_collection;
	private Button btn_purchase,btn_join;
    private TextView tv_shopp,tv_evaluate,tv_details,tv_Recommend,tv_know,tv_collection;
	/**
	 * Lives in the refund popup and is filled with the merchant phone returned by isBind.
	 */
	TextView tv_phone;
	/**
	 * Set only when the user starts a touch scroll and cleared by tab clicks. Because of this, the
	 * onScroll calls caused by setSelection jumps do not recompute the highlighted tab.
	 */
	private boolean isScroll;
	Dialog dialog;
	
	 //弹窗参数
    private View popview1,popview2,popview3;
	/**
	 * popuPhoneW is the added-to-cart notice, popuPhoneW2 the customer contact choice, and
	 * popuPhoneW3 the phone number popup.
	 */
	private PopupWindow popuPhoneW,popuPhoneW2,popuPhoneW3;
   
	ShoppDetailsModel shoppDetailsModel;
	EvaluateModel  evaluateModel;
	EvaluationModel evaluationModel;
	List<AattributeModel> aattributeList;
	List<SpecificationsModel> specificationslList;
	List<ShoppThumbnailModel> shoppThumbnailList;
	List<HotShoppModel> hotShoppModelList;
	List<String> stringList;
    /**
     * Heights of the adapter rows in list order, with row 0 enlarged by 715 in message 2. onScroll
     * reads entries 0 to 2, so it needs at least three rows.
     */
    List<Integer> list_h;
	HotShoppModel shoppModel;
    DetailsListViewAdatper adatper;
    
	Gson gson = new Gson();
	Xutils xUtils; 
	/**
	 * sta is the "index" extra; goods_id is set only when sta is "2"; phone is set by each isBind
	 * response.
	 */
	String phone,goods_id,sta;
	//添加图片
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<String> list_imgUrl = new ArrayList<String>();
	/**
	 * Gate for purchase, join, spec and share actions; only the product message handler sets it.
	 */
	private boolean isGetShopp = false;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives this one; 1
	 * means collected, 0 means not collected.
	 */
	static int index_collection=0;	
	/**
	 * Stays -1 until the scroll offset first passes 100, so rl_top is not re-shown before the bars
	 * were ever swapped.
	 */
	int index_a = -1;
	/**
	 * Collects the shipping method names from getDelivery; this same object is handed to the
	 * adapter in message 2.
	 */
	StringBuffer str =new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		AlteBexApplication.getInstance().addActivity(this);
		//初始化
		init();
		initData();
		getDelivery();
		// Both requests run asynchronously. The product id comes from the HotShoppModel when
		// opened with "1", and from the goods_id extra otherwise.
		if(sta.equals("1")){
		 	getShopp(shoppModel.getGoods_id());
		}else{
		 	getShopp(goods_id);
		}
		// The popups are built after the requests are posted, but before any response can reach
		// the main-thread handler that shows or dismisses them.
		initpopu();
		initpopuCustomer();
		popu_refund();
		regToWx();
	}
	
	 //初始化控件
	public void init(){
		
		// Only "1" and "2" load an id; any other value leaves both shoppModel and goods_id null.
		sta = getIntent().getStringExtra("index");
		if(sta.equals("1")){
			shoppModel = (HotShoppModel) getIntent().getSerializableExtra("shopp");
		}else if(sta.equals("2")){
			goods_id = getIntent().getStringExtra("goods_id");
		}

		xUtils = Xutils.getInstance();
		// The lists are created here because the getShopp callback appends into them and the
		// adapter keeps the same references.
		aattributeList = new ArrayList<AattributeModel>();
		specificationslList = new ArrayList<SpecificationsModel>();
		shoppThumbnailList = new ArrayList<ShoppThumbnailModel>();
		hotShoppModelList = new ArrayList<HotShoppModel>();
		stringList = new ArrayList<String>();
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
		photo_shopp = (ImageView) findViewById(R.id.photo_shopp);
		tv_shopp = (TextView) findViewById(R.id.tv_shopp);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		tv_details = (TextView) findViewById(R.id.tv_details);
		tv_Recommend = (TextView) findViewById(R.id.tv_Recommend);
		tv_shopp.setOnClickListener(this);
		tv_evaluate.setOnClickListener(this);
		tv_details.setOnClickListener(this);
		tv_Recommend.setOnClickListener(this);
		ll_back_01 = (LinearLayout) findViewById(R.id.ll_back_01);
		ll_back_02 = (LinearLayout) findViewById(R.id.ll_back_02);
		ll_back_01.setOnClickListener(this);
		ll_back_02.setOnClickListener(this);
		img_collection = (ImageView) findViewById(R.id.img_collection);
		tv_collection = (TextView) findViewById(R.id.tv_collection);
		ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
		ll_collection.setOnClickListener(this);
		btn_purchase = (Button) findViewById(R.id.btn_purchase);
		btn_purchase.setOnClickListener(this);
		btn_join = (Button) findViewById(R.id.btn_join);
		btn_join.setOnClickListener(this);
		ll_customer = (LinearLayout) findViewById(R.id.ll_customer);
		ll_customer.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
	}

	//设置数据
	public void initData(){
		// Every getShopp outcome (error, success or JSON failure) dismisses this dialog.
		dialog = LoadingDialog.createLoadingDialog(this, "更新中...");
		dialog.show();
	}
	/**
	 * Height and top offset of a row as last seen when it was the first visible child, keyed by
	 * position in recordSp.
	 */
	class ItemRecod{
		int height = 0;
		int top = 0;
	}
	/**
	 * Maps list position to ItemRecod; getScrollY sums these entries.
	 */
	private SparseArray recordSp = new SparseArray(0);
	private int mCurrentfirstVisibleItem = 0;
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Only the touch-scroll state sets the flag; idle and fling states leave it as is, so a
		// fling begun by touch keeps updating the bars and tabs.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动时
				isScroll = true;
			break;
		}
	}
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(this.isScroll){
			mCurrentfirstVisibleItem = firstVisibleItem;
			View firstView = view.getChildAt(0);
			if(null != firstView){
				// A record is reused when the position was seen before; append then updates that
				// key in place.
				ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
				if(null == itemRecord){
					itemRecord = new ItemRecod();
				}
				itemRecord.height = firstView.getHeight();
				itemRecord.top = firstView.getTop();
				recordSp.append(firstVisibleItem, itemRecord);
				// The approximate pixel offset of the list, rebuilt from the recorded rows above.
				int h =getScrollY();
				// Fixed 100-pixel threshold. For example, h = 150 shows ll_top and hides rl_top,
				// while h = 80 swaps them back once index_a is 1.
				if(h > 100){
					AnimationUtils.showAndHiddenAnimation(ll_top,AnimationUtils.AnimationState.STATE_SHOW,500);
					AnimationUtils.showAndHiddenAnimation(rl_top, AnimationUtils.AnimationState.STATE_HIDDEN,500);
					index_a=1;
				}else {
					if(index_a != -1){
						AnimationUtils.showAndHiddenAnimation(rl_top,AnimationUtils.AnimationState.STATE_SHOW,500);
						AnimationUtils.showAndHiddenAnimation(ll_top,AnimationUtils.AnimationState.STATE_HIDDEN,500);
					}
				}
				// With list_h = [1000, 400, 600]: h = 500 gives tab 0, h = 1200 tab 1, h = 1700
				// tab 2 and h = 2100 tab 3. An h exactly on a boundary, such as 1000, matches no
				// branch and leaves the tab unchanged.
				if(list_h.get(0)+list_h.get(1)>h && h > list_h.get(0)){
					setCurrentTab(1);
				}else if(h <list_h.get(0)){
					setCurrentTab(0);
				}else if((list_h.get(0)+list_h.get(1))+list_h.get(2)>h && h> list_h.get(0)+list_h.get(1)){
					setCurrentTab(2);
				}else if(h> list_h.get(0)+list_h.get(1)+list_h.get(2)){
					setCurrentTab(3);
				}
			}
		}
	}
	
	/**
	 * Example: rows 0 and 1 recorded at heights 300 and 500, first visible row 2 with top -40,
	 * gives 800 - (-40) = 840. Rows never recorded, for instance skipped by a fast fling, count as
	 * 0.
	 */
	private int  getScrollY(){
		int height = 0;
		for(int i = 0;i<mCurrentfirstVisibleItem;i++){
			ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
			if(null != itemRecod){
				height += itemRecod.height;
			}
		}
		ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
		if(null == itemRecod){
			// A missing record contributes top 0, so the result is just the sum of the heights
			// above.
			itemRecod  = new ItemRecod();
		}
		return height - itemRecod.top;
	}
	
	//测量每一项的高度
	public List<Integer> getListheight(DetailsListViewAdatper adatper) {
			
			// Each row is built with getView(i, null, listview) and measured with measure(0, 0),
			// which is an unspecified spec, so rows get their natural height. The divider height
			// is added to each row.
			List<Integer> list_h = new ArrayList<Integer>();
			int totalHeight = 0;     
	        int len = adatper.getCount();   
	        for (int i = 0; i < len; i++) {   
	            View listItem = adatper.getView(i, null, listview);   
	            listItem.measure(0, 0);  
	            int list_child_item_height=listItem.getMeasuredHeight()+listview.getDividerHeight();  
	            totalHeight += list_child_item_height;  
	            list_h.add(list_child_item_height);
	        }
	        return list_h;  
		}
	
	/**
	 * Created on the thread that constructs the activity, the main thread, so network callbacks
	 * use it to touch views. Message 1 dismisses the cart popup, 2 applies the product, 3 flips
	 * the collection state, 4 shows the contact popup and 5 shows the phone popup.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			//商品
			case 2:
				if(shoppThumbnailList.size()>0){
					// Glide's with() needs the main thread; this check skips the thumbnail
					// otherwise.
					if(Util.isOnMainThread()){
						Glide.with(AlteBexApplication.getInstance()).load(shoppThumbnailList.get(0).getImage_url())
						.error(R.drawable.picture_loading)
						.into(photo_shopp);
				 	}
				}
			    // A header row is added each time message 2 is handled; getShopp sends message 2
			    // at most once per call.
			    View headerView=View.inflate(DetailsActivity.this, R.layout.item_list_detailhead, null);
				listview.addHeaderView(headerView, null, false);
			    
				// The adapter receives the list references filled by getShopp. evaluationModel is
				// the last entry of "newcomment", or null when that array is empty.
				adatper = new DetailsListViewAdatper(DetailsActivity.this, shoppDetailsModel,evaluateModel,evaluationModel,aattributeList,specificationslList,stringList,hotShoppModelList, str);
				adatper.setCallback(DetailsActivity.this);
				listview.setAdapter(adatper);
				adatper.notifyDataSetChanged();
				list_h=getListheight(adatper);
				// Row 0 gets a fixed 715 added after measuring, which shifts every tab boundary in
				// onScroll by that amount.
				list_h.set(0, list_h.get(0)+715);
				// The scroll listener is attached only now, because onScroll reads list_h.
				listview.setOnScrollListener(DetailsActivity.this);
				
				// URLs are appended, not replaced, and then read by initialize.
				for(int i=0;i<shoppThumbnailList.size();i++){
					list_imgUrl.add(shoppThumbnailList.get(i).getImage_url());
				}
				//ImageLoader配置
				configImageLoader();
				//初始化图片
				initialize();
				
				// "1" in the response's top-level collect field means collected; the static
				// index_collection is synced so the next ll_collection click sends the opposite
				// action.
				if(shoppDetailsModel.getCollect().equals("1")){
					img_collection.setSelected(true);
					tv_collection.setText("已收藏");
					index_collection = 1;
				}else{
					img_collection.setSelected(false);
					tv_collection.setText("收藏");
					index_collection = 0;
				}
				
				// Set last, so gated actions only start after the adapter and collection state
				// exist.
				isGetShopp=true;
				break;
			//弹窗消失	
			case 1:
				popuPhoneW.dismiss();
				break;
			case 3:
				// The local state is flipped only after the server confirmed the toggle. The flip
				// is based on the current value, so it mirrors the action isCollection sent.
				if(index_collection==0){
					img_collection.setSelected(true);
					tv_collection.setText("已收藏");
					index_collection = 1;
				}else{
					img_collection.setSelected(false);
					tv_collection.setText("收藏");
					index_collection = 0;
				}
				break;
			case 4:	
				// Sent by isBind when status is not "1": the user chooses between binding and
				// calling the platform.
				popuPhoneW2.showAtLocation(ll_customer, Gravity.CENTER, 0, 0);
				// Dims the window; poponDismissListener restores full opacity when the popup
				// closes.
				backgroundAlpha(0.5f);
				break;
			case 5:
				tv_phone.setText(phone);
				// Sent when isBind returns status "1": shows the phone returned by that response.
				popuPhoneW3.showAtLocation(ll_platform, Gravity.CENTER, 0, 0);
				backgroundAlpha(0.5f);
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onActivityResult(final int requestCode,final int resultCode, Intent data) {
		// Request 1 comes from ChoiceSpecificationActivity. A result extra sta of "1" shows the
		// footer dot and the cart popup, which closes after two seconds. The local sta shadows the
		// field.
		switch (requestCode) {
		case 1:
			if(data!=null){
				String sta =  data.getStringExtra("sta");
				if(sta.equals("1")){
					MainPageFooter.showDot();
			        popuPhoneW.showAtLocation(btn_join, Gravity.CENTER,0, 0);		        
			        // The two-second wait runs off the main thread, and the dismissal is routed
			        // back through the handler as message 1.
			        new Thread(new Runnable() {
			            public void run() {
			                try {
			                    Thread.sleep(2000);
			                    Message msg = new Message();
			            	    msg.what = 1;
			                    handler.sendMessage(msg);
			                } catch (InterruptedException e) {
			                    e.printStackTrace();
			                }
			            }
			        }).start();
				}
			}
			break;
		case 2:
			// Request 2 comes from BingdingAssistantActivity; the contact popup is closed whatever
			// the result.
			popuPhoneW2.dismiss();
			break;
		default:
			break;
		}
	}
	
	// 单击事件
	@Override
	public void onClick(View v) {
	  // Popup views register this listener as well, so their ids are handled here together with
	  // the activity's own views.
	  switch(v.getId()){
	      case R.id.img_share:
	    	  // Like the spec choice, sharing waits for the product response.
	    	  if(isGetShopp){
	    		  weiChat(0);
	    	  }
	    	break;
	      case R.id.tv_shopp:
	    	 // Each tab click clears isScroll, jumps to a list position (0, 2, 3 or 4) and
	    	 // highlights its tab directly.
	    	 isScroll=false;
             listview.setSelection(0);
	    	 setCurrentTab(0);
	    	break;
	      case R.id.tv_evaluate:
	    	  isScroll=false;
	    	  listview.setSelection(2);
	    	  setCurrentTab(1);
	    	 break;
	      case R.id.tv_details:
	    	  isScroll=false;
	    	  listview.setSelection(3);
	    	  setCurrentTab(2);
	    	  break;
	      case R.id.tv_Recommend:
	    	  isScroll=false;
	    	  listview.setSelection(4);
	    	  setCurrentTab(3);
    	      break;
	      case R.id.ll_back_01:
        	    // When opened with "2", the screen returns result code 1 with an empty intent;
        	    // when opened with "1", no result is set.
        	    if(sta.equals("1")){
        	    	
        	    }else if(sta.equals("2")){
            	    Intent it = new Intent();
            	    setResult(1,it);
        	    }
    	    	DetailsActivity.this.finish();
	    	    break;
	      case R.id.ll_back_02:
	    	    if(sta.equals("1")){
	            	    
	    	    }else if(sta.equals("2")){
	        	    Intent it = new Intent();
	        	    setResult(1,it);
	    	    }
	    	    DetailsActivity.this.finish();
	    	    break;
	      case R.id.ll_collection:
	    	  // Sends "1" to collect when not collected, and "0" to cancel. The UI changes only on
	    	  // message 3, but the sticky RefreshMain1 event is posted at once, before the reply,
	    	  // so a later subscriber still receives it.
	    	  if(index_collection==0){
	    		  isCollection("1");
	    	  }else{
	    		  isCollection("0");
	    	  }
	    	  EventBus.getDefault().postSticky(new RefreshMain1(1));
	    	  break;
	      case R.id.btn_purchase:
	    	  
	    	  if(isGetShopp){
	    		  Intent it_p = new Intent(DetailsActivity.this,ChoiceSpecificationActivity.class);
	    		  // Purchase, join and the adapter's spec callback all open the same screen with
	    		  // request code 1, so onActivityResult treats them alike.
	    		  it_p.putExtra("ShoppDetailsModel", shoppDetailsModel);
	    		  it_p.putExtra("SpecificationsModel", (Serializable)specificationslList);
	    		  startActivityForResult(it_p, 1);
	    	  }
	    	  break;
	      case R.id.btn_join:
		      if(isGetShopp){
			      Intent it_join = new Intent(DetailsActivity.this,ChoiceSpecificationActivity.class);
			      it_join.putExtra("ShoppDetailsModel", shoppDetailsModel);
			      it_join.putExtra("SpecificationsModel", (Serializable)specificationslList);
			      startActivityForResult(it_join, 1);
		      }
		      break;
	      case R.id.ll_customer:
	    	  // The server decides whether message 4 (contact choice) or 5 (phone popup) follows.
	    	  isBind();
	    	  break;
	      case R.id.img_cancel:
	    	   popuPhoneW2.dismiss();
	    	   break;
	      case R.id.ll_binding:
	    	   Intent it_s = new Intent(this,BingdingAssistantActivity.class);
	    	   startActivityForResult(it_s, 2);
	    	   break;
	      case R.id.ll_platform:
	    	   // Moves from the contact popup to the phone popup, using the phone from the last
	    	   // isBind response.
	    	   tv_phone.setText(phone);
		   	   popuPhoneW2.dismiss();
	    	   popuPhoneW3.showAtLocation(ll_platform, Gravity.CENTER, 0, 0);
	    	   backgroundAlpha(0.5f);
	    	   break;
	      case R.id.tv_know:
	    	   Intent it_k = new Intent(this,KnowAssistantActivity.class);
	    	   startActivity(it_k);
	    	   break;
	      case R.id.img_x_refund:
	    	   popuPhoneW3.dismiss();
	    	  break;
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key press is consumed on ACTION_DOWN and does the same as the two back buttons;
		// all other keys go to the superclass.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(sta.equals("1")){
        	    
    	    }else if(sta.equals("2")){
        	    Intent it = new Intent();
        	    setResult(1,it);
    	    }
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void specificaCallback(int position) {
		switch(position){
	    case 1:
	    	if(isGetShopp){
		    	Intent it = new Intent(DetailsActivity.this,ChoiceSpecificationActivity.class);
		    	it.putExtra("ShoppDetailsModel", shoppDetailsModel);
		    	it.putExtra("SpecificationsModel", (Serializable)specificationslList);
		    	startActivityForResult(it, 1);
	    	}
	    	break;
	    case 2:
	    	Intent it = new Intent(DetailsActivity.this,ShareActivity.class);
	    	startActivity(it);
	    	break;
		}
	}
   
	/**
	 * Exactly one tab gets footer_tv_press and the other three footer_tv_press_on; an index
	 * outside 0 to 3 changes nothing.
	 */
	public void setCurrentTab(int index) {
		switch (index) {
		case 0:
			tv_shopp.setTextColor(getResources().getColor(
					R.color.footer_tv_press));
			tv_evaluate.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_details.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_Recommend.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			break;
		case 1:
			tv_shopp.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_evaluate.setTextColor(getResources().getColor(
					R.color.footer_tv_press));
			tv_details.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_Recommend.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			break;
		case 2:
			tv_shopp.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_evaluate.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_details.setTextColor(getResources().getColor(
					R.color.footer_tv_press));
			tv_Recommend.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			break;
		case 3:
			tv_shopp.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_evaluate.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_details.setTextColor(getResources().getColor(
					R.color.footer_tv_press_on));
			tv_Recommend.setTextColor(getResources().getColor(
					R.color.footer_tv_press));
			break;
		}
	}
	/***
	 * 联系客户弹窗
	 */
	private void initpopuCustomer() {
		// Four click targets in this popup go to onClick; tv_know is drawn underlined and
		// anti-aliased.
		popview2 = LayoutInflater.from(this).inflate(R.layout.popu_customer,
				null);
		tv_know = (TextView) popview2.findViewById(R.id.tv_know);
		img_cancel = (ImageView) popview2.findViewById(R.id.img_cancel);
		ll_binding = (LinearLayout) popview2.findViewById(R.id.ll_binding);
		ll_platform = (LinearLayout) popview2.findViewById(R.id.ll_platform);
		ll_binding.setOnClickListener(this);
		ll_platform.setOnClickListener(this);
		img_cancel.setOnClickListener(this);
		tv_know.setOnClickListener(this);
		tv_know.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_know.getPaint().setAntiAlias(true);
		popuPhoneW2 = new PopupWindow(popview2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable popup with outside touch enabled and a non-null background closes on outside
		// taps and the back key.
		popuPhoneW2.setFocusable(true);
		popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This second setSoftInputMode call replaces the first, so only ADJUST_RESIZE stays in
		// effect.
		popuPhoneW2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popuPhoneW2.setOutsideTouchable(true);
		popuPhoneW2.setBackgroundDrawable(new BitmapDrawable());
		popuPhoneW2.setOnDismissListener(new poponDismissListener());
	}
	
    /****
     * 商品弹窗初始化
     */
    private void initpopu() {
		 // This popup has no click handlers; it is closed by the two-second message 1 or by an
		 // outside touch.
		 popview1 = LayoutInflater.from(this).inflate(R.layout.popu_addshopping, null);
		 popuPhoneW=new PopupWindow(popview1,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 popuPhoneW.setFocusable(true);
		 popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	     popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 popuPhoneW.setOutsideTouchable(true);
		 popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
		 popuPhoneW.setOnDismissListener(new poponDismissListener());
	}
	
	/***
	 * 退款弹窗
	 */
	private void popu_refund() {
		popview3 = LayoutInflater.from(this).inflate(R.layout.popu_refund,
					null);
		// tv_phone is taken from this popup so that message 5 and the ll_platform click can fill
		// it before showing it.
		tv_phone = (TextView) popview3.findViewById(R.id.tv_phone);
		img_x_refund = (ImageView) popview3.findViewById(R.id.img_x_refund);
		img_x_refund.setOnClickListener(this);
		popuPhoneW3 = new PopupWindow(popview3, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		popuPhoneW3.setFocusable(true);
		popuPhoneW3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	    popuPhoneW3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    popuPhoneW3.setOutsideTouchable(true);
	    popuPhoneW3.setBackgroundDrawable(new BitmapDrawable());
	    popuPhoneW3.setOnDismissListener(new poponDismissListener());
	}
	
    /***
     * 弹窗监听
     *
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{

			@Override
			public void onDismiss() {
				// All three popups share this listener, so any dismissal undims the window.
				backgroundAlpha(1f);
			}
   }
    
    /***
     * 背景调节
     * @param bgAlpha
     */
   public  void backgroundAlpha(float bgAlpha){
        // Alpha exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it; for example, 0.5f
        // both sets half alpha and dims.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }
	
   /****
    * 此方法是轮播图
    * 无参数
    */
	private void initialize() {
		// 获取fragment的CycleView对象
		cycleViewPager = (CycleView) getFragmentManager().findFragmentById(
				R.id.img_details);

		// One ADInfo per image URL, labelled with its index.
		for (int i = 0; i < list_imgUrl.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(list_imgUrl.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		if (infos.size() > 0) {
			// The view list is padded at both ends: for URLs A, B, C it becomes C, A, B, C, A (n +
			// 2 views), so the carousel can wrap around. With no URLs it stays empty.
			views.add(ViewFactory.getImageView(this,
					infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {

				views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		}

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// 设置数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(false);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	/**
	 * 轮播图点击监听
	 */
	private CycleView.ImageCycleViewListener mAdCycleViewListener = new CycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode the padded first view shifts every position by one, so subtracting one
			// gives the index into infos.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}

		}
	};

	/**
	 * Sets up the global ImageLoader singleton with memory and disk caching, MD5 file names, one
	 * size per image in memory, a LIFO task queue and lowered thread priority. It runs from
	 * message 2.
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		 // Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

		//获取商品数据
	public void getShopp(String goods_id){
		// The token and user id come from the application's login model, which must already be
		// set.
		Map<String,String> map=new HashMap<String,String>();
		map.put("apptoken",AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id",AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("goods_id",goods_id);
		map.put("ide","c");
		// Every key below is read with a required getter, so a missing key throws JSONException.
		// In that case the dialog closes, message 2 is never sent and isGetShopp stays false.
		xUtils.post(Constant.SHOPPSPECIFICATION, map,new Xutils.XCallBack() {
			
			@Override
			public void onXError(String result) {
				dialog.dismiss();
			}
			
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonobject = new JSONObject(result);
  					String status = jsonobject.getString("status");	
  					String msg = jsonobject.getString("msg");	
  					String collect = jsonobject.getString("collect");	
  					
  					//商品
  					JSONObject jsonobject2= jsonobject.getJSONObject("data");
					shoppDetailsModel = gson.fromJson(jsonobject2.toString(), ShoppDetailsModel.class);
					// collect sits at the top level of the response and is copied into the model
					// so that message 2 can read it.
					shoppDetailsModel.setCollect(collect);
					Logger.i("商品", shoppDetailsModel.toString());
					
					//评价
					JSONObject jsonobject3= jsonobject.getJSONObject("commentStatistics");
					evaluateModel = gson.fromJson(jsonobject3.toString(), EvaluateModel.class);
					Logger.i("评价", evaluateModel.toString());
					
					//属性
					JSONArray jsonArray = jsonobject.getJSONArray("goods_attr_list");
					// getShopp runs once from onCreate; these lists are appended to and never
					// cleared.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject4 = jsonArray.getJSONObject(i);
						AattributeModel aattributeModel = gson.fromJson(jsonObject4.toString(),AattributeModel.class);
						aattributeList.add(aattributeModel);
						Logger.i("属性", aattributeModel.toString());
					}
					
					//规格
					JSONObject jsonObject5 = jsonobject.getJSONObject("filter_spec");
					// Spec options are taken only from the "weight" array inside filter_spec.
					JSONArray jsonArray2 = jsonObject5.getJSONArray("weight");
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject jsonObject6 = jsonArray2.getJSONObject(i);
						SpecificationsModel specificationsModel = gson.fromJson(jsonObject6.toString(),SpecificationsModel.class);
						specificationslList.add(specificationsModel);
						Logger.i("规格", specificationsModel.toString());
					}
					
					//图片	
					JSONArray jsonArray3 = jsonobject.getJSONArray("goods_images_list");
					for(int i=0;i<jsonArray3.length();i++){
						JSONObject jsonObject6 = jsonArray3.getJSONObject(i);
						ShoppThumbnailModel shoppThumbnailModel = gson.fromJson(jsonObject6.toString(),ShoppThumbnailModel.class);
						shoppThumbnailList.add(shoppThumbnailModel);
						Logger.i("图片", shoppThumbnailModel.toString());
					}
                  	
					//推荐商品
					JSONArray jsonArray4 = jsonobject.getJSONArray("recommend_goods");
					for(int i=0;i<jsonArray4.length();i++){
						JSONObject jsonObject7 = jsonArray4.getJSONObject(i);
						HotShoppModel hotShoppModel = gson.fromJson(jsonObject7.toString(),HotShoppModel.class);
						hotShoppModelList.add(hotShoppModel);
						Logger.i("推荐商品", hotShoppModel.toString());
					}  
					
					//详情
					JSONArray jsonArray5= jsonobject.getJSONArray("goods_content");
					// goods_content entries are kept as plain strings in stringList.
					for(int i=0;i<jsonArray5.length();i++){
						String img_str = jsonArray5.getString(i);
						stringList.add(img_str);
						Logger.i("详情", img_str);
					}    
					
					//最新评论
					JSONArray jsonArray6= jsonobject.getJSONArray("newcomment");
					for(int i=0;i<jsonArray6.length();i++){
						JSONObject jsonObject7 = jsonArray6.getJSONObject(i);
						// Each comment overwrites evaluationModel, so only the last one is kept,
						// together with its "img" strings.
						evaluationModel = gson.fromJson(jsonObject7.toString(), EvaluationModel.class);
						JSONArray jsArray = jsonObject7.getJSONArray("img");
                        List<String> list_s = new ArrayList<String>();
						for(int j=0;j<jsArray.length();j++){
							String str = jsArray.getString(j);
							list_s.add(str);
						}
						evaluationModel.setImg_str(list_s);
						Logger.i("评价", evaluationModel.toString());
					}  
					
					// The handler runs only on status "1"; on any other status the dialog still
					// closes and the screen stays ungated.
					if(status.equals("1")){
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
					
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		});
	}	
	
	//收藏取消收藏
	public void isCollection(String action){
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
    	map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
    	// The product id is chosen the same way as in onCreate, so it is null for any index other
    	// than "1" or "2".
    	if(sta.equals("1")){
    		map.put("goods_id", shoppModel.getGoods_id());	
    	}else if(sta.equals("2")){
    	    map.put("goods_id", goods_id);	
    	}
    	map.put("action", action);
		map.put("ide", "c");
		xUtils.post(Constant.COLLECTGOODS,map,new Xutils.XCallBack() {
			@Override
			public void onXError(String result) {
						
			}
					
			@Override
			public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							String msg = jsonobject.getString("msg");
							// Only a confirmed status triggers message 3; the server's msg is
							// toasted either way.
							if (status.equals("1")) {
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							} 
							Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				}
		   });
	}
	
	//判断是否绑定
	public void isBind(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
    	map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());	
		map.put("ide", "c");
		xUtils.post(Constant.EXIST_MERCHANT,map,new Xutils.XCallBack() {
			@Override
			public void onXError(String result) {
						
			}
					
			@Override
			public void onResponse(String result) {
						try {
							JSONObject jsonobject = new JSONObject(result);
							String status = jsonobject.getString("status");
							String msg = jsonobject.getString("msg");
							// mc_phone is read before the status check, so a response without it
							// throws and sends neither message.
							phone = jsonobject.getString("mc_phone");
							if (!status.equals("1")) {
								Message message = new Message();
								message.what = 4;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 5;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				}
		   });
	}
	
	/*** 获取物流方式
	 * 
	 */
	public void getDelivery() {
		// Shipping values are joined with "/": ["A", "B", "C"] gives "A/B/C", a single entry gives
		// "A" and an empty array gives "". The result is appended to str.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("ide", "c");
		xUtils.post(Constant.SHIDINGMETHODS,map,new Xutils.XCallBack() {
			@Override
			public void onXError(String result) {
						
			}
					
			@Override
			public void onResponse(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
						    int status = jsonObject.getInt("status");
						    String msg = jsonObject.getString("msg");
							JSONArray jsArray = jsonObject.getJSONArray("shipping");
							String string = "";
							for(int i=0;i<jsArray.length();i++){
								JSONObject jsObject = jsArray.getJSONObject(i);
								if(jsArray.length()>1){
									if((jsArray.length()-1 != i)){
									    string+=(jsObject.getString("value")+"/");
									}else{
										string+=jsObject.getString("value");
									}
								}else{
									string=jsObject.getString("value");
								}
							}
							str.append(string);
							Logger.i("ddddddddd", str.toString());
							if(status==1){
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				}
		   });
	}
	
	/*******************微信分享*****************/
	private static IWXAPI WXapi;
 	private String WX_APP_ID = "YOUR_WX_APP_ID";
 	private void regToWx() {
 		   //微信API初始化
 		    WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
 		 	//微信注册
 		    WXapi.registerApp(WX_APP_ID);
 		    WXEntryActivity.callback(-1);
 		}
 	 /**
 	 * 分享微信
 	 * 
 	 * @param flag
 	 *            0是朋友,1是分享圈
 	 */
 	private void weiChat(int flag) {
 		// Without WeChat installed, the user only gets a toast. Otherwise the product page link
 		// built from the goods id is sent with the goods name and remark.
 		if (!WXapi.isWXAppInstalled()) {
 			ToastUtil.show(this, "您还未安装微信");
 		} else {
 			// 初始化一个WXWebpageObject对象
 			WXWebpageObject webpage = new WXWebpageObject();

 			webpage.webpageUrl = "http://tea-shop.example/mobile/Goods/detail?goods_id="+shoppDetailsModel.getGoods_id()+"&share=yes";
 			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
 			WXMediaMessage msg = new WXMediaMessage(webpage);
 			msg.title = shoppDetailsModel.getGoods_name();
 	        msg.description = shoppDetailsModel.getGoods_remark();
 	        // 构造一个Req
 	        SendMessageToWX.Req req = new SendMessageToWX.Req();
 	        // transaction字段用于唯一标识一个请求
 	        req.transaction = String.valueOf(System.currentTimeMillis());
 	        req.message = msg;
 	        // flag 0 targets a chat session and any other value the timeline; the only call passes
 	        // 0.
 	        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
 						: SendMessageToWX.Req.WXSceneTimeline;
 	        WXapi.sendReq(req);
 		}
 	}

	
}
