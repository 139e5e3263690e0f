/*
 * Worktable part of the replacement server.
 * App store: the catalogue (categories and apps, tordara.client.app.getapplist, getappcategorylist,
 * getapplistbycategory, getapplistforkeyword, getappdetail, checkapp), each user's desk
 * (app.getdeskapps: the company's desk apps, the apps the user installed, and the installed apps the
 * catalogue no longer has, which the device deletes) and the workbench template
 * (basic.getworkbenchtemplate: banner, broadcast, application grid, news). Favourites of web pages
 * go to collection.set of NSMoreHandler.
 * Packages: an H5 app's package is a zip made at start from the files under
 * stubs/server/h5app/<appid>/ (with the app's param as config.json), an Android app's a small APK
 * archive; both, the icons, screenshots and banner images are kept in the file store under the ids
 * the catalogue gives (GET /cas/downloadfile). Web apps (type 3) are served from the same folders at
 * /h5web/<appid>/.
 * ExMobi gateway (the exmobiHttp_* functions of H5 apps): POST /exmobi/clientconfig answers
 * QUERYLATESTCLIENT with the XML client reply (service address, licence node) and opens the
 * client's session; POST /exmobi/bcs runs AJAXREQ, FORMSUBMIT, DOWNLOAD by making the request to
 * the page's target address, QUERYFORMSUBMITSTAT, EXITAPP and EXITCLIENT, for clients with a
 * session (known by their clientid header; the reply also sets a session cookie). Bodies are
 * "name:value\0" fields.
 * State: seed.json "worktable" (categories, apps, template, exmobi), who installed which app (from
 * the local apps each device reports), the favourites, the gateway sessions.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NSWorktableHandler {

    static final int SESSION_TIMEOUT = -100;
    static final int FAILED = 1;
    /** Apps the catalogue no longer has go to this category on the desk. */
    static final String NO_CATEGORY = "noappcategoryuuid000000";

    static final int APPTYPE_INNER = 0;
    static final int APPTYPE_ANDROID = 1;
    static final int APPTYPE_WEB = 3;

    /** updateflag of an app against the version a device holds. */
    static final int NOT_INSTALLED = 0;
    static final int UPDATE = 1;
    static final int UP_TO_DATE = 2;

    /** installflag of a desk app: installed by itself, fixed, removable by the user. */
    static final int INSTALL_AUTO = 0;
    static final int INSTALL_FIXED = 1;
    static final int INSTALL_USER = 2;

    private NSReplacementServer server;
    private File appFolder;
    /** categoryid -> category (categoryid, categoryname) in seed order */
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    /** appid -> app in seed order */
    private final Map<String, JSONObject> apps = new LinkedHashMap<>();
    private JSONArray template = new JSONArray();
    private JSONObject exmobi = new JSONObject();
    /** appid -> login ids of the users whose device holds it */
    private final Map<String, Set<String>> installs = new HashMap<>();
    /** gateway client id (its clientid header) -> the apps it has open, from init to exit */
    private final Map<String, Set<String>> gatewaySessions = new ConcurrentHashMap<>();
    /** form submit id -> bytes the gateway received of it */
    private final Map<String, Integer> formSubmits = new ConcurrentHashMap<>();

    private static final Map<NSReplacementServer, NSWorktableHandler> HANDLERS = new ConcurrentHashMap<>();

    public void register(NSReplacementServer s) {
        server = s;
        HANDLERS.put(s, this);
        appFolder = new File(System.getProperty("tordara.stubs", "stubs"), "server/h5app");
        load(s.seed);
        s.method("tordara.client.app.getapplist", this::getAppList);
        s.method("tordara.client.app.getdeskapps", this::getDeskApps);
        s.method("tordara.client.app.getappcategorylist", (session, body) -> getCategoryList(session));
        s.method("tordara.client.app.getapplistbycategory", this::getAppListByCategory);
        s.method("tordara.client.app.getapplistforkeyword", this::getAppListForKeyword);
        s.method("tordara.client.app.getappdetail", this::getAppDetail);
        s.method("tordara.client.app.checkapp", this::checkApp);
        s.method("tordara.client.basic.getworkbenchtemplate", (session, body) -> getTemplate(session));
        s.path("/h5web/", this::webApp);
        s.path("/exmobi/clientconfig", this::gatewayConfig);
        s.path("/exmobi/bcs", this::gatewayService);
    }

    public static NSWorktableHandler of(NSReplacementServer server) {
        return HANDLERS.get(server);
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        JSONObject worktable = JSON.parseObject(seed.toJSONString()).getJSONObject("worktable");
        if (worktable == null) {
            worktable = new JSONObject();
        }
        for (Object o : array(worktable.getJSONArray("categories"))) {
            JSONObject c = (JSONObject) o;
            categories.put(c.getString("categoryid"), c);
        }
        NSFileStore store = NSFileStore.of(server);
        int colour = 0;
        for (Object o : array(worktable.getJSONArray("apps"))) {
            JSONObject app = (JSONObject) o;
            String appId = app.getString("appid");
            apps.put(appId, app);
            JSONObject category = categories.get(app.getString("appcategoryid"));
            app.put("appcategoryname", category == null ? "" : category.getString("categoryname"));
            if (!app.containsKey("appnamepy")) {
                app.put("appnamepy", app.getString("appname").toLowerCase(Locale.ROOT).replace(" ", ""));
            }
            String artwork = "icon-" + appId;
            store.put(artwork, appId + ".png", png(COLOURS[colour++ % COLOURS.length], 96));
            app.put("artworkurl", artwork);
            JSONArray shots = new JSONArray();
            for (int i = 0; i < app.getIntValue("screenshots"); i++) {
                String shot = "shot-" + appId + "-" + i;
                store.put(shot, shot + ".png", png(COLOURS[(colour + i) % COLOURS.length], 240));
                shots.add(shot);
            }
            app.put("screenshoturls", shots);
            makePackage(app);
        }
        template = array(worktable.getJSONArray("template"));
        for (Object o : template) {
            JSONObject part = (JSONObject) o;
            // banner and news images live in the file store under the ids the template names
            for (Object i : array(part.getJSONArray("items"))) {
                JSONObject item = (JSONObject) i;
                // links given as paths point at this server
                for (String key : new String[]{"logo_link", "link"}) {
                    String link = item.getString(key);
                    if (link != null && link.startsWith("/")) {
                        item.put(key, "http://127.0.0.1:" + server.port() + link);
                    }
                }
                if (item.getString("logo_id") != null) {
                    store.put(item.getString("logo_id"), item.getString("logo_id") + ".png", png(COLOURS[colour++ % COLOURS.length], 320));
                }
                for (Object f : array(item.getJSONArray("files"))) {
                    String fileId = ((JSONObject) f).getString("file_id");
                    store.put(fileId, fileId + ".png", png(COLOURS[colour++ % COLOURS.length], 200));
                }
            }
            if (part.getString("icon_id") != null) {
                store.put(part.getString("icon_id"), part.getString("icon_id") + ".png", png(COLOURS[colour++ % COLOURS.length], 48));
            }
        }
        exmobi = worktable.getJSONObject("exmobi") == null ? new JSONObject() : worktable.getJSONObject("exmobi");
    }

    /**
     * The app's package in the file store: the zip of its folder for an H5 app, an APK archive for
     * an Android app; a web app's address is its folder under /h5web/.
     */
    private void makePackage(JSONObject app) {
        String appId = app.getString("appid");
        int type = app.getIntValue("apptype");
        if (type == APPTYPE_INNER) {
            app.put("downloadurl", "");
            app.put("filesize", 0);
            return;
        }
        if (type == APPTYPE_WEB) {
            app.put("downloadurl", "http://127.0.0.1:" + server.port() + "/h5web/" + appId + "/index.html");
            app.put("filesize", 0);
            return;
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        if (type == APPTYPE_ANDROID) {
            entries.put("AndroidManifest.xml", ("<manifest package=\"" + appId + "\" versionName=\""
                    + app.getString("appversion") + "\"/>").getBytes(StandardCharsets.UTF_8));
            entries.put("classes.dex", new byte[0]);
        } else {
            File folder = new File(appFolder, appId);
            collect(folder, "", entries);
            if (app.getJSONObject("param") != null) {
                entries.put("config.json", app.getJSONObject("param").toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        byte[] zip = zip(entries);
        String fileId = "pkg-" + appId + "-" + app.getString("appversion");
        NSFileStore.of(server).put(fileId, appId + (type == APPTYPE_ANDROID ? ".apk" : ".zip"), zip);
        app.put("downloadurl", fileId);
        app.put("filesize", zip.length);
    }

    private static void collect(File dir, String prefix, Map<String, byte[]> entries) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", entries);
            } else {
                try {
                    entries.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The company publishes a new version of an app: the catalogue and the package change. */
    public synchronized void release(String appId, String version, String notes) {
        JSONObject app = apps.get(appId);
        app.put("appversion", version);
        app.put("releasenotes", notes);
        makePackage(app);
    }

    /** A copy of the catalogue's app, or null when the store does not hold it. */
    synchronized JSONObject app(String appId) {
        JSONObject app = appId == null ? null : apps.get(appId);
        return app == null ? null : JSON.parseObject(app.toJSONString());
    }

    /** The login ids of the users whose device holds the app. */
    public synchronized Set<String> installedBy(String appId) {
        return new HashSet<>(installs.getOrDefault(appId, new HashSet<>()));
    }

    /** The apps a gateway client has open, or null when it has no session. */
    public Set<String> gatewaySession(String clientId) {
        Set<String> session = gatewaySessions.get(clientId);
        return session == null ? null : new HashSet<>(session);
    }

    // ---- app store ----

    /** The versions a device reported (its local apps), remembered as installs of its user. */
    private synchronized Map<String, String> held(NSReplacementServer.NSSession session, JSONObject body) {
        Map<String, String> held = new HashMap<>();
        String loginId = loginId(session);
        for (Object o : array(body.getJSONArray("applications"))) {
            JSONObject a = (JSONObject) o;
            String appId = a.getString("appid");
            if (appId == null) {
                continue;
            }
            held.put(appId, a.getString("appversion") == null ? "" : a.getString("appversion"));
            if (apps.containsKey(appId)) {
                installs.computeIfAbsent(appId, k -> new HashSet<>()).add(loginId);
            }
        }
        for (Map.Entry<String, Set<String>> e : installs.entrySet()) {
            if (!held.containsKey(e.getKey()) && body.containsKey("applications")) {
                e.getValue().remove(loginId);
            }
        }
        return held;
    }

    private static int updateFlag(JSONObject app, String heldVersion) {
        if (heldVersion == null || heldVersion.isEmpty()) {
            return NOT_INSTALLED;
        }
        String latest = app.getString("appversion") == null ? "" : app.getString("appversion");
        return NSPlatformHandler.newer(latest, heldVersion) ? UPDATE : UP_TO_DATE;
    }

    /** An app as the lists show it (NSApplicationInfo), against the version the device holds. */
    private synchronized JSONObject info(JSONObject app, String heldVersion) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"appid", "appname", "appnamepy", "apptype", "appversion", "appcategoryid",
                "appcategoryname", "filesize", "releasedate", "releasenotes", "summary", "downloadurl", "artworkurl",
                "screenshoturls", "installedtosandbox"}) {
            if (app.containsKey(key)) {
                info.put(key, app.get(key));
            }
        }
        if (!info.containsKey("installedtosandbox")) {
            info.put("installedtosandbox", 0);
        }
        info.put("installedcount", installs.getOrDefault(app.getString("appid"), new HashSet<>()).size());
        info.put("updateflag", app.getIntValue("apptype") == APPTYPE_INNER ? UP_TO_DATE : updateFlag(app, heldVersion));
        return info;
    }

    /** The store's apps: built-in apps are part of the client, not of the store. */
    private synchronized List<JSONObject> storeApps() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject app : apps.values()) {
            if (app.getIntValue("apptype") != APPTYPE_INNER) {
                list.add(app);
            }
        }
        return list;
    }

    private JSONObject page(List<JSONObject> found, int page, int size, Map<String, String> held, String key) {
        if (size <= 0) {
            size = 10;
        }
        JSONArray list = new JSONArray();
        int from = Math.max(page, 0) * size;
        for (int i = from; i < found.size() && i < from + size; i++) {
            JSONObject app = found.get(i);
            list.add(info(app, held.get(app.getString("appid"))));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put(key, list);
        reply.put("hasmore", from + size < found.size() ? 1 : 0);
        return reply;
    }

    JSONObject getAppList(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        Map<String, String> held = held(session, body);
        return page(storeApps(), body.getIntValue("appindex"), body.getIntValue("size"), held, "applicationInfos");
    }

    synchronized JSONObject getCategoryList(NSReplacementServer.NSSession session) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONArray list = new JSONArray();
        list.addAll(categories.values());
        JSONObject reply = NSReplacementServer.ok();
        reply.put("appcategorys", list);
        return reply;
    }

    JSONObject getAppListByCategory(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        Map<String, String> held = held(session, body);
        String categoryId = body.getString("categoryid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject app : storeApps()) {
            if (categoryId != null && categoryId.equals(app.getString("appcategoryid"))) {
                found.add(app);
            }
        }
        return page(found, body.getIntValue("index"), body.getIntValue("size"), held, "applicationinfos");
    }

    /** Apps whose name or its pinyin contains the keyword, ignoring case; optionally in a category. */
    JSONObject getAppListForKeyword(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        Map<String, String> held = held(session, body);
        String keyword = body.getString("keyword") == null ? "" : body.getString("keyword").trim().toLowerCase(Locale.ROOT);
        String categoryId = body.getString("categoryid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject app : storeApps()) {
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(app.getString("appcategoryid"))) {
                continue;
            }
            String name = app.getString("appname").toLowerCase(Locale.ROOT);
            String py = app.getString("appnamepy").toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && (name.contains(keyword) || py.contains(keyword))) {
                found.add(app);
            }
        }
        return page(found, body.getIntValue("index"), body.getIntValue("size"), held, "applicationinfos");
    }

    synchronized JSONObject getAppDetail(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONObject app = apps.get(body.getString("appid"));
        if (app == null) {
            return NSReplacementServer.reply(FAILED, "The app is not in the app store.");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.putAll(info(app, body.getString("appversion")));
        return reply;
    }

    /** The app's latest version and launch settings against the version the device gives. */
    synchronized JSONObject checkApp(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONObject app = apps.get(body.getString("appid"));
        if (app == null) {
            return NSReplacementServer.reply(FAILED, "The app is not in the app store.");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.putAll(info(app, body.getString("appversion")));
        reply.put("latestversion", app.getString("appversion"));
        reply.put("appparam", app.getJSONObject("param") == null ? new JSONObject() : app.getJSONObject("param"));
        reply.put("appactivity", app.getString("appactivity"));
        reply.put("scheme", body.getString("scheme"));
        return reply;
    }

    /**
     * The user's desk by category: the company's desk apps (built-in ones fixed, others installed by
     * themselves), then the store apps the device holds (removable); installed apps the catalogue no
     * longer has come back in deleteapps.
     */
    JSONObject getDeskApps(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        Map<String, String> held = held(session, body);
        Map<String, JSONObject> byCategory = new LinkedHashMap<>();
        synchronized (this) {
            for (JSONObject c : categories.values()) {
                JSONObject category = new JSONObject(true);
                category.put("categoryid", c.getString("categoryid"));
                category.put("categoryname", c.getString("categoryname"));
                category.put("deskapps", new JSONArray());
                byCategory.put(c.getString("categoryid"), category);
            }
            for (JSONObject app : apps.values()) {
                String appId = app.getString("appid");
                boolean desk = app.getBooleanValue("desk");
                if (!desk && !held.containsKey(appId)) {
                    continue;
                }
                JSONObject deskApp = info(app, held.get(appId));
                deskApp.put("installflag", app.getIntValue("apptype") == APPTYPE_INNER ? INSTALL_FIXED
                        : desk ? INSTALL_AUTO : INSTALL_USER);
                String categoryId = categories.containsKey(app.getString("appcategoryid")) ? app.getString("appcategoryid") : NO_CATEGORY;
                JSONObject category = byCategory.get(categoryId);
                if (category == null) {
                    category = new JSONObject(true);
                    category.put("categoryid", NO_CATEGORY);
                    category.put("categoryname", "Other");
                    category.put("deskapps", new JSONArray());
                    byCategory.put(NO_CATEGORY, category);
                }
                category.getJSONArray("deskapps").add(deskApp);
            }
        }
        JSONArray deleteApps = new JSONArray();
        for (Object o : array(body.getJSONArray("applications"))) {
            JSONObject a = (JSONObject) o;
            if (a.getString("appid") != null && !apps.containsKey(a.getString("appid"))) {
                deleteApps.add(a);
            }
        }
        JSONArray deskCategories = new JSONArray();
        for (JSONObject category : byCategory.values()) {
            if (!category.getJSONArray("deskapps").isEmpty()) {
                deskCategories.add(category);
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("deskcategory", deskCategories);
        reply.put("deleteapps", deleteApps);
        return reply;
    }

    synchronized JSONObject getTemplate(NSReplacementServer.NSSession session) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("templatedetail", template);
        return reply;
    }

    /** A web app's pages, from its folder. */
    void webApp(HttpExchange exchange, byte[] body) throws Exception {
        String rest = exchange.getRequestURI().getPath().substring("/h5web/".length());
        File file = new File(appFolder, rest).getCanonicalFile();
        if (!file.getPath().startsWith(appFolder.getCanonicalPath()) || !file.isFile()) {
            NSReplacementServer.send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".html") ? "text/html;charset=utf-8"
                : file.getName().endsWith(".js") ? "application/javascript" : "application/octet-stream";
        NSReplacementServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- ExMobi gateway ----

    /** QUERYLATESTCLIENT: the client reply (XML); the client's session starts. */
    void gatewayConfig(HttpExchange exchange, byte[] body) throws Exception {
        if (!"QUERYLATESTCLIENT".equals(exchange.getRequestHeaders().getFirst("cmd"))) {
            gatewayFault(exchange, 400, "Unknown command");
            return;
        }
        String clientId = exchange.getRequestHeaders().getFirst("clientid");
        if (clientId == null || clientId.isEmpty()) {
            gatewayFault(exchange, 400, "No client id");
            return;
        }
        gatewaySessions.put(clientId, ConcurrentHashMap.newKeySet());
        String base = "http://127.0.0.1:" + server.port();
        JSONObject license = exmobi.getJSONObject("license") == null ? new JSONObject() : exmobi.getJSONObject("license");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<client>");
        xml.append(node("force", "0"));
        xml.append(node("msg", text(exmobi, "msg")));
        xml.append(node("latestversion", text(exmobi, "latestversion")));
        xml.append(node("url", ""));
        xml.append(node("bcsurl", base + "/exmobi/bcs"));
        xml.append(node("clientdownloadurl", text(exmobi, "clientdownloadurl")));
        xml.append("<license>").append(node("type", text(license, "type")))
                .append(node("licenseserveraddress", text(license, "licenseserveraddress")))
                .append(node("msg", text(license, "msg"))).append("</license>");
        xml.append("</client>");
        exchange.getResponseHeaders().add("accept-feature", "breakpointupload");
        NSReplacementServer.send(exchange, 200, "text/xml;charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The other commands, in the client's session. */
    void gatewayService(HttpExchange exchange, byte[] body) throws Exception {
        String cmd = exchange.getRequestHeaders().getFirst("cmd");
        String clientId = exchange.getRequestHeaders().getFirst("clientid");
        Set<String> session = clientId == null ? null : gatewaySessions.get(clientId);
        if (session == null) {
            gatewayFault(exchange, 401, "The client is not initialised; call init first");
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie", "EXMOBISESSION=" + clientId + "; Path=/");
        String appId = exchange.getRequestHeaders().getFirst("appid");
        if (appId != null) {
            session.add(appId);
        }
        Map<String, byte[]> fields = fields(body);
        if ("AJAXREQ".equals(cmd)) {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> f : fields.entrySet()) {
                if (f.getKey().startsWith("c_")) {
                    headers.put(f.getKey().substring(2), utf8(f.getValue()));
                }
            }
            boolean post = "2".equals(utf8(fields.get("method")));
            byte[] content = fields.containsKey("content") ? fields.get("content") : null;
            forward(exchange, utf8(fields.get("url")), post, headers, content, false);
        } else if ("FORMSUBMIT".equals(cmd)) {
            String submitId = exchange.getRequestHeaders().getFirst("formsubmitid");
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, byte[]> f : fields.entrySet()) {
                String key = f.getKey().replace("$colon", ":").replace("$dollar", "$");
                if (key.startsWith("#")) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(key.substring(1), "UTF-8")).append('=')
                            .append(URLEncoder.encode(utf8(f.getValue()), "UTF-8"));
                } else if (key.startsWith("@") && key.endsWith(".filename")) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    String name = key.substring(1, key.length() - ".filename".length());
                    byte[] data = fields.get("@" + name + ".data");
                    form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(utf8(f.getValue()) + ";size=" + (data == null ? 0 : data.length), "UTF-8"));
                }
            }
            if (submitId != null) {
                formSubmits.put(submitId, body.length);
            }
            boolean post = "2".equals(utf8(fields.get("method")));
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            String url = utf8(fields.get("url"));
            if (post) {
                forward(exchange, url, true, headers, form.toString().getBytes(StandardCharsets.UTF_8), false);
            } else {
                forward(exchange, url + (url.contains("?") ? "&" : "?") + form, false, new HashMap<>(), null, false);
            }
        } else if ("QUERYFORMSUBMITSTAT".equals(cmd)) {
            Integer received = formSubmits.get(String.valueOf(exchange.getRequestHeaders().getFirst("formsubmitid")));
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<formsubmit>"
                    + node("receivedlength", received == null ? "-1" : String.valueOf(received)) + "</formsubmit>";
            NSReplacementServer.send(exchange, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } else if ("DOWNLOAD".equals(cmd)) {
            forward(exchange, utf8(fields.get("url")), "2".equals(utf8(fields.get("method"))), new HashMap<>(), null, true);
        } else if ("EXITAPP".equals(cmd)) {
            if (appId != null) {
                session.remove(appId);
            }
            NSReplacementServer.send(exchange, 200, "text/xml;charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>ok</result>".getBytes(StandardCharsets.UTF_8));
        } else if ("EXITCLIENT".equals(cmd)) {
            gatewaySessions.remove(clientId);
            NSReplacementServer.send(exchange, 200, "text/xml;charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>ok</result>".getBytes(StandardCharsets.UTF_8));
        } else {
            gatewayFault(exchange, 400, "Unknown command " + cmd);
        }
    }

    /**
     * Makes the page's request to its target and answers with the target's reply; for a download,
     * as a file with its Base64 name.
     */
    private void forward(HttpExchange exchange, String url, boolean post, Map<String, String> headers, byte[] content,
                         boolean download) throws IOException {
        if (url == null || url.isEmpty()) {
            gatewayFault(exchange, 400, "No target address");
            return;
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            gatewayFault(exchange, 400, "Bad target address " + url);
            return;
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(post ? "POST" : "GET");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            connection.setRequestProperty(h.getKey(), h.getValue());
        }
        int status;
        byte[] reply;
        try {
            if (post) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    if (content != null) {
                        out.write(content);
                    }
                }
            }
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            reply = in == null ? new byte[0] : readAll(in);
        } catch (IOException e) {
            gatewayFault(exchange, 502, "The target did not answer: " + e.getMessage());
            return;
        }
        if (status >= 400) {
            gatewayFault(exchange, status, "The target answered " + status);
            return;
        }
        String type = connection.getContentType() == null ? "text/plain;charset=utf-8" : connection.getContentType();
        if (download) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            if (q >= 0) {
                name = name.substring(0, q);
            }
            if (name.isEmpty()) {
                name = "download.data";
            }
            exchange.getResponseHeaders().set("Content-Disposition",
                    "attachment; filename=" + Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
            type = "application/octet-stream";
        }
        NSReplacementServer.send(exchange, 200, type, reply);
    }

    /** A gateway error: its status in x-statuscode and a page whose title starts with the code. */
    private static void gatewayFault(HttpExchange exchange, int code, String message) throws IOException {
        exchange.getResponseHeaders().set("x-statuscode", String.valueOf(code));
        String page = "<html><head><title>" + code + " Error</title></head><body><h1>" + escape(message)
                + "</h1></body></html>";
        NSReplacementServer.send(exchange, code, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** "name:value\0" fields; a value may hold any bytes (file data) up to its NUL. */
    static Map<String, byte[]> fields(byte[] body) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        int i = 0;
        while (i < body.length) {
            int colon = i;
            while (colon < body.length && body[colon] != ':') {
                colon++;
            }
            if (colon >= body.length) {
                break;
            }
            String name = new String(body, i, colon - i, StandardCharsets.UTF_8);
            int end;
            if (name.startsWith("@") && name.contains(".data")) {
                // file data may hold NUL bytes; its length is in the name ("@f.data=123")
                int eq = name.indexOf('=');
                int length = eq > 0 ? Integer.parseInt(name.substring(eq + 1)) : 0;
                if (eq > 0) {
                    name = name.substring(0, eq);
                }
                end = Math.min(colon + 1 + length, body.length);
            } else {
                end = colon + 1;
                while (end < body.length && body[end] != 0) {
                    end++;
                }
            }
            byte[] value = new byte[end - colon - 1];
            System.arraycopy(body, colon + 1, value, 0, value.length);
            fields.put(name, value);
            i = end + 1;
        }
        return fields;
    }

    // ---- helpers ----

    private static String loginId(NSReplacementServer.NSSession session) {
        return session.account.getString("loginid");
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static String text(JSONObject o, String key) {
        return o.getString(key) == null ? "" : o.getString(key);
    }

    private static String utf8(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String node(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00897B, 0x3949AB, 0x6D4C41};

    /** A solid square PNG of the colour, for icons and pictures. */
    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, size);
            writeInt(header, size);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
