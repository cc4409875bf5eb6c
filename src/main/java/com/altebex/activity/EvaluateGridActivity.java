/*
 * Collects a product review made of a 1 to 5 rating picked from five star views, a text body, an
 * anonymous flag and up to three photos from the album or camera, then uploads it all as one
 * multipart request. Chosen photos live in list_map (grid entries) and list_file (compressed
 * files) at matching indexes. list_m, the adapter's list, is rebuilt from list_map by sortList,
 * with an add-photo placeholder appended while fewer than three photos are chosen. Tapping the
 * placeholder opens a popup that launches the picker or camera, and onActivityResult adds the
 * returned image to the lists. A successful upload goes through the handler, which sets result
 * code 2 and closes the screen.
 */
package com.altebex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;
import com.altebex.adapter.EvaluateGridAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.callback.EvaluateCallback;
import com.altebex.utils.BitmapCompress;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价选择图片
 */
public class EvaluateGridActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener, EvaluateCallback {

    /**
     * Checked by default in init; it is sent as is_anonymous "1" when checked and "0" otherwise.
     */
    private CheckBox cb_anonymous;
    private EditText ed_text;
    private TextView tv_submit;
    Xutils xUtils;
    private RelativeLayout rl_commodity01, rl_commodity02, rl_commodity03, rl_commodity04, rl_commodity05, rl_back;
    private ImageView img_commodity01, img_commodity02, img_commodity03, img_commodity04, img_commodity05, img_shopp;
    private PopupWindow popuPhoneW;
    private LinearLayout ll_Album, ll_camera;
    private View popview1;
    GridView gridview;
    EvaluateGridAdapter evaluateGridAdapter;
    /**
     * Entries for chosen photos only, each with an "image" Drawable and a "boolean" flag; it never
     * holds the placeholder, and the add popup only opens while it has fewer than three entries.
     */
    List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
    /**
     * Backing list of the grid adapter: list_map's entries plus a trailing upload placeholder
     * while fewer than three photos exist, so with two photos it holds three entries and index 2
     * is the placeholder.
     */
    List<Map<String, Object>> list_m = new ArrayList<Map<String, Object>>();
    /**
     * Compressed files for upload, kept index-aligned with list_map so Callback can remove the
     * same position from both.
     */
    List<File> list_file = new ArrayList<File>();
    Bitmap bitmap=null;
    File file;
    String order_id,order_sn,original_img,good_id;
    ProgressDialog pd;
    /**
     * Rating 1 to 5 set by setCurrentCommodity; it starts at 5 because onCreate selects the fifth
     * star.
     */
    int goods_rank;
    /**
     * Message what 1 is posted after a successful upload; it sets result code 2 with an empty
     * intent so the caller can react, then finishes the activity.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent it = new Intent();
                    setResult(2, it);
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_grid);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initGidview();
        initpopu();
        // Preselects all five stars, so a review submitted without touching the stars carries
        // goods_rank 5.
        setCurrentCommodity(4);
    }

    public void init() {
        xUtils = Xutils.getInstance();
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        order_sn = intent.getStringExtra("order_sn");
        original_img = intent.getStringExtra("original_img");
        good_id = intent.getStringExtra("good_id");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        img_commodity01 = (ImageView) findViewById(R.id.img_commodity01);
        img_commodity02 = (ImageView) findViewById(R.id.img_commodity02);
        img_commodity03 = (ImageView) findViewById(R.id.img_commodity03);
        img_commodity04 = (ImageView) findViewById(R.id.img_commodity04);
        img_commodity05 = (ImageView) findViewById(R.id.img_commodity05);
        img_shopp = (ImageView) findViewById(R.id.img_shopp);

        rl_commodity01 = (RelativeLayout) findViewById(R.id.rl_commodity01);
        rl_commodity02 = (RelativeLayout) findViewById(R.id.rl_commodity02);
        rl_commodity03 = (RelativeLayout) findViewById(R.id.rl_commodity03);
        rl_commodity04 = (RelativeLayout) findViewById(R.id.rl_commodity04);
        rl_commodity05 = (RelativeLayout) findViewById(R.id.rl_commodity05);
        rl_commodity01.setOnClickListener(this);
        rl_commodity02.setOnClickListener(this);
        rl_commodity03.setOnClickListener(this);
        rl_commodity04.setOnClickListener(this);
        rl_commodity05.setOnClickListener(this);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        ed_text = (EditText) findViewById(R.id.ed_text);

        cb_anonymous = (CheckBox) findViewById(R.id.cb_anonymous);

        cb_anonymous.setChecked(true);

        // Shows the product image passed in the intent; the picture_loading drawable is shown
        // instead when loading fails.
        Glide.with(this).load(original_img).
                error(R.drawable.picture_loading).into(img_shopp);
    }

    public void initGidview() {
        gridview = (GridView) findViewById(R.id.gridView);
        // 去掉GridView中Item的选中效果
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                //如果添加的图片已满三张或者position不是添加的位置，就显示长按删除功能
                if (list_map.size() == 3 || list_m.size() - 1 != position) {
                    list_m.get(position).put("boolean", true);
                    evaluateGridAdapter.notifyDataSetChanged();
                }
                return true;//当长按事件被触发时给return为false时就会依然触发单击事件，给return为true不会触发单击事件
            }
        });
        // The initial list holds only the placeholder, matching what sortList produces for an
        // empty list_map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", getResources().getDrawable(R.drawable.upload));
        map.put("boolean", false);
        list_m.add(map);
        evaluateGridAdapter = new EvaluateGridAdapter(this, list_m);
        evaluateGridAdapter.setCallback(this);
        gridview.setAdapter(evaluateGridAdapter);
    }

    /**
     * 插入上传图片位置长度且显示在滑动列表最后一个位置
     */
    public void sortList(List<Map<String, Object>> list_map, List<Map<String, Object>> list_m) {
        list_m.clear();//清除数据重新填充
        // Adds the same map objects rather than copies, so a flag set through list_m also changes
        // the matching entry in list_map.
        for (int i = 0; i < list_map.size(); i++) {
            list_m.add(list_map.get(i));
        }
        //如果添加的图片小于三张,则在末尾添加那个加号图片的数据
        if (list_map.size() < 3) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", getResources().getDrawable(R.drawable.upload));
            map.put("boolean", false);
            list_m.add(map);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The source popup opens only for the placeholder, which exists only while fewer than
        // three photos are chosen; the window stays dimmed to half opacity until the popup's
        // dismiss listener restores it.
        if (position == (list_m.size() - 1) && list_map.size() != 3) {
            //显示选择图片来源的popuwindow
            popuPhoneW.showAtLocation(gridview, Gravity.CENTER, 0, 0);
            //设置背景透明度
            backgroundAlpha(0.5f);
        }
        //如果添加的图片已满三张或者点击的不是添加图标,单击把长按的图标还原
        if ((list_map.size() == 3) || ((list_m.size() - 1) != position)) {
            //将不是长按的地方gridview的显示都初始化为false的状态
            list_m.get(position).put("boolean", false);
            evaluateGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Empty text blocks submission with a toast; photos are optional, so list_file may
                // be empty and then no img fields are sent.
                String content=ed_text.getText().toString();
                String is_anonymous;
                if (cb_anonymous.isChecked()){
                    is_anonymous="1";
                }else {
                 is_anonymous="0";
                }
                if (content==null||content.equals("")){
                    ToastUtil.show(this,"请填写评价内容");
                }else{
                    upEvaluat(goods_rank+"", content, is_anonymous, list_file);
                }
                break;
            case R.id.rl_commodity01:
                setCurrentCommodity(0);
                break;
            case R.id.rl_commodity02:
                setCurrentCommodity(1);
                break;
            case R.id.rl_commodity03:
                setCurrentCommodity(2);
                break;
            case R.id.rl_commodity04:
                setCurrentCommodity(3);
                break;
            case R.id.rl_commodity05:
                setCurrentCommodity(4);
                break;
            case R.id.ll_Album://悬窗点击相册
                popuPhoneW.dismiss();
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                // Request code 1 marks an album pick in onActivityResult.
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_camera://悬窗点击相机
                popuPhoneW.dismiss();
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 2 marks a camera shot; with no output file given, the image comes
                // back as a bitmap in the result extras under "data".
                startActivityForResult(intent2, 2);
                break;
        }
    }

