/*
 * Basic part of the replacement server: what the app's start calls. Password and SMS-code login,
 * the SMS code itself, the login policies and policies, the vCard, logout and the enterprise-code
 * check; and the server's register and forgotten-password pages that the login links open.
 * State: the accounts of seed.json ("accounts", changed in place, so a test can turn a policy or
 * flag of an account), the enterprise defaults beside them, the sessions and the codes sent.
 * The SMS gateway is not rebuilt: a code is printed and kept for lastCodeSentTo.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NSBasicHandler {

    /** Codes the app acts on (NSHttpHandler, NSLoginFragmentInteractor). */
    static final int SESSION_TIMEOUT = -100;
    static final int WIPE_DATA = 1023;
    /** Any other non-zero result is a failure whose msg the app shows. */
    static final int FAILED = 1;

    static final int LOGINTYPE_SMS = 1;
    /** identifycode.get type of a login code */
    static final int CODE_LOGIN = 2;
    static final int CODE_VALID_SECONDS = 60;

    private NSReplacementServer server;
    private final SecureRandom random = new SecureRandom();
    /** request id -> code sent */
    private final Map<String, NSSmsCode> codes = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it: the phones' SMS inboxes, so shared by every server */
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    static class NSSmsCode {
        String phone;
        String code;
        int type;
        long expires;
    }

    public void register(NSReplacementServer server) {
        this.server = server;
        server.method("tordara.client.basic.login", (session, body) -> login(body));
        server.method("tordara.client.identifycode.get", (session, body) -> getIdentifyCode(body));
        server.method("tordara.client.basic.getloginpolicies", (session, body) -> getLoginPolicies(session));
        server.method("tordara.client.basic.getpolicies", (session, body) -> getPolicies(session));
        server.method("tordara.client.basic.getvcardinfo", (session, body) -> getVcardInfo(session));
        server.method("tordara.client.basic.logout", this::logout);
        server.method("tordara.client.basic.checkconfig", (session, body) -> checkConfig(body));
        server.path("/cas/register", this::registerPage);
        server.path("/cas/forgetpassword", this::forgetPasswordPage);
    }

    /** The code last sent to this phone, as the user would read it from the SMS. */
    public static String lastCodeSentTo(String phone) {
        return lastCodes.get(phone);
    }

    // ---- login ----

    synchronized JSONObject login(JSONObject body) {
        if (!ecid().equals(body.getString("ecid"))) {
            return NSReplacementServer.reply(FAILED, "Unknown enterprise code.");
        }
        String loginId = body.getString("loginid");
        String password = decrypt(body.getString("password"));
        JSONObject account;
        if (body.getIntValue("logintype") == LOGINTYPE_SMS) {
            // the login id is the request id of the code
            NSSmsCode code = loginId == null ? null : codes.get(loginId);
            if (code == null || code.type != CODE_LOGIN || code.expires < System.currentTimeMillis()
                    || !code.code.equals(password)) {
                return NSReplacementServer.reply(FAILED, "Wrong or expired verification code.");
            }
            codes.remove(loginId);
            account = accountByPhone(code.phone);
        } else {
            account = accountByLoginId(loginId);
            if (account == null || password == null || !password.equals(account.getString("password"))) {
                return NSReplacementServer.reply(FAILED, "Wrong account or password.");
            }
        }
        if (account == null) {
            return NSReplacementServer.reply(FAILED, "Wrong account or password.");
        }
        if (account.getBooleanValue("wipe")) {
            return NSReplacementServer.reply(WIPE_DATA, "This device's data has been wiped by the administrator.");
        }
        NSReplacementServer.NSSession session = new NSReplacementServer.NSSession();
        session.sessionId = UUID.randomUUID().toString();
        session.account = account;
        // the IM server takes the user with this key
        account.put("skey", UUID.randomUUID().toString().replace("-", ""));
        server.sessions.put(session.sessionId, session);
        account.put("handsetid", body.getString("handsetid"));
        JSONObject reply = loginInfo(account);
        reply.put("sessionid", session.sessionId);
        return reply;
    }

    synchronized JSONObject getIdentifyCode(JSONObject body) {
        String phone = body.getString("phonenumber");
        int type = body.getIntValue("type");
        if (phone == null || phone.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Please enter your phone number.");
        }
        if (type == CODE_LOGIN && accountByPhone(phone) == null) {
            return NSReplacementServer.reply(FAILED, "No account has this phone number.");
        }
        NSSmsCode code = new NSSmsCode();
        code.phone = phone;
        code.type = type;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expires = System.currentTimeMillis() + CODE_VALID_SECONDS * 1000L;
        String requestId = UUID.randomUUID().toString();
        codes.put(requestId, code);
        lastCodes.put(phone, code.code);
        System.out.println("SMS to " + phone + ": your verification code is " + code.code);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("requestid", requestId);
        reply.put("time", CODE_VALID_SECONDS);
        return reply;
    }

    /** The start with a stored session: what a login gives, without a new session. */
    synchronized JSONObject getLoginPolicies(NSReplacementServer.NSSession session) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
        }
        if (session.account.getBooleanValue("wipe")) {
            return NSReplacementServer.reply(WIPE_DATA, "This device's data has been wiped by the administrator.");
        }
        return loginInfo(session.account);
    }

    /** The periodic refresh: the parts NSLoginRspInfo.mergeFrom takes. */
    synchronized JSONObject getPolicies(NSReplacementServer.NSSession session) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
        }
        JSONObject info = loginInfo(session.account);
        JSONObject reply = NSReplacementServer.ok();
        for (String key : new String[]{"policies", "userinfo", "loadingimg", "myapps", "adimg", "locationstatus"}) {
            reply.put(key, info.get(key));
        }
        return reply;
    }

    synchronized JSONObject getVcardInfo(NSReplacementServer.NSSession session) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Your session has ended. Please log in again.");
        }
        JSONObject a = session.account;
        StringBuilder vcard = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        vcard.append("FN:").append(text(a, "username")).append('\n');
        vcard.append("ORG:").append(orgName()).append('\n');
        vcard.append("TEL;CELL:").append(text(a, "telephone")).append('\n');
        vcard.append("EMAIL:").append(text(a, "email")).append('\n');
        vcard.append("END:VCARD");
        JSONObject reply = NSReplacementServer.ok();
        reply.put("vcardinfo", vcard.toString());
        return reply;
    }

    /** Ending a session that has already ended is no error. */
    synchronized JSONObject logout(NSReplacementServer.NSSession session, JSONObject body) {
        if (session != null) {
            server.sessions.remove(session.sessionId);
        }
        return NSReplacementServer.ok();
    }

    JSONObject checkConfig(JSONObject body) {
        if (!ecid().equals(body.getString("ecid"))) {
            return NSReplacementServer.reply(FAILED, "Unknown enterprise code.");
        }
        return NSReplacementServer.ok();
    }

    /**
     * The login reply (NSLoginRspInfo): the account's profile, its module list and its policies
     * over the enterprise's, and the addresses of this server's IM, push and meeting services.
     */
    private JSONObject loginInfo(JSONObject a) {
        JSONObject reply = NSReplacementServer.ok();
        reply.put("loginid", a.getString("loginid"));
        reply.put("updateflag", a.getIntValue("updateflag"));
        reply.put("updateurl", text(a, "updateurl"));
        reply.put("releasenotes", text(a, "releasenotes"));
        reply.put("bindstatus", a.getIntValue("bindstatus"));
        reply.put("bindtype", a.getIntValue("bindtype"));
        reply.put("bindphonenumber", text(a, "telephone"));
        reply.put("locationstatus", a.getIntValue("locationstatus"));

        JSONObject user = new JSONObject();
        for (String key : new String[]{"loginid", "username", "nickname", "signature", "photoid", "email",
                "positionlevel", "imaccount", "skey", "useruuid"}) {
            user.put(key, a.get(key));
        }
        user.put("orgname", orgName());
        // the account's departments as the organisation has them (the contact seed's, else its own)
        user.put("onwerdepartments", NSContactHandler.of(server).userInfo(a.getString("loginid"))
                .getJSONArray("onwerdepartments"));
        reply.put("userinfo", user);

        reply.put("policies", merged("policies", a));
        reply.put("abilitylist", merged("abilitylist", a));

        String self = "127.0.0.1:" + server.port();
        JSONObject addresses = new JSONObject();
        addresses.put("imurl", NSImHandler.imAddress(server));
        addresses.put("pnsurl", self);
        addresses.put("pnstcpurl", self);
        addresses.put("avurl", self);
        addresses.put("mailurl", self);
        reply.put("serveraddress", addresses);

        // an account without its own module list has the enterprise's
        reply.put("pageparams", a.getJSONArray("pageparams") != null ? a.getJSONArray("pageparams")
                : listOf(server.seed, "pageparams"));
        reply.put("defaultpage", a.getString("defaultpage") != null ? a.getString("defaultpage")
                : text(server.seed, "defaultpage"));
        reply.put("loadingimg", listOf(server.seed, "loadingimg"));
        reply.put("adimg", listOf(server.seed, "adimg"));
        reply.put("myapps", listOf(a, "myapps"));
        NSPlatformHandler.addTo(server, a, reply);
        return reply;
    }

    /** The enterprise's values with the account's own over them. */
    private JSONObject merged(String key, JSONObject account) {
        JSONObject result = new JSONObject();
        if (server.seed.getJSONObject(key) != null) {
            result.putAll(server.seed.getJSONObject(key));
        }
        if (account.getJSONObject(key) != null) {
            result.putAll(account.getJSONObject(key));
        }
        return result;
    }

    // ---- the account pages the login links open ----

    private void registerPage(HttpExchange exchange, byte[] body) throws Exception {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = NSReplacementServer.query(new String(body, StandardCharsets.UTF_8));
            String message = createAccount(form.get("loginid"), form.get("password"), form.get("telephone"), form.get("username"));
            page(exchange, "Register", "<p>" + message + "</p>");
            return;
        }
        page(exchange, "Register", "<form method=\"post\">"
                + "<p>Account <input name=\"loginid\"></p>"
                + "<p>Name <input name=\"username\"></p>"
                + "<p>Phone number <input name=\"telephone\"></p>"
                + "<p>Password <input name=\"password\" type=\"password\"></p>"
                + "<p><button type=\"submit\">Register</button></p></form>");
    }

    private void forgetPasswordPage(HttpExchange exchange, byte[] body) throws Exception {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = NSReplacementServer.query(new String(body, StandardCharsets.UTF_8));
            String message = resetPassword(form.get("loginid"), form.get("telephone"), form.get("password"));
            page(exchange, "Reset password", "<p>" + message + "</p>");
            return;
        }
        page(exchange, "Reset password", "<form method=\"post\">"
                + "<p>Account <input name=\"loginid\"></p>"
                + "<p>Phone number of the account <input name=\"telephone\"></p>"
                + "<p>New password <input name=\"password\" type=\"password\"></p>"
                + "<p><button type=\"submit\">Reset password</button></p></form>");
    }

    /** A new account has the enterprise's policies and module list. */
    synchronized String createAccount(String loginId, String password, String telephone, String username) {
        if (empty(loginId) || empty(password) || empty(telephone)) {
            return "Please fill in the account, phone number and password.";
        }
        if (accountByLoginId(loginId) != null) {
            return "This account already exists.";
        }
        if (accountByPhone(telephone) != null) {
            return "This phone number already has an account.";
        }
        long imAccount = 100000L;
        for (Object o : accounts()) {
            imAccount = Math.max(imAccount, ((JSONObject) o).getLongValue("imaccount"));
        }
        JSONObject account = new JSONObject();
        account.put("loginid", loginId);
        account.put("password", password);
        account.put("telephone", telephone);
        account.put("username", empty(username) ? loginId : username);
        account.put("imaccount", imAccount + 1);
        account.put("useruuid", "u-" + loginId);
        accounts().add(account);
        return "Your account " + escape(loginId) + " is ready. You can log in now.";
    }

    synchronized String resetPassword(String loginId, String telephone, String password) {
        JSONObject account = accountByLoginId(loginId);
        if (account == null || telephone == null || !telephone.equals(account.getString("telephone"))) {
            return "The account and phone number do not match.";
        }
        if (empty(password)) {
            return "Please enter a new password.";
        }
        account.put("password", password);
        return "The password of " + escape(loginId) + " has been changed. You can log in now.";
    }

    private static void page(HttpExchange exchange, String title, String content) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>";
        NSReplacementServer.send(exchange, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- state ----

    private JSONArray accounts() {
        JSONArray accounts = server.seed.getJSONArray("accounts");
        if (accounts == null) {
            accounts = new JSONArray();
            server.seed.put("accounts", accounts);
        }
        return accounts;
    }

    JSONObject accountByLoginId(String loginId) {
        for (Object o : accounts()) {
            if (loginId != null && loginId.equals(((JSONObject) o).getString("loginid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject accountByPhone(String phone) {
        for (Object o : accounts()) {
            if (phone != null && phone.equals(((JSONObject) o).getString("telephone"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private String ecid() {
        return text(server.seed, "ecid");
    }

    private String orgName() {
        JSONObject contact = server.seed.getJSONObject("contact");
        if (contact != null && contact.getString("orgname") != null) {
            return contact.getString("orgname");
        }
        return text(server.seed, "orgname");
    }

    /**
     * The app's password: AES (ECB, PKCS5) with the key the app ships in assets/appkey.json,
     * Base64. Null when it does not decrypt.
     */
    private String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(server.seed, "aeskey").getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(cipherText));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray listOf(JSONObject o, String key) {
        return o.getJSONArray(key) != null ? o.getJSONArray(key) : new JSONArray();
    }

    private static String text(JSONObject o, String key) {
        return o.getString(key) != null ? o.getString(key) : "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
