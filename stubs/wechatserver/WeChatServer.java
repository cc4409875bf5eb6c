/*
 * Stand-in for WeChat's sign-in servers (a service that can't be had here), on the JDK's HTTP
 * server: sns/oauth2/access_token exchanges the code that the WeChat app hands back after the user
 * agreed for the account's openid and unionid; sns/userinfo gives the account's nickname and
 * picture. A test plays the WeChat app's part with code(openid). The app reaches it at the system
 * property altebex.wechat.
 */
package wechatserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatServer {
    private final HttpServer http;
    // WeChat accounts by openid: unionid, nickname, headimgurl
    private final Map<String, String[]> accounts = new HashMap<>();
    // codes handed to the app and access tokens, each to its openid
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private WeChatServer(int port) throws IOException {
        accounts.put("wx-openid-1", new String[]{"wx-unionid-1", "微信茶友", ""});
        accounts.put("wx-openid-2", new String[]{"wx-unionid-2", "新来的茶友", ""});
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0: any free one). */
    public static WeChatServer start(int port) throws IOException {
        return new WeChatServer(port);
    }

    /** What the app's altebex.wechat setting is set to for this server. */
    public String website() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The WeChat app's part: the user agreed to sign in with this account; the code it hands back. */
    public synchronized String code(String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, openid);
        return code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Map<String, Object> answer = new LinkedHashMap<>();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            // Only the code is checked here, and appid, secret and grant_type are ignored, while
            // WeChat rejects an exchange that lacks a valid appid and secret.
            String openid = codes.remove(String.valueOf(params.get("code")));
            if (openid == null) {
                answer.put("errcode", 40029);
                answer.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, openid);
                // This stub returns no refresh_token, unlike WeChat, whose answer to this exchange
                // carries one.
                answer.put("access_token", token);
                answer.put("expires_in", 7200);
                answer.put("openid", openid);
                answer.put("scope", "snsapi_userinfo");
                answer.put("unionid", accounts.get(openid)[0]);
            }
        } else if (path.equals("/sns/userinfo")) {
            // Tokens in this stub never lapse even though expires_in says 7200, whereas WeChat's
            // access tokens stop working after that many seconds.
            String openid = tokens.get(String.valueOf(params.get("access_token")));
            if (openid == null || !openid.equals(params.get("openid"))) {
                answer.put("errcode", 40001);
                answer.put("errmsg", "invalid credential");
            } else {
                String[] account = accounts.get(openid);
                answer.put("openid", openid);
                answer.put("nickname", account[1]);
                answer.put("headimgurl", account[2]);
                answer.put("unionid", account[0]);
            }
        } else {
            answer.put("errcode", 404);
            answer.put("errmsg", "no such path");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void decode(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
