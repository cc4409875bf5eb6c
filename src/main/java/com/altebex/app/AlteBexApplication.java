/*
 * Sets up shared, process-wide state when the app starts. onCreate stores static references,
 * creates an empty login model, initialises the xUtils and Baidu map SDKs, opens the greenDAO
 * database and starts JPush and JMessage. Other code reaches this state through the static fields
 * and through getInstance, getSharedPreferences and getDaoInstant. cancleLogin undoes a login by
 * nulling the token, clearing all saved preferences and sending an empty tag set to JPush. exit
 * finishes the activities registered through addActivity and then ends the process.
 */
package com.altebex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.SDKInitializer;
import com.altebex.greendao.DaoMaster;
import com.altebex.greendao.DaoSession;
import com.altebex.model.UserLoginModel;
import com.altebex.receiver.NotificationClickEventReceiver;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.xutils.x;

public class AlteBexApplication extends Application {
    public static Context applicationContext;
    private static AlteBexApplication instance;
    private static DaoSession daoSession;
    private List<Activity> activityList = new LinkedList<Activity>();
    public static SharedPreferences preferences;
    public static String token_key = "shidingu";
    public static UserLoginModel userLoginModel;
    public static int msg_state;  //是否有消息更新
    public static String address = "";
    public static int active_state = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;

        instance = this;
        // Each process start begins with a blank model; cancleLogin later nulls its token rather
        // than replacing it.
        userLoginModel = new UserLoginModel();
        // xUtils must be initialised here, before any of its calls.
        x.Ext.init(this);
        x.Ext.setDebug(false);

        //百度SDK
        SDKInitializer.initialize(this);
        //初始化数据库
        setupDatabase();

        //初始化JPush
        initJPush();



    }

    /**
     * 懒汉式单例
     *
     * @return
     */
    public static AlteBexApplication getInstance() {
        // Normally returns the object stored by onCreate; a call made before onCreate builds a new
        // object that has not run onCreate.
        if (instance == null) {
            instance = new AlteBexApplication();
        }
        return instance;
    }

    /**
     * 得到SharedPreferences
     *
     * @return
     */
    public SharedPreferences getSharedPreferences() {
        // The "myFile" preferences are fetched once and cached in the static field, so every
        // caller, including cancleLogin, shares the same instance.
        if (preferences == null) {
            preferences = getSharedPreferences("myFile", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 添加Activity到容器中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Only activities passed to addActivity are finished; System.exit then stops the whole
        // process.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JMessageClient.init(this);
        JMessageClient.setDebugMode(true);
        JMessageClient.init(getApplicationContext(), true);
        NotificationClickEventReceiver myBroadcastReceiver = new NotificationClickEventReceiver(getApplicationContext());
    }

    /**
     * 注销登录
     *
     * @param context
     */
    public void cancleLogin(Context context) {
        // The token is cleared first, then every preference key is removed, and finally JPush gets
        // a null alias with an empty tag set.
        AlteBexApplication.userLoginModel.setToken(null);
        //删除sharedpreferences文件中保存的所有信息
        SharedPreferences preferences = AlteBexApplication.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().apply();
        Set<String> tagSet = new LinkedHashSet<>();
        JPushInterface.setAliasAndTags(context, null, tagSet, mAliasCallback);

    }

    /**
     * 推送之Alias回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Codes 0 and 6002 do nothing; any other code only builds an error text.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
            }
        }

    };

    /**
     * Must run in onCreate before getDaoInstant is used; getWritableDatabase opens or creates
     * altebex.db on the calling thread.
     */
    private void setupDatabase() {
        //创建数据库shiding.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "altebex.db", null);
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    /**
     * Every caller shares the one session created in setupDatabase.
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}
