/*
 * Stand-in for the QQ SDK's sign-in (the QQ SDK is not served on any registry). There is no QQ app
 * here: login signs in the QQ account that a test has set with setAccount, else the user cancels.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    // the QQ account the user would sign in with: openid, nickname, figureurl_qq_1
    private static JSONObject account;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** A test's call: the QQ account that signs in next (null: the user cancels). */
    public static void setAccount(String openid, String nickname, String figureurl) {
        try {
            account = openid == null ? null
                    : new JSONObject().put("openid", openid).put("nickname", nickname).put("figureurl_qq_1", figureurl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account set by a test, for UserInfo; null when none is. */
    public static JSONObject account() {
        return account;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (account == null) {
            listener.onCancel();
            return 0;
        }
        try {
            JSONObject values = new JSONObject();
            values.put("ret", 0);
            values.put("openid", account.getString("openid"));
            values.put("access_token", "qq-" + account.getString("openid"));
            values.put("expires_in", "7776000");
            // The session is not stored here, so isSessionValid stays false until the app calls
            // setAccessToken and setOpenId; the QQ SDK keeps the session itself after a login.
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Login answers its listener at once here, so no activity result is left to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
