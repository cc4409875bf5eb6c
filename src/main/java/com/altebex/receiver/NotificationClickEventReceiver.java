/*
 * Opens ChatActivity when a JMessage notification is clicked: the constructor registers this
 * object with JMessageClient, which then calls onEvent with each NotificationClickEvent.
 */
package com.altebex.receiver;

import android.content.Context;
import android.content.Intent;

import com.altebex.activity.ChatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

/**
 * 通知点击事件接收器
 *
 */
public class NotificationClickEventReceiver {
    private Context mContext;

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
        Intent intent = new Intent(mContext, ChatActivity.class);
        // Needed because the stored context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
