/*
 * Channel part of the replacement server: subscription channels with their content items, comments,
 * likes and readers (tordara.client.subscription.*; each item's page is served at
 * GET /subscription/content?contentid=), the notices each user reads
 * (tordara.client.notice.list / checknotice; the attachment bytes live in NSFileStore, found by the
 * attachment's uuid too, which notice.getattachmentpreviewurl of NSDocumentHandler reads) and the
 * to-dos of the apps (tordara.client.todo.*). Kept in memory, seeded from seed.json under "channel";
 * seeded times are given in minutes before the server started.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class NSChannelHandler {

    private static final Map<NSReplacementServer, NSChannelHandler> HANDLERS = new WeakHashMap<>();

    static final int FAILED = 1;
    static final int NOT_FOUND = 2;
    static final int SESSION_TIMEOUT = -100;

    /** channel status in the channel lists */
    static final int NOT_SUBSCRIBED = 0;
    static final int SUBSCRIBED = 1;
    static final int COMPULSORY = 2;

    private NSReplacementServer server;
    private NSFileStore store;
    private long now;

    /** channelid -> channel (channelid, channelcode, channellogo, channelname, channelsummary, showtype, compulsory) */
    private final Map<String, JSONObject> channels = new LinkedHashMap<>();
    /** login id -> ids of the channels that user chose */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** contentid -> content item (contentid, channelid, author, title, summary, imagecode, contenturl, timestamp) */
    private final Map<String, JSONObject> contents = new LinkedHashMap<>();
    /** contentids whose comments are closed */
    private final Set<String> commentsClosed = new HashSet<>();
    /** contentid -> comments (username, photoid, comment, timestamp), oldest first */
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> readers = new HashMap<>();

    /** noticeid -> notice (noticeid, title, sendername, noticetime, content, attachments) */
    private final Map<String, JSONObject> notices = new LinkedHashMap<>();
    private final Map<String, Set<String>> noticesRead = new HashMap<>();

    /** appid -> to-do app (appid, appname, apptype, artworkurl, alone) */
    private final Map<String, JSONObject> todoApps = new LinkedHashMap<>();
    /** todoid -> to-do (todoid, appid, title, summary, scheme, timestamp, createtime, loginids) */
    private final Map<String, JSONObject> todos = new LinkedHashMap<>();
    private final Map<String, Set<String>> todosRead = new HashMap<>();

    /** The channel handler of a server, for those who check its state. */
    public static NSChannelHandler of(NSReplacementServer s) {
        synchronized (HANDLERS) {
            return HANDLERS.get(s);
        }
    }

    public void register(NSReplacementServer s) {
        server = s;
        synchronized (HANDLERS) {
            HANDLERS.put(s, this);
        }
        store = NSFileStore.of(s);
        load(s.seed);
        s.path("/subscription/content", this::contentPage);
        s.method("tordara.client.subscription.getchannellist", this::getChannelList);
        s.method("tordara.client.subscription.search", this::search);
        s.method("tordara.client.subscription.subscribe", this::subscribe);
        s.method("tordara.client.subscription.getcontentlist", this::getContentList);
        s.method("tordara.client.subscription.gethistory", this::getHistory);
        s.method("tordara.client.subscription.getcontentstatus", this::getContentStatus);
        s.method("tordara.client.subscription.getcomments", this::getComments);
        s.method("tordara.client.subscription.comment", this::comment);
        s.method("tordara.client.subscription.like", this::like);
        s.method("tordara.client.notice.list", this::noticeList);
        s.method("tordara.client.notice.checknotice", this::checkNotice);
        s.method("tordara.client.todo.gettodolist", this::getToDoList);
        s.method("tordara.client.todo.checktodos", this::checkToDos);
        s.method("tordara.client.todo.checktodoinfo", this::checkToDoInfo);
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        now = System.currentTimeMillis();
        JSONObject channel = seed.getJSONObject("channel");
        if (channel == null) {
            return;
        }
        // a deep copy, so the shared seed stays as read
        channel = JSON.parseObject(channel.toJSONString());
        for (Object o : array(channel.getJSONArray("channels"))) {
            JSONObject c = (JSONObject) o;
            channels.put(c.getString("channelid"), c);
        }
        JSONObject subs = channel.getJSONObject("subscriptions");
        if (subs != null) {
            for (String loginId : subs.keySet()) {
                for (Object id : array(subs.getJSONArray(loginId))) {
                    subscriptionsOf(loginId).add(String.valueOf(id));
                }
            }
        }
        for (Object o : array(channel.getJSONArray("contents"))) {
            JSONObject c = (JSONObject) o;
            c.put("timestamp", ago(c));
            if (c.getIntValue("commentflg") == 0 && c.containsKey("commentflg")) {
                commentsClosed.add(c.getString("contentid"));
            }
            c.remove("commentflg");
            for (Object m : array(c.getJSONArray("comments"))) {
                JSONObject comment = (JSONObject) m;
                comment.put("timestamp", ago(comment));
                commentsOf(c.getString("contentid")).add(comment);
            }
            c.remove("comments");
            contents.put(c.getString("contentid"), c);
        }
        for (Object o : array(channel.getJSONArray("notices"))) {
            JSONObject n = (JSONObject) o;
            n.put("noticetime", ago(n));
            JSONArray attachments = new JSONArray();
            for (Object a : array(n.getJSONArray("attachments"))) {
                JSONObject seeded = (JSONObject) a;
                String text = seeded.getString("content") == null ? "" : seeded.getString("content");
                NSFileStore.NSStoredFile file = store.put(seeded.getString("attachmentname"), text.getBytes(StandardCharsets.UTF_8));
                String uuid = seeded.getString("attachmentuuid") != null ? seeded.getString("attachmentuuid") : UUID.randomUUID().toString();
                store.alias(uuid, file.fileid);
                JSONObject attachment = new JSONObject(true);
                attachment.put("attachmentuuid", uuid);
                attachment.put("attachmentname", file.name);
                attachment.put("attachmentsize", String.valueOf(file.data.length));
                attachment.put("ispreview", seeded.getIntValue("ispreview"));
                attachment.put("fileid", file.fileid);
                attachments.add(attachment);
            }
            n.put("attachments", attachments);
            notices.put(n.getString("noticeid"), n);
        }
        for (Object o : array(channel.getJSONArray("todoapps"))) {
            JSONObject a = (JSONObject) o;
            todoApps.put(a.getString("appid"), a);
        }
        for (Object o : array(channel.getJSONArray("todos"))) {
            JSONObject t = (JSONObject) o;
            t.put("timestamp", ago(t));
            t.put("createtime", t.getLongValue("timestamp"));
            todos.put(t.getString("todoid"), t);
        }
    }

    private long ago(JSONObject o) {
        long time = now - o.getLongValue("minutesago") * 60000L;
        o.remove("minutesago");
        return time;
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static String loginId(NSReplacementServer.NSSession session) {
        return session == null || session.account == null ? null : session.account.getString("loginid");
    }

    private static JSONObject timeout() {
        return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
    }

    private Set<String> subscriptionsOf(String loginId) {
        return subscriptions.computeIfAbsent(loginId, k -> new LinkedHashSet<>());
    }

    private List<JSONObject> commentsOf(String contentId) {
        return comments.computeIfAbsent(contentId, k -> new ArrayList<>());
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    // ---- state, as the users left it ----

    public synchronized boolean subscribes(String loginId, String channelId) {
        return subscriptionsOf(loginId).contains(channelId);
    }

    /** The texts of an item's comments, oldest first. */
    public synchronized List<String> commentTexts(String contentId) {
        List<String> texts = new ArrayList<>();
        for (JSONObject comment : commentsOf(contentId)) {
            texts.add(comment.getString("comment"));
        }
        return texts;
    }

    public synchronized boolean readNotice(String loginId, String noticeId) {
        return setOf(noticesRead, loginId).contains(noticeId);
    }

    public synchronized boolean readToDo(String loginId, String todoId) {
        return setOf(todosRead, loginId).contains(todoId);
    }

    // ---- channels ----

    private int status(String loginId, JSONObject channel) {
        if (channel.getBooleanValue("compulsory")) {
            return COMPULSORY;
        }
        return subscriptionsOf(loginId).contains(channel.getString("channelid")) ? SUBSCRIBED : NOT_SUBSCRIBED;
    }

    /** A channel as the lists show it, with the user's status. */
    private JSONObject channelJson(String loginId, JSONObject channel) {
        JSONObject json = new JSONObject(true);
        for (String key : new String[]{"channelid", "channelcode", "channellogo", "channelname", "channelsummary", "showtype"}) {
            json.put(key, channel.get(key));
        }
        json.put("status", status(loginId, channel));
        return json;
    }

    synchronized JSONObject getChannelList(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        JSONArray list = new JSONArray();
        for (JSONObject channel : channels.values()) {
            list.add(channelJson(loginId, channel));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("channels", list);
        return reply;
    }

    synchronized JSONObject search(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        String keyword = body.getString("keyword") == null ? "" : body.getString("keyword").trim().toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        if (!keyword.isEmpty()) {
            for (JSONObject channel : channels.values()) {
                String text = (channel.getString("channelname") + " " + channel.getString("channelcode")).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    list.add(channelJson(loginId, channel));
                }
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("channels", list);
        return reply;
    }

    /** type 1 subscribes, 0 unsubscribes; a compulsory channel cannot be left. */
    synchronized JSONObject subscribe(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        JSONObject channel = channels.get(body.getString("channelid"));
        if (channel == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The channel does not exist");
        }
        if (body.getIntValue("type") == 1) {
            subscriptionsOf(loginId).add(channel.getString("channelid"));
        } else {
            if (channel.getBooleanValue("compulsory")) {
                return NSReplacementServer.reply(FAILED, "Everyone follows this channel; it cannot be left");
            }
            subscriptionsOf(loginId).remove(channel.getString("channelid"));
        }
        return NSReplacementServer.ok();
    }

    /** The items of a channel, newest first. */
    private List<JSONObject> contentsOf(String channelId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject content : contents.values()) {
            if (channelId.equals(content.getString("channelid"))) {
                list.add(content);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("timestamp")).reversed());
        return list;
    }

    /** An item as the app stores it; its page is served by this server (see contentPage). */
    private JSONObject contentJson(JSONObject content) {
        JSONObject json = new JSONObject(true);
        for (String key : new String[]{"contentid", "channelid", "author", "title", "summary", "imagecode", "timestamp"}) {
            json.put(key, content.get(key) == null ? "" : content.get(key));
        }
        json.put("contenturl", "http://127.0.0.1:" + server.port() + "/subscription/content?contentid=" + content.getString("contentid"));
        return json;
    }

    private JSONObject channelDetail(JSONObject channelJson, List<JSONObject> items) {
        JSONObject detail = new JSONObject(true);
        detail.putAll(channelJson);
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            list.add(contentJson(item));
        }
        detail.put("contents", list);
        return detail;
    }

    /** GET /subscription/content?contentid=: the item's page, its title, author and body. */
    void contentPage(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject content;
        synchronized (this) {
            content = contents.get(NSReplacementServer.query(exchange.getRequestURI().getRawQuery()).get("contentid"));
        }
        if (content == null) {
            NSReplacementServer.send(exchange, 404, "text/plain", "no such content".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(content.getString("title"))).append("</title></head><body><h2>")
                .append(escape(content.getString("title"))).append("</h2><p><small>")
                .append(escape(content.getString("author"))).append("</small></p>");
        String text = content.getString("body") != null ? content.getString("body") : content.getString("summary");
        for (String paragraph : String.valueOf(text).split("\n")) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        html.append("</body></html>");
        NSReplacementServer.send(exchange, 200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Every channel the user follows, each with its items newer than the timestamp (newest
     * first), and the server time that the next request starts from.
     */
    synchronized JSONObject getContentList(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        long since = body.getLongValue("timestamp");
        JSONArray details = new JSONArray();
        for (JSONObject channel : channels.values()) {
            if (status(loginId, channel) == NOT_SUBSCRIBED) {
                continue;
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject content : contentsOf(channel.getString("channelid"))) {
                if (content.getLongValue("timestamp") > since) {
                    items.add(content);
                }
            }
            details.add(channelDetail(channelJson(loginId, channel), items));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("channeldetails", details);
        reply.put("timestamp", System.currentTimeMillis());
        return reply;
    }

    /** A page of a channel's items older than the timestamp (0: the newest), newest first. */
    synchronized JSONObject getHistory(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        JSONObject channel = channels.get(body.getString("channelid"));
        if (channel == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The channel does not exist");
        }
        long before = body.getLongValue("timestamp");
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject content : contentsOf(channel.getString("channelid"))) {
            if (before == 0 || content.getLongValue("timestamp") < before) {
                older.add(content);
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("channeldetail", channelDetail(channelJson(loginId, channel), older.subList(0, Math.min(size, older.size()))));
        reply.put("hasmore", older.size() > size ? 1 : 0);
        return reply;
    }

    /** Counts of one item and whether this user may comment on it and likes it; asking counts as reading it. */
    synchronized JSONObject getContentStatus(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        String contentId = body.getString("contentid");
        if (!contents.containsKey(contentId)) {
            return NSReplacementServer.reply(NOT_FOUND, "The content does not exist");
        }
        setOf(readers, contentId).add(loginId);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("commentflg", commentsClosed.contains(contentId) ? 0 : 1);
        reply.put("likeflg", setOf(likes, contentId).contains(loginId) ? 1 : 0);
        reply.put("commcount", commentsOf(contentId).size());
        reply.put("readedcount", setOf(readers, contentId).size());
        reply.put("likecount", setOf(likes, contentId).size());
        return reply;
    }

    /**
     * A page of comments, newest first: the newest when the timestamp is 0, else those older than
     * it. The reply's timestamp is that of the page's oldest comment, where the next page starts.
     */
    synchronized JSONObject getComments(NSReplacementServer.NSSession session, JSONObject body) {
        if (loginId(session) == null) {
            return timeout();
        }
        String contentId = body.getString("contentid");
        if (!contents.containsKey(contentId)) {
            return NSReplacementServer.reply(NOT_FOUND, "The content does not exist");
        }
        long before = body.getLongValue("timestamp");
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
        List<JSONObject> all = commentsOf(contentId);
        JSONArray page = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            JSONObject comment = all.get(i);
            if (before == 0 || comment.getLongValue("timestamp") < before) {
                page.add(comment);
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("commentlist", page);
        reply.put("commcount", all.size());
        reply.put("timestamp", page.isEmpty() ? before : page.getJSONObject(page.size() - 1).getLongValue("timestamp"));
        return reply;
    }

    synchronized JSONObject comment(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        String contentId = body.getString("contentid");
        if (!contents.containsKey(contentId)) {
            return NSReplacementServer.reply(NOT_FOUND, "The content does not exist");
        }
        if (commentsClosed.contains(contentId)) {
            return NSReplacementServer.reply(FAILED, "Comments are closed for this item");
        }
        String text = body.getString("comment");
        if (text == null || text.trim().isEmpty()) {
            return NSReplacementServer.reply(FAILED, "The comment is empty");
        }
        List<JSONObject> list = commentsOf(contentId);
        // strictly later than the last one, so paging by time never splits a tie
        long time = Math.max(System.currentTimeMillis(), list.isEmpty() ? 0 : list.get(list.size() - 1).getLongValue("timestamp") + 1);
        JSONObject comment = new JSONObject(true);
        comment.put("username", session.account.getString("username"));
        comment.put("photoid", session.account.getString("photoid") == null ? "" : session.account.getString("photoid"));
        comment.put("comment", text);
        comment.put("timestamp", time);
        list.add(comment);
        return NSReplacementServer.ok();
    }

    synchronized JSONObject like(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        String contentId = body.getString("contentid");
        if (!contents.containsKey(contentId)) {
            return NSReplacementServer.reply(NOT_FOUND, "The content does not exist");
        }
        setOf(likes, contentId).add(loginId);
        return NSReplacementServer.ok();
    }

    // ---- notices ----

    /** Notices newer than the timestamp, newest first, each with this user's read mark. */
    synchronized JSONObject noticeList(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        long since = body.getLongValue("timestamp");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject notice : notices.values()) {
            if (notice.getLongValue("noticetime") > since) {
                JSONObject json = new JSONObject(true);
                json.putAll(notice);
                json.put("isread", setOf(noticesRead, loginId).contains(notice.getString("noticeid")) ? 1 : 0);
                list.add(json);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("noticetime")).reversed());
        JSONObject reply = NSReplacementServer.ok();
        reply.put("noticelist", list);
        reply.put("timestamp", System.currentTimeMillis());
        reply.put("hasmore", false);
        return reply;
    }

    synchronized JSONObject checkNotice(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        for (Object id : array(body.getJSONArray("noticeids"))) {
            if (notices.containsKey(String.valueOf(id))) {
                setOf(noticesRead, loginId).add(String.valueOf(id));
            }
        }
        return NSReplacementServer.ok();
    }

    // ---- to-dos ----

    private boolean isFor(JSONObject todo, String loginId) {
        JSONArray who = todo.getJSONArray("loginids");
        return who == null || who.contains(loginId);
    }

    /** The user's to-dos newer than the timestamp, the apps shown on their own, and the server time. */
    synchronized JSONObject getToDoList(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        long since = body.getLongValue("timestamp");
        JSONArray infos = new JSONArray();
        for (JSONObject todo : todos.values()) {
            if (!isFor(todo, loginId) || todo.getLongValue("timestamp") <= since) {
                continue;
            }
            JSONObject app = todoApps.get(todo.getString("appid"));
            JSONObject json = new JSONObject(true);
            for (String key : new String[]{"todoid", "appid", "title", "summary", "scheme", "timestamp", "createtime"}) {
                json.put(key, todo.get(key));
            }
            json.put("appname", app == null ? "" : app.getString("appname"));
            json.put("apptype", app == null ? 0 : app.getIntValue("apptype"));
            json.put("artworkurl", app == null || app.getString("artworkurl") == null ? "" : app.getString("artworkurl"));
            json.put("isread", setOf(todosRead, loginId).contains(todo.getString("todoid")) ? 1 : 0);
            infos.add(json);
        }
        JSONArray alone = new JSONArray();
        for (JSONObject app : todoApps.values()) {
            if (app.getBooleanValue("alone")) {
                JSONObject json = new JSONObject(true);
                json.put("appid", app.getString("appid"));
                json.put("appname", app.getString("appname"));
                alone.add(json);
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("todoinfos", infos);
        reply.put("aloneapps", alone);
        reply.put("timestamp", System.currentTimeMillis());
        return reply;
    }

    /**
     * Marks read the user's to-dos of the given apps (comma-separated; none means every app) up to
     * the timestamp (0: all of them).
     */
    synchronized JSONObject checkToDos(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        String appIds = body.getString("appid");
        Set<String> apps = appIds == null || appIds.trim().isEmpty() ? null : new HashSet<>(Arrays.asList(appIds.split(",")));
        long until = body.getLongValue("timestamp");
        for (JSONObject todo : todos.values()) {
            if (isFor(todo, loginId) && (apps == null || apps.contains(todo.getString("appid")))
                    && (until == 0 || todo.getLongValue("timestamp") <= until)) {
                setOf(todosRead, loginId).add(todo.getString("todoid"));
            }
        }
        return NSReplacementServer.ok();
    }

    /** Marks one to-do read and tells what the client needs to open its app. */
    synchronized JSONObject checkToDoInfo(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = loginId(session);
        if (loginId == null) {
            return timeout();
        }
        JSONObject todo = todos.get(body.getString("todoid"));
        if (todo == null || !isFor(todo, loginId)) {
            return NSReplacementServer.reply(NOT_FOUND, "The to-do does not exist");
        }
        setOf(todosRead, loginId).add(todo.getString("todoid"));
        JSONObject app = todoApps.get(todo.getString("appid"));
        JSONObject reply = NSReplacementServer.ok();
        reply.put("appversion", app == null || app.getString("appversion") == null ? "" : app.getString("appversion"));
        reply.put("downloadurl", "");
        reply.put("releasenotes", "");
        reply.put("updateflag", 0);
        reply.put("filesize", "");
        reply.put("scheme", todo.getString("scheme") == null ? "" : todo.getString("scheme"));
        reply.put("appentryreg", "");
        return reply;
    }
}