    /**
     * EvaluateCallback 接口回调,删除对应位置的图片
     */
    @Override
    public void Callback(int position) {
        // Removes the photo at the same index from list_map and list_file, then rebuilds list_m so
        // the placeholder returns once the count drops below three; e.g. deleting index 0 of three
        // photos leaves two photos plus the placeholder.
        list_map.remove(position);
        sortList(list_map, list_m);
        evaluateGridAdapter.notifyDataSetChanged();
        list_file.remove(position);
    }

    /**
     * 相册或相机的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Results that carry no intent are ignored.
        if (data != null) {
            switch (requestCode) {
                case 1://相册回调
                    uri = data.getData();
                    bitmap = BitmapCompress.decodeUriBitmap(this, uri);
                    // The compressed file is what gets uploaded, while the decoded bitmap itself
                    // is shown in the grid; if compression yields no file, nothing is added to any
                    // list and a failure toast is shown.
                    file = BitmapCompress.compressImage(bitmap);
                    if (file!=null){
                        list_file.add(file);
                        Drawable drawable = new BitmapDrawable(bitmap);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("image", drawable);
                        map.put("boolean", false);
                        list_map.add(map);
                        // Rebuilding list_m moves the placeholder behind the new photo and drops
                        // it once the third photo is added.
                        sortList(list_map, list_m);
                        evaluateGridAdapter.notifyDataSetChanged();
                    }else
                    ToastUtil.show(this, "添加图片失败");

                    break;
                case 2://相机回调
                    bitmap = (Bitmap) data.getExtras().get("data");
                    file = BitmapCompress.compressImage(bitmap);
                    if (file!=null){
                        list_file.add(file);
                        Drawable drawable2 = new BitmapDrawable(bitmap);
                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("image", drawable2);
                        map2.put("boolean", false);
                        list_map.add(map2);
                        sortList(list_map, list_m);
                        evaluateGridAdapter.notifyDataSetChanged();
                    }else
                    ToastUtil.show(this, "添加图片失败");
                    break;
            }
        }
    }
    /**
     * Maps star index 0–4 to goods_rank 1–5 and selects that star plus every star before it, e.g.
     * index 2 gives rank 3 with the first three stars selected and the last two cleared; any other
     * value changes nothing.
     */
    public void setCurrentCommodity(int currentCommodity) {

        switch (currentCommodity) {
            case 0:
                goods_rank = 1;
                img_commodity01.setSelected(true);
                img_commodity02.setSelected(false);
                img_commodity03.setSelected(false);
                img_commodity04.setSelected(false);
                img_commodity05.setSelected(false);
                break;
            case 1:
                goods_rank = 2;
                img_commodity01.setSelected(true);
                img_commodity02.setSelected(true);
                img_commodity03.setSelected(false);
                img_commodity04.setSelected(false);
                img_commodity05.setSelected(false);
                break;
            case 2:
                goods_rank = 3;
                img_commodity01.setSelected(true);
                img_commodity02.setSelected(true);
                img_commodity03.setSelected(true);
                img_commodity04.setSelected(false);
                img_commodity05.setSelected(false);
                break;
            case 3:
                goods_rank = 4;
                img_commodity01.setSelected(true);
                img_commodity02.setSelected(true);
                img_commodity03.setSelected(true);
                img_commodity04.setSelected(true);
                img_commodity05.setSelected(false);
                break;
            case 4:
                goods_rank = 5;
                img_commodity01.setSelected(true);
                img_commodity02.setSelected(true);
                img_commodity03.setSelected(true);
                img_commodity04.setSelected(true);
                img_commodity05.setSelected(true);
                break;
        }
    }
    /**
     * 上传照相或者相册的popuWindow
     */
    private void initpopu() {
        popview1 = LayoutInflater.from(this).inflate(R.layout.popu_head, null);
        ll_Album = (LinearLayout) popview1.findViewById(R.id.ll_Album);
        ll_camera = (LinearLayout) popview1.findViewById(R.id.ll_camera);
        ll_Album.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        // The popup spans the full width and fits its content height; being focusable and
        // outside-touchable with a background set, a tap outside dismisses it, which triggers
        // poponDismissListener.
        popuPhoneW = new PopupWindow(popview1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup
        // and 1 restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出popuWindow时背景透明的，消失时还原
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    public void  upEvaluat(String goods_rank,String content,String is_anonymous,List<File>listfile ){
        Map<String, String> map = new HashMap<String, String>();
        Map<String, File> mapfile = new HashMap<String, File>();
        // All values are sent as strings together with the logged-in user's token and id from the
        // application object; ide is always the fixed value "c".
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("order_sn", order_sn);
        map.put("goods_id",good_id);
        map.put("content",content);
        map.put("goods_rank",goods_rank);
        map.put("is_anonymous",is_anonymous);
        for (int i = 0; i <listfile.size() ; i++) {
            // Files become img1, img2 and img3 in list order, e.g. two photos give img1 and img2.
            mapfile.put("img"+(i+1),listfile.get(i));
        }
        xUtils.upLoadFile(Constant.ADD_COMMENT, map,mapfile, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    // Only status "1" closes the screen via the handler; the server's msg is
                    // toasted in either case, and a response that isn't JSON with both status and
                    // msg only prints a stack trace.
                    if (status.equals("1")) {
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                    ToastUtil.show(EvaluateGridActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onXError(String result) {
                ToastUtil.show(EvaluateGridActivity.this, "您的网络不稳定，请重试");
            }
        });
    }
}
