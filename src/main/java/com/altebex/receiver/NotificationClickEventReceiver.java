package com.altebex.receiver;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

/**
 * 通知点击事件接收器
 *
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    /**
     * Registers with JMessageClient during construction, so every new instance is one more
     * receiver of its events.
     */
    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        //注册通知点击事件
        JMessageClient.registerEventReceiver(this);
    }
    /**
     * 通知点击事件
     *
     * @param event
     */
    public void onEvent(NotificationClickEvent event) {
    }
}
