package com.altebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.model.AssistantModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StubShop.start();
        StubShop.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String name(ListView list, int position) {
        return ((AssistantModel) list.getAdapter().getItem(position)).getMc_name();
    }

    @Test
    public void findsStoresByNameAndHandsBackTheRegistration() throws Exception {
        Activity bingding = Robolectric.buildActivity(BingdingAssistantActivity.class).setup().get();
        bingding.findViewById(R.id.ll_Registration).performClick();
        ShadowActivity.IntentForResult register = shadowOf(bingding).getNextStartedActivityForResult();
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, register.intent).setup().get();
        ListView list = search.findViewById(R.id.listview);

        ((EditText) search.findViewById(R.id.ed_search)).setText("普洱");
        search.findViewById(R.id.tv_search).performClick();
        StubShop.idleUntil(() -> "没有找到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.ed_search)).setText("西湖");
        search.findViewById(R.id.tv_search).performClick();
        StubShop.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("西湖茗苑", name(list, 1));

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult customer = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(QueryCustomerActivity.class.getName(), customer.intent.getComponent().getClassName());
        assertEquals("1003", customer.intent.getStringExtra("mc_id"));
        shadowOf(search).receiveResult(customer.intent, 4, new Intent()); // 客户详情里绑定成功
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(bingding).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(bingding.isFinishing());
        assertEquals(2, shadowOf(bingding).getResultCode());
    }

    @Test
    public void listsAllStoresNearby() throws Exception {
        Activity bingding = Robolectric.buildActivity(BingdingAssistantActivity.class).setup().get();
        bingding.findViewById(R.id.ll_Nearby).performClick();
        StoreSearchActivity nearby = Robolectric.buildActivity(StoreSearchActivity.class,
                shadowOf(bingding).getNextStartedActivity()).setup().get();
        ListView list = nearby.findViewById(R.id.listview);
        StubShop.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("武夷茶舍", name(list, 1));
        list.performItemClick(null, 1, 1);
        assertEquals("1002", shadowOf(nearby).getNextStartedActivity().getStringExtra("mc_id"));
    }

    @Test
    public void explainsTheShopAssistant() {
        Activity know = Robolectric.buildActivity(KnowAssistantActivity.class).setup().get();
        know.findViewById(R.id.rl_back).performClick();
        assertTrue(know.isFinishing());
    }
}
