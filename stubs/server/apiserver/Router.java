package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends each request to the handler registered for its method and path (restful paths, with
 * {name} segments) or for its legacy command (POST /dm/&lt;command&gt;, the ApiRequest envelope),
 * and writes the handler's Reply in that call's envelope. Paths under /img/ are answered with
 * placeholder images. A request that no handler takes gets a 404 and a line on stdout.
 */
public final class Router implements HttpHandler {

    /** One endpoint's work. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }

        boolean matches(Call call) {
            if (!method.equals("*") && !method.equals(call.method)) return false;
            String[] parts = split(call.path);
            if (parts.length != segments.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (!segments[i].startsWith("{") && !segments[i].equals(parts[i])) return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    call.pathVars.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store[] store = new Store[1];
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final boolean log = Boolean.getBoolean("apiserver.log");

    void setStore(Store s) {
        store[0] = s;
    }

    public void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    public void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    public void put(String path, Handler h) {
        routes.add(new Route("PUT", path, h));
    }

    public void patch(String path, Handler h) {
        routes.add(new Route("PATCH", path, h));
    }

    public void delete(String path, Handler h) {
        routes.add(new Route("DELETE", path, h));
    }

    /**
     * A legacy command, such as "search/index": ApiRequest posts it to /dm/search/index. (One
     * whose client names another root is registered by its path with post(); its reply is
     * written in the legacy envelope all the same.)
     */
    public void command(String command, Handler h) {
        routes.add(new Route("POST", "/dm/" + command, h));
    }

    private static String[] split(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            path = java.net.URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Reply reply;
            Call call = null;
            if (path.startsWith("/img/")) {
                reply = Reply.bytes("image/png", Images.png(path));
            } else {
                call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), body, store[0]);
                reply = dispatch(call);
            }
            byte[] out;
            String type;
            if (reply.bytes != null) {
                out = reply.bytes;
                type = reply.contentType;
            } else {
                JsonElement json = reply.raw ? reply.data
                        : call != null && call.command != null ? reply.toLegacy(call.command, protocol(call), "client-" + call.device()) : reply.toV2();
                out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] out = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private static String protocol(Call call) {
        return call.header("protocol") == null ? "1.1.47" : call.header("protocol");
    }

    Reply dispatch(Call call) throws Exception {
        for (Route r : routes) {
            if (r.matches(call)) {
                Reply reply = r.handler.handle(call);
                if (log) System.out.println("[api] " + call.method + " " + call.path + " -> " + reply.code);
                return reply;
            }
        }
        System.out.println("[api] no handler: " + call.method + " " + call.path);
        if (call.command != null) return Reply.fail(Reply.NOT_FOUND, "unknown command " + call.command);
        return Reply.status(404, "no handler for " + call.method + " " + call.path);
    }
}
