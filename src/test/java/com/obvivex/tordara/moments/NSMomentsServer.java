package com.obvivex.tordara.moments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.server.NSReplacementServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's moments calls made by a colleague's own app (bob posting, commenting, following), and
 * the server's answers read as another user would, to see what a job changed there.
 */
final class NSMomentsServer {

    private NSMomentsServer() {
    }

    /** Calls tordara.client.qz.<op> as the account (a session of its own); fails unless result 0. */
    static JSONObject call(String account, String op, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        JSONObject reply = post(account, "tordara.client.qz." + op, body);
        if (reply.getIntValue("result") != 0) throw new AssertionError(op + ": " + reply);
        return reply;
    }

    /** The article as the account sees it (its own like and favourite); null once deleted. */
    static JSONObject article(String account, String articleId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("articleid", articleId);
        body.put("replysize", 100);
        JSONObject reply = post(account, "tordara.client.qz.article.detail", body);
        return reply.getIntValue("result") == 0 ? reply.getJSONObject("articledetail") : null;
    }

    /** The comment texts of an article, oldest first. */
    static java.util.List<String> comments(String articleId) throws Exception {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object o : article("carol", articleId).getJSONArray("replies")) {
            JSONObject r = (JSONObject) o;
            String to = r.getString("oname");
            texts.add(r.getString("rname") + (to == null || to.isEmpty() ? "" : " > " + to) + ": " + r.getString("content"));
        }
        return texts;
    }

    /** The newest article of the circle that isn't pinned, as its list shows it to Alice. */
    static JSONObject newestIn(String circleId) throws Exception {
        JSONArray list = call("alice", "article.list", "circleid", circleId, "timestamp", 0).getJSONArray("articlelist");
        for (Object o : list) {
            if (((JSONObject) o).getIntValue("istop") == 0) return (JSONObject) o;
        }
        return null;
    }

    /** The circle of the given name among the account's followed and recommended circles. */
    static JSONObject circle(String account, String name) throws Exception {
        JSONObject reply = call(account, "concern.list");
        for (String key : new String[]{"concerns", "recommends"}) {
            for (Object o : reply.getJSONArray(key)) {
                if (name.equals(((JSONObject) o).getString("circlename"))) return (JSONObject) o;
            }
        }
        return null;
    }

    /** The circle's detail (owner, followers, cover) as the account sees it. */
    static JSONObject circleDetail(String account, String circleId) throws Exception {
        return call(account, "article.list", "circleid", circleId, "timestamp", 0).getJSONObject("circlesdetail");
    }

    /**
     * A slow server for tordara.client.qz.<op>: the first call waits until a second one comes, then both
     * are answered in turn (the second half a second later). Closing it puts the plain answer back.
     */
    static AutoCloseable answerInTurn(String op) throws Exception {
        Map<String, NSReplacementServer.NSMethod> methods = ReflectionHelpers.getField(NSAppDriver.server(), "methods");
        String name = "tordara.client.qz." + op;
        NSReplacementServer.NSMethod plain = methods.get(name);
        CountDownLatch second = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        methods.put(name, (session, body) -> {
            if (calls.incrementAndGet() == 1) {
                second.await(5, TimeUnit.SECONDS);
            } else {
                second.countDown();
                Thread.sleep(500);
            }
            return plain.call(session, body);
        });
        return () -> methods.put(name, plain);
    }

    private static JSONObject post(String account, String method, JSONObject body) throws Exception {
        NSReplacementServer server = NSAppDriver.server();
        String sessionId = "moments-test-" + account;
        if (!server.sessions.containsKey(sessionId)) {
            NSReplacementServer.NSSession session = new NSReplacementServer.NSSession();
            session.sessionId = sessionId;
            for (Object o : server.seed.getJSONArray("accounts")) {
                if (account.equals(((JSONObject) o).getString("loginid"))) session.account = (JSONObject) o;
            }
            server.sessions.put(sessionId, session);
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cas/client").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Tordara_Method", method);
        http.setRequestProperty("Tordara_Sessionid", sessionId);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
        }
        return JSON.parseObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
    }
}
