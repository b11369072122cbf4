package localserver;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the maker's servers that the app's jobs fetch their data from (news feed, news
 * channels, hot list, news config, news search, and the news reporting calls), which cannot be
 * had here. A plain JDK HTTP server on 127.0.0.1: the app is pointed at it by the system property
 * "mirafen.server" (read by network.intercept.ServerOverrideInterceptor in the app), which sends
 * every request, whatever host the app named, to this server with its path and query kept.
 *
 * Routing is by path only. Each answer is computed from the request (paging, ids, channels,
 * search words) out of the data files in the resources folder localserver/ beside this class
 * (or, when the system property "localserver.data" names a folder, out of the files there).
 * Reporting calls are accepted and kept (reports(), GET /localserver/reports); with the system
 * property "localserver.store" naming a folder they are also appended to reports.jsonl there.
 * Requests to paths nobody serves get 404 and are kept too (GET /localserver/misses).
 *
 * Start: LocalServer server = LocalServer.start(0); System.setProperty("mirafen.server",
 * server.baseUrl()); ... server.stop(). Or run main [port] to serve until killed.
 */
public final class LocalServer {

    /** One endpoint. */
    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    /** A request as the routes see it. */
    public static final class Call {
        public final String method;
        public final String path;
        /** Query, form fields and the members of a JSON object body, merged (body wins). */
        public final Map<String, Object> params;
        public final String body;
        /** The host the app meant, sent by the app's override as X-Original-Host. */
        public final String originalHost;
        /** http://host:port of this server as the client reached it, for urls in answers. */
        public final String base;

        Call(String method, String path, Map<String, Object> params, String body, String originalHost, String base) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.originalHost = originalHost;
            this.base = base;
        }

        public String param(String key, String fallback) {
            Object value = params.get(key);
            if (value == null) {
                return fallback;
            }
            String text = String.valueOf(value);
            return text.isEmpty() ? fallback : text;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A key telling one client from another: its device ids when sent, else one shared key. */
        public String clientKey() {
            for (String key : new String[]{"imei", "uid", "u", "oaid", "vaid"}) {
                String value = param(key, "");
                if (!value.isEmpty()) {
                    return value;
                }
            }
            return "anonymous";
        }
    }

    /** An answer. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String text) {
            return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound(String path) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "404");
            body.put("msg", "no such endpoint: " + path);
            return new Reply(404, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<String> misses = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "localserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        route("/localserver/reports", call -> Reply.json(reportsFor(call.param("path", ""))));
        route("/localserver/misses", call -> Reply.json(new ArrayList<>(misses)));
        prefixRoute("/localserver/img/", Images::serve);
        new NewsFeed(this).register();
        new VideoFeed(this).register();
        new StoreFeed(this).register();
        new ServiceRecommend(this).register();
        new TopicFeed(this).register();
        new GameSquare(this).register();
        new CommentFeed(this).register();
        new SelfUpgrade(this).register();
        new OperationPages(this).register();
        new LexiconFeed(this).register();
        new FollowFeed(this).register();
        new AppletRecommend(this).register();
        new OperationBanners(this).register();
        new AdConfig(this).register();
        new DoubleColumnFeed(this).register();
        new Accusations(this).register();
        new Favorites(this).register();
        new CustomModels(this).register();
        new HotPopPush(this).register();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static LocalServer start(int port) throws IOException {
        LocalServer localServer = new LocalServer(port);
        localServer.server.start();
        return localServer;
    }

    public static void main(String[] args) throws Exception {
        LocalServer localServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("serving on " + localServer.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value to put in the system property "mirafen.server". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void prefixRoute(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** Every reporting call kept so far, oldest first. */
    public List<Map<String, Object>> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** Requests that matched no endpoint, as "METHOD host path". */
    public List<String> misses() {
        synchronized (misses) {
            return new ArrayList<>(misses);
        }
    }

    /** Keeps one reporting call and answers the usual success envelope. */
    public Reply store(Call call) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("time", System.currentTimeMillis());
        record.put("path", call.path);
        record.put("host", call.originalHost);
        record.put("params", call.params);
        reports.add(record);
        String folder = System.getProperty("localserver.store");
        if (folder != null && !folder.isEmpty()) {
            try {
                Path dir = Paths.get(folder);
                Files.createDirectories(dir);
                Files.write(dir.resolve("reports.jsonl"), (Json.write(record) + "\n").getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.err.println("localserver: cannot store report: " + e);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("retcode", 0);
        body.put("msg", "success");
        body.put("message", "success");
        return Reply.json(body);
    }

    private List<Map<String, Object>> reportsFor(String path) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : reports()) {
            if (path.isEmpty() || path.equals(record.get("path"))) {
                result.add(record);
            }
        }
        return result;
    }

    /** Reads a data file: the folder named by "localserver.data" first, else the resources. */
    public static String readData(String name) throws IOException {
        String folder = System.getProperty("localserver.data");
        if (folder != null && !folder.isEmpty()) {
            Path file = Paths.get(folder, name);
            if (Files.exists(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
        }
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // A base url ending in '/' joined to a path starting with '/' gives "//": same endpoint.
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                try {
                    params.putAll(Json.parseObject(trimmed));
                } catch (IllegalArgumentException e) {
                    System.err.println("localserver: bad JSON body for " + path + ": " + e.getMessage());
                }
            } else if (!trimmed.isEmpty() && (contentType == null || contentType.contains("form-urlencoded"))) {
                parseForm(trimmed, params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            String originalHost = exchange.getRequestHeaders().getFirst("X-Original-Host");
            Call call = new Call(exchange.getRequestMethod(), path, params, body, originalHost, base);
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        route = entry.getValue();
                        break;
                    }
                }
            }
            Reply reply;
            if (route == null) {
                misses.add(call.method + " " + originalHost + " " + path);
                reply = Reply.notFound(path);
            } else {
                reply = route.handle(call);
            }
            // A request for "bytes=first-[last]" of a whole answer gets that part (206), as a web server gives it.
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && reply.status == 200 && range.matches("bytes=\\d+-\\d*")) {
                String[] ends = range.substring(6).split("-", -1);
                long total = reply.body.length;
                long first = Long.parseLong(ends[0]);
                long last = ends[1].isEmpty() ? total - 1 : Math.min(Long.parseLong(ends[1]), total - 1);
                if (first >= total) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                    reply = new Reply(416, reply.contentType, new byte[0]);
                } else if (first <= last) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
                    reply = new Reply(206, reply.contentType, java.util.Arrays.copyOfRange(reply.body, (int) first, (int) last + 1));
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException | IOException e) {
            System.err.println("localserver: " + e);
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
