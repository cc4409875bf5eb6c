/*
 * Exercises the account screens under Robolectric against the stub shop server, and every test
 * starts signed in as seed user 13800000001. Each test opens a screen, types into its fields and
 * clicks its views through the statically imported Screens helpers. It then waits with
 * StubShop.idleUntil until the server's answer shows up in a view, a toast or the screen
 * finishing. Results that cross screens are relayed by hand with receiveResult, and a fresh
 * instance of the same screen is opened to prove that the server kept a change. The server object
 * also reports the SMS codes it issued, which the registration and phone-binding tests read back
 * and type in.
 */
package com.altebex.activity;

import static com.altebex.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getLatestToast;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.app.AlteBexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The account screens against the stub shop server, signed in as the first seed user. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends StubShop {

    /**
     * Runs before every test, so each one starts with a session. Tests that create an account or
     * rebind a phone sign in again afterwards with the new credentials.
     */
    @Before
    public void signIn() throws Exception {
        StubShop.signIn("13800000001", "123456");
    }

    /** A screen as its caller opens it, once the server's answer has filled the view. */
    private static <T extends Activity> T loaded(Class<T> type, int id) throws Exception {
        // The Intent is empty, so the screen sees no extras, as when it is opened from a menu.
        T activity = open(type, new Intent());
        // Waiting for the view's text to be non-empty works for any view that stays blank until
        // the response arrives. A view that its layout prefills would let this return before the
        // server has answered.
        StubShop.idleUntil(() -> text(activity, id).length() > 0);
        return activity;
    }

    @Test
    public void registersWithTheSentCodeAndTheNewAccountLogsIn() throws Exception {
        RegisterActivity activity = open(RegisterActivity.class, new Intent());
        // Asking for a code with no phone typed is refused on the device with a toast and never
        // reaches the server.
        click(activity, R.id.getmsmpass_TX);
        assertEquals("请输入手机号", getTextOfLatestToast());
        type(activity, R.id.ed_name, "新茶友");
        type(activity, R.id.ed_phone, "13900000009");
        click(activity, R.id.tv_register);
        assertEquals("短信验证码不能为空", getTextOfLatestToast());
        assertNull(server.code("13900000009"));

        click(activity, R.id.getmsmpass_TX);
        StubShop.idleUntil(() -> server.code("13900000009") != null);
        type(activity, R.id.ed_password, server.code("13900000009"));
        type(activity, R.id.ed_newpassword, "abc123");
        type(activity, R.id.ed_newpassword2, "abc123");
        click(activity, R.id.tv_register);
        // A successful registration finishes the screen, so the toast is checked only after that.
        StubShop.idleUntil(activity::isFinishing);
        assertEquals("注册成功", getTextOfLatestToast());
        // Signing in with the new phone and password proves that the server stored the account,
        // not only that the screen showed a toast.
        StubShop.signIn("13900000009", "abc123");
        assertNotNull(AlteBexApplication.userLoginModel.getToken());
    }

    @Test
    public void agreementAndAboutShowTheServersText() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.tv_agreement);
        // The agreement screen is the one the click on tv_agreement started. Its text arrives from
        // the server, hence the wait before reading it.
        Activity agreement = follow(register, AgreementActivity.class);
        StubShop.idleUntil(() -> text(agreement, R.id.tv_content).length() > 0);
        assertTrue(text(agreement, R.id.tv_content).startsWith("用户协议："));
        // About needs no caller screen, so loaded opens it directly and waits for its content.
        assertTrue(text(loaded(AboutActivity.class, R.id.tv_content), R.id.tv_content).startsWith("关于我们："));
    }

    @Test
    public void userDataShowsTheServersNicknameAndGenderAndSavesNewOnes() throws Exception {
        UserDataActivity activity = loaded(UserDataActivity.class, R.id.tv_name);
        assertEquals("茶友一号", text(activity, R.id.tv_name));
        assertEquals("男", text(activity, R.id.tv_gender));
        click(activity, R.id.rl_Gender);
        // The gender is picked in a popup. Choosing female sends it to the server, and the label
        // changes only when the reply arrives.
        popup().findViewById(R.id.ll_female).performClick();
        StubShop.idleUntil(() -> text(activity, R.id.tv_gender).equals("女"));

        click(activity, R.id.rl_name);
        // The nickname screen is started for a result. The test opens it with that same intent and
        // later passes its result code and intent back, so UserDataActivity handles the result as
        // it would on a device.
        IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        NicknameActivity nickname = open(NicknameActivity.class, forResult.intent);
        type(nickname, R.id.ed_nickname, "老茶客");
        click(nickname, R.id.btn_preservation);
        // Without this hand-over, tv_name would never change, because the parent screen never sees
        // the nickname result.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        StubShop.idleUntil(() -> text(activity, R.id.tv_name).equals("老茶客"));

        // the server kept both: a new visit shows them
        UserDataActivity again = loaded(UserDataActivity.class, R.id.tv_name);
        // These values come from a newly loaded screen, so they reflect what the server returned
        // rather than the old screen's state.
        assertEquals("老茶客", text(again, R.id.tv_name));
        assertEquals("女", text(again, R.id.tv_gender));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAsTheHeadPicture() throws Exception {
        UserDataActivity activity = loaded(UserDataActivity.class, R.id.tv_name);
        click(activity, R.id.img_head);
        popup().findViewById(R.id.ll_Album).performClick();
        IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, forResult.intent.getAction());
        // An 8x8 PNG in a temp file stands in for the photo picked from the album.
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri as the pick result. This starts the upload that
        // ends in the "头像已更新" toast.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StubShop.idleUntil(() -> "头像已更新".equals(getTextOfLatestToast()));

        // A new screen reads head_pic from the server, so this is the stored address, not a local
        // path.
        String head = loaded(UserDataActivity.class, R.id.tv_name).userInfoModel.getHead_pic();
        assertTrue(head.startsWith(server.website() + "/upload/"));
        try (InputStream in = new URL(head).openStream()) {
            // The download is compared with activity.file, the file the screen kept for upload,
            // and not with the picked PNG.
            assertArrayEquals(Files.readAllBytes(activity.file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void feedbackNeedsContentAndATitleThenReachesTheServer() throws Exception {
        FeedBackActivity activity = open(FeedBackActivity.class, new Intent());
        type(activity, R.id.ed_title, "建议");
        click(activity, R.id.btn_submit);
        // A title alone does nothing at all: no toast has been shown yet in this test, so
        // getLatestToast is still null.
        assertNull(getLatestToast());
        // Clearing the title lets the test check the opposite case, where the content is present
        // and the title is missing.
        type(activity, R.id.ed_title, "");
        type(activity, R.id.ed_text, "希望多些白茶");
        click(activity, R.id.btn_submit);
        assertEquals("请填写标题", getTextOfLatestToast());
        type(activity, R.id.ed_title, "建议");
        click(activity, R.id.btn_submit);
        StubShop.idleUntil(() -> "感谢您的反馈".equals(getTextOfLatestToast()));
    }

    @Test
    public void checkInAddsTheServersPointsAndASecondOneTheSameDayIsRefused() throws Exception {
        // The prompt offers 5 points before check-in. The balance later reads 305, so it was 300
        // before (305 - 5).
        SignActivity activity = loaded(SignActivity.class, R.id.tv_text);
        assertEquals("今日签到可领取 5 点零花钱", text(activity, R.id.tv_text));
        // The image view runs an animation while today's check-in is still open.
        assertNotNull(activity.findViewById(R.id.imageview).getAnimation());
        click(activity, R.id.img_sign);
        StubShop.idleUntil(() -> text(activity, R.id.tv_branch).equals("305"));
        assertEquals("1", text(activity, R.id.tv_sign_continuity));
        // After the first day in a row, the screen states tomorrow's reward as 10 points.
        assertEquals("明日签到将获得10 点零花钱", text(activity, R.id.tv_text));
        assertEquals("已领取 5 点零花钱", text(popup(), R.id.tv_popu_branch));

        // later the same day the screen shows today's check-in without the button, and the server
        // refuses another one
        SignActivity again = loaded(SignActivity.class, R.id.tv_branch);
        assertEquals(View.GONE, again.findViewById(R.id.img_sign).getVisibility());
        click(again, R.id.img_sign);
        // A refused request changes no view, so there is nothing to wait on. The sleep and the
        // main-looper idle give any reply time to arrive before the balance is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The balance on a fresh screen is still 305, so the second check-in added nothing.
        assertEquals("305", text(loaded(SignActivity.class, R.id.tv_branch), R.id.tv_branch));
    }

    @Test
    public void messagesAreListedOpenedAndDeleted() throws Exception {
        NoticeActivity activity = open(NoticeActivity.class, new Intent());
        // The list field fills when the server's two messages arrive.
        StubShop.idleUntil(() -> activity.list.size() == 2);
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("新茶上市", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        // The details screen is started only after the click is handled asynchronously, hence the
        // wait on the next started activity.
        list.performItemClick(null, 0, 0);
        StubShop.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MsgDetailsActivity details = follow(activity, MsgDetailsActivity.class);
        assertEquals("新茶上市", text(details, R.id.tv_title));
        // The details screen loads the message's page into its WebView, and the shadow records
        // that address.
        assertEquals("https://store.example/news/1.html", shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl());

        // Row 1's delete control removes the second message, and the adapter list shrinks to one
        // after the server's reply.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_del).performClick();
        StubShop.idleUntil(() -> activity.list.size() == 1);
        assertEquals("删除成功", getTextOfLatestToast());
        // the server keeps the first one read and the second one deleted
        NoticeActivity again = open(NoticeActivity.class, new Intent());
        StubShop.idleUntil(() -> again.list.size() == 1);
        ListView rows = again.findViewById(R.id.listView);
        // The remaining message was opened above, so its unread dot is invisible on a fresh list.
        assertEquals(View.INVISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_dot).getVisibility());
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        // A 3 * 1024-byte file in the cache directory is shown as 3072 / 1024 = 3KB.
        File cached = new File(AlteBexApplication.getInstance().getCacheDir(), "picture");
        Files.write(cached.toPath(), new byte[3 * 1024]);
        CurrencyActivity activity = open(CurrencyActivity.class, new Intent());
        assertEquals("3KB", text(activity, R.id.tv_cache));
        // Clearing happens immediately in the same click, with no wait: the size drops to 0KB and
        // the file is gone.
        click(activity, R.id.rl_cache);
        assertEquals("0KB", text(activity, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void authenticationLeadsToANewBoundPhone() throws Exception {
        AuthenticationActivity authentication = open(AuthenticationActivity.class, new Intent());
        // Submitting the authentication step leads straight to the success screen.
        click(authentication, R.id.tv_Submit);
        Activity success = follow(authentication, AuthenticationSuccessActivity.class);
        click(success, R.id.btn_next);
        Activity two = follow(success, BindPhoneTwoActivity.class);
        type(two, R.id.ed_phone, "13900000007");
        click(two, R.id.btn_next);
        Activity next = follow(two, BindPhoneNextActivity.class);

        click(next, R.id.getmsmpass_TX);
        StubShop.idleUntil(() -> server.code("13900000007") != null);
        click(next, R.id.btn_submit);
        // The verification code is filled in but the password is not, so the request is refused
        // before it is sent.
        assertEquals("密码不能为空", getTextOfLatestToast());
        type(next, R.id.ed_verification, server.code("13900000007"));
        type(next, R.id.ed_pass, "123456");
        click(next, R.id.btn_submit);
        StubShop.idleUntil(() -> "绑定手机已修改".equals(getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        StubShop.signIn("13900000007", "123456");
        assertNotNull(AlteBexApplication.userLoginModel.getToken());
    }
}
