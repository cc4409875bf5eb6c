/*
 * Stand-in for the QQ SDK's UserInfo (the QQ SDK is not served on any registry): the signed-in QQ
 * account's nickname and picture, from the account a test has set on Tencent.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once on the calling thread with only nickname and figureurl_qq_1, whereas the QQ
     * SDK fetches the profile over the network and returns more fields.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject account = Tencent.account();
        try {
            if (account == null || !account.getString("openid").equals(token.getOpenId())) {
                listener.onError(new UiError(100030, "用户未登录", null));
                return;
            }
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", account.getString("nickname"))
                    .put("figureurl_qq_1", account.getString("figureurl_qq_1")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
