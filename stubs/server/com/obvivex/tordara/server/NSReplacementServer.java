/*
 * Replacement for the Tordara enterprise server, which can't be had: a small HTTP server on this machine
 * that answers the app's calls from state it keeps in memory, seeded from stubs/server/seed.json.
 * Every business call is POST /cas/client with the header Tordara_Method naming the operation and a JSON
 * body; each part registers its operations from its own handler file (NS<Part>Handler).
 * Run: java ... com.obvivex.tordara.server.NSReplacementServer [port]
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSReplacementServer {

    /** One operation of /cas/client: the caller's session (null before login), the JSON body, the reply. */
    public interface NSMethod {
        JSONObject call(NSSession session, JSONObject body) throws Exception;
    }

    /** An operation of /cas/client whose body is not JSON (file blocks): gets the raw request. */
    public interface NSRawMethod {
        JSONObject call(NSSession session, HttpExchange exchange, byte[] body) throws Exception;
    }

    /** Any other path: raw request to raw reply. */
    public interface NSPath {
        void handle(HttpExchange exchange, byte[] body) throws Exception;
    }

    /** A logged-in account, found by the session id the app sends back. */
    public static class NSSession {
        public String sessionId;
        public JSONObject account;
    }

    public final JSONObject seed;
    public final Map<String, NSSession> sessions = new ConcurrentHashMap<>();
    /** An expired licence makes the server refuse every call with -99. */
    public volatile boolean licensed = true;
    private final Map<String, NSMethod> methods = new HashMap<>();
    private final Map<String, NSRawMethod> rawMethods = new HashMap<>();
    private final Map<String, NSPath> paths = new HashMap<>();
    private final HttpServer http;
    private final NSMailHandler mail;

    public NSReplacementServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // each part's handler registers its operations here
        new NSBasicHandler().register(this);
        new NSContactHandler().register(this);
        new NSMoreHandler().register(this);
        NSPlatformHandler platform = new NSPlatformHandler();
        platform.register(this);
        NSMeetingHandler meeting = new NSMeetingHandler();
        meeting.register(this);
        platform.listenTo(meeting);
        new NSDocumentHandler().register(this);
        new NSChannelHandler().register(this);
        new NSCalendarHandler().register(this);
        new NSMomentsHandler().register(this);
        new NSWorktableHandler().register(this);
        new NSImHandler().register(this);
        mail = new NSMailHandler();
        mail.register(this);
        mail.setPushListener((email, msg) -> NSPlatformHandler.of(this).push(email, "CAS_MAIL", "New mail", "", msg, false));
    }

    static String seedPath() {
        String dir = System.getProperty("tordara.stubs", "stubs");
        return dir + "/server/seed.json";
    }

    public void method(String name, NSMethod method) {
        methods.put(name, method);
    }

    public void rawMethod(String name, NSRawMethod method) {
        rawMethods.put(name, method);
    }

    public void path(String prefix, NSPath path) {
        paths.put(prefix, path);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public NSReplacementServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        mail.stop();
        NSImHandler.of(this).stop();
    }

    public static JSONObject reply(int result, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        reply.put("msg", msg);
        return reply;
    }

    public static JSONObject ok() {
        return reply(0, "");
    }

    public static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cas/client")) {
                String name = exchange.getRequestHeaders().getFirst("Tordara_Method");
                NSMethod method = name == null ? null : methods.get(name);
                JSONObject reply;
                NSRawMethod raw = name == null ? null : rawMethods.get(name);
                if (!licensed) {
                    reply = reply(-99, "The server's licence has expired.");
                } else if (raw != null) {
                    reply = raw.call(session(exchange, null), exchange, body);
                } else if (method == null) {
                    reply = reply(404, "unknown method " + name);
                } else {
                    JSONObject json = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                    reply = method.call(session(exchange, json), json);
                }
                send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String best = null;
            for (String prefix : paths.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            if (best == null) {
                send(exchange, 404, "text/plain", ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                paths.get(best).handle(exchange, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The app sends its session id in the Tordara_Sessionid header; null before login. */
    private NSSession session(HttpExchange exchange, JSONObject json) {
        String id = exchange.getRequestHeaders().getFirst("Tordara_Sessionid");
        return id == null ? null : sessions.get(id);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        NSReplacementServer server = new NSReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("replacement server on 127.0.0.1:" + server.port());
    }
}
