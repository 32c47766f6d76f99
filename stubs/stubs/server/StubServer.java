/*
 * Stand-in for the app's backend (the auth service and the APIs the app's Retrofit interfaces call):
 * a small HTTP server on the JDK's HttpServer that keeps its data in memory (seeded from
 * stubs/seed.json) and does the work of each path. Every path but the open ones (sign-in and the
 * few calls made before it) needs "Authorization: Bearer <access token>" and answers 401 without it.
 *
 * Start: StubServer.start(0) in code (url() gives http://127.0.0.1:PORT/), or
 * `java -cp target/classes:... stubs.server.StubServer 8080` (see the README).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Does the work of one path; returns what is sent back (a Reply, or any object sent as JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A non-2xx answer thrown from a handler. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer with a status other than 200, or bytes that are not JSON. */
    public static final class Reply {
        final int status;
        final Object body;
        final byte[] bytes;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, Object body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, body, null, "application/json; charset=utf-8");
        }

        public static Reply bytes(byte[] bytes, String contentType) {
            return new Reply(200, null, bytes, contentType);
        }

        public static Reply redirect(String location) {
            Reply reply = new Reply(302, null, new byte[0], "text/plain");
            reply.headers.put("Location", location);
            return reply;
        }
    }

    /** One incoming call: path parameters, query, body fields (JSON, form or multipart) and the caller. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] raw;
        public final String contentType;
        /** JSON body, or form / multipart text fields as strings; empty when there is none. */
        public final JsonObject body;
        /** Multipart file parts by field name. */
        public final Map<String, Multipart.Part> files;
        /** The signed-in user's id, null on open paths called without a token. */
        public String userId;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
                byte[] raw, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType;
            Multipart multipart = Multipart.parse(this.contentType, raw);
            this.files = multipart == null ? new LinkedHashMap<>() : multipart.files;
            this.body = multipart != null ? multipart.fields : parseBody(this.contentType, raw);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A body field, else a query parameter, else null. */
        public String field(String name) {
            JsonElement value = body.get(name);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return query.get(name);
        }

        /** A body field as sent (number, string, object ...), else a query parameter as a string, else JSON null. */
        public JsonElement value(String name) {
            JsonElement value = body.get(name);
            if (value != null) return value;
            String q = query.get(name);
            return q == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(q);
        }

        public String require(String name) {
            String value = field(name);
            if (value == null || value.isEmpty()) throw new HttpError(400, "missing " + name);
            return value;
        }

        public int intQuery(String name, int defaultValue) {
            String value = query.get(name);
            try {
                return value == null ? defaultValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        private static JsonObject parseBody(String contentType, byte[] raw) {
            // A file's bytes (an upload of an image, video, document ...) carry no fields.
            String type = contentType == null ? "" : contentType.toLowerCase();
            if (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/")
                    || (type.startsWith("application/") && !type.contains("json") && !type.contains("x-www-form-urlencoded"))) {
                return new JsonObject();
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            if (!text.startsWith("{") && !text.startsWith("[") && (contentType.contains("x-www-form-urlencoded") || text.contains("="))) {
                JsonObject form = new JsonObject();
                parseQuery(text).forEach(form::addProperty);
                return form;
            }
            try {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) return element.getAsJsonObject();
                JsonObject wrapped = new JsonObject();
                wrapped.add("value", element);
                return wrapped;
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.open = open;
            this.handler = handler;
        }

        boolean matchesPath(String[] path, Map<String, String> params) {
            if (path.length != segments.length) return false;
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    params.clear();
                    return false;
                }
            }
            return true;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final Auth auth;
    private final boolean log = !"false".equals(System.getProperty("stubs.log"));
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity = System.currentTimeMillis();

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.auth = new Auth(store);
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free port) with the seed data loaded. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer server = new StubServer(http, Store.fromSeed());
            Routes.registerAll(server);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether a call is being answered right now (the launcher waits for the app's calls to settle). */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    /** Milliseconds since the last call began or ended. */
    public long quietMillis() {
        return System.currentTimeMillis() - lastActivity;
    }

    public Store store() {
        return store;
    }

    public Auth auth() {
        return auth;
    }

    /** A path that needs a valid access token. Path parameters are written {name}. */
    public void route(String method, String pattern, Handler handler) {
        add(new Route(method, pattern, false, handler));
    }

    /** A path that answers without a token (sign-in, calls made before it). */
    public void open(String method, String pattern, Handler handler) {
        add(new Route(method, pattern, true, handler));
    }

    /** Literal segments win over {parameters}: /users/me is tried before /users/{id}. */
    private void add(Route route) {
        routes.add(route);
        routes.sort(java.util.Comparator.comparingInt(r -> paramCount(r.segments)));
    }

    private static int paramCount(String[] segments) {
        int n = 0;
        for (String s : segments) if (s.startsWith("{")) n++;
        return n;
    }

    /** While false no call is answered: its connection is closed at once, as when the phone has no network. */
    private volatile boolean reachable = true;

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!reachable) {
            if (log) System.out.println("[stub] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> no network");
            exchange.close();
            return;
        }
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            answer(exchange);
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(method, path, query, exchange.getRequestHeaders(),
                readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"));
            Object result = dispatch(request);
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                status = reply.status;
                type = reply.contentType;
                out = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
                reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
            } else {
                status = 200;
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = error(e.status, e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error(500, String.valueOf(e));
            e.printStackTrace();
        }
        if (log) System.out.println("[stub] " + method + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean empty = status == 204 || method.equals("HEAD");
        exchange.sendResponseHeaders(status, empty ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            if (!empty) body.write(out);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String[] segments = AppBasePaths.withoutAppBase(split(request.path));
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = new LinkedHashMap<>();
            if (!route.matchesPath(segments, params)) continue;
            if (!route.method.equals(request.method)) {
                pathKnown = true;
                continue;
            }
            request.params.putAll(params);
            request.userId = auth.userFor(request);
            if (request.userId == null && !route.open) throw new HttpError(401, "unauthorized");
            synchronized (store) {
                return route.handler.handle(request);
            }
        }
        if (auth.userFor(request) == null) throw new HttpError(401, "unauthorized");
        throw new HttpError(pathKnown ? 405 : 404, "no such path: " + request.method + " " + request.path);
    }

    private static byte[] error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("error", status == 401 ? "unauthorized" : status == 404 ? "not_found" : "error");
        body.addProperty("message", message);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        if (trimmed.isEmpty()) return new String[0];
        String[] parts = trimmed.split("/+");
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
        return parts;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.merge(key, value, (a, b) -> a + "," + b);
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Starts the server on the port given as the first argument (else -Dstubs.port, else 8080) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8080));
        System.out.println("Stand-in server at " + server.url() + " (seed users: "
            + server.store().usernames() + ")");
        Thread.currentThread().join();
    }
}
