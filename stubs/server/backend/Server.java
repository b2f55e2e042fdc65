/*
 * Backend replacement (stand-in for the app's server, which cannot be had here): a small HTTP server on
 * 127.0.0.1 that serves the routes of common.api.Api. Its state lives in memory (Store), seeded from
 * stubs/server/seed.json; every reply is computed from that state and the request.
 * Usage: java backend.Server [port]   (default 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    /** A route: computes the reply (see Reply) from the request and the store. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private HttpServer http;

    public Server(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        QuestionRoutes.register(this);
        RecordRoutes.register(this);
        HealthRoutes.register(this);
        KnownRoutes.register(this);
        MineRoutes.register(this);
        DietRoutes.register(this);
        MedicationRoutes.register(this);
        ChatRoutes.register(this);
        OrderRoutes.register(this);
        PlanRoutes.register(this);
        FileRoutes.register(this);
        SportRoutes.register(this);
        MainRoutes.register(this);
    }

    /** A route that needs a signed-in user (the request's token). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that anyone may call. */
    public void open(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange, store);
            Route route = routes.get(path);
            Object reply;
            if (store.files.containsKey(path)) {
                // a file the server holds (uploaded or seeded), at its path
                reply = new Reply.FileReply(store.files.get(path), "application/octet-stream");
            } else if (route == null) {
                status = 404;
                reply = Reply.fail(404, "not found: " + path);
            } else if (!open.containsKey(path) && request.user() == null) {
                reply = Reply.fail(401, "登录已失效，请重新登录");
            } else {
                synchronized (store) {
                    reply = route.handle(request);
                }
            }
            if (reply instanceof Reply.FileReply) {
                out = ((Reply.FileReply) reply).bytes;
                type = ((Reply.FileReply) reply).type;
            } else {
                // a whole envelope (Reply.ok/fail) as it is, anything else as the data of a success
                JsonElement json = reply instanceof JsonObject && ((JsonObject) reply).has("statusCode")
                        ? (JsonElement) reply : Reply.ok(reply);
                out = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Reply.fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = new Server(Store.seeded());
        System.out.println("[server] listening on http://127.0.0.1:" + server.start(port) + "/");
    }

    static final Gson GSON = new Gson();

    static JsonObject object(Object o) {
        return GSON.toJsonTree(o).getAsJsonObject();
    }
}
