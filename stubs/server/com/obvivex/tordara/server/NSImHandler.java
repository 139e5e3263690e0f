/*
 * IM part of the replacement server: the instant-messaging server the app reaches at the login
 * reply's serveraddress.imurl ("host:port", always over TLS: https for the JSON calls, wss for the
 * long connection, both on that one port; see NSImWebSocketServer).
 *
 * Long connection, GET wss://<imurl>/ws?accountid=&skey=&type=(1 phone, 0 PC): JSON text packets
 * told apart by "type": 0 the login result, 1 a message, 2 a group change (changedtype 0 members
 * added, 1 info changed, 2 you were removed, 4 group dismissed, 5 admins changed), 3 a read
 * receipt, 4 typing, 5 heartbeat (answered with the server time), 6 the account's own devices
 * (pc online, mute), 7 kicked off (a newer phone connection of the same account, or the PC
 * logging the phone out), 8 a secret-chat message. Message content and extend travel base64.
 * JSON calls, POST with accountid and skey in the body: /im/msg/* (send, offline messages with the
 * read positions, read receipts), /im/group/* (groups, members, admins, block status, logo,
 * announcements, who read), /im/status/* (online status, PC log-out, phone mute) and the file
 * blocks of /im/file/* (1 MB blocks, the File_Acl header "accountid,skey"; downloadfile and
 * downloadlogo take param = AES("accountid,skey,id") with the app's key).
 * Messages go to the receiving accounts' open connections at once, else wait for their next
 * GetOfflineMsgs; groups, read positions, announcements and files are kept in memory. Group ids
 * start at 300001 (accounts are 1000xx and 2000xx, the app's own system sessions 9001-9999).
 * Seed: seed.json "im": "groups" [{groupid, name, creator, members, admins}] and "messages"
 * [{sender, receiver, isgroup, primsg, mime, content (plain text or JSON)}] waiting for their
 * receivers.
 * Console for tests (plain JSON over the main port too): POST /im/console/send (a message from
 * any account), /im/console/pc {accountid, online, mute} (a PC client of the account logs in or
 * out), /im/console/kickoff {accountid, result}, /im/console/drop {accountid} (its connections
 * cut, as by a lost network), /im/console/read {reader, sessionid, maxmsgid, primsg},
 * /im/console/newgroup {name, creator, members, modifyflag} (a group another account made); GET /im/console/messages?accountid= and
 * /im/console/groups.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NSImHandler {

    static final int OK = 0;
    static final int FAILED = 1;
    /** accountid and skey don't match a logged-in account */
    static final int NOT_LOGGED_IN = 2;

    static final int PACKET_LOGIN = 0;
    static final int PACKET_MESSAGE = 1;
    static final int PACKET_GROUP = 2;
    static final int PACKET_READ = 3;
    static final int PACKET_TYPING = 4;
    static final int PACKET_HEARTBEAT = 5;
    static final int PACKET_STATUS = 6;
    static final int PACKET_KICKOFF = 7;
    static final int PACKET_SECRET = 8;

    static final int GROUP_MEMBERS_ADDED = 0;
    static final int GROUP_INFO_CHANGED = 1;
    static final int GROUP_YOU_WERE_REMOVED = 2;
    static final int GROUP_DISMISSED = 4;
    static final int GROUP_ADMINS_CHANGED = 5;

    static final int TERMINAL_PC = 0;
    static final int TERMINAL_PHONE = 1;
    /** kick-off reason: the same account connected from another phone */
    static final int KICK_OTHER_PHONE = 1;

    static final int BLOCK = 1048576;

    private static final Map<NSReplacementServer, NSImHandler> HANDLERS = new ConcurrentHashMap<>();

    /** One long connection (NSImWebSocketServer makes them). */
    public interface NSImLine {
        void send(String text);

        void close();
    }

    private static class NSLineInfo {
        long account;
        int terminal;
    }

    static class NSGroup {
        long groupid;
        String name = "";
        long creator;
        int type;
        /** as the app sends it (base64) */
        String extend = "";
        String logoid = "";
        /** 1: plain members may invite too (the app then shows them the add tile) */
        int inviteflag;
        /** 1: plain members may change the name, logo and notices too (the app then lets them) */
        int modifyflag;
        int allatflag;
        long lastupdate;
        long lastmessage;
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Map<Long, Integer> blockstatus = new HashMap<>();
        /** member -> highest message id read */
        final Map<Long, Long> read = new HashMap<>();
    }

    private static class NSUpload {
        byte[][] blocks;
        String md5code;
    }

    private NSReplacementServer server;
    private NSFileStore files;
    private NSImWebSocketServer socket;

    private final Map<NSImLine, NSLineInfo> lines = new LinkedHashMap<>();
    /** every message, by id */
    private final Map<Long, JSONObject> messages = new LinkedHashMap<>();
    /** account -> messages waiting for its next GetOfflineMsgs */
    private final Map<Long, List<JSONObject>> pending = new HashMap<>();
    private final Map<Long, NSGroup> groups = new LinkedHashMap<>();
    /** "reader:session:primsg" -> highest message id read, one-to-one chats */
    private final Map<String, Long> read = new HashMap<>();
    /** account -> partners of its one-to-one chats, [0] normal, [1] secret */
    private final Map<Long, Set<Long>[]> partners = new HashMap<>();
    private final Map<String, JSONObject> notices = new LinkedHashMap<>();
    private final Map<String, Set<Long>> noticeReaders = new HashMap<>();
    /** account -> PC client simulated through the console */
    private final Map<Long, Boolean> consolePc = new HashMap<>();
    private final Map<Long, Integer> mute = new HashMap<>();
    private final Map<Long, Integer> userStatus = new HashMap<>();
    private final Map<String, NSUpload> uploads = new HashMap<>();
    /** md5code -> file id */
    private final Map<String, String> md5Files = new HashMap<>();
    private long nextMessageId = 1000;
    private long nextGroupId = 300001;

    public void register(NSReplacementServer s) {
        server = s;
        files = NSFileStore.of(s);
        HANDLERS.put(s, this);
        seed();
        s.path("/im/", this::imPath);
        NSMoreHandler more = NSMoreHandler.of(s);
        if (more != null) {
            more.resolveQRCode("tordara_group", (session, params) -> groupQRCode(params));
        }
        try {
            socket = new NSImWebSocketServer(this, s.port()).start();
        } catch (Exception e) {
            throw new IllegalStateException("the IM server's TLS port could not be opened", e);
        }
    }

    public static NSImHandler of(NSReplacementServer server) {
        return HANDLERS.get(server);
    }

    /**
     * "127.0.0.1:<port>" of the IM server (TLS, https and wss): the login reply's
     * serveraddress.imurl.
     */
    public static String imAddress(NSReplacementServer server) {
        NSImHandler handler = HANDLERS.get(server);
        return handler == null || handler.socket == null ? "" : "127.0.0.1:" + handler.socket.port();
    }

    public void stop() {
        if (socket != null) {
            socket.stop();
        }
    }

    // ---- seed ----

    private void seed() {
        JSONObject im = server.seed.getJSONObject("im");
        if (im == null) {
            return;
        }
        for (Object o : array(im.getJSONArray("groups"))) {
            JSONObject g = (JSONObject) o;
            NSGroup group = new NSGroup();
            group.groupid = g.getLongValue("groupid");
            group.name = text(g.getString("name"));
            group.creator = g.getLongValue("creator");
            for (Object m : array(g.getJSONArray("members"))) {
                group.members.add(toLong(m));
            }
            group.members.add(group.creator);
            for (Object m : array(g.getJSONArray("admins"))) {
                group.admins.add(toLong(m));
            }
            group.lastupdate = System.currentTimeMillis();
            groups.put(group.groupid, group);
            nextGroupId = Math.max(nextGroupId, group.groupid + 1);
        }
        for (Object o : array(im.getJSONArray("messages"))) {
            JSONObject m = (JSONObject) o;
            JSONObject msg = new JSONObject();
            long sender = m.getLongValue("sender");
            msg.put("sender", sender);
            msg.put("sendername", userName(sender));
            msg.put("receiver", m.getLongValue("receiver"));
            msg.put("isgroup", m.getIntValue("isgroup"));
            msg.put("primsg", m.getIntValue("primsg"));
            msg.put("mime", m.getString("mime") == null ? "txt" : m.getString("mime"));
            Object content = m.get("content");
            msg.put("content", base64(content instanceof JSONObject ? ((JSONObject) content).toJSONString() : text((String) content)));
            msg.put("terminaltype", TERMINAL_PHONE);
            post(msg);
        }
    }

    // ---- accounts ----

    private JSONObject account(long imaccount) {
        for (Object o : array(server.seed.getJSONArray("accounts"))) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("imaccount") == imaccount) {
                return a;
            }
        }
        return null;
    }

    private String userName(long imaccount) {
        JSONObject a = account(imaccount);
        return a == null ? String.valueOf(imaccount) : text(a.getString("username"));
    }

    /** The account if the key is the one its last login gave (any key before a login). */
    private boolean keyMatches(long imaccount, String skey) {
        JSONObject a = account(imaccount);
        if (a == null) {
            return false;
        }
        String key = a.getString("skey");
        return key == null || key.equals(skey);
    }

    // ---- long connection ----

    /** A connection opened with /ws?accountid=&skey=&type=. */
    synchronized void opened(NSImLine line, String resource) {
        Map<String, String> q = new HashMap<>();
        int mark = resource.indexOf('?');
        try {
            q = NSReplacementServer.query(mark < 0 ? "" : resource.substring(mark + 1));
        } catch (Exception ignored) {
        }
        long account = toLong(q.get("accountid"));
        int terminal = q.containsKey("type") ? (int) toLong(q.get("type")) : TERMINAL_PHONE;
        JSONObject result = new JSONObject();
        result.put("type", PACKET_LOGIN);
        if (!resource.startsWith("/ws") || !keyMatches(account, q.get("skey"))) {
            result.put("result", NOT_LOGGED_IN);
            result.put("msg", "Please log in again.");
            line.send(result.toJSONString());
            line.close();
            return;
        }
        if (terminal == TERMINAL_PHONE) {
            // one phone per account: an older phone connection is told and dropped
            for (NSImLine old : linesOf(account, TERMINAL_PHONE)) {
                old.send(packet(PACKET_KICKOFF).fluentPut("result", KICK_OTHER_PHONE).toJSONString());
                lines.remove(old);
                old.close();
            }
        }
        NSLineInfo info = new NSLineInfo();
        info.account = account;
        info.terminal = terminal;
        lines.put(line, info);
        result.put("result", OK);
        result.put("msg", "");
        line.send(result.toJSONString());
        sendStatus(account);
    }

    synchronized void closed(NSImLine line) {
        NSLineInfo info = lines.remove(line);
        if (info != null && info.terminal == TERMINAL_PC) {
            sendStatus(info.account);
        }
    }

    synchronized void received(NSImLine line, String text) {
        NSLineInfo info = lines.get(line);
        if (info == null) {
            return;
        }
        JSONObject p;
        try {
            p = JSON.parseObject(text);
        } catch (Exception e) {
            return;
        }
        switch (p.getIntValue("type")) {
            case PACKET_HEARTBEAT:
                line.send(packet(PACKET_HEARTBEAT).fluentPut("timestamp", System.currentTimeMillis()).toJSONString());
                break;
            case PACKET_TYPING:
                sendTo(p.getLongValue("accountid"), packet(PACKET_TYPING).fluentPut("accountid", info.account));
                break;
            case PACKET_READ:
                markRead(info.account, p.getLongValue("sessionid"), p.getLongValue("maxmsgid"), p.getIntValue("primsg"));
                break;
            default:
                break;
        }
    }

    private List<NSImLine> linesOf(long account, int terminal) {
        List<NSImLine> found = new ArrayList<>();
        for (Map.Entry<NSImLine, NSLineInfo> e : lines.entrySet()) {
            if (e.getValue().account == account && (terminal < 0 || e.getValue().terminal == terminal)) {
                found.add(e.getKey());
            }
        }
        return found;
    }

    /** Sends to every connection of the account; false if it has none. */
    private boolean sendTo(long account, JSONObject packet) {
        List<NSImLine> to = linesOf(account, -1);
        String text = packet.toJSONString();
        for (NSImLine line : to) {
            line.send(text);
        }
        return !to.isEmpty();
    }

    private boolean pcOnline(long account) {
        return !linesOf(account, TERMINAL_PC).isEmpty() || Boolean.TRUE.equals(consolePc.get(account));
    }

    /** Tells the account's phone which of its devices are on (type 6). */
    private void sendStatus(long account) {
        JSONObject p = packet(PACKET_STATUS);
        p.put("pc", pcOnline(account) ? 1 : 0);
        p.put("mobile", linesOf(account, TERMINAL_PHONE).isEmpty() ? 0 : 1);
        p.put("status", userStatus.getOrDefault(account, 0));
        p.put("mute", mute.getOrDefault(account, 0));
        for (NSImLine line : linesOf(account, TERMINAL_PHONE)) {
            line.send(p.toJSONString());
        }
    }

    private static JSONObject packet(int type) {
        JSONObject p = new JSONObject();
        p.put("type", type);
        return p;
    }

    // ---- messages ----

    /** Numbers, stores and delivers a message; returns its id. */
    private long post(JSONObject msg) {
        long id = nextMessageId++;
        long now = System.currentTimeMillis();
        msg.put("msgid", id);
        msg.put("time", now);
        messages.put(id, msg);
        long sender = msg.getLongValue("sender");
        long receiver = msg.getLongValue("receiver");
        int primsg = msg.getIntValue("primsg");
        List<Long> to = new ArrayList<>();
        if (msg.getIntValue("isgroup") == 1) {
            NSGroup g = groups.get(receiver);
            if (g != null) {
                g.lastmessage = now;
                for (long m : g.members) {
                    if (m != sender) {
                        to.add(m);
                    }
                }
            }
        } else {
            to.add(receiver);
            partnersOf(sender)[primsg == 1 ? 1 : 0].add(receiver);
            partnersOf(receiver)[primsg == 1 ? 1 : 0].add(sender);
        }
        JSONObject wire = wire(msg, primsg == 1 ? PACKET_SECRET : PACKET_MESSAGE);
        for (long account : to) {
            if (!sendTo(account, wire)) {
                pending.computeIfAbsent(account, k -> new ArrayList<>()).add(msg);
            }
        }
        return id;
    }

    /** The message as the receiver gets it. */
    private static JSONObject wire(JSONObject msg, int type) {
        JSONObject w = new JSONObject();
        for (String key : new String[]{"msgid", "time", "sender", "sendername", "receiver", "receivername", "isgroup",
                "mime", "primsg", "content", "extend", "localseq", "terminaltype", "deviceinfo", "encrypt"}) {
            if (msg.containsKey(key)) {
                w.put(key, msg.get(key));
            }
        }
        w.put("type", type);
        return w;
    }

    @SuppressWarnings("unchecked")
    private Set<Long>[] partnersOf(long account) {
        return partners.computeIfAbsent(account, k -> new Set[]{new LinkedHashSet<Long>(), new LinkedHashSet<Long>()});
    }

    private JSONObject sendMsg(long account, JSONObject body) {
        long receiver = body.getLongValue("receiver");
        boolean group = body.getIntValue("isgroup") == 1;
        if (group) {
            NSGroup g = groups.get(receiver);
            if (g == null) {
                return NSReplacementServer.reply(FAILED, "The group has been dismissed.");
            }
            if (!g.members.contains(account)) {
                return NSReplacementServer.reply(FAILED, "You are not a member of this group.");
            }
        } else if (receiver <= 0) {
            return NSReplacementServer.reply(FAILED, "No receiver.");
        }
        JSONObject msg = new JSONObject();
        for (String key : new String[]{"localseq", "sendername", "receiver", "receivername", "isgroup", "mime", "primsg",
                "content", "extend", "terminaltype", "deviceinfo", "encrypt"}) {
            if (body.containsKey(key)) {
                msg.put(key, body.get(key));
            }
        }
        msg.put("sender", account);
        if (msg.getString("sendername") == null) {
            msg.put("sendername", userName(account));
        }
        long id = post(msg);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("msgid", id);
        reply.put("time", msg.getLongValue("time"));
        return reply;
    }

    private JSONObject offlineMsgs(long account, JSONObject body) {
        List<JSONObject> waiting = pending.remove(account);
        JSONArray offline = new JSONArray();
        if (waiting != null) {
            for (JSONObject msg : waiting) {
                offline.add(wire(msg, msg.getIntValue("primsg") == 1 ? PACKET_SECRET : PACKET_MESSAGE));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("offlinemsg", offline);
        for (int pri = 0; pri <= 1; pri++) {
            Set<Long> sessions = new LinkedHashSet<>();
            for (Object o : array(body.getJSONArray(pri == 0 ? "sessionids" : "prisessionids"))) {
                sessions.add(toLong(o));
            }
            sessions.addAll(partnersOf(account)[pri]);
            if (pri == 0) {
                for (NSGroup g : groups.values()) {
                    if (g.members.contains(account)) {
                        sessions.add(g.groupid);
                    }
                }
            }
            JSONArray ids = new JSONArray();
            JSONArray readed = new JSONArray();
            JSONArray senderReaded = new JSONArray();
            for (long s : sessions) {
                NSGroup g = groups.get(s);
                ids.add(s);
                if (g != null) {
                    readed.add(g.read.getOrDefault(account, 0L));
                    senderReaded.add(0L);
                } else {
                    readed.add(read.getOrDefault(account + ":" + s + ":" + pri, 0L));
                    senderReaded.add(read.getOrDefault(s + ":" + account + ":" + pri, 0L));
                }
            }
            String prefix = pri == 0 ? "" : "pri";
            reply.put(pri == 0 ? "sessionids" : "prisessionids", ids);
            reply.put(prefix + "readedtimes", readed);
            reply.put(prefix + "senderreadedtimes", senderReaded);
            reply.put(prefix + "deletedsessionids", new JSONArray());
        }
        return reply;
    }

    /** The reader has read the session up to maxmsgid: the other side (or the group) is told. */
    private void markRead(long reader, long session, long maxmsgid, int primsg) {
        long now = System.currentTimeMillis();
        JSONObject p = packet(PACKET_READ);
        p.put("accountid", reader);
        p.put("sessionid", session);
        p.put("maxmsgid", maxmsgid);
        p.put("timestamp", now);
        p.put("primsg", primsg);
        NSGroup g = groups.get(session);
        if (g != null) {
            g.read.merge(reader, maxmsgid, Math::max);
            p.put("isgroup", 1);
            for (long m : g.members) {
                sendTo(m, p);
            }
            return;
        }
        read.merge(reader + ":" + session + ":" + (primsg == 1 ? 1 : 0), maxmsgid, Math::max);
        p.put("isgroup", 0);
        sendTo(session, p);
        for (NSImLine line : linesOf(reader, TERMINAL_PC)) {
            line.send(p.toJSONString());
        }
    }

    private JSONObject sessionReaded(long account, JSONObject body) {
        JSONArray readed = new JSONArray();
        JSONArray senderReaded = new JSONArray();
        int pri = body.getIntValue("primsg") == 1 ? 1 : 0;
        for (Object o : array(body.getJSONArray("sessionids"))) {
            long s = toLong(o);
            NSGroup g = groups.get(s);
            readed.add(g != null ? g.read.getOrDefault(account, 0L) : read.getOrDefault(account + ":" + s + ":" + pri, 0L));
            senderReaded.add(g != null ? 0L : read.getOrDefault(s + ":" + account + ":" + pri, 0L));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("readedtimes", readed);
        reply.put("senderreadedtimes", senderReaded);
        return reply;
    }

    // ---- groups ----

    private NSGroup memberGroup(long account, JSONObject body) {
        NSGroup g = groups.get(body.getLongValue("groupid"));
        return g != null && g.members.contains(account) ? g : null;
    }

    private static boolean manages(NSGroup g, long account) {
        return g.creator == account || g.admins.contains(account);
    }

    private static JSONObject noGroup() {
        return NSReplacementServer.reply(FAILED, "The group does not exist or you are not in it.");
    }

    private JSONObject updated(NSGroup g) {
        JSONObject reply = NSReplacementServer.ok();
        reply.put("lastupdate", g.lastupdate);
        return reply;
    }

    /** Tells the accounts of a change to the group (type 2). */
    private void groupChanged(NSGroup g, int changedtype, Collection<Long> to) {
        for (long account : new ArrayList<>(to)) {
            JSONObject p = packet(PACKET_GROUP);
            p.put("groupid", g.groupid);
            p.put("changedtype", changedtype);
            p.put("blockstatus", g.blockstatus.getOrDefault(account, 0));
            sendTo(account, p);
        }
    }

    private static List<Long> except(Collection<Long> all, long account) {
        List<Long> rest = new ArrayList<>(all);
        rest.remove(account);
        return rest;
    }

    private JSONObject createGroup(long account, JSONObject body) {
        NSGroup g = new NSGroup();
        g.groupid = nextGroupId++;
        g.name = text(body.getString("gname"));
        g.creator = account;
        g.type = body.getIntValue("type");
        g.extend = text(body.getString("extend"));
        g.members.add(account);
        for (Object o : array(body.getJSONArray("gmembers"))) {
            g.members.add(toLong(o));
        }
        g.lastupdate = System.currentTimeMillis();
        groups.put(g.groupid, g);
        groupChanged(g, GROUP_MEMBERS_ADDED, except(g.members, account));
        JSONObject reply = updated(g);
        reply.put("groupid", g.groupid);
        return reply;
    }

    private JSONObject groupJson(NSGroup g, long viewer) {
        JSONObject o = new JSONObject();
        o.put("groupid", g.groupid);
        o.put("name", g.name);
        o.put("extend", g.extend);
        o.put("creator", g.creator);
        o.put("blockstatus", g.blockstatus.getOrDefault(viewer, 0));
        o.put("lastupdate", g.lastupdate);
        o.put("logoid", g.logoid);
        o.put("members", new JSONArray(new ArrayList<>(g.members)));
        o.put("admins", new JSONArray(new ArrayList<>(g.admins)));
        o.put("type", g.type);
        o.put("inviteflag", g.inviteflag);
        o.put("modifyflag", g.modifyflag);
        o.put("allatflag", g.allatflag);
        return o;
    }

    private JSONObject getGroups(long account) {
        JSONArray ids = new JSONArray();
        JSONArray lastupdates = new JSONArray();
        JSONArray block = new JSONArray();
        JSONArray maxtimes = new JSONArray();
        for (NSGroup g : groups.values()) {
            if (g.members.contains(account)) {
                ids.add(g.groupid);
                lastupdates.add(g.lastupdate);
                block.add(g.blockstatus.getOrDefault(account, 0));
                maxtimes.add(g.lastmessage);
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("groups", ids);
        reply.put("lastupdates", lastupdates);
        reply.put("blockstatus", block);
        reply.put("maxtimestamps", maxtimes);
        return reply;
    }

    /** Any existing group, member or not (a QR code shows the group before joining). */
    private JSONObject getGroupInfo(long account, JSONObject body) {
        JSONArray list = new JSONArray();
        for (Object o : array(body.getJSONArray("groupids"))) {
            NSGroup g = groups.get(toLong(o));
            if (g != null) {
                list.add(groupJson(g, account));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("groups", list);
        return reply;
    }

    private JSONObject modifyGroup(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        String name = body.getString("name");
        boolean renames = name != null && !name.equals(g.name);
        if (g.modifyflag == 0 && !manages(g, account) && (renames || logoOrExtendChanges(g, body))) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can change the group's information.");
        }
        boolean settings = body.containsKey("inviteflag") || body.containsKey("modifyflag") || body.containsKey("allatflag");
        long creator = body.getLongValue("creator");
        boolean handsOver = creator > 0 && creator != g.creator;
        if ((handsOver || settingsChange(g, body)) && !manages(g, account)) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can change these settings.");
        }
        if (handsOver) {
            if (g.creator != account || !g.members.contains(creator)) {
                return NSReplacementServer.reply(FAILED, "Only the group owner can hand the group over to a member.");
            }
            g.creator = creator;
            g.admins.remove(creator);
        }
        if (name != null) {
            g.name = name;
        }
        if (body.containsKey("extend")) {
            g.extend = text(body.getString("extend"));
        }
        if (body.containsKey("type")) {
            g.type = body.getIntValue("type");
        }
        if (settings) {
            if (body.containsKey("inviteflag")) g.inviteflag = body.getIntValue("inviteflag");
            if (body.containsKey("modifyflag")) g.modifyflag = body.getIntValue("modifyflag");
            if (body.containsKey("allatflag")) g.allatflag = body.getIntValue("allatflag");
        }
        g.lastupdate = System.currentTimeMillis();
        groupChanged(g, handsOver ? GROUP_ADMINS_CHANGED : GROUP_INFO_CHANGED, except(g.members, account));
        return updated(g);
    }

    private static boolean logoOrExtendChanges(NSGroup g, JSONObject body) {
        return body.containsKey("extend") && !text(body.getString("extend")).equals(g.extend);
    }

    private static boolean settingsChange(NSGroup g, JSONObject body) {
        return (body.containsKey("inviteflag") && body.getIntValue("inviteflag") != g.inviteflag)
                || (body.containsKey("modifyflag") && body.getIntValue("modifyflag") != g.modifyflag)
                || (body.containsKey("allatflag") && body.getIntValue("allatflag") != g.allatflag);
    }

    private JSONObject setBlockStatus(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        g.blockstatus.put(account, body.getIntValue("blockstatus"));
        return updated(g);
    }

    private JSONObject setAdmins(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        if (g.creator != account) {
            return NSReplacementServer.reply(FAILED, "Only the group owner can set admins.");
        }
        g.admins.clear();
        for (Object o : array(body.getJSONArray("admins"))) {
            long id = toLong(o);
            if (g.members.contains(id) && id != g.creator) {
                g.admins.add(id);
            }
        }
        g.lastupdate = System.currentTimeMillis();
        groupChanged(g, GROUP_ADMINS_CHANGED, except(g.members, account));
        return updated(g);
    }

    /** A scanned group QR code (local://qrconnect?appid=tordara_group&groupid=): type 1, the group in param. */
    private synchronized JSONObject groupQRCode(Map<String, String> params) {
        NSGroup g = groups.get(toLong(params.get("groupid")));
        if (g == null) {
            return NSReplacementServer.reply(FAILED, "This group no longer exists.");
        }
        JSONArray members = new JSONArray();
        for (long m : g.members) {
            members.add(new JSONObject().fluentPut("username", userName(m)).fluentPut("imaccount", m));
        }
        JSONObject param = new JSONObject();
        param.put("groupname", g.name);
        param.put("membercount", g.members.size());
        param.put("members", members);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("type", 1);
        reply.put("description", g.name);
        reply.put("param", param.toJSONString());
        return reply;
    }

    /** type 1 adds the members, 0 removes them (a member removing only itself quits). */
    private JSONObject modifyMembers(long account, JSONObject body) {
        NSGroup g = groups.get(body.getLongValue("groupid"));
        List<Long> ids = new ArrayList<>();
        for (Object o : array(body.getJSONArray("members"))) {
            ids.add(toLong(o));
        }
        boolean joinsItself = body.getIntValue("type") == 1 && ids.size() == 1 && ids.get(0) == account;
        if (g == null || (!g.members.contains(account) && !joinsItself)) {
            return noGroup();
        }
        if (body.getIntValue("type") == 1) {
            if (g.inviteflag == 0 && !manages(g, account) && !joinsItself) {
                return NSReplacementServer.reply(FAILED, "Only the group owner and admins can invite members.");
            }
            g.members.addAll(ids);
            g.lastupdate = System.currentTimeMillis();
            groupChanged(g, GROUP_MEMBERS_ADDED, except(g.members, account));
            return updated(g);
        }
        boolean quits = ids.size() == 1 && ids.get(0) == account;
        if (!quits && !manages(g, account)) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can remove members.");
        }
        for (long id : ids) {
            if (!quits && (id == g.creator || (g.admins.contains(id) && g.creator != account))) {
                return NSReplacementServer.reply(FAILED, "You can't remove the owner or another admin.");
            }
        }
        g.members.removeAll(ids);
        g.admins.removeAll(ids);
        if (g.members.isEmpty()) {
            groups.remove(g.groupid);
            return updated(g);
        }
        if (!g.members.contains(g.creator)) {
            // the owner quit: the first admin, else the first member, takes the group over
            g.creator = g.admins.isEmpty() ? g.members.iterator().next() : g.admins.iterator().next();
            g.admins.remove(g.creator);
        }
        g.lastupdate = System.currentTimeMillis();
        if (!quits) {
            groupChanged(g, GROUP_YOU_WERE_REMOVED, ids);
        }
        groupChanged(g, GROUP_MEMBERS_ADDED, except(g.members, account));
        return updated(g);
    }

    private JSONObject deleteGroup(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        if (g.creator != account) {
            return NSReplacementServer.reply(FAILED, "Only the group owner can dismiss the group.");
        }
        groups.remove(g.groupid);
        groupChanged(g, GROUP_DISMISSED, except(g.members, account));
        return NSReplacementServer.ok();
    }

    private JSONObject groupExists(JSONObject body) {
        JSONObject reply = NSReplacementServer.ok();
        reply.put("exists", groups.containsKey(body.getLongValue("groupid")) ? 1 : 0);
        return reply;
    }

    /** For each group asked, every other member's read position. */
    private JSONObject groupReadUsers(long account, JSONObject body) {
        JSONArray list = new JSONArray();
        for (Object o : array(body.getJSONArray("groups"))) {
            JSONObject q = (JSONObject) o;
            NSGroup g = groups.get(q.getLongValue("groupid"));
            if (g == null || !g.members.contains(account)) {
                continue;
            }
            JSONArray accounts = new JSONArray();
            for (long m : g.members) {
                if (m != account) {
                    accounts.add(new JSONObject().fluentPut("accountid", m).fluentPut("msgid", g.read.getOrDefault(m, 0L)));
                }
            }
            JSONObject r = new JSONObject();
            r.put("groupid", g.groupid);
            r.put("timestamp", q.getLongValue("timestamp"));
            r.put("accounts", accounts);
            list.add(r);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("groups", list);
        return reply;
    }

    private JSONObject uploadLogo(long account, Map<String, String> q, byte[] data) {
        NSGroup g = groups.get(toLong(q.get("groupid")));
        if (g == null || !g.members.contains(account)) {
            return noGroup();
        }
        if (g.modifyflag == 0 && !manages(g, account)) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can change the group's information.");
        }
        g.logoid = files.put("group-" + g.groupid + ".jpg", data).fileid;
        g.lastupdate = System.currentTimeMillis();
        groupChanged(g, GROUP_INFO_CHANGED, except(g.members, account));
        JSONObject reply = updated(g);
        reply.put("logoid", g.logoid);
        return reply;
    }

    // ---- announcements ----

    private JSONObject noticeJson(JSONObject n, long viewer) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(n));
        NSGroup g = groups.get(n.getLongValue("groupid"));
        Set<Long> readers = noticeReaders.getOrDefault(n.getString("noticeid"), new LinkedHashSet<>());
        int members = g == null ? readers.size() : g.members.size();
        o.put("readcnt", readers.size());
        o.put("unreadcnt", Math.max(0, members - readers.size()));
        o.put("isread", readers.contains(viewer) ? 1 : 0);
        return o;
    }

    /** With the noticeid of one of the group's announcements, that one is changed. */
    private JSONObject createNotice(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        if (g.modifyflag == 0 && !manages(g, account)) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can publish announcements.");
        }
        JSONObject n = new JSONObject();
        JSONObject edited = notice(account, body);
        String id = edited != null && edited.getLongValue("groupid") == g.groupid
                ? edited.getString("noticeid") : UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        n.put("noticeid", id);
        n.put("groupid", g.groupid);
        n.put("title", text(body.getString("title")));
        n.put("content", text(body.getString("content")));
        n.put("sender", account);
        n.put("sendername", body.getString("sendername") == null ? userName(account) : body.getString("sendername"));
        n.put("noticetime", now);
        notices.put(id, n);
        Set<Long> readers = new LinkedHashSet<>();
        readers.add(account);
        noticeReaders.put(id, readers);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("noticeid", id);
        reply.put("noticetime", now);
        return reply;
    }

    private JSONObject notice(long account, JSONObject body) {
        JSONObject n = notices.get(body.getString("noticeid"));
        if (n == null) {
            return null;
        }
        NSGroup g = groups.get(n.getLongValue("groupid"));
        return g != null && g.members.contains(account) ? n : null;
    }

    private JSONObject deleteNotice(long account, JSONObject body) {
        JSONObject n = notice(account, body);
        if (n == null) {
            return NSReplacementServer.reply(FAILED, "The announcement has been deleted.");
        }
        NSGroup g = groups.get(n.getLongValue("groupid"));
        if (n.getLongValue("sender") != account && !manages(g, account)) {
            return NSReplacementServer.reply(FAILED, "Only the group owner and admins can delete announcements.");
        }
        notices.remove(n.getString("noticeid"));
        noticeReaders.remove(n.getString("noticeid"));
        return NSReplacementServer.ok();
    }

    private JSONObject noticeList(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : notices.values()) {
            if (n.getLongValue("groupid") == g.groupid) {
                list.add(0, noticeJson(n, account));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("notices", new JSONArray(new ArrayList<>(list)));
        return reply;
    }

    private JSONObject noticeDetail(long account, JSONObject body) {
        JSONObject n = notice(account, body);
        if (n == null) {
            return NSReplacementServer.reply(FAILED, "The announcement has been deleted.");
        }
        JSONObject reply = noticeJson(n, account);
        reply.put("result", OK);
        reply.put("msg", "");
        return reply;
    }

    private JSONObject noticeReadUsers(long account, JSONObject body) {
        JSONObject n = notice(account, body);
        if (n == null) {
            return NSReplacementServer.reply(FAILED, "The announcement has been deleted.");
        }
        JSONArray users = new JSONArray();
        for (long reader : noticeReaders.getOrDefault(n.getString("noticeid"), new LinkedHashSet<>())) {
            users.add(new JSONObject().fluentPut("account", reader).fluentPut("nickname", userName(reader)));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("users", users);
        return reply;
    }

    /** With a noticeid that announcement is read, without one every announcement of the group. */
    private JSONObject setNoticeRead(long account, JSONObject body) {
        String id = body.getString("noticeid");
        long groupid = body.getLongValue("groupid");
        for (JSONObject n : notices.values()) {
            if (id != null ? id.equals(n.getString("noticeid")) : n.getLongValue("groupid") == groupid) {
                noticeReaders.computeIfAbsent(n.getString("noticeid"), k -> new LinkedHashSet<>()).add(account);
            }
        }
        return NSReplacementServer.ok();
    }

    /** status 1 when the group has an announcement the account has not read. */
    private JSONObject noticeRemindStatus(long account, JSONObject body) {
        NSGroup g = memberGroup(account, body);
        if (g == null) {
            return noGroup();
        }
        int status = 0;
        for (JSONObject n : notices.values()) {
            if (n.getLongValue("groupid") == g.groupid
                    && !noticeReaders.getOrDefault(n.getString("noticeid"), new LinkedHashSet<>()).contains(account)) {
                status = 1;
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("status", status);
        return reply;
    }

    // ---- status ----

    private JSONObject getUserStatus(JSONObject body) {
        JSONArray online = new JSONArray();
        JSONArray status = new JSONArray();
        for (Object o : array(body.getJSONArray("accountids"))) {
            long id = toLong(o);
            online.add(linesOf(id, -1).isEmpty() && !pcOnline(id) ? 0 : 1);
            status.add(userStatus.getOrDefault(id, 0));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("onlinestatus", online);
        reply.put("status", status);
        return reply;
    }

    /** The phone logs the account's PC client out. */
    private JSONObject setPcLogout(long account) {
        consolePc.remove(account);
        for (NSImLine pc : linesOf(account, TERMINAL_PC)) {
            pc.send(packet(PACKET_KICKOFF).fluentPut("result", TERMINAL_PHONE).toJSONString());
            lines.remove(pc);
            pc.close();
        }
        sendStatus(account);
        return NSReplacementServer.ok();
    }

    // ---- files ----

    private JSONObject upload(long account, Map<String, String> q, byte[] data) {
        String fileid = q.get("fileid");
        int blocks = (int) Math.max(1, toLong(q.get("blocksize")));
        int blockid = (int) toLong(q.get("blockid"));
        if (fileid == null || fileid.isEmpty() || blockid < 0 || blockid >= blocks) {
            return NSReplacementServer.reply(FAILED, "Bad block.");
        }
        NSUpload up = uploads.get(fileid);
        if (up == null || up.blocks.length != blocks) {
            up = new NSUpload();
            up.blocks = new byte[blocks][];
            uploads.put(fileid, up);
        }
        up.md5code = q.get("md5code");
        up.blocks[blockid] = data;
        JSONObject reply = NSReplacementServer.ok();
        reply.put("fileid", fileid);
        for (byte[] b : up.blocks) {
            if (b == null) {
                return reply;
            }
        }
        int size = 0;
        for (byte[] b : up.blocks) {
            size += b.length;
        }
        byte[] all = new byte[size];
        int at = 0;
        for (byte[] b : up.blocks) {
            System.arraycopy(b, 0, all, at, b.length);
            at += b.length;
        }
        uploads.remove(fileid);
        files.put(fileid, fileid, all);
        if (up.md5code != null && !up.md5code.isEmpty()) {
            md5Files.put(up.md5code.toLowerCase(), fileid);
        }
        return reply;
    }

    private JSONObject exists(JSONObject body) {
        String md5 = body.getString("md5code");
        String fileid = body.getString("fileid");
        String found = null;
        if (fileid != null && files.get(fileid) != null) {
            found = fileid;
        } else if (md5 != null && md5Files.containsKey(md5.toLowerCase()) && files.get(md5Files.get(md5.toLowerCase())) != null) {
            found = md5Files.get(md5.toLowerCase());
        }
        if (found == null) {
            return NSReplacementServer.reply(FAILED, "The file is not on the server.");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("fileid", found);
        return reply;
    }

    /** The id at the end of param = AES("accountid,skey,id"), if the key matches; else null. */
    private String paramId(String param) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(server.seed.getString("aeskey")).getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(param)), StandardCharsets.UTF_8);
            String[] parts = plain.split(",", 3);
            if (parts.length < 3 || !keyMatches(toLong(parts[0]), parts[1])) {
                return null;
            }
            String id = parts[2].trim();
            int comma = id.indexOf(',');
            return comma > 0 ? id.substring(0, comma) : id;
        } catch (Exception e) {
            return null;
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] data, String type) throws Exception {
        if (data == null) {
            NSReplacementServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            NSReplacementServer.send(exchange, 200, type, data);
        }
    }

    // ---- the paths ----

    private void imPath(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = NSReplacementServer.query(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            if (path.startsWith("/im/console/")) {
                console(exchange, path.substring("/im/console/".length()), q, body);
                return;
            }
            boolean fileCall = path.startsWith("/im/file/") && !path.startsWith("/im/file/exist");
            if (fileCall || path.startsWith("/im/group/uploadlogo") || path.startsWith("/im/group/downloadlogo")) {
                files(exchange, path, q, body);
                return;
            }
            JSONObject json = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            long account = json.getLongValue("accountid");
            JSONObject reply;
            if (!keyMatches(account, json.getString("skey"))) {
                reply = NSReplacementServer.reply(NOT_LOGGED_IN, "Please log in again.");
            } else {
                reply = call(path, account, json);
            }
            NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject call(String path, long account, JSONObject body) {
        switch (path) {
            case "/im/msg/SendMsg":
                return sendMsg(account, body);
            case "/im/msg/GetOfflineMsgs":
                return offlineMsgs(account, body);
            case "/im/msg/SetSessionReaded":
                markRead(account, body.getLongValue("sessionid"), body.getLongValue("maxmsgid"), body.getIntValue("primsg"));
                return NSReplacementServer.ok();
            case "/im/msg/GetSessionReaded":
                return sessionReaded(account, body);
            case "/im/group/CreateGroup":
                return createGroup(account, body);
            case "/im/group/GetGroups":
                return getGroups(account);
            case "/im/group/GetGroupInfo":
                return getGroupInfo(account, body);
            case "/im/group/GroupExists":
                return groupExists(body);
            case "/im/group/ModifyGroup":
                return modifyGroup(account, body);
            case "/im/group/SetGroupBlockStatus":
                return setBlockStatus(account, body);
            case "/im/group/SetGroupAdmins":
                return setAdmins(account, body);
            case "/im/group/ModifyGroupMember":
                return modifyMembers(account, body);
            case "/im/group/DeleteGroup":
                return deleteGroup(account, body);
            case "/im/group/GetGroupReadUsers":
                return groupReadUsers(account, body);
            case "/im/group/CreateGroupNotice":
                return createNotice(account, body);
            case "/im/group/DeleteGroupNotice":
                return deleteNotice(account, body);
            case "/im/group/GetGroupNoticeList":
                return noticeList(account, body);
            case "/im/group/GetGroupNoticeDetail":
                return noticeDetail(account, body);
            case "/im/group/GetGroupNoticeReadUsers":
                return noticeReadUsers(account, body);
            case "/im/group/SetGroupNoticeRead":
                return setNoticeRead(account, body);
            case "/im/group/GetGroupNoticeRemindStatus":
                return noticeRemindStatus(account, body);
            case "/im/status/GetUserStatus":
                return getUserStatus(body);
            case "/im/status/SetUserStatus":
                userStatus.put(account, body.getIntValue("status"));
                return NSReplacementServer.ok();
            case "/im/status/SetPCLogout":
                return setPcLogout(account);
            case "/im/status/SetDeviceMute":
                mute.put(account, body.getIntValue("status"));
                sendStatus(account);
                return NSReplacementServer.ok();
            case "/im/file/exist":
                return exists(body);
            default:
                return NSReplacementServer.reply(FAILED, "unknown call " + path);
        }
    }

    private void files(HttpExchange exchange, String path, Map<String, String> q, byte[] body) throws Exception {
        if (path.startsWith("/im/file/downloadfile") || path.startsWith("/im/group/downloadlogo")) {
            String id = paramId(text(q.get("param")));
            NSFileStore.NSStoredFile file = id == null ? null : files.get(id);
            sendFile(exchange, file == null ? null : file.data, "image/jpeg");
            return;
        }
        String[] acl = text(exchange.getRequestHeaders().getFirst("File_Acl")).split(",", 2);
        long account = toLong(acl[0]);
        JSONObject reply;
        if (acl.length < 2 || !keyMatches(account, acl[1])) {
            reply = NSReplacementServer.reply(NOT_LOGGED_IN, "Please log in again.");
        } else if (path.startsWith("/im/file/download")) {
            NSFileStore.NSStoredFile file = files.get(q.get("fileid"));
            int blockid = (int) toLong(q.get("blockid"));
            byte[] data = null;
            if (file != null && blockid >= 0 && (long) blockid * BLOCK <= file.data.length) {
                int from = blockid * BLOCK;
                int to = Math.min(file.data.length, from + BLOCK);
                data = new byte[to - from];
                System.arraycopy(file.data, from, data, 0, data.length);
            }
            sendFile(exchange, data, "application/octet-stream");
            return;
        } else if (path.startsWith("/im/file/upload")) {
            reply = upload(account, q, body);
        } else if (path.startsWith("/im/group/uploadlogo")) {
            reply = uploadLogo(account, q, body);
        } else if (path.startsWith("/im/file/cancel")) {
            uploads.remove(text(q.get("fileid")));
            reply = NSReplacementServer.ok();
        } else {
            reply = NSReplacementServer.reply(FAILED, "unknown call " + path);
        }
        NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The test console: messages from any account, a PC client, a kick-off, what was sent. */
    private void console(HttpExchange exchange, String name, Map<String, String> q, byte[] body) throws Exception {
        JSONObject json = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        Object reply;
        switch (name) {
            case "send": {
                JSONObject msg = new JSONObject();
                long sender = json.getLongValue("sender");
                msg.put("sender", sender);
                msg.put("sendername", json.getString("sendername") == null ? userName(sender) : json.getString("sendername"));
                msg.put("receiver", json.getLongValue("receiver"));
                msg.put("isgroup", json.getIntValue("isgroup"));
                msg.put("primsg", json.getIntValue("primsg"));
                msg.put("mime", json.getString("mime") == null ? "txt" : json.getString("mime"));
                Object content = json.get("content");
                msg.put("content", base64(content instanceof JSONObject ? ((JSONObject) content).toJSONString() : text((String) content)));
                msg.put("localseq", System.nanoTime() / 1000);
                msg.put("terminaltype", TERMINAL_PC);
                JSONObject r = NSReplacementServer.ok();
                r.put("msgid", post(msg));
                reply = r;
                break;
            }
            case "pc": {
                long account = json.getLongValue("accountid");
                consolePc.put(account, json.getIntValue("online") == 1);
                if (json.containsKey("mute")) {
                    mute.put(account, json.getIntValue("mute"));
                }
                sendStatus(account);
                reply = NSReplacementServer.ok();
                break;
            }
            case "kickoff": {
                long account = json.getLongValue("accountid");
                for (NSImLine line : linesOf(account, TERMINAL_PHONE)) {
                    line.send(packet(PACKET_KICKOFF).fluentPut("result", json.containsKey("result") ? json.getIntValue("result") : KICK_OTHER_PHONE).toJSONString());
                    lines.remove(line);
                    line.close();
                }
                reply = NSReplacementServer.ok();
                break;
            }
            case "newgroup": {
                // a group another account made
                NSGroup g = new NSGroup();
                g.groupid = nextGroupId++;
                g.name = text(json.getString("name"));
                g.creator = json.getLongValue("creator");
                g.modifyflag = json.getIntValue("modifyflag");
                g.members.add(g.creator);
                for (Object m : array(json.getJSONArray("members"))) {
                    g.members.add(toLong(m));
                }
                g.lastupdate = System.currentTimeMillis();
                groups.put(g.groupid, g);
                // its members are told, as when the app creates one
                groupChanged(g, GROUP_MEMBERS_ADDED, except(g.members, g.creator));
                reply = groupJson(g, 0);
                break;
            }
            case "read": {
                // another account's client reports what it has read
                markRead(json.getLongValue("reader"), json.getLongValue("sessionid"), json.getLongValue("maxmsgid"), json.getIntValue("primsg"));
                reply = NSReplacementServer.ok();
                break;
            }
            case "drop": {
                // the account's connections are cut without a word, as a lost network cuts them
                for (NSImLine line : linesOf(json.getLongValue("accountid"), -1)) {
                    lines.remove(line);
                    line.close();
                }
                reply = NSReplacementServer.ok();
                break;
            }
            case "messages": {
                long account = toLong(q.get("accountid"));
                JSONArray list = new JSONArray();
                for (JSONObject m : messages.values()) {
                    NSGroup g = m.getIntValue("isgroup") == 1 ? groups.get(m.getLongValue("receiver")) : null;
                    if (account == 0 || m.getLongValue("sender") == account || m.getLongValue("receiver") == account
                            || (g != null && g.members.contains(account))) {
                        // a copy (JSONObject(Map) wraps the map): the stored message stays base64
                        JSONObject plain = new JSONObject(new LinkedHashMap<>(m));
                        plain.put("content", unbase64(m.getString("content")));
                        plain.put("extend", unbase64(m.getString("extend")));
                        list.add(plain);
                    }
                }
                reply = list;
                break;
            }
            case "groups": {
                JSONArray list = new JSONArray();
                for (NSGroup g : groups.values()) {
                    list.add(groupJson(g, 0));
                }
                reply = list;
                break;
            }
            default:
                reply = NSReplacementServer.reply(FAILED, "unknown console call " + name);
        }
        NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String unbase64(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static long toLong(Object o) {
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
