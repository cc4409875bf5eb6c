/*
 * Stand-in for the JMessage IM SDK (not served on any registry). The IM service is not rebuilt:
 * accounts live in memory for the life of the process; register refuses a taken name and login
 * checks the password.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, String> accounts = new HashMap<>();

    public static void init(Context context) {
    }

    public static void init(Context context, boolean msgRoaming) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** No notifications are shown here, so no events are sent to receivers. */
    public static void registerEventReceiver(Object receiver) {
    }

    public static synchronized void register(String userName, String password, BasicCallback callback) {
        if (accounts.containsKey(userName)) {
            callback.gotResult(898001, "user exist");
        } else {
            accounts.put(userName, password);
            callback.gotResult(0, "Success");
        }
    }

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
