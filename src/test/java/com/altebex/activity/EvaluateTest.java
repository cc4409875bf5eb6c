package com.altebex.activity;

import static com.altebex.activity.AddressTest.open;
import static com.altebex.activity.AddressTest.row;
import static com.altebex.activity.AddressTest.rows;
import static com.altebex.activity.AddressTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private ShopServer server;

    @Before
    public void signIn() throws Exception {
        server = StubShop.start();
        StubShop.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    static GridView pictures(View row) {
        return row.findViewById(R.id.gridView);
    }

    @Test
    public void allEvaluationsOfAGoodsItemAreListedWithTheirPictures() throws Exception {
        AllEvaluateActivity all = open(AllEvaluateActivity.class, new Intent().putExtra("goods_id", "1"));
        View row = row(rows(all, 3), 0);
        assertEquals("毫香明显，回甘好", text(row, R.id.tv_content));
        assertTrue(row.findViewById(R.id.img_st05).isSelected());
        assertEquals(2, pictures(row).getAdapter().getCount());
        assertEquals("全部(3)好评(1)中评(1)差评(1)", text(all, R.id.tv_all)
                + text(all, R.id.tv_good) + text(all, R.id.tv_in) + text(all, R.id.tv_difference));

        pictures(row).performItemClick(null, 1, 1);
        Intent big = shadowOf(all).getNextStartedActivity();
        assertEquals(Arrays.asList("https://img.example/comment/1.jpg", "https://img.example/comment/2.jpg"), big.getStringArrayListExtra("images"));
        BigPictureActivity picture = open(BigPictureActivity.class, big);
        assertEquals(1, ((ViewPager) picture.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2/2", text(picture, R.id.tv_index));

        all.findViewById(R.id.tv_difference).performClick();
        assertEquals("包装破损", text(row(rows(all, 1), 0), R.id.tv_content));
    }

    @Test
    public void anEvaluationWithTextAndAPictureReachesTheServerOneWithNoTextIsRefused() throws Exception {
        EvaluateGridActivity evaluate = open(EvaluateGridActivity.class, new Intent().putExtra("order_id", "9")
                .putExtra("order_sn", "202405010009").putExtra("original_img", "").putExtra("good_id", "2"));
        evaluate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        GridView grid = evaluate.findViewById(R.id.gridView);
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(null, i, i);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_camera).performClick();
            shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(3, grid.getAdapter().getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        ((TextView) evaluate.findViewById(R.id.ed_text)).setText("汤色红亮");
        evaluate.findViewById(R.id.rl_commodity03).performClick();
        evaluate.findViewById(R.id.tv_submit).performClick();
        StubShop.idleUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        AllEvaluateActivity all = open(AllEvaluateActivity.class, new Intent().putExtra("goods_id", "2"));
        View row = row(rows(all, 2), 1);
        assertEquals("汤色红亮", text(row, R.id.tv_content));
        assertTrue(row.findViewById(R.id.img_st03).isSelected() && !row.findViewById(R.id.img_st04).isSelected());
        assertEquals(1, pictures(row).getAdapter().getCount());
        assertTrue(((String) pictures(row).getAdapter().getItem(0)).startsWith(server.website() + "/upload/"));
    }
}
