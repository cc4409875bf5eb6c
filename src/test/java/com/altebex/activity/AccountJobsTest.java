/*
 * Runs the account screens against the stub shop server, plus a WeChat server for the WeChat
 * login, and checks both the local input checks and the server's answers. Every screen is launched
 * through launch() so @After can close it, and follow() waits for the next activity the app starts
 * and launches it from that intent, so each test walks its flow screen by screen. clickFor()
 * resets toasts before clicking, so only the answer to that click ends its wait, and code() reads
 * the verification code the server recorded for a mobile.
 */
package com.altebex.activity;

import static com.altebex.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.app.AlteBexApplication;
import com.altebex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wechatserver.WeChatServer;

/** The account jobs: logins, third-party logins, passwords, the bound phone, settings, back and the message dot. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StubShop {

    @Before
    public void clearEvents() {
        // Without this, sticky events left by an earlier test would be replayed to screens that
        // register in this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Closes the screens: the verify-code countdowns left running then touch no window. */
    @After
    public void stop() {
        // The screens are paused, stopped and destroyed in the order they were launched.
        launched.forEach(screen -> screen.pause().stop().destroy());
    }

    private final List<ActivityController<?>> launched = new ArrayList<>();

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        launched.add(screen);
        return screen.get();
    }

    /** The next activity the app started, of the type, launched by its intent. */
    private <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent next = started();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Clicks and waits for the toast the server's answer brings. */
    private static void clickFor(Activity activity, int id, String toast) throws Exception {
        // Without the reset, an identical toast from an earlier click would end the wait before
        // this request is answered.
        ShadowToast.reset();
        click(activity, id);
        StubShop.idleUntil(() -> toast.equals(getTextOfLatestToast()));
    }

    private static SharedPreferences saved() {
        return AlteBexApplication.getInstance().getSharedPreferences();
    }

    /** The verify code the screen's button had sent to the mobile. */
    private String code(Activity activity, String mobile) throws Exception {
        type(activity, R.id.ed_phone, mobile);
        click(activity, R.id.getmsmpass_TX);
        // Waiting until the server has recorded a code for that mobile shows the request really
        // arrived.
        StubShop.idleUntil(() -> server.code(mobile) != null);
        return server.code(mobile);
    }

    @Test
    public void passwordLoginSavesTheAccountAndOpensMainAWrongOneShowsTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Only the phone is typed, so the local check answers without sending a request.
        type(login, R.id.ed_phone, "13800000001");
        click(login, R.id.signin_bt);
        assertEquals("请输入手机号和密码", getTextOfLatestToast());
        type(login, R.id.ed_password, "000000");
        clickFor(login, R.id.signin_bt, "密码错误");
        // A wrong password keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.ed_password, "123456");
        clickFor(login, R.id.signin_bt, "登录成功");
        follow(MainActivity.class);
        assertEquals("", saved().getString("pass", null));
        // After login, the mobile number is the only push tag.
        assertEquals(Collections.singleton("13800000001"), JPushInterface.getTags());
    }

    @Test
    public void smsLoginTakesTheCodeTheServerSent() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // This click switches the screen to code login, as the SMS prompts that follow show.
        click(login, R.id.tv_passwordLogin);
        click(login, R.id.getmsmpass_TX);
        assertEquals("请输入手机号", getTextOfLatestToast());
        click(login, R.id.signin_bt);
        assertEquals("请输入短信验证码", getTextOfLatestToast());
        String code = code(login, "13800000002");
        // Prefixing a digit gives a code that cannot match the one sent.
        type(login, R.id.ed_msmpass, "1" + code);
        clickFor(login, R.id.signin_bt, "验证码错误");
        type(login, R.id.ed_msmpass, code);
        clickFor(login, R.id.signin_bt, "登录成功");
        follow(MainActivity.class);
        // On the stub server, mobile 13800000002 signs in as user id 2.
        assertEquals("2", AlteBexApplication.userLoginModel.getUser_id());
    }

    @Test
    public void qqLoginSignsInAKnownAccountAndBindsAPhoneToANewOne() throws Exception {
        // This sets the account the QQ SDK returns; the server already links this openid to phone
        // 13800000002.
        Tencent.setAccount("qq-openid-2", "QQ茶友", "");
        click(launch(LoginActivity.class, new Intent()), R.id.login_QQ);
        follow(MainActivity.class);
        assertEquals("13800000002", saved().getString("phone", null));

        // An openid the server does not know leads to the bind screen, which shows the QQ
        // nickname.
        Tencent.setAccount("qq-openid-9", "新茶客", "");
        click(launch(LoginActivity.class, new Intent()), R.id.login_QQ);
        ThreeBindPhoneActivity bind = follow(ThreeBindPhoneActivity.class);
        assertEquals("新茶客", text(bind, R.id.tv_name));
        bindPhone(bind, "13900000011");
        // Once a phone is bound, the same QQ account goes straight to MainActivity.
        click(launch(LoginActivity.class, new Intent()), R.id.login_QQ);
        follow(MainActivity.class);
    }

    private void bindPhone(ThreeBindPhoneActivity bind, String mobile) throws Exception {
        // Confirming with no phone fails locally, before any request is sent.
        click(bind, R.id.tv_determine);
        assertEquals("请输入手机号", getTextOfLatestToast());
        type(bind, R.id.ed_password, code(bind, mobile));
        clickFor(bind, R.id.tv_determine, "绑定成功");
        follow(MainActivity.class);
        assertEquals(mobile, saved().getString("phone", null));
    }

    /** WeChat's answer to the sign-in request, sent as WeChat sends it (the SDK's channel). */
    private WXEntryActivity weChatAnswers(String code) throws Exception {
        // The answer is serialized into a bundle with the SDK's token key and sent to this app's
        // package, so the SDK starts WXEntryActivity rather than the test building it directly.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.altebex";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return follow(WXEntryActivity.class);
    }

    @Test
    public void weChatLoginSignsInAKnownAccountAndBindsAPhoneToANewOne() throws Exception {
        // The WeChat server runs on its own address, and the property points WXEntryActivity's
        // requests at it.
        WeChatServer wechat = WeChatServer.start(0);
        System.setProperty("altebex.wechat", wechat.website());
        click(launch(LoginActivity.class, new Intent()), R.id.login_WX);
        // wechat.code issues a code the server will exchange for this openid; the follow to
        // MainActivity shows the openid already has an account.
        weChatAnswers(wechat.code("wx-openid-1"));
        follow(MainActivity.class);
        assertEquals("wx", saved().getString("oauth", null));

        // No login click precedes this answer or the later one; WXEntryActivity keeps type in a
        // static field, so the value from before still applies.
        weChatAnswers(wechat.code("wx-openid-2"));
        ThreeBindPhoneActivity bind = follow(ThreeBindPhoneActivity.class);
        bindPhone(bind, "13900000012");
        weChatAnswers(wechat.code("wx-openid-2"));
        follow(MainActivity.class);
        wechat.stop();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSentCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_forgetpass);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        // An empty code is rejected before the passwords are compared.
        click(forget, R.id.tv_submit);
        assertEquals("短信验证码不能为空", getTextOfLatestToast());
        type(forget, R.id.ed_password, code(forget, "13800000002"));
        type(forget, R.id.ed_newpassword, "abc123");
        type(forget, R.id.ed_newpassword2, "abc124");
        click(forget, R.id.tv_submit);
        assertEquals("两次密码不相同", getTextOfLatestToast());
        type(forget, R.id.ed_newpassword2, "abc123");
        clickFor(forget, R.id.tv_submit, "密码已重置，请重新登录");
        // The reset screen closes itself after the success toast.
        StubShop.idleUntil(forget::isFinishing);
        // Signing in with the new password shows the reset reached the server.
        StubShop.signIn("13800000002", "abc123");
    }

    @Test
    public void aCodeRequestTheServerNeverAnsweredLeavesEachCodeButtonToTapAgain() throws Exception {
        // With the server down, every code request fails.
        server.stop();
        for (Class<? extends Activity> type : List.of(LoginActivity.class, RegisterActivity.class,
                ForgetPasswordActivity.class, BindPhoneActivity.class, ThreeBindPhoneActivity.class)) {
            View button = launch(type, new Intent()).findViewById(R.id.getmsmpass_TX);
            type((Activity) button.getContext(), R.id.ed_phone, "13800000001");
            button.performClick();
            // The button drops its listener while the request is pending, so it cannot be pressed
            // twice, and gets it back once the failure arrives.
            assertFalse(button.hasOnClickListeners());
            StubShop.idleUntil(button::hasOnClickListeners);
        }
    }

    @Test
    public void thePasswordIsChangedWithTheOldOneAndTheUserSignsInAgain() throws Exception {
        // The change screen needs a signed-in user, so the login model is filled first.
        StubShop.signIn("13800000001", "123456");
        SecurityActivity security = launch(SecurityActivity.class, new Intent());
        click(security, R.id.rl_login_pass);
        UpdateLoginPassActivity update = follow(UpdateLoginPassActivity.class);
        type(update, R.id.ed_usedPass, "000000");
        type(update, R.id.ed_newPass, "abc123");
        // The confirmation is checked locally before the old password goes to the server.
        type(update, R.id.ed_usedPass_again, "abc124");
        click(update, R.id.tv_Submit);
        assertEquals("两次密码不相同", getTextOfLatestToast());
        type(update, R.id.ed_usedPass_again, "abc123");
        clickFor(update, R.id.tv_Submit, "原密码错误");
        type(update, R.id.ed_usedPass, "123456");
        clickFor(update, R.id.tv_Submit, "密码已修改，请重新登录");
        follow(LoginActivity.class);
        // Changing the password signs the user out: the token is gone and the login screen opens.
        assertNull(AlteBexApplication.userLoginModel.getToken());
        StubShop.signIn("13800000001", "abc123");
    }

    @Test
    public void theBoundPhoneIsChangedWithThePasswordAndTheNewPhonesCode() throws Exception {
        StubShop.signIn("13800000001", "123456");
        SecurityActivity security = launch(SecurityActivity.class, new Intent());
        // The security screen loads the bindings from the server; this account has WeChat bound
        // and QQ unbound.
        StubShop.idleUntil(() -> text(security, R.id.tv_WXbind).equals("微信茶友"));
        assertEquals("未绑定", text(security, R.id.tv_QQbind));
        click(security, R.id.rl_phonebind);
        BindPhoneActivity bind = follow(BindPhoneActivity.class);
        type(bind, R.id.ed_pass, "000000");
        click(bind, R.id.btn_submit);
        // The checks run in order: first the phone, then the code, then the password at the
        // server.
        assertEquals("手机号不能为空", getTextOfLatestToast());
        String code = code(bind, "13900000013");
        click(bind, R.id.btn_submit);
        assertEquals("验证码不能为空", getTextOfLatestToast());
        type(bind, R.id.ed_verification, code);
        clickFor(bind, R.id.btn_submit, "密码错误");
        type(bind, R.id.ed_pass, "123456");
        clickFor(bind, R.id.btn_submit, "绑定手机已修改");
        follow(LoginActivity.class);
        // The account now signs in with the new number and the unchanged password.
        StubShop.signIn("13900000013", "123456");
    }

    @Test
    public void setupShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.ed_phone, "13800000001");
        type(login, R.id.ed_password, "123456");
        // A plain click is enough here, since the test only needs MainActivity to start.
        click(login, R.id.signin_bt);
        follow(MainActivity.class);
        MySetupActivity setup = launch(MySetupActivity.class, new Intent());
        // This waits until the setup screen has loaded the user's nickname from the server.
        StubShop.idleUntil(() -> text(setup, R.id.tv_name).equals("茶友一号"));
        int[] rows = {R.id.rl_address, R.id.rl_security, R.id.rl_msg, R.id.rl_currency, R.id.rl_about};
        Class<?>[] screens = {MyAddressActivity.class, SecurityActivity.class, NoticeActivity.class, CurrencyActivity.class, AboutActivity.class};
        // Rows and screens are paired by index, and each row must start exactly its screen.
        for (int i = 0; i < rows.length; i++) {
            click(setup, rows[i]);
            follow(screens[i].asSubclass(Activity.class));
        }
        click(setup, R.id.rl_user);
        // The user row starts its screen for a result, so the intent comes from the for-result
        // queue.
        launch(UserDataActivity.class, shadowOf(setup).getNextStartedActivityForResult().intent);

        click(setup, R.id.btn_cancellation);
        // Logging out asks for confirmation in a popup.
        click(popup(), R.id.tv_confirm);
        follow(LoginActivity.class);
        assertNull(AlteBexApplication.userLoginModel.getToken());
        // Logout clears the login model, every saved preference and the push tags.
        assertTrue(saved().getAll().isEmpty());
        assertTrue(JPushInterface.getTags().isEmpty());
    }

    @Test
    public void backExitsOnlyWhenPressedAgainWithinTwoSeconds() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", getTextOfLatestToast());
        // Sleeping past two seconds lets the first press expire, so the next press counts as a
        // first one again.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second press within two seconds ends the app: its System.exit is stopped here
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, including removing this manager in the finally
            // block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit is attempted during the press and comes out as the thrown
            // SecurityException.
            assertThrows(SecurityException.class, () -> main.dispatchKeyEvent(back));
        } finally {
            System.setSecurityManager(null);
        }
        // The same press marks the activity finishing, even though the exit was blocked.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMessageDotShowsWhileTheServerHasUnreadMessages() throws Exception {
        StubShop.signIn("13800000002", "654321");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The dot is the second child of the fifth footer tab.
        View dot = ((FrameLayout) ((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(4)).getChildAt(1);
        StubShop.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        NoticeActivity notice = launch(NoticeActivity.class, new Intent());
        StubShop.idleUntil(() -> notice.list.size() == 1);
        ((ListView) notice.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Opening the only message marks it read, and the main screen's dot then hides.
        StubShop.idleUntil(() -> dot.getVisibility() == View.GONE);
    }
}
