/*
 * Checks Xutils.post against a ShopServer started through StubShop. A login post gets a JSON reply
 * with status 1, delivered on the main thread, and a post to a server that is already stopped
 * calls onXError instead.
 */
package com.altebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.altebex.StubShop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class XutilsTest {
    private String response;
    private String error;
    /**
     * The looper of the thread that onResponse ran on, compared with the main looper below.
     */
    private Looper responseLooper;

    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", "13800000001");
        map.put("password", "123456");
        Xutils.getInstance().post(Constant.PASSWOEDlOGIN, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                response = result;
                responseLooper = Looper.myLooper();
            }

            @Override
            public void onXError(String result) {
                error = result;
            }
        });
    }

    @Test
    public void postReachesTheServerSetByWebsiteAndAnswersOnTheMainThread() throws Exception {
        ShopServer server = StubShop.start();
        try {
            login();
            StubShop.idleUntil(() -> response != null || error != null);
        } finally {
            // Stopped in finally so that a failed wait does not leave the server running for other
            // tests.
            server.stop();
        }
        assertNull(error);
        assertEquals(1, new JSONObject(response).getInt("status"));
        assertEquals(Looper.getMainLooper(), responseLooper);
    }

    @Test
    public void postToAStoppedServerCallsOnXError() throws Exception {
        // Starting and then stopping the server first leaves one that no longer answers.
        StubShop.start().stop();
        login();
        StubShop.idleUntil(() -> response != null || error != null);
        // Only the error side may fire.
        assertNull(response);
        assertNotNull(error);
    }
}
