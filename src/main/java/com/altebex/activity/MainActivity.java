/*
 * Hosts the app's main screen: a five-tab footer swaps fragments inside R.id.realtabcontent, and a
 * strip view laid over the status bar area is recolored per tab. onCreate builds the strip, wires
 * the image buttons and registers on EventBus for message-dot events; initFg then adds the first
 * fragment and installs the footer listener. Every later switch goes through
 * getFragmentTransaction, which reloads the fragment fields from the FragmentManager by tag and
 * hides them all, so the caller only shows or adds one and commits. The footer tabs and the points
 * image check for a login token first; without one, the first tab is shown and LoginActivity is
 * started.
 */
package com.altebex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.eventbus.MsgEvent;
import com.altebex.fragment.IntegralMallFragment;
import com.altebex.fragment.Main1Fragment;
import com.altebex.fragment.Main2Fragment;
import com.altebex.fragment.Main3Fragment;
import com.altebex.fragment.Main4Fragment;
import com.altebex.fragment.RedEnvelopesFragment;
import com.altebex.statusbar.Utils;
import com.altebex.utils.ToastUtil;
import com.altebex.view.MainPageFooter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FragmentManager fm;
    /**
     * These fragment fields, with mf1, integralMallFragment and redEnvelopesFragment, are
     * overwritten by getFragmentTransaction from the manager's tags before each switch, so they
     * are null until a fragment with that tag has been added.
     */
    private Main2Fragment mf2;
    private Main3Fragment mf3;
    private Main4Fragment mf4;
    private Main1Fragment mf1;
    private IntegralMallFragment integralMallFragment;
    private TextView mTvOne, mTvTwo, mTvThree, mTvFore, mTvFive;
    private RedEnvelopesFragment redEnvelopesFragment;
    /**
     *标记选中的索引tab
     */
    private int mSelectedTab = 0;
    private RelativeLayout mRlThree;
    private LinearLayout mRlOne, mRlTwo, mRlFore, mRlFive;
    /**
     * Time of the last back press
     */
    private long exitTime = 0;
    private MainPageFooter.OnItemSelectedListener mListener;
    private ImageView img_f;
    private FrameLayout fl_xz;
    static int index_img=0;
    /**
     * Footer bar; besides user taps, the code here sets its tab directly, to 0 when login is
     * required and to 2 when the points view opens.
     */
    MainPageFooter mFooter;
    /**
     * Strip with the status bar's height, placed in the decor view so it sits under the
     * translucent status bar; its background is the status bar color the user sees.
     */
    TextView textView;
    /**
     * 根节点view
     */
    ViewGroup view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, which is why the colored
        // strip below is needed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        // The activity is registered with the application, which lets AlteBexApplication.exit()
        // close it along with the others.
        AlteBexApplication.getInstance().addActivity(this);
        textView = new TextView(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        setStatuBarColor(textView,"#FAFAFA");
        textView.setLayoutParams(lParams);
        // The strip goes into the decor view rather than the content layout, so it overlays the
        // top of the window; if getStatusBarHeight fails it returns 0 and the strip has no height.
        view = (ViewGroup) getWindow().getDecorView();
        view.addView(textView);
        Utils.setStatusTextColor(true, this);
        // init and initFg look views up in activity_main, so they rely on setContentView having
        // run above.
        init();
        initData();
        initFg();
    }
    /**
     * 通过反射的方式获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Reads the status_bar_height id from the framework's internal dimen class by reflection
        // and resolves it in pixels through getResources(); any failure along the way is printed
        // and leaves the result at 0.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field;
            field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
    /**
     * Looks up the header views and routes their clicks to onClick; img_f leads to find().
     */
    private void init() {
        img_f=(ImageView)findViewById(R.id.img_f);
        img_f.setOnClickListener(this);
        img_01=(ImageView)findViewById(R.id.img_01);
        img_02=(ImageView)findViewById(R.id.img_02);
        img_03=(ImageView)findViewById(R.id.img_03);
        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        img_03.setOnClickListener(this);
        fl_xz=(FrameLayout)findViewById(R.id.fl_xz);
    }
    /**
     * Registers this activity for MsgEvent delivery before asking NoticeActivity to check for
     * unread messages.
     */
    public void initData(){
        EventBus.getDefault().register(this);
        // 有未读消息时显示消息小圆点
        NoticeActivity.checkMessages();
    }
    /**
     * Sticky, so the latest MsgEvent posted before registration is still delivered on register;
     * ThreadMode.MAIN runs it on the UI thread so the footer dot can change. State 1 shows the
     * dot, any other state hides it.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MsgEvent event){
        if(event.getState() == 1){ //显示消息小圆点
            MainPageFooter.showMsgDot();
        }else {
            MainPageFooter.goneMsgDot();
        }
    }
    private ImageView img_01,img_02,img_03;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    private void initFg() {
        mFooter=(MainPageFooter) findViewById(R.id.footviews);
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looking up tag "one" first reuses the fragment the manager restores after recreation
        // instead of creating a second copy.
        mf1 = (Main1Fragment) fm.findFragmentByTag("one");
        if (mf1 == null) {
            mf1 = new Main1Fragment();
        }
        // Highlights tab 0 to match the fragment that the first transaction puts on screen.
        mFooter.setCurrentTab(0);
        mFooter.setListener(new MainPageFooter.OnItemSelectedListener() {

                @Override
                public void OnItemSelected(int position) {
                    // getFragmentTransaction has already hidden every known fragment, so each case
                    // only shows or adds the one it wants before the single commit at the end.
                    FragmentTransaction ft = getFragmentTransaction();
                    // Positions 0 to 4 map to tags "one", "two", "red", "three" and "for". With a
                    // token the tab's fragment is shown if present or added under its tag; without
                    // one the footer resets to tab 0, the first tab's fragment is shown instead
                    // and LoginActivity starts. Example: tapping position 1 while logged out
                    // leaves tab 0 highlighted with Main1Fragment behind the login screen.
                    switch (position) {

                        case 0:
                            if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                            }else{
                                mFooter.setCurrentTab(0);
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                                Intent it=new Intent(MainActivity.this,LoginActivity.class);
                                startActivity(it);
                            }
                            setStatuBarColor(textView,"#FAFAFA");
                            Utils.setStatusTextColor(true, MainActivity.this);
                            break;
                        case 1:
                            if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                                if (mf2 == null) {
                                    ft.add(R.id.realtabcontent, new Main2Fragment(), "two");
                                } else {
                                    ft.show(mf2);
                                }
                            }else{
                                mFooter.setCurrentTab(0);
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                                Intent it=new Intent(MainActivity.this,LoginActivity.class);
                                startActivity(it);
                            }
                            setStatuBarColor(textView,"#FAFAFA");
                            Utils.setStatusTextColor(true, MainActivity.this);
                            break;
                        case 2:
                            if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                                if (redEnvelopesFragment == null) {
                                    ft.add(R.id.realtabcontent, new RedEnvelopesFragment(), "red");
                                } else {
                                    ft.show(redEnvelopesFragment);
                                }
                            }else{
                                mFooter.setCurrentTab(0);
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                                Intent it=new Intent(MainActivity.this,LoginActivity.class);
                                startActivity(it);
                            }
                            setStatuBarColor(textView,"#FAFAFA");
                            Utils.setStatusTextColor(true, MainActivity.this);
                            break;
                        case 3:
                            if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                                if (mf3 == null) {
                                    ft.add(R.id.realtabcontent, new Main3Fragment(), "three");
                                } else {
                                    // When MainPageFooter.getisVisibility() returns true a new
                                    // Main3Fragment is added under tag "three" even though one
                                    // exists; otherwise the existing one is shown.
                                    if(MainPageFooter.getisVisibility()){
                                        ft.add(R.id.realtabcontent, new Main3Fragment(), "three");
                                    }else{
                                        ft.show(mf3);
                                    }
                                }
                            }else{
                                mFooter.setCurrentTab(0);
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                                Intent it=new Intent(MainActivity.this,LoginActivity.class);
                                startActivity(it);
                            }
                            setStatuBarColor(textView,"#FAFAFA");
                            Utils.setStatusTextColor(true, MainActivity.this);
                            break;
                        case 4:
                            if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
                                if (mf4 == null) {
                                    ft.add(R.id.realtabcontent, new Main4Fragment(), "for");
                                } else {
                                    ft.show(mf4);
                                }
                                // Only this tab, when logged in, gives the strip its own color;
                                // the other cases and the logged-out path use #FAFAFA.
                                setStatuBarColor(textView,"#C09951");
                            }else{
                                mFooter.setCurrentTab(0);
                                if (mf1 == null) {
                                    ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
                                } else {
                                    ft.show(mf1);
                                }
                                Intent it=new Intent(MainActivity.this,LoginActivity.class);
                                startActivity(it);
                                setStatuBarColor(textView,"#FAFAFA");
                            }

                            Utils.setStatusTextColor(true, MainActivity.this);
                            break;
                    }
                    // One commit applies the hides from getFragmentTransaction together with the
                    // chosen show or add.
                    ft.commit();
                }
        });
        // This first transaction puts the first tab's fragment on screen under tag "one", matching
        // footer tab 0 set above; a recreated activity already has it back in the manager.
        if (!mf1.isAdded()) {
            ft.add(R.id.realtabcontent, mf1, "one");
        }
        ft.commit();
    }
    /**
     * Refreshes the six fragment fields from the manager by tag, so they reflect what is actually
     * added, including fragments restored after recreation, then starts a transaction hiding each
     * one found. Callers then show or add one fragment and commit; nothing changes on screen
     * before that commit.
     */
    protected FragmentTransaction getFragmentTransaction() {
        FragmentManager fm = getSupportFragmentManager();
        mf1 = (Main1Fragment) fm.findFragmentByTag("one");
        mf2 = (Main2Fragment) fm.findFragmentByTag("two");
        mf3 = (Main3Fragment) fm.findFragmentByTag("three");
        mf4 = (Main4Fragment) fm.findFragmentByTag("for");
        integralMallFragment = (IntegralMallFragment) fm.findFragmentByTag("im");
        redEnvelopesFragment = (RedEnvelopesFragment) fm.findFragmentByTag("red");
        FragmentTransaction ft = fm.beginTransaction();
        if (mf1 != null) {
            ft.hide(mf1);
        }
        if (mf2 != null) {
            ft.hide(mf2);
        }
        if (mf3 != null) {
            ft.hide(mf3);
        }
        if (mf4 != null) {
            ft.hide(mf4);
        }
        if(integralMallFragment!=null){
            ft.hide(integralMallFragment);
        }
        if(redEnvelopesFragment!=null){
            ft.hide(redEnvelopesFragment);
        }
        return ft;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the stored time only toasts and stores the new time;
            // a press within 2000 ms exits through AlteBexApplication.exit(). Example: exitTime
            // starts at 0, so a press at t=10000 toasts and stores 10000; a press at 11500 exits,
            // while one at 12500 toasts again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AlteBexApplication.getInstance().exit();
            }
            // Returning true consumes the back press, so the default handling never finishes this
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_f:
                //查看积分
                find();
                break;

        }
    }

    /**
     * Shows the points view under tag "im" and highlights footer tab 2 when logged in; without a
     * token it takes the same route as a logged-out footer tap, moving to tab 0 and starting
     * LoginActivity.
     */
    public void find() {
        fm = getSupportFragmentManager();
        FragmentTransaction ft = getFragmentTransaction();
        if (AlteBexApplication.getInstance().userLoginModel.getToken()!=null){
            mFooter.setCurrentTab(2);
            if (integralMallFragment== null) {
                ft.add(R.id.realtabcontent, new IntegralMallFragment(), "im");
            } else {
                ft.show(integralMallFragment);
            }
            // Sets the strip color directly, so the SDK check in setStatuBarColor does not apply
            // here.
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ft.commit();
        }else{
            mFooter.setCurrentTab(0);
            if (mf1 == null) {
                ft.add(R.id.realtabcontent, new Main1Fragment(), "one");
            } else {
                ft.show(mf1);
            }
            Intent it=new Intent(MainActivity.this,LoginActivity.class);
            startActivity(it);
        }
    }
    /**
     * On Marshmallow and later the requested color is used; on KitKat through Lollipop a fixed
     * semi-transparent black is used whatever color is passed, and below KitKat the strip is left
     * unchanged.
     */
    public  void setStatuBarColor(TextView textView,String color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setBackgroundColor(Color.parseColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            textView.setBackgroundColor(Color.parseColor("#60000000"));
        }
    }

}
