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
import java.util.UUID;

public class ShopServer {

    /** One path's work: the request's parameters in, the JSON object to answer out. */
    interface Route {
        Map<String, Object> answer(Map<String, String> params);
    }

    final Gson gson = new Gson();
    final State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        }
        LoginPaths.register(this);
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

    private void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        byte[] body;
        int code = 200;
        if (route == null) {
            code = 404;
            body = "{\"status\":0,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = params(exchange);
            synchronized (this) {
                body = gson.toJson(route.answer(params)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the url-encoded form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        decode(body, params);
        return params;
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

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Starts the server for a run of the app: port from the first argument, else 8080. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + server.website() + " (run the app with -Daltebex.website=" + server.website() + ")");
    }
}
