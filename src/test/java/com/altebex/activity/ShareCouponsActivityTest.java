package com.altebex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShareCouponsActivityTest {

    static String text(ShareCouponsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheInviteNumbersAndSharingNeedsWeChat() throws Exception {
        ShopServer server = StubShop.start();
        try {
            StubShop.signIn("13800000001", "123456");
            ShareCouponsActivity share = Robolectric.buildActivity(ShareCouponsActivity.class).setup().get();
            StubShop.idleUntil(() -> text(share, R.id.tv_money).length() > 0);
            // 10 a friend, one friend brought in
            assertEquals("10", text(share, R.id.tv_money));
            assertEquals("10", text(share, R.id.tv_my_number));
            assertEquals("1", text(share, R.id.tv_friends_number));
            share.findViewById(R.id.btn_immediately).performClick();
            assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
