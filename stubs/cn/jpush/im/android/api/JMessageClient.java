/*
 * Stand-in for the JMessage IM SDK (not served on any registry). The IM service is not rebuilt:
 * accounts live in memory for the life of the process; register refuses a taken name and login
 * checks the password. Registered event receivers are kept; tapNotification() plays the IM service's
 * part when the user taps its notification, handing each one a NotificationClickEvent.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, String> accounts = new HashMap<>();
    private static final List<Object> receivers = new ArrayList<>();

    /**
     * Does nothing here, while init in the JMessage SDK sets that SDK up for use.
     */
    public static void init(Context context) {
    }

    public static void init(Context context, boolean msgRoaming) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        receivers.add(receiver);
    }

    /** The user taps an IM notification: each receiver's onEvent(NotificationClickEvent) gets the event. */
    public static synchronized void tapNotification() throws ReflectiveOperationException {
        NotificationClickEvent event = new NotificationClickEvent();
        for (Object receiver : receivers) {
            receiver.getClass().getMethod("onEvent", NotificationClickEvent.class).invoke(receiver, event);
        }
    }

    public static synchronized void register(String userName, String password, BasicCallback callback) {
        if (accounts.containsKey(userName)) {
            callback.gotResult(898001, "user exist");
        } else {
            accounts.put(userName, password);
            callback.gotResult(0, "Success");
        }
    }

    /**
     * Answers at once from the in-memory map, while the JMessage SDK calls back only after its
     * server replies.
     */
    public static synchronized void login(String userName, String password, BasicCallback callback) {
        String saved = accounts.get(userName);
        if (saved == null) {
            callback.gotResult(801003, "user not exist");
        } else if (!saved.equals(password)) {
            callback.gotResult(801004, "invalid password");
        } else {
            callback.gotResult(0, "Success");
        }
    }
}
