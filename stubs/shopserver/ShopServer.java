/*
 * Stand-in for the app's shop server, which can't be had: a small working replacement on the JDK's
 * HTTP server. It answers the app's paths (Constant's paths under /appc) with the JSON fields the
 * app reads, working on in-memory state seeded from seed.json. Verify codes "sent by SMS" are
 * printed on the console.
 */
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class ShopServer {

    /** One path's work: the request's parameters in, the JSON object to answer out. */
    interface Route {
        Map<String, Object> answer(Map<String, String> params);
    }

    /** A path for signed-in users only: the request's user and parameters in, the answer out. */
    interface UserRoute {
        Map<String, Object> answer(State.User user, Map<String, String> params);
    }

    final Gson gson = new Gson();
    final State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    // verify codes sent by "SMS", by mobile
    private final Map<String, String> codes = new HashMap<>();
    // uploaded files, by the path they are served at
    private final Map<String, byte[]> uploads = new HashMap<>();

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        }
        LoginPaths.register(this);
        AddressPaths.register(this);
        EvaluatePaths.register(this);
        GoodsListPaths.register(this);
        PointsPaths.register(this);
        ServicePaths.register(this);
        AccountPaths.register(this);
        MainPaths.register(this);
        GoodsPaths.register(this);
        OrderPaths.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0: any free one). */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    /** What the app's altebex.website setting is set to for this server. */
    public String website() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Route route) {
        routes.put("/appc/" + path, route);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (uploads.containsKey(path)) {
            body = uploads.get(path);
            type = "application/octet-stream";
        } else if (route == null) {
            code = 404;
            body = "{\"status\":0,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = params(exchange);
            body = gson.toJson(route.answer(params)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The query's and the body's parameters. A multipart body's files are kept and served back:
     * the parameter then holds the address of the file.
     */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            decode(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private void multipart(byte[] body, String boundary, Map<String, String> params) {
        // ISO-8859-1 keeps one char a byte, so a part's file bytes come back unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String path = "/upload/" + (uploads.size() + 1);
                uploads.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name, website() + path);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void decode(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    /** The signed-in user that the request's user_id and apptoken name, or null. */
    State.User signedIn(Map<String, String> params) {
        for (State.User user : state.users) {
            if (String.valueOf(user.userid).equals(params.get("user_id")) && user.apptoken != null
                    && user.apptoken.equals(params.get("apptoken"))) {
                return user;
            }
        }
        return null;
    }

    /** The route for signed-in users only: a request without a valid user_id and apptoken is asked to log in. */
    Route signedIn(UserRoute route) {
        return params -> {
            State.User user = signedIn(params);
            return user == null ? answer(0, "请先登录") : route.answer(user, params);
        };
    }

    /** "Sends" a new random verify code to the mobile: it is printed on the console. */
    String sendCode(String mobile) {
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        codes.put(mobile, code);
        System.out.println("verify code for " + mobile + ": " + code);
        return code;
    }

    /** Whether the code is the last one sent to the mobile; a right code is used up. */
    boolean checkCode(String mobile, String code) {
        boolean right = code != null && code.equals(codes.get(mobile));
        if (right) {
            codes.remove(mobile);
        }
        return right;
    }

    /** The last verify code sent to the mobile, as the phone would show it. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Starts the server for a run of the app: port from the first argument, else 8080. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + server.website() + " (run the app with -Daltebex.website=" + server.website() + ")");
    }
}
