/*
 * Platform part of the replacement server.
 * Push: the registration at the login reply's pnsurl (POST https://.../pns/client, method
 * tordara.pns.client.register) and the long connection at its pnstcpurl (NSPushTcpServer, on a
 * free local port). push() sends a notice or a pass-through message (a device command, a meeting
 * change) to an account's device and keeps it until the device confirms it; a message for an
 * account whose device has not registered yet waits for it. listenTo(NSMeetingHandler) tells the
 * invited of meetings. The console path POST /pns/send raises a message by hand.
 * MDM: the configuration the login reply's policies.mdmconfigurl names (GET /mdm/config/<loginid>),
 * the command exchange (tordara.client.mdm.commandresult: check-in, check-out, asking for the
 * next command, results) and location reports (tordara.client.mdm.reportlocation). The console
 * path POST /mdm/command queues a command and tells the device to fetch it; GET /mdm/devices
 * shows what a device reported.
 * Open platform: third-party apps' SSO tokens (tordara.client.basic.refreshtoken) and version
 * check (tordara.client.app.checkappversion).
 * State: seed.json "platform" (the push key and check key, the MDM configurations, the
 * third-party apps), the devices registered with their messages, commands and reports, and the
 * tokens given out. NSBasicHandler's login reply takes pnstcpurl, mdmconfigurl and mdmstatus from
 * addTo().
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NSPlatformHandler {

    static final int SESSION_TIMEOUT = -100;
    static final int FAILED = 1;
    /** The app drops its device-admin rights on this code. */
    static final int NOT_MANAGED = 401;
    static final int PUSH_TYPE_TCP = 0;

    static final String IDLE = "Idle";
    static final String CHECK_IN = "CheckIn";
    static final String CHECK_OUT = "CheckOut";

    private static final Map<NSReplacementServer, NSPlatformHandler> HANDLERS = new ConcurrentHashMap<>();

    /** A device: its push registration, its messages, and what MDM knows of it. */
    static class NSDevice {
        final String deviceId;
        boolean registered;
        String appId;
        int pushType;
        String token;
        /** message id -> message, until the device confirms it */
        final Map<String, String> pending = new LinkedHashMap<>();
        boolean enrolled;
        final Deque<JSONObject> commands = new ArrayDeque<>();
        /** command uuid -> command sent, with its status once reported */
        final Map<String, JSONObject> sent = new LinkedHashMap<>();
        JSONObject deviceInformation;
        JSONArray applications;
        JSONArray profiles;
        final List<JSONObject> locations = new ArrayList<>();

        NSDevice(String deviceId) {
            this.deviceId = deviceId;
        }

        JSONObject json() {
            JSONObject json = new JSONObject(true);
            json.put("handsetid", deviceId);
            json.put("registered", registered);
            json.put("appid", appId);
            json.put("pushtype", pushType);
            json.put("pending", pending.size());
            json.put("enrolled", enrolled);
            json.put("queued", new JSONArray(new ArrayList<Object>(commands)));
            json.put("commands", new JSONArray(new ArrayList<Object>(sent.values())));
            json.put("deviceinformation", deviceInformation);
            json.put("applicationlist", applications);
            json.put("profilelist", profiles);
            json.put("locations", new JSONArray(new ArrayList<Object>(locations)));
            return json;
        }
    }

    private NSReplacementServer server;
    private NSPushTcpServer tcp;
    /** The app asks the push registration and the MDM configuration over https only. */
    private HttpsServer https;
    private final Map<String, NSDevice> devices = new LinkedHashMap<>();
    /** login id -> messages (id -> text) waiting for the account's device to register */
    private final Map<String, Map<String, String>> backlog = new LinkedHashMap<>();
    /** token -> appkey, loginid, expires */
    private final Map<String, JSONObject> tokens = new HashMap<>();

    public void register(NSReplacementServer s) {
        server = s;
        try {
            tcp = new NSPushTcpServer(text(platform(), "pnsaeskey").getBytes(StandardCharsets.UTF_8),
                    platform().getIntValue("heartbeat"), new NSPushTcpServer.NSListener() {
                @Override
                public void hello(NSPushTcpServer.NSConnection connection) {
                    connected(connection);
                }

                @Override
                public void confirmed(NSPushTcpServer.NSConnection connection, String messageId) {
                    confirm(connection.deviceId(), messageId);
                }
            }).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            https = NSTls.listen();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        serveTls("/pns/client", this::pnsClient);
        serveTls("/mdm/config/", this::mdmConfigPath);
        https.start();
        HANDLERS.put(s, this);
        s.path("/pns/client", this::pnsClient);
        s.path("/pns/send", this::sendPath);
        s.path("/mdm/config/", this::mdmConfigPath);
        s.path("/mdm/command", this::commandPath);
        s.path("/mdm/devices", this::devicesPath);
        s.method("tordara.client.mdm.commandresult", this::commandResult);
        s.method("tordara.client.mdm.reportlocation", this::reportLocation);
        s.method("tordara.client.basic.refreshtoken", (session, body) -> refreshToken(body));
        s.method("tordara.client.app.checkappversion", (session, body) -> checkAppVersion(body));
    }

    private void serveTls(String path, NSReplacementServer.NSPath handler) {
        https.createContext(path, exchange -> {
            try {
                handler.handle(exchange, NSTls.drain(exchange.getRequestBody()));
            } catch (Exception e) {
                NSReplacementServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    public static NSPlatformHandler of(NSReplacementServer server) {
        return HANDLERS.get(server);
    }

    /** "127.0.0.1:<port>" of the long connection: the login reply's pnstcpurl. */
    public static String tcpAddress(NSReplacementServer server) {
        NSPlatformHandler handler = HANDLERS.get(server);
        return handler == null ? "" : "127.0.0.1:" + handler.tcp.port();
    }

    /**
     * Fills the login reply's platform fields for the account: pnsurl (https), pnstcpurl, the
     * address of its MDM configuration, and mdmstatus 1 once its device has checked in (0 makes
     * the app enrol).
     */
    public static void addTo(NSReplacementServer server, JSONObject account, JSONObject reply) {
        NSPlatformHandler handler = HANDLERS.get(server);
        if (handler == null) {
            return;
        }
        JSONObject addresses = reply.getJSONObject("serveraddress");
        String tls = "127.0.0.1:" + handler.https.getAddress().getPort();
        if (addresses != null) {
            addresses.put("pnsurl", tls);
            addresses.put("pnstcpurl", tcpAddress(server));
        }
        JSONObject policies = reply.getJSONObject("policies");
        if (policies != null) {
            // the app fetches it as is
            policies.put("mdmconfigurl", "https://" + tls + "/mdm/config/" + account.getString("loginid"));
            synchronized (handler) {
                NSDevice device = handler.deviceOf(account);
                policies.put("mdmstatus", device != null && device.enrolled ? 1 : 0);
            }
        }
    }

    /** Tells the invited of a meeting: an invitation is a notice, the other changes pass through. */
    public void listenTo(NSMeetingHandler meeting) {
        meeting.setInviteListener((useruuid, meetingId, type) -> {
            JSONObject m = meeting.meeting(meetingId);
            String name = m == null ? "" : text(m, "meetingname");
            JSONObject param = new JSONObject();
            param.put("meetingid", meetingId);
            param.put("meetingname", name);
            boolean invite = "CAS_MEETING_INVITE".equals(type);
            push(useruuid, type, invite ? "Meeting invitation" : "", invite ? "You are invited to the meeting " + name : "",
                    param, !invite);
        });
    }

    // ---- push ----

    /**
     * Sends a message to the device of the account with this login id, user uuid or email. A
     * notice (passThrough false) is shown in the notification bar; a pass-through message is
     * handed to the app (device commands CAS_ALARM, CAS_BOMB, CAS_LOCATION, CAS_MDM, and mail,
     * schedule and meeting changes).
     * @return the message id, or null when no account is found
     */
    public synchronized String push(String who, String type, String title, String content, JSONObject param, boolean passThrough) {
        JSONObject account = account(who);
        if (account == null) {
            return null;
        }
        JSONObject message = new JSONObject(true);
        message.put("type", type);
        message.put("title", title == null ? "" : title);
        message.put("content", content == null ? "" : content);
        message.put("param", param == null ? "" : param.toJSONString());
        message.put("passthrough", passThrough ? "1" : "0");
        String id = UUID.randomUUID().toString().replace("-", "");
        String text = message.toJSONString();
        NSDevice device = deviceOf(account);
        if (device == null || !device.registered) {
            backlog.computeIfAbsent(account.getString("loginid"), k -> new LinkedHashMap<>()).put(id, text);
        } else {
            device.pending.put(id, text);
            deliver(device, id, text);
        }
        return id;
    }

    /** Messages not yet confirmed by the account's device, or waiting for it. */
    public synchronized int pendingFor(String who) {
        JSONObject account = account(who);
        if (account == null) {
            return 0;
        }
        NSDevice device = deviceOf(account);
        Map<String, String> waiting = backlog.get(account.getString("loginid"));
        return (device == null ? 0 : device.pending.size()) + (waiting == null ? 0 : waiting.size());
    }

    private void deliver(NSDevice device, String id, String text) {
        // a vendor channel would deliver the rest; none runs here
        if (device.pushType != PUSH_TYPE_TCP) {
            return;
        }
        for (NSPushTcpServer.NSConnection connection : tcp.connectionsOf(device.deviceId)) {
            connection.send('M', text + "##" + id);
        }
    }

    synchronized void connected(NSPushTcpServer.NSConnection connection) {
        NSDevice device = devices.get(connection.deviceId());
        if (device == null || !device.registered) {
            return;
        }
        takeBacklog(device);
        for (Map.Entry<String, String> message : device.pending.entrySet()) {
            connection.send('M', message.getValue() + "##" + message.getKey());
        }
    }

    synchronized void confirm(String deviceId, String messageId) {
        NSDevice device = deviceId == null ? null : devices.get(deviceId);
        if (device != null) {
            device.pending.remove(messageId);
        }
    }

    private void takeBacklog(NSDevice device) {
        JSONObject account = accountOfDevice(device.deviceId);
        Map<String, String> waiting = account == null ? null : backlog.remove(account.getString("loginid"));
        if (waiting != null) {
            device.pending.putAll(waiting);
        }
    }

    private void pnsClient(HttpExchange exchange, byte[] body) throws Exception {
        String method = exchange.getRequestHeaders().getFirst("Tordara_Method");
        JSONObject reply;
        if (!"tordara.pns.client.register".equals(method)) {
            reply = NSReplacementServer.reply(404, "unknown method " + method);
        } else {
            reply = registerDevice(body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        }
        NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** NSRegisterReqInfo; the sign is MD5(check key, app, device, type, token, network, check key). */
    synchronized JSONObject registerDevice(JSONObject body) {
        String appId = body.getString("appId");
        String deviceId = body.getString("deviceId");
        if (empty(appId) || empty(deviceId)) {
            return NSReplacementServer.reply(FAILED, "The app and the device must be given.");
        }
        int pushType = body.getIntValue("pushType");
        String token = text(body, "token");
        String checkKey = text(platform(), "pnscheckkey");
        String sign = md5(checkKey + appId + deviceId + pushType + token + text(body, "networkType") + checkKey);
        if (!sign.equalsIgnoreCase(body.getString("sign"))) {
            return NSReplacementServer.reply(FAILED, "Bad signature.");
        }
        NSDevice device = device(deviceId);
        device.registered = true;
        device.appId = appId;
        device.pushType = pushType;
        device.token = token;
        takeBacklog(device);
        return NSReplacementServer.ok();
    }

    /** POST {to, type, title, content, param, passthrough}: raises a message by hand. */
    private void sendPath(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject request = jsonBody(body);
        String id = push(request.getString("to"), request.getString("type"), request.getString("title"),
                request.getString("content"), request.getJSONObject("param"), request.getBooleanValue("passthrough"));
        JSONObject reply = id == null ? NSReplacementServer.reply(FAILED, "No such account.") : NSReplacementServer.ok();
        reply.put("msgid", id);
        sendJson(exchange, reply);
    }

    // ---- MDM ----

    private void mdmConfigPath(HttpExchange exchange, byte[] body) throws Exception {
        String loginId = exchange.getRequestURI().getPath().substring("/mdm/config/".length());
        JSONObject config = mdmConfig(loginId);
        if (config == null) {
            NSReplacementServer.send(exchange, 404, "text/plain", ("no configuration for " + loginId).getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendJson(exchange, config);
    }

    /** The account's own configuration, else the enterprise's; null for an unknown account. */
    synchronized JSONObject mdmConfig(String loginId) {
        if (accountByLoginId(loginId) == null) {
            return null;
        }
        JSONObject own = platform().getJSONObject("mdmconfigs");
        if (own != null && own.getJSONObject(loginId) != null) {
            return own.getJSONObject(loginId);
        }
        return platform().getJSONObject("mdmconfig");
    }

    /**
     * The exchange of NSMDMManager: CheckIn enrols the device, CheckOut releases it, Idle asks for
     * the next command, any other type reports a command's result. Every answer to a managed
     * device carries its next command, Idle when none is queued.
     */
    synchronized JSONObject commandResult(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
        }
        String deviceId = body.getString("handsetid");
        if (empty(deviceId)) {
            return NSReplacementServer.reply(FAILED, "The device must be given.");
        }
        NSDevice device = device(deviceId);
        String type = text(body, "commandtype");
        if (CHECK_IN.equals(type)) {
            device.enrolled = true;
        } else if (CHECK_OUT.equals(type)) {
            device.enrolled = false;
            device.commands.clear();
            return idle();
        } else if (!device.enrolled) {
            return NSReplacementServer.reply(NOT_MANAGED, "This device is not managed.");
        } else if (!IDLE.equals(type)) {
            JSONObject command = device.sent.get(body.getString("commanduuid"));
            if (command != null) {
                command.put("commandstatus", body.getIntValue("commandstatus"));
                command.put("reported", System.currentTimeMillis());
            }
            if (body.containsKey("deviceInformation")) {
                device.deviceInformation = body.getJSONObject("deviceInformation");
            }
            if (body.containsKey("applicationlist")) {
                device.applications = body.getJSONArray("applicationlist");
            }
            if (body.containsKey("profilelist")) {
                device.profiles = body.getJSONArray("profilelist");
            }
        }
        JSONObject command = device.commands.poll();
        if (command == null) {
            return idle();
        }
        command.put("sent", System.currentTimeMillis());
        device.sent.put(command.getString("commanduuid"), command);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("commandtype", command.getString("commandtype"));
        reply.put("commanduuid", command.getString("commanduuid"));
        reply.put("commandcontent", command.getString("commandcontent"));
        return reply;
    }

    private static JSONObject idle() {
        JSONObject reply = NSReplacementServer.ok();
        reply.put("commandtype", IDLE);
        return reply;
    }

    synchronized JSONObject reportLocation(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
        }
        String deviceId = body.getString("handsetid");
        // a failed fix comes without the device
        NSDevice device = device(empty(deviceId) ? deviceOfSession(session) : deviceId);
        if (device == null) {
            return NSReplacementServer.reply(FAILED, "The device must be given.");
        }
        JSONObject location = new JSONObject(true);
        location.putAll(body);
        location.put("received", System.currentTimeMillis());
        device.locations.add(location);
        return NSReplacementServer.ok();
    }

    private String deviceOfSession(NSReplacementServer.NSSession session) {
        return session.account == null ? null : session.account.getString("handsetid");
    }

    /**
     * Queues an MDM command for the account's device and tells it to fetch it. For InstallProfile
     * the content is the configuration JSON, sent Base64-encoded as the app expects.
     * @return the command's uuid, or null when the account has no enrolled device
     */
    public synchronized String queueCommand(String who, String commandType, String content) {
        JSONObject account = account(who);
        NSDevice device = account == null ? null : deviceOf(account);
        if (device == null || !device.enrolled) {
            return null;
        }
        JSONObject command = new JSONObject(true);
        command.put("commandtype", commandType);
        command.put("commanduuid", UUID.randomUUID().toString());
        if (content != null) {
            command.put("commandcontent", "InstallProfile".equals(commandType)
                    ? Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)) : content);
        }
        device.commands.add(command);
        push(account.getString("loginid"), "CAS_MDM", "", "", null, true);
        return command.getString("commanduuid");
    }

    /** The account on a new phone (each test's fresh start): its device, messages and reports are dropped. */
    public synchronized void forgetDevice(String who) {
        JSONObject account = account(who);
        NSDevice device = account == null ? null : deviceOf(account);
        if (device != null) {
            devices.remove(device.deviceId);
        }
        if (account != null) {
            backlog.remove(account.getString("loginid"));
        }
    }

    /** What MDM knows of the account's device, or null. */
    public synchronized JSONObject deviceReport(String who) {
        JSONObject account = account(who);
        NSDevice device = account == null ? null : deviceOf(account);
        return device == null ? null : device.json();
    }

    /** POST {to, commandtype, commandcontent}: an administrator's command. */
    private void commandPath(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject request = jsonBody(body);
        Object content = request.get("commandcontent");
        String uuid = queueCommand(request.getString("to"), request.getString("commandtype"),
                content == null ? null : content instanceof String ? (String) content : JSON.toJSONString(content));
        JSONObject reply = uuid == null ? NSReplacementServer.reply(FAILED, "The account has no managed device.") : NSReplacementServer.ok();
        reply.put("commanduuid", uuid);
        sendJson(exchange, reply);
    }

    /** GET ?to=: the account's device as MDM knows it. */
    private void devicesPath(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject report = deviceReport(NSReplacementServer.query(exchange.getRequestURI().getRawQuery()).get("to"));
        JSONObject reply = report == null ? NSReplacementServer.reply(FAILED, "No device.") : NSReplacementServer.ok();
        reply.put("device", report);
        sendJson(exchange, reply);
    }

    // ---- open platform ----

    /** A third-party app's token: sign = MD5(appkey, loginid, password, ecid, handsetid, secret). */
    synchronized JSONObject refreshToken(JSONObject body) {
        if (!text(server.seed, "ecid").equals(body.getString("ecid"))) {
            return NSReplacementServer.reply(FAILED, "Unknown enterprise code.");
        }
        String appKey = body.getString("appkey");
        JSONObject app = appByKey(appKey);
        if (app == null) {
            return NSReplacementServer.reply(FAILED, "Unknown app key.");
        }
        String loginId = text(body, "loginid");
        String password = text(body, "password");
        String sign = md5(appKey + loginId + password + text(body, "ecid") + text(body, "handsetid") + text(app, "secretkey"));
        if (!sign.equalsIgnoreCase(body.getString("sign"))) {
            return NSReplacementServer.reply(FAILED, "Bad signature.");
        }
        JSONObject account = accountByLoginId(loginId);
        String plain = decrypt(password);
        if (account == null || plain == null || !plain.equals(account.getString("password"))) {
            return NSReplacementServer.reply(FAILED, "Wrong account or password.");
        }
        long timeout = platform().getLongValue("tokentimeout");
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject grant = new JSONObject();
        grant.put("appkey", appKey);
        grant.put("loginid", loginId);
        grant.put("expires", System.currentTimeMillis() + timeout * 1000);
        tokens.put(token, grant);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("token", token);
        reply.put("tokentimeout", timeout);
        return reply;
    }

    /**
     * The app's latest version against the one given: sign = MD5(appkey, ecid, appid, version,
     * apptype, token, secret), with a live token of the same app.
     */
    synchronized JSONObject checkAppVersion(JSONObject body) {
        String appKey = body.getString("appkey");
        JSONObject app = appByKey(appKey);
        if (app == null) {
            return NSReplacementServer.reply(FAILED, "Unknown app key.");
        }
        String appId = text(body, "appid");
        String version = text(body, "appversion");
        String token = text(body, "token");
        String sign = md5(appKey + text(body, "ecid") + appId + version + text(body, "apptype") + token + text(app, "secretkey"));
        if (!sign.equalsIgnoreCase(body.getString("sign"))) {
            return NSReplacementServer.reply(FAILED, "Bad signature.");
        }
        JSONObject grant = tokens.get(token);
        if (grant == null || !appKey.equals(grant.getString("appkey")) || grant.getLongValue("expires") < System.currentTimeMillis()) {
            return NSReplacementServer.reply(FAILED, "The token is not valid. Please get a new one.");
        }
        if (!appId.equals(app.getString("appid"))) {
            return NSReplacementServer.reply(FAILED, "Unknown app.");
        }
        String latest = text(app, "latestversion");
        JSONObject reply = NSReplacementServer.ok();
        reply.put("appid", appId);
        reply.put("appname", text(app, "appname"));
        reply.put("latestversion", latest);
        reply.put("releasenotes", text(app, "releasenotes"));
        reply.put("downloadurl", text(app, "fileid"));
        reply.put("filesize", app.getIntValue("filesize"));
        reply.put("updateflag", newer(latest, version) ? 1 : 2);
        return reply;
    }

    /** Whether version a is after version b, comparing dot-separated numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- state ----

    private JSONObject platform() {
        JSONObject platform = server.seed.getJSONObject("platform");
        return platform != null ? platform : new JSONObject();
    }

    private JSONObject appByKey(String appKey) {
        JSONArray apps = platform().getJSONArray("openapps");
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (appKey != null && appKey.equals(apps.getJSONObject(i).getString("appkey"))) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray accounts() {
        JSONArray accounts = server.seed.getJSONArray("accounts");
        return accounts != null ? accounts : new JSONArray();
    }

    private JSONObject accountByLoginId(String loginId) {
        for (Object o : accounts()) {
            if (loginId != null && loginId.equals(((JSONObject) o).getString("loginid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The account whose login id, user uuid or email this is. */
    private JSONObject account(String who) {
        for (Object o : accounts()) {
            JSONObject account = (JSONObject) o;
            if (who != null && (who.equals(account.getString("loginid")) || who.equals(account.getString("useruuid"))
                    || who.equals(account.getString("email")))) {
                return account;
            }
        }
        return null;
    }

    /** The account last logged in on this device (the login records its handset id). */
    private JSONObject accountOfDevice(String deviceId) {
        for (Object o : accounts()) {
            if (deviceId.equals(((JSONObject) o).getString("handsetid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private NSDevice deviceOf(JSONObject account) {
        String deviceId = account.getString("handsetid");
        return deviceId == null ? null : devices.get(deviceId);
    }

    private NSDevice device(String deviceId) {
        return deviceId == null ? null : devices.computeIfAbsent(deviceId, NSDevice::new);
    }

    /** The password as the app sends it: AES (ECB, PKCS5) with the seed's aeskey, Base64. */
    private String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(server.seed, "aeskey").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject jsonBody(byte[] body) {
        return body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        NSReplacementServer.send(exchange, 200, "application/json;charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JSONObject o, String key) {
        return o.getString(key) != null ? o.getString(key) : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
