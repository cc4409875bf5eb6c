/*
 * Receives WeChat's answer to a login or share request and, for a successful login, chains three
 * HTTP posts through Xutils. First the code is exchanged for an access token and openid, then
 * those fetch the nickname, avatar URL and unionid, and finally the unionid is checked against the
 * shop server. Each step starts only from the previous step's callback, and any error answer,
 * unparseable JSON or failed request ends in fail(). The static type, set through callback(),
 * decides whether an answer is treated as a login, and the WeChat base address is read per request
 * from a system property.
 */
package com.altebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.altebex.activity.MainActivity;
import com.altebex.activity.ThreeBindPhoneActivity;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Constant;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调页面：微信把登录或分享的结果发到这里。
 * 登录拿到 code 后向微信换取 openid、unionid 和昵称，再做与 QQ 登录相同的第三方登录验证。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    // 微信接口地址；系统属性 altebex.wechat 设置时用它
    private static final String WX_WEBSITE = "https://wechat.example";
    // 当前向微信发出的请求：1 登录，-1 分享
    private static int type;
    private IWXAPI api;
    /**
     * A single Xutils client carries every post in the login chain.
     */
    Xutils xutils = Xutils.getInstance();

    /**
     * 记录向微信发出的请求是登录（1）还是分享（-1）
     */
    public static void callback(int index) {
        type = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is this activity, so handleIntent routes WeChat's message to onReq or onResp
        // below.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest WeChat message when the activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat to the app are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth answer while type is 1 starts the token chain; the return
        // skips the toast and finish, so the activity stays open until the chain's callbacks
        // finish it.
        if (type == 1 && resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
            return;
        }
        // Every other case gets one toast made of the action word plus the outcome, so a cancelled
        // share shows 分享取消; any type other than 1 counts as a share.
        String action = type == 1 ? "登录" : "分享";
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtil.show(this, action + "成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.show(this, action + "取消");
        } else {
            ToastUtil.show(this, action + "失败");
        }
        finish();
    }

    private static String website() {
        // The property is read on every call, so one set after class loading still applies to the
        // next request; when it is unset, the built-in address is used.
        return System.getProperty("altebex.wechat", WX_WEBSITE);
    }

    /*用 code 换取 access_token、openid 和 unionid*/
    private void getAccessToken(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", WX_APP_ID);
        map.put("secret", WX_APP_SECRET);
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        // Step one exchanges the authorization code for the token and openid.
        xutils.post(website() + "/sns/oauth2/access_token", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // An answer with an errcode field counts as a failure even though the request
                    // itself succeeded; a missing access_token or openid throws JSONException and
                    // also ends in fail().
                    if (json.has("errcode")) {
                        fail();
                        return;
                    }
                    getUserInfo(json.getString("access_token"), json.getString("openid"));
                } catch (JSONException e) {
                    fail();
                }
            }

            @Override
            public void onXError(String result) {
                fail();
            }
        });
    }

    /*获取微信用户的昵称和头像*/
    private void getUserInfo(String access_token, final String openid) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        // Step two fetches the profile with the token and openid; openid is final so the anonymous
        // callback can pass it on.
        xutils.post(website() + "/sns/userinfo", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("errcode")) {
                        fail();
                        return;
                    }
                    // A missing nickname, headimgurl or unionid throws JSONException and ends in
                    // fail() instead of reaching the server check.
                    WXlogin(json.getString("nickname"), json.getString("headimgurl"), openid, json.getString("unionid"));
                } catch (JSONException e) {
                    fail();
                }
            }

            @Override
            public void onXError(String result) {
                fail();
            }
        });
    }

    /**
     * Every broken login path ends here the same way; the toast always says login because only the
     * login chain calls this method.
     */
    private void fail() {
        ToastUtil.show(this, "登录失败");
        finish();
    }

    /*微信登录：已绑定手机号的直接登录，否则去绑定手机号*/
    private void WXlogin(final String nickname, final String headimgurl, final String openid, final String unionid) {
        // Unix seconds as text, taken from the first ten digits of the millisecond clock:
        // 1234567890123 becomes 1234567890. The same value goes to the server and into the saved
        // time.
        final String time = ("" + System.currentTimeMillis()).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("oauth", "wx");
        map.put("unionid", unionid);
        map.put("unixtime", time);
        // Step three looks the account up at the shop server by unionid alone; openid, nickname
        // and avatar are kept for saving or for the bind screen.
        xutils.post(Constant.WXLOGINCHECK, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    int sta = jsonobject.getInt("status");
                    String msg = jsonobject.getString("msg");
                    // Status 1 means the unionid already has an account and 0 means it has none;
                    // any other status only shows msg.
                    if (sta == 1) {//存在
                        String token = jsonobject.getString("token");
                        String mobile = jsonobject.getString("mobile");
                        JSONObject userinfo = jsonobject.getJSONObject("userinfo");
                        int userid = userinfo.getInt("userid");
                        // The saved login records oauth as wx alongside both WeChat ids; commit
                        // writes before returning, so the values are stored before MainActivity
                        // starts.
                        SharedPreferences.Editor editor = AlteBexApplication.getInstance().getSharedPreferences().edit();
                        editor.putString("time", time);
                        editor.putString("phone", mobile);
                        editor.putString("pass", "");
                        editor.putString("auto_login", userinfo.getString("auto_login"));
                        editor.putString("oauth", "wx");
                        editor.putString("openID", openid);
                        editor.putString("unionid", unionid);
                        editor.putString("nickname", nickname);
                        editor.commit();
                        // The shared login model is filled from the same answer, with the user id
                        // stored as text.
                        AlteBexApplication.userLoginModel.setToken(token);
                        AlteBexApplication.userLoginModel.setPhone(mobile);
                        AlteBexApplication.userLoginModel.setUser_id(userid + "");
                        // The mobile number becomes the only JPush tag, and the empty callback
                        // ignores the outcome.
                        Set<String> tagSet = new LinkedHashSet<String>();
                        tagSet.add(mobile);
                        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                            }
                        });
                        startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    } else if (sta == 0) {//不存在：去绑定手机号
                        // Everything the bind screen gets travels as extras: the WeChat profile
                        // and ids, oauth set to wx, and index as the string 1 rather than an int.
                        Intent it = new Intent(WXEntryActivity.this, ThreeBindPhoneActivity.class);
                        it.putExtra("nickname", nickname);
                        it.putExtra("headimgurl", headimgurl);
                        it.putExtra("openid", openid);
                        it.putExtra("unionid", unionid);
                        it.putExtra("oauth", "wx");
                        it.putExtra("index", "1");
                        startActivity(it);
                    }
                    // The server's msg is shown in both branches, after the next screen has been
                    // started.
                    ToastUtil.show(WXEntryActivity.this, msg);
                } catch (JSONException e) {
                    // A malformed answer is only logged and shows no toast, but the finish below
                    // still closes the activity.
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onXError(String result) {
                // A failed check request ends the same way as the WeChat steps, with the
                // login-failed toast.
                fail();
            }
        });
    }
}
