/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay SDK is not served on any registry). No payment
 * is made: the user cancels (resultStatus 6001), unless a test has called setPaid(true). A payment
 * made is told to the shop as Alipay does: a notice to the order's notify_url with its out_trade_no.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    /**
     * The activity goes unused, whereas Alipay's PayTask opens its payment page from it.
     */
    public PayTask(Activity activity) {
    }

    /** A test's call: whether the next payments go through. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            notifyShop(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }

    private static void notifyShop(String orderInfo) {
        Map<String, String> info = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            info.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        try {
            // Alipay's own notice comes from its servers, signed and with many more fields; this
            // one is sent unsigned from the device with just these two.
            String body = "trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(new JSONObject(info.get("biz_content")).getString("out_trade_no"), StandardCharsets.UTF_8);
            HttpURLConnection http = (HttpURLConnection) new URL(info.get("notify_url")).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            http.getInputStream().close();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Alipay's notice did not reach the shop", e);
        }
    }
}
