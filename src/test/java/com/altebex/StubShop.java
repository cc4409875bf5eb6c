package com.altebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** The stub shop server for a test, with the app pointed at it, and a wait on the main looper. */
public class StubShop {

    public static ShopServer start() throws IOException {
        ShopServer server = ShopServer.start(0);
        System.setProperty("altebex.website", server.website());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
