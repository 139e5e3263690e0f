/*
 * Replacement for the BeMail Notification Server (BMNS) and the mail server it points at.
 * The mail server is GreenMail (IMAP and SMTP on free ports of 127.0.0.1); the BMNS HTTP API under
 * /bmns/api/V1/ gives the profile of a mailbox it keeps (where its IMAP and SMTP servers are) and
 * keeps the devices registered for new-mail push. Every seed account with an email has a mailbox
 * (its login password, the seed's ecid as tenant); the seed's "mailboxes" ([{email, password,
 * tenant}]) and addMailbox add more. A push is {"notificationId": <mailbox id>}, handed to the
 * push listener (kept in pendingPushes when there is none).
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.store.FolderListener;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.Flags;

public class NSMailHandler {
    private static final String API = "/bmns/api/V1/";

    /** Receives a new-mail push for a registered device. */
    public interface NSMailPushListener {
        void push(String emailAddress, JSONObject message);
    }

    /** A device registered for push of one mailbox. */
    private static final class Device {
        final List<Long> notificationIds = new ArrayList<>();
        boolean active;
    }

    private static final Map<NSReplacementServer, NSMailHandler> HANDLERS = new ConcurrentHashMap<>();

    private GreenMail greenMail;
    private final Map<String, String> tenants = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final List<JSONObject> pendingPushes = new ArrayList<>();
    /** Every push sent, in order: what the devices were told. */
    public final List<JSONObject> sentPushes = new ArrayList<>();
    private volatile NSMailPushListener pushListener;

    public void register(NSReplacementServer s) {
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        JSONArray accounts = s.seed.getJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("email") != null && !a.getString("email").isEmpty()) {
                addMailbox(a.getString("email"), a.getString("password"), s.seed.getString("ecid"));
            }
        }
        JSONArray seeded = s.seed.getJSONArray("mailboxes");
        if (seeded != null) {
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject m = seeded.getJSONObject(i);
                addMailbox(m.getString("email"), m.getString("password"), m.getString("tenant"));
            }
        }
        s.path(API, this::handle);
        HANDLERS.put(s, this);
    }

    /** The mail handler of a server, for its callers (tests) to look at the mailboxes. */
    public static NSMailHandler of(NSReplacementServer server) {
        return HANDLERS.get(server);
    }

    public GreenMail greenMail() {
        return greenMail;
    }

    public int imapPort() {
        return greenMail.getImap().getPort();
    }

    public int smtpPort() {
        return greenMail.getSmtp().getPort();
    }

    public void stop() {
        if (greenMail != null) {
            greenMail.stop();
        }
    }

    public void setPushListener(NSMailPushListener listener) {
        pushListener = listener;
    }

    /** A mailbox that signs in with its address and password; tenant null: any tenant. */
    public GreenMailUser addMailbox(String email, String password, String tenant) {
        GreenMailUser user = greenMail.setUser(email, email, password);
        if (tenant != null) {
            tenants.put(email.toLowerCase(), tenant);
        }
        try {
            greenMail.getManagers().getImapHostManager().getInbox(user).addListener(new FolderListener() {
                @Override
                public void added(int msn) {
                    newMail(email);
                }

                @Override
                public void expunged(int msn) {
                }

                @Override
                public void flagsUpdated(int msn, Flags flags, Long uid) {
                }

                @Override
                public void mailboxDeleted() {
                }
            });
        } catch (FolderException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    /** New mail in an inbox: each active device of the mailbox is told which of its mailboxes. */
    private void newMail(String email) {
        Device device = devices.get(email.toLowerCase());
        if (device == null || !device.active || device.notificationIds.isEmpty()) {
            return;
        }
        JSONObject message = new JSONObject();
        // the first id is the inbox (the app lists it first)
        message.put("notificationId", device.notificationIds.get(0));
        synchronized (sentPushes) {
            sentPushes.add(message);
        }
        NSMailPushListener listener = pushListener;
        if (listener != null) {
            listener.push(email, message);
        } else {
            synchronized (pendingPushes) {
                pendingPushes.add(message);
            }
        }
    }

    private boolean knows(String email) {
        return greenMail.getUserManager().getUserByEmail(email) != null;
    }

    /** The tenant of the Authorization header (Base64 of the tenant id); null when absent. */
    private static String tenant(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(auth.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private boolean allowed(String tenant, String email) {
        String owner = tenants.get(email.toLowerCase());
        return tenant != null && (owner == null || owner.equals(tenant));
    }

    private void handle(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        String method = exchange.getRequestMethod();
        String tenant = tenant(exchange);
        if (tenant == null) {
            reply(exchange, 401, error("missing credential"));
            return;
        }
        if (path.startsWith("mailboxprofile/") && "GET".equals(method)) {
            String email = path.substring("mailboxprofile/".length());
            if (!knows(email) || !allowed(tenant, email)) {
                reply(exchange, 404, error("no mailbox " + email));
                return;
            }
            reply(exchange, 200, profile());
            return;
        }
        JSONObject request = body.length == 0 ? new JSONObject()
                : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        String email = request.getString("emailAddress");
        if (email == null || !knows(email) || !allowed(tenant, email)) {
            reply(exchange, 404, error("no mailbox " + email));
            return;
        }
        if (path.equals("devices") && "POST".equals(method)) {
            Device device = new Device();
            JSONArray folders = request.getJSONArray("subFolderNotification");
            for (int i = 0; folders != null && i < folders.size(); i++) {
                device.notificationIds.add(folders.getJSONObject(i).getLong("notificationId"));
            }
            device.active = true;
            devices.put(email.toLowerCase(), device);
            reply(exchange, 201, new JSONObject());
        } else if (path.equals("devices/suspend") && "POST".equals(method)) {
            Device device = devices.get(email.toLowerCase());
            if (device == null) {
                reply(exchange, 404, error("no device registered for " + email));
                return;
            }
            device.active = false;
            reply(exchange, 200, new JSONObject());
        } else {
            reply(exchange, 404, error("no such call"));
        }
    }

    /** The IMAP profile: receiver and sender on this machine, without TLS (security type 0). */
    private JSONObject profile() {
        JSONObject receiver = new JSONObject();
        receiver.put("address", "127.0.0.1");
        receiver.put("port", imapPort());
        receiver.put("securityType", 0);
        JSONObject sender = new JSONObject();
        sender.put("address", "127.0.0.1");
        sender.put("port", smtpPort());
        sender.put("securityType", 0);
        JSONObject profile = new JSONObject();
        profile.put("receiver", receiver);
        profile.put("sender", sender);
        JSONObject reply = new JSONObject();
        reply.put("type", "imap");
        reply.put("profile", profile);
        return reply;
    }

    /** Whether the device of a mailbox is registered and not suspended. */
    public boolean isRegistered(String email) {
        Device device = devices.get(email.toLowerCase());
        return device != null && device.active;
    }

    private static JSONObject error(String message) {
        JSONObject e = new JSONObject();
        e.put("message", message);
        return e;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws java.io.IOException {
        NSReplacementServer.send(exchange, status, "application/json;charset=utf-8",
                json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
