/*
 * Gives tests a running shop server and a way to wait on the app. start() launches the server and
 * stores its address in the altebex.website property, and idleUntil() alternates short sleeps with
 * main-looper runs, so answers arriving on other threads get delivered to the app.
 */
package com.altebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/**
 * The stub shop server for a test, with the app pointed at it, and a wait on the main looper. A
 * test class that extends it has a server of its own for each test, started before the class's
 * own @Before methods and stopped after its @After ones.
 */
public class StubShop {
    protected ShopServer server;

    @Before
    public void startShop() throws IOException {
        server = start();
    }

    @After
    public void stopShop() {
        // If startShop threw, server is still null here and this call throws too.
        server.stop();
    }

    public static ShopServer start() throws IOException {
        ShopServer server = ShopServer.start(0);
        System.setProperty("altebex.website", server.website());
        return server;
    }

    /**
     * Signs the app in at the server as the login screen does: the answer's token and user id go
     * into AlteBexApplication.userLoginModel.
     */
    public static void signIn(String mobile, String password) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        // The one-slot array lets the callback hand back the text; an error's text lands there as
        // well, so a failed request also ends the wait and is parsed below like an answer.
        String[] answer = new String[1];
        Xutils.getInstance().post(Constant.PASSWOEDlOGIN, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                answer[0] = result;
            }

            @Override
            public void onXError(String result) {
                answer[0] = result;
            }
        });
        idleUntil(() -> answer[0] != null);
        JSONObject json = new JSONObject(answer[0]);
        // A missing token or userinfo throws JSONException, which fails the calling test.
        AlteBexApplication.userLoginModel.setToken(json.getString("token"));
        AlteBexApplication.userLoginModel.setPhone(mobile);
        AlteBexApplication.userLoginModel.setUser_id(json.getJSONObject("userinfo").getInt("userid") + "");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any sleep, so one that is already true returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The sleep gives other threads time to post, and idle then runs what has reached the
            // main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
