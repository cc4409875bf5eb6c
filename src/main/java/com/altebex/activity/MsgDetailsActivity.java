/*
 * Shows a web page in a MyWebView, loading the "link" intent extra with JavaScript enabled and
 * putting the "title" extra in the header. Tapping the share image opens a bottom popup and dims
 * the window to half opacity; the cancel button, or any other dismissal through the dismiss
 * listener, restores full opacity. The back key steps back through the web view's history before
 * falling back to default handling.
 */
package com.altebex.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.view.MyWebView;

public class MsgDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    String title;
    String link;
    private ImageView img_share;
    private LinearLayout ll_wx,ll_qq,ll_circle,ll_qzone,ll_wb;

    //=========================================================底部PopupWindows开始
    private PopupWindow popuPhoneW;
    private View popview1;
    private TextView tv_cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        // onClick shows popuPhoneW without a null check, so the popup has to be built here in
        // onCreate before the share image can be tapped.
        initpopu();
    }
    private TextView tv_title;
    private RelativeLayout rl_back;

    public void init(){
        link=getIntent().getStringExtra("link");
        title=getIntent().getStringExtra("title");
        img_share=(ImageView)findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        webView=(MyWebView) findViewById(R.id.webView);
        // JavaScript is enabled before loadUrl so it already applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cancel:
                // The dismiss listener restores alpha as well; calling it here too keeps the
                // window bright regardless of listener timing.
                backgroundAlpha(1.0f);
                popuPhoneW.dismiss();
                break;
            case R.id.img_share:
                popuPhoneW.showAtLocation(img_share, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.5f);
                break;
        }
    }
    private void initpopu() {
        popview1 = LayoutInflater.from(this).inflate(R.layout.popu_share_msg, null);
        tv_cancel = (TextView) popview1.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        ll_wx=(LinearLayout)popview1.findViewById(R.id.ll_wx);
        ll_circle=(LinearLayout)popview1.findViewById(R.id.ll_circle);
        ll_qq=(LinearLayout)popview1.findViewById(R.id.ll_qq);
        ll_qzone=(LinearLayout)popview1.findViewById(R.id.ll_qzone);
        ll_wb=(LinearLayout)popview1.findViewById(R.id.ll_wb);
        ll_wx.setOnClickListener(this);
        ll_circle.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);
        ll_wb.setOnClickListener(this);
        popuPhoneW = new PopupWindow(popview1,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        // 设置弹框获得焦点
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches close the popup; together with the background drawable set below, this
        // lets touches outside it and the back key dismiss it.
        popuPhoneW.setOutsideTouchable(true);

        // 添加pop窗口关闭事件
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        // Routes every dismissal, not only the cancel button, back to full window opacity.
        popuPhoneW.setOnDismissListener(new poponDismissListener());

    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window: 0.5f while the share popup is up, 1f
        // once it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private MyWebView webView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history goes back one page and consumes the key; with no history the key
        // falls to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();//返回上一页面
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
