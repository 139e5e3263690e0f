/*
 * More part of the replacement server ("Me" tab, settings, favourites, scanning): the user's own
 * profile edits (nickname, signature, photo, personal params), feedback, the latest client and its
 * download page, push settings, the default start page, password change, phone binding by SMS code,
 * favourites (collections) and QR codes (a PC or console login, an app).
 * State: the accounts of seed.json ("accounts", shared with NSBasicHandler and changed in place),
 * the contact handler's members (kept in step through NSContactHandler.of), and, from the "more"
 * seed, the latest client, the nickname pool, the editable personal params and each user's
 * favourites; feedback and the PC logins waiting for a scan are kept in memory.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NSMoreHandler {

    static final int SESSION_TIMEOUT = -100;
    static final int FAILED = 1;

    /** identifycode.get types: 1 binds a phone, 3 changes the bound one. */
    static final int BOUND = 3;
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A QR code text: what it is for, by the appid in local://qrconnect?appid=... */
    public interface NSQRCodeResolver {
        JSONObject resolve(NSReplacementServer.NSSession session, Map<String, String> params);
    }

    /** A PC or console login waiting for the phone: waiting, scanned, then confirmed. */
    static class NSQRLogin {
        String code;
        String type;
        String state = "waiting";
        String loginId;
    }

    private static final Map<NSReplacementServer, NSMoreHandler> HANDLERS = new WeakHashMap<>();

    private NSReplacementServer server;
    private JSONObject more = new JSONObject();
    private final SecureRandom random = new SecureRandom();
    /** login id -> favourites, newest last */
    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private long lastCollectionTime;
    /** login id -> nickname offered by usernicknameoperate type 2, until it is taken */
    private final Map<String, String> offeredNicknames = new ConcurrentHashMap<>();
    private final Map<String, NSQRLogin> qrLogins = new ConcurrentHashMap<>();
    private final Map<String, NSQRCodeResolver> resolvers = new ConcurrentHashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();

    public static NSMoreHandler of(NSReplacementServer s) {
        synchronized (HANDLERS) {
            return HANDLERS.get(s);
        }
    }

    public void register(NSReplacementServer s) {
        server = s;
        synchronized (HANDLERS) {
            HANDLERS.put(s, this);
        }
        load();
        s.method("tordara.client.basic.usernicknameoperate", this::nicknameOperate);
        s.method("tordara.client.basic.setusernickname", this::setNickname);
        s.method("tordara.client.basic.setusersignature", this::setSignature);
        s.method("tordara.client.contact.editpersonalinfo", this::editPersonalInfo);
        s.rawMethod("tordara.client.stream.uploadphoto", this::uploadPhoto);
        s.path("/cas/photodownload", this::photoDownload);
        s.method("tordara.client.basic.givefeedback", this::giveFeedback);
        s.method("tordara.client.basic.getlatestclient", this::getLatestClient);
        s.method("tordara.client.basic.getclientqrcodeurl", this::getClientQRCodeUrl);
        s.path("/cas/clientdownload", this::clientDownloadPage);
        s.method("tordara.client.basic.getpushflag", this::getPushFlag);
        s.method("tordara.client.basic.setpushflag", this::setPushFlag);
        s.method("tordara.client.basic.setdefaultpage", this::setDefaultPage);
        s.method("tordara.client.basic.modifypasswd", this::modifyPassword);
        s.method("tordara.client.identifycode.check", this::checkIdentifyCode);
        s.method("tordara.client.collection.set", this::setCollections);
        s.method("tordara.client.collection.list", this::listCollections);
        s.method("tordara.client.collection.delete", this::deleteCollection);
        s.method("tordara.client.basic.qrcoderequest", this::qrCodeRequest);
        s.method("tordara.client.basic.qrcodeconfirm", this::qrCodeConfirm);
        s.path("/cas/qrlogin", this::qrLoginPage);
        resolvers.put("tordara_pclogin", (session, params) -> scanLogin(session, params, 2, "Log in to Tordara on your computer?"));
        resolvers.put("tordara_managerlogin", (session, params) -> scanLogin(session, params, 3, "Log in to the management console?"));
        resolvers.put("tordara_openapps", this::openApp);
    }

    private synchronized void load() {
        JSONObject seed = server.seed.getJSONObject("more");
        more = seed == null ? new JSONObject() : JSON.parseObject(seed.toJSONString());
        NSContactHandler contact = NSContactHandler.of(server);
        if (contact != null) {
            contact.setEditableParams(more.getJSONArray("editableparams"));
        }
        JSONObject seeded = more.getJSONObject("collections");
        if (seeded != null) {
            for (String loginId : seeded.keySet()) {
                for (Object o : seeded.getJSONArray(loginId)) {
                    addCollection(loginId, (JSONObject) o);
                }
            }
        }
    }

    /** Lets another part resolve its own QR codes (e.g. tordara_group, by the IM part). */
    public void resolveQRCode(String appId, NSQRCodeResolver resolver) {
        resolvers.put(appId, resolver);
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The user's favourites, oldest first. */
    public synchronized List<JSONObject> collections(String loginId) {
        return new ArrayList<>(collections.getOrDefault(loginId, new ArrayList<>()));
    }

    // ---- profile ----

    /** type 1 asks for the nickname, type 2 offers a new one from the pool when a change is due. */
    synchronized JSONObject nicknameOperate(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONObject a = session.account;
        String loginId = a.getString("loginid");
        int type = body.getIntValue("operatetype");
        long next = a.getLongValue("nicknamechanged") + more.getIntValue("nicknameintervaldays") * DAY_MS;
        boolean allowed = System.currentTimeMillis() >= next;
        JSONObject reply = NSReplacementServer.ok();
        reply.put("operatetype", type);
        reply.put("ismodify", allowed ? 1 : 0);
        reply.put("nextmodifytime", allowed ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(next)));
        reply.put("nickname", a.getString("nickname"));
        if (type == 2 && allowed) {
            List<String> pool = new ArrayList<>();
            for (Object o : list(more, "nicknames")) {
                if (!String.valueOf(o).equals(a.getString("nickname"))) {
                    pool.add(String.valueOf(o));
                }
            }
            if (pool.isEmpty()) {
                return NSReplacementServer.reply(FAILED, "No other nickname is free now.");
            }
            String offered = pool.get(random.nextInt(pool.size()));
            offeredNicknames.put(loginId, offered);
            reply.put("nickname", offered);
        }
        return reply;
    }

    /**
     * Takes the nickname offered last or keeps the current one; names are the server's, so no
     * other is taken.
     */
    synchronized JSONObject setNickname(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONObject a = session.account;
        String loginId = a.getString("loginid");
        String nickname = body.getString("nickname");
        String offered = offeredNicknames.get(loginId);
        if (nickname == null) {
            return NSReplacementServer.reply(FAILED, "Ask for a new nickname first.");
        }
        if (nickname.equals(a.getString("nickname"))) {
            offeredNicknames.remove(loginId);
            return NSReplacementServer.ok();
        }
        if (!nickname.equals(offered)) {
            return NSReplacementServer.reply(FAILED, "This nickname was not offered to you.");
        }
        offeredNicknames.remove(loginId);
        a.put("nickname", nickname);
        a.put("nicknamechanged", System.currentTimeMillis());
        member(loginId, "nickname", nickname);
        return NSReplacementServer.ok();
    }

    synchronized JSONObject setSignature(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        String signature = body.getString("signature") == null ? "" : body.getString("signature").trim();
        if (signature.length() > more.getIntValue("signaturemaxlength") && more.getIntValue("signaturemaxlength") > 0) {
            return NSReplacementServer.reply(FAILED, "The signature is too long.");
        }
        session.account.put("signature", signature);
        member(session.account.getString("loginid"), "signature", signature);
        return NSReplacementServer.ok();
    }

    /** Only the params the enterprise lets users edit; a param with a rule must match it. */
    synchronized JSONObject editPersonalInfo(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONArray params = body.getJSONArray("userParams") != null ? body.getJSONArray("userParams") : body.getJSONArray("userparams");
        NSContactHandler contact = NSContactHandler.of(server);
        Map<String, JSONObject> defs = new HashMap<>();
        for (Object o : list(more, "editableparams")) {
            defs.put(((JSONObject) o).getString("paramkey"), (JSONObject) o);
        }
        if (params == null || params.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Nothing to change.");
        }
        for (Object o : params) {
            JSONObject p = (JSONObject) o;
            JSONObject def = defs.get(p.getString("paramkey"));
            if (def == null) {
                return NSReplacementServer.reply(FAILED, "This item cannot be changed.");
            }
            String value = p.getString("paramvalue") == null ? "" : p.getString("paramvalue");
            String rule = def.getString("paramregular");
            if (rule != null && !rule.isEmpty() && !value.matches(rule)) {
                return NSReplacementServer.reply(FAILED, def.getString("paramname") + " is not in the right format.");
            }
        }
        String loginId = session.account.getString("loginid");
        for (Object o : params) {
            JSONObject p = (JSONObject) o;
            // the profile's "mobile" param is the member's telephone
            String key = "mobile".equals(p.getString("paramkey")) ? "telephone" : p.getString("paramkey");
            session.account.put(key, p.getString("paramvalue"));
            if (contact != null) {
                contact.setMemberField(loginId, key, p.getString("paramvalue"));
            }
        }
        return NSReplacementServer.ok();
    }

    /** The body is the JPEG itself; it becomes the user's photo. */
    synchronized JSONObject uploadPhoto(NSReplacementServer.NSSession session, HttpExchange exchange, byte[] body) {
        if (session == null) {
            return timeout();
        }
        if (body.length == 0) {
            return NSReplacementServer.reply(FAILED, "The photo is empty.");
        }
        if (policy(session.account, "allowchangeheadportrait", 1) == 0) {
            return NSReplacementServer.reply(FAILED, "Your photo cannot be changed.");
        }
        NSFileStore.NSStoredFile file = NSFileStore.of(server).put("photo.jpg", body);
        session.account.put("photoid", file.fileid);
        member(session.account.getString("loginid"), "photoid", file.fileid);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("photoid", file.fileid);
        return reply;
    }

    /** /cas/photodownload?photoid= (or accountid=, the IM account): the photo, 404 when none. */
    private void photoDownload(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, String> q = NSReplacementServer.query(exchange.getRequestURI().getRawQuery());
        String photoId = q.get("photoid");
        if (photoId == null && q.get("accountid") != null) {
            for (Object o : list(server.seed, "accounts")) {
                if (q.get("accountid").equals(((JSONObject) o).getString("imaccount"))) {
                    photoId = ((JSONObject) o).getString("photoid");
                }
            }
        }
        NSFileStore.NSStoredFile file = NSFileStore.of(server).get(photoId);
        if (file == null) {
            NSReplacementServer.send(exchange, 404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
        } else {
            NSReplacementServer.send(exchange, 200, "image/jpeg", file.data);
        }
    }

    // ---- about ----

    /** The attached screenshots and logs must have been uploaded first. */
    synchronized JSONObject giveFeedback(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        String content = body.getString("content");
        JSONArray fileIds = body.getJSONArray("fileIds") != null ? body.getJSONArray("fileIds") : body.getJSONArray("fileids");
        if ((content == null || content.trim().isEmpty()) && (fileIds == null || fileIds.isEmpty())) {
            return NSReplacementServer.reply(FAILED, "Please describe the problem.");
        }
        JSONArray files = new JSONArray();
        for (Object id : fileIds == null ? new JSONArray() : fileIds) {
            NSFileStore.NSStoredFile file = NSFileStore.of(server).get(String.valueOf(id));
            if (file == null) {
                return NSReplacementServer.reply(FAILED, "An attachment did not arrive. Please try again.");
            }
            files.add(file.name);
        }
        JSONObject feedback = new JSONObject();
        feedback.put("loginid", session.account.getString("loginid"));
        feedback.put("content", content);
        feedback.put("files", files);
        feedback.put("time", System.currentTimeMillis());
        feedbacks.add(feedback);
        System.out.println("Feedback from " + feedback.getString("loginid") + ": " + content + " " + files);
        return NSReplacementServer.ok();
    }

    /** updateflag 0 up to date, 1 a newer client, 2 one the client must take (below minversion). */
    JSONObject getLatestClient(NSReplacementServer.NSSession session, JSONObject body) {
        JSONObject latest = more.getJSONObject("latestclient");
        String version = body.getString("clientversion");
        JSONObject reply = NSReplacementServer.ok();
        reply.put("updateflag", 0);
        if (latest != null && version != null) {
            if (compareVersions(version, latest.getString("minversion")) < 0) {
                reply.put("updateflag", 2);
            } else if (compareVersions(version, latest.getString("version")) < 0) {
                reply.put("updateflag", 1);
            }
            reply.put("releasenotes", latest.getString("releasenotes"));
            reply.put("updateurl", address() + "/cas/clientdownload");
        }
        return reply;
    }

    JSONObject getClientQRCodeUrl(NSReplacementServer.NSSession session, JSONObject body) {
        JSONObject reply = NSReplacementServer.ok();
        reply.put("clientqrcodeurl", address() + "/cas/clientdownload");
        return reply;
    }

    private void clientDownloadPage(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject latest = more.getJSONObject("latestclient") == null ? new JSONObject() : more.getJSONObject("latestclient");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Tordara client</title></head><body>"
                + "<h1>Tordara " + escape(text(latest, "version")) + "</h1><p>" + escape(text(latest, "releasenotes"))
                + "</p></body></html>";
        NSReplacementServer.send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Numeric parts compared in turn; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 0;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---- settings ----

    /** im_push "1"/"0", undisturb "1"/"0", undisturb_time "22:00##07:30"; kept on the account. */
    synchronized JSONObject getPushFlag(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONObject flags = pushFlags(session.account);
        JSONArray params = new JSONArray();
        for (String key : flags.keySet()) {
            JSONObject p = new JSONObject();
            p.put("paramkey", key);
            p.put("paramvalue", flags.getString(key));
            params.add(p);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("pushparams", params);
        return reply;
    }

    synchronized JSONObject setPushFlag(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONArray params = body.getJSONArray("pushParams") != null ? body.getJSONArray("pushParams") : body.getJSONArray("pushparams");
        JSONObject flags = pushFlags(session.account);
        for (Object o : params == null ? new JSONArray() : params) {
            JSONObject p = (JSONObject) o;
            String value = p.getString("paramvalue");
            if ("undisturb_time".equals(p.getString("paramkey"))
                    && (value == null || !value.matches("\\d{1,2}:\\d{2}##\\d{1,2}:\\d{2}"))) {
                return NSReplacementServer.reply(FAILED, "The do-not-disturb time is not valid.");
            }
            if (flags.containsKey(p.getString("paramkey"))) {
                flags.put(p.getString("paramkey"), value);
            }
        }
        return NSReplacementServer.ok();
    }

    private static JSONObject pushFlags(JSONObject account) {
        JSONObject flags = account.getJSONObject("pushparams");
        if (flags == null) {
            flags = new JSONObject(new java.util.LinkedHashMap<>());
            flags.put("im_push", "1");
            flags.put("undisturb", "0");
            flags.put("undisturb_time", "22:00##07:00");
            account.put("pushparams", flags);
        }
        return flags;
    }

    /** An empty alias goes back to the enterprise's default page. */
    synchronized JSONObject setDefaultPage(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONObject a = session.account;
        String alias = body.getString("defaultpage") == null ? "" : body.getString("defaultpage");
        JSONArray pages = a.getJSONArray("pageparams") != null ? a.getJSONArray("pageparams") : list(server.seed, "pageparams");
        JSONObject reply = NSReplacementServer.ok();
        if (alias.isEmpty()) {
            a.remove("defaultpage");
            reply.put("defaultpagealias", "");
            return reply;
        }
        for (Object o : pages) {
            JSONObject page = (JSONObject) o;
            if (alias.equals(page.getString("alias"))) {
                a.put("defaultpage", alias);
                reply.put("defaultpagealias", alias);
                reply.put("defaultpagetitle", page.getString("title"));
                return reply;
            }
        }
        return NSReplacementServer.reply(FAILED, "There is no such page.");
    }

    /** Both passwords come AES-encrypted, as at login; the session stays until the app logs out. */
    synchronized JSONObject modifyPassword(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONObject a = session.account;
        if (policy(a, "isallowmodifypwd", 1) == 0) {
            return NSReplacementServer.reply(FAILED, "You may not change your password.");
        }
        String old = decrypt(body.getString("passwd"));
        String fresh = decrypt(body.getString("newpasswd"));
        if (old == null || !old.equals(a.getString("password"))) {
            return NSReplacementServer.reply(FAILED, "The current password is wrong.");
        }
        if (fresh == null || fresh.length() < Math.max(1, more.getIntValue("passwordminlength"))) {
            return NSReplacementServer.reply(FAILED, "The new password is too short.");
        }
        a.put("password", fresh);
        return NSReplacementServer.ok();
    }

    /**
     * The code sent by identifycode.get to the phone, as the user read it; it binds the phone to
     * the account.
     */
    synchronized JSONObject checkIdentifyCode(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        String phone = body.getString("phonenumber");
        String code = body.getString("identifycode");
        if (phone == null || code == null || !code.equals(NSBasicHandler.lastCodeSentTo(phone))) {
            return NSReplacementServer.reply(FAILED, "Wrong verification code.");
        }
        String loginId = session.account.getString("loginid");
        for (Object o : list(server.seed, "accounts")) {
            JSONObject other = (JSONObject) o;
            if (phone.equals(other.getString("telephone")) && !loginId.equals(other.getString("loginid"))) {
                return NSReplacementServer.reply(FAILED, "This phone number is bound to another account.");
            }
        }
        session.account.put("telephone", phone);
        session.account.put("bindstatus", BOUND);
        member(loginId, "telephone", phone);
        return NSReplacementServer.ok();
    }

    // ---- favourites ----

    /** Favourites from a chat (message content) or a web page (title, link, linkImage). */
    synchronized JSONObject setCollections(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        JSONArray infos = body.getJSONArray("setcollectioninfos");
        if (infos == null || infos.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Nothing to add.");
        }
        JSONArray ids = new JSONArray();
        for (Object o : infos) {
            JSONObject info = (JSONObject) o;
            if (info.getIntValue("collectiontype") < 1 || info.getIntValue("collectiontype") > 9) {
                return NSReplacementServer.reply(FAILED, "This cannot be added to favourites.");
            }
        }
        for (Object o : infos) {
            ids.add(addCollection(session.account.getString("loginid"), (JSONObject) o).getString("collectionid"));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("collectionidlist", ids);
        return reply;
    }

    /** Adds a favourite (collectiontype, content, fromusername, collectiontime) for other parts too. */
    public synchronized JSONObject addCollection(String loginId, JSONObject info) {
        JSONObject c = new JSONObject();
        c.put("collectionid", UUID.randomUUID().toString());
        c.put("collectiontype", info.getIntValue("collectiontype"));
        c.put("collectioncontent", normalize(info.getIntValue("collectiontype"), info.get("content")));
        c.put("fromusername", info.getString("fromusername"));
        // the paging cursor: when it was added, strictly increasing
        lastCollectionTime = Math.max(System.currentTimeMillis(), lastCollectionTime + 1);
        c.put("collectiontime", info.containsKey("collectiontime") ? info.getLongValue("collectiontime") : lastCollectionTime);
        c.put("timestamp", lastCollectionTime);
        collections.computeIfAbsent(loginId, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** Newest first, "size" a page, older than "timestamp" (0 for the first page). */
    synchronized JSONObject listCollections(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 20;
        long before = body.getLongValue("timestamp");
        int type = body.getIntValue("collectiontype");
        String keyword = body.getString("keyword") == null ? "" : body.getString("keyword").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> all = collections.getOrDefault(session.account.getString("loginid"), new ArrayList<>());
        JSONArray page = new JSONArray();
        long cursor = before;
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            JSONObject c = all.get(i);
            if ((before > 0 && c.getLongValue("timestamp") >= before)
                    || (type != 0 && c.getIntValue("collectiontype") != type)
                    || (!keyword.isEmpty() && !matches(c, keyword))) {
                continue;
            }
            page.add(c);
            cursor = c.getLongValue("timestamp");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("collectioninfos", page);
        reply.put("timestamp", cursor);
        return reply;
    }

    synchronized JSONObject deleteCollection(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        String id = body.getString("collectionid");
        List<JSONObject> all = collections.getOrDefault(session.account.getString("loginid"), new ArrayList<>());
        for (JSONObject c : all) {
            if (c.getString("collectionid").equals(id)) {
                all.remove(c);
                return NSReplacementServer.ok();
            }
        }
        return NSReplacementServer.reply(FAILED, "This favourite no longer exists.");
    }

    private static boolean matches(JSONObject c, String keyword) {
        JSONObject content = JSON.parseObject(c.getString("collectioncontent"));
        for (String text : new String[]{c.getString("fromusername"), text(content, "title"), text(content, "content")}) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list's form of a favourite (filecode, imagecode, title, content, articletype, longitude,
     * latitude, linkurl, linkimage) from a chat message's content or a web page's.
     */
    static String normalize(int type, Object raw) {
        JSONObject in = null;
        if (raw instanceof JSONObject) {
            in = (JSONObject) raw;
        } else if (raw != null) {
            try {
                in = JSON.parseObject(String.valueOf(raw));
            } catch (RuntimeException notJson) {
                in = null;
            }
        }
        JSONObject out = new JSONObject();
        if (in == null) {
            // a text message's content is the text itself
            out.put("title", raw == null ? "" : String.valueOf(raw));
            return out.toJSONString();
        }
        out.putAll(in);
        switch (type) {
            case 1:
                out.put("filecode", first(in, "filecode", "fileid"));
                break;
            case 2:
                out.put("filecode", first(in, "filecode", "fileid"));
                out.put("imagecode", first(in, "imagecode", "firstframeid"));
                break;
            case 3:
                out.put("filecode", first(in, "filecode", "fileid"));
                out.put("content", first(in, "content", "duration"));
                break;
            case 5:
                out.put("title", first(in, "title", "name"));
                out.put("content", first(in, "telephone", "content"));
                break;
            case 6:
                out.put("title", first(in, "title", "content", "text"));
                break;
            case 7:
                out.put("title", first(in, "name", "title"));
                out.put("content", first(in, "address", "content"));
                break;
            case 8:
                out.put("filecode", first(in, "filecode", "fileid"));
                out.put("title", first(in, "title", "name"));
                out.put("content", in.containsKey("size") ? sizeText(in.getLongValue("size")) : in.getString("content"));
                break;
            case 9:
                out.put("linkurl", first(in, "linkurl", "link"));
                out.put("linkimage", first(in, "linkimage", "linkImage"));
                break;
            default:
                break;
        }
        return out.toJSONString();
    }

    private static String sizeText(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.1f MB", size / 1024.0 / 1024.0);
    }

    // ---- QR codes ----

    /** The app asks what a scanned local://qrconnect?appid=... code is. */
    JSONObject qrCodeRequest(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        String qrcode = body.getString("qrcode");
        Map<String, String> params = qrParams(qrcode);
        NSQRCodeResolver resolver = params == null ? null : resolvers.get(params.get("appid"));
        if (resolver == null) {
            return NSReplacementServer.reply(FAILED, "This QR code is not for Tordara.");
        }
        return resolver.resolve(session, params);
    }

    private JSONObject scanLogin(NSReplacementServer.NSSession session, Map<String, String> params, int type, String description) {
        NSQRLogin login = params.get("code") == null ? null : qrLogins.get(params.get("code"));
        synchronized (this) {
            if (login == null || !params.get("appid").endsWith(login.type) || !"waiting".equals(login.state)) {
                return NSReplacementServer.reply(FAILED, "This QR code has expired. Refresh it on the computer.");
            }
            login.state = "scanned";
            login.loginId = session.account.getString("loginid");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("type", type);
        reply.put("description", description);
        reply.put("param", login.code);
        return reply;
    }

    private JSONObject openApp(NSReplacementServer.NSSession session, Map<String, String> params) {
        JSONObject worktable = server.seed.getJSONObject("worktable");
        for (Object o : worktable == null ? new JSONArray() : list(worktable, "apps")) {
            JSONObject app = (JSONObject) o;
            if (app.getString("appid") != null && app.getString("appid").equals(params.get("app"))) {
                JSONObject reply = NSReplacementServer.ok();
                reply.putAll(app);
                reply.put("type", "openapp");
                return reply;
            }
        }
        return NSReplacementServer.reply(FAILED, "This app is not available.");
    }

    /** The phone confirms the login it scanned; the computer then sees it confirmed. */
    synchronized JSONObject qrCodeConfirm(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return timeout();
        }
        NSQRLogin login = body.getString("param") == null ? null : qrLogins.get(body.getString("param"));
        if (login == null || !"scanned".equals(login.state) || !session.account.getString("loginid").equals(login.loginId)) {
            return NSReplacementServer.reply(FAILED, "This QR code has expired. Refresh it on the computer.");
        }
        login.state = "confirmed";
        return NSReplacementServer.ok();
    }

    /**
     * The computer's side: /cas/qrlogin?type=pclogin|managerlogin makes a code and its QR text;
     * /cas/qrlogin?code= says whether it was scanned and confirmed, and by whom.
     */
    private void qrLoginPage(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, String> q = NSReplacementServer.query(exchange.getRequestURI().getRawQuery());
        JSONObject reply = new JSONObject();
        if (q.get("code") != null) {
            NSQRLogin login = qrLogins.get(q.get("code"));
            if (login == null) {
                NSReplacementServer.send(exchange, 404, "text/plain", "no such code".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                reply.put("state", login.state);
                reply.put("loginid", login.loginId);
            }
        } else {
            NSQRLogin login = new NSQRLogin();
            login.type = "managerlogin".equals(q.get("type")) ? "managerlogin" : "pclogin";
            login.code = UUID.randomUUID().toString();
            qrLogins.put(login.code, login);
            reply.put("code", login.code);
            reply.put("qrcode", "local://qrconnect?appid=tordara_" + login.type + "&code=" + login.code);
        }
        NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The query of local://qrconnect?...; null for any other text. */
    private static Map<String, String> qrParams(String qrcode) {
        String prefix = "local://qrconnect?";
        if (qrcode == null || !qrcode.startsWith(prefix)) {
            return null;
        }
        try {
            return NSReplacementServer.query(qrcode.substring(prefix.length()));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers ----

    private void member(String loginId, String key, String value) {
        NSContactHandler contact = NSContactHandler.of(server);
        if (contact != null) {
            contact.setMemberField(loginId, key, value);
        }
    }

    /** The account's policy over the enterprise's, as the login reply gives it. */
    private int policy(JSONObject account, String key, int otherwise) {
        JSONObject own = account.getJSONObject("policies");
        if (own != null && own.containsKey(key)) {
            return own.getIntValue(key);
        }
        JSONObject enterprise = server.seed.getJSONObject("policies");
        return enterprise != null && enterprise.containsKey(key) ? enterprise.getIntValue(key) : otherwise;
    }

    private String address() {
        return "http://127.0.0.1:" + server.port();
    }

    private static JSONObject timeout() {
        return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
    }

    /** The app's AES (ECB, PKCS5, Base64) with the key of assets/appkey.json; null when it fails. */
    private String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(server.seed, "aeskey").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String first(JSONObject o, String... keys) {
        for (String key : keys) {
            if (o.get(key) != null) {
                return o.getString(key);
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray list(JSONObject o, String key) {
        return o != null && o.getJSONArray(key) != null ? o.getJSONArray(key) : new JSONArray();
    }

    private static String text(JSONObject o, String key) {
        return o != null && o.getString(key) != null ? o.getString(key) : "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
