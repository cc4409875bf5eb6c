/*
 * Checks the share screen after a stub sign-in. It waits for tv_money to fill from the server,
 * compares the reward and the invite counts, and expects a tap on the share button, when the
 * messaging app is absent, to end in a toast rather than a share.
 */
package com.altebex.activity;

import static com.altebex.Screens.text;
import static org.junit.Assert.assertEquals;

import com.altebex.R;
import com.altebex.StubShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareCouponsActivityTest extends StubShop {

    @Test
    public void showsTheInviteNumbersAndSharingNeedsWeChat() throws Exception {
        StubShop.signIn("13800000001", "123456");
        ShareCouponsActivity share = Robolectric.buildActivity(ShareCouponsActivity.class).setup().get();
        // Polls until the reward text is non-empty, since the figures arrive after setup returns.
        StubShop.idleUntil(() -> text(share, R.id.tv_money).length() > 0);
        // 10 a friend, one friend brought in
        assertEquals("10", text(share, R.id.tv_money));
        assertEquals("10", text(share, R.id.tv_my_number));
        assertEquals("1", text(share, R.id.tv_friends_number));
        share.findViewById(R.id.btn_immediately).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
