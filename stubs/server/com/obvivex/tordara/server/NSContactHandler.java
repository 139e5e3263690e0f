/*
 * Contact part of the replacement server: the organisation (departments and their members), member
 * profiles, searches and each user's starred contacts, kept in memory and seeded from seed.json
 * under "contact". The seeded login accounts ("accounts") are members of the organisation too.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class NSContactHandler {

    /** The organisation root; the app asks for it with department id "-1". */
    static final String ROOT = "-1";

    /** getmemberinfo: the app shows the server message for these codes. */
    static final int NO_SUCH_MEMBER = 8009;
    static final int NO_SUCH_DEPARTMENT = 8011;
    static final int SESSION_TIMEOUT = -100;

    /** What a login account says about its user, over what the contact seed says. */
    private static final String[] ACCOUNT_KEYS = {"useruuid", "username", "nickname", "imaccount", "telephone",
            "email", "signature", "photoid", "positionlevel"};

    private String orgName = "";
    /** departmentid -> department (departmentid, departmentname, parentid) in seed order */
    private final Map<String, JSONObject> departments = new LinkedHashMap<>();
    /** useruuid -> member in seed order */
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    /** login id of the user -> uuids of the members that user starred */
    private final Map<String, Set<String>> stars = new HashMap<>();
    /** paramkey -> user param a member may edit (paramname, paramtype, paramregular), set by the more part */
    private final Map<String, JSONObject> editableParams = new LinkedHashMap<>();

    private static final Map<NSReplacementServer, NSContactHandler> HANDLERS = new WeakHashMap<>();

    /** The contact handler of this server, for the parts that change a member (the more part). */
    public static NSContactHandler of(NSReplacementServer s) {
        synchronized (HANDLERS) {
            return HANDLERS.get(s);
        }
    }

    public void register(NSReplacementServer s) {
        load(s.seed);
        synchronized (HANDLERS) {
            HANDLERS.put(s, this);
        }
        s.method("tordara.client.contact.getcontact", (session, body) -> getContact(body));
        s.method("tordara.client.contact.searchmember", (session, body) -> searchMember(body));
        s.method("tordara.client.contact.getmemberinfo", this::getMemberInfo);
        s.method("tordara.client.contact.getmemberinfos", this::getMemberInfos);
        s.method("tordara.client.contact.searchname", (session, body) -> searchName(body));
        s.method("tordara.client.contact.staruser.operate", this::operateStar);
        s.method("tordara.client.contact.staruser.search", this::searchStar);
        s.method("tordara.client.contact.searchuser", (session, body) -> searchUser(body));
        s.method("tordara.client.contact.getdepartments", (session, body) -> getDepartments(body));
        s.method("tordara.client.contact.searchdepartment", (session, body) -> searchDepartment(body));
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        // a deep copy, so the shared seed stays as read
        seed = JSON.parseObject(seed.toJSONString());
        JSONObject contact = seed.getJSONObject("contact");
        if (contact == null) {
            contact = new JSONObject();
        }
        orgName = contact.getString("orgname") == null ? "" : contact.getString("orgname");
        for (Object o : array(contact.getJSONArray("departments"))) {
            JSONObject d = (JSONObject) o;
            if (d.getString("parentid") == null) {
                d.put("parentid", ROOT);
            }
            departments.put(d.getString("departmentid"), d);
        }
        Map<String, JSONObject> accountsById = new LinkedHashMap<>();
        for (JSONObject account : accounts(seed)) {
            if (loginIdOf(account) != null) {
                accountsById.put(loginIdOf(account), account);
            }
        }
        for (Object o : array(contact.getJSONArray("members"))) {
            JSONObject m = (JSONObject) o;
            // a seeded member who is also a login account takes the account's own details
            JSONObject account = accountsById.get(m.getString("loginid"));
            if (account != null) {
                for (String key : ACCOUNT_KEYS) {
                    if (account.get(key) != null) {
                        m.put(key, account.get(key));
                    }
                }
            }
            addMember(m);
        }
        // every login account is a colleague in the organisation, even when the contact seed
        // does not list it
        for (JSONObject account : accountsById.values()) {
            String loginId = loginIdOf(account);
            if (memberByLoginId(loginId) != null) {
                continue;
            }
            JSONObject m = new JSONObject();
            m.put("loginid", loginId);
            m.put("useruuid", first(account, "useruuid", "uuid"));
            m.put("username", first(account, "username", "name"));
            m.put("imaccount", first(account, "imaccount"));
            m.put("telephone", first(account, "telephone", "phone", "mobile"));
            m.put("email", first(account, "email"));
            m.put("positionlevel", first(account, "positionlevel"));
            m.put("nickname", first(account, "nickname"));
            m.put("signature", first(account, "signature"));
            m.put("photoid", first(account, "photoid"));
            String dep = first(account, "departmentid") == null ? null : String.valueOf(first(account, "departmentid"));
            if (dep == null || !departments.containsKey(dep)) {
                dep = contact.getString("accountdepartment");
            }
            if (dep == null || !departments.containsKey(dep)) {
                dep = firstLeafDepartment();
            }
            if (dep != null) {
                JSONArray deps = new JSONArray();
                JSONObject main = new JSONObject();
                main.put("departmentid", dep);
                main.put("departmenttype", 0);
                deps.add(main);
                m.put("departments", deps);
            }
            addMember(m);
        }
        JSONObject seedStars = contact.getJSONObject("stars");
        if (seedStars != null) {
            for (String loginId : seedStars.keySet()) {
                Set<String> set = new LinkedHashSet<>();
                for (Object id : array(seedStars.getJSONArray(loginId))) {
                    JSONObject m = findMember(String.valueOf(id));
                    if (m != null) {
                        set.add(m.getString("useruuid"));
                    }
                }
                stars.put(loginId, set);
            }
        }
    }

    private void addMember(JSONObject m) {
        String loginId = m.getString("loginid");
        if (m.getString("useruuid") == null) {
            m.put("useruuid", "u-" + loginId);
        }
        if (m.getString("username") == null) {
            m.put("username", loginId);
        }
        if (m.getLongValue("imaccount") <= 0) {
            m.put("imaccount", 100000L + members.size() + 1);
        }
        if (m.getString("quanpin") == null) {
            m.put("quanpin", m.getString("username").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""));
        }
        if (m.getString("jianpin") == null) {
            StringBuilder initials = new StringBuilder();
            for (String word : m.getString("username").trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    initials.append(Character.toUpperCase(word.charAt(0)));
                }
            }
            m.put("jianpin", initials.toString());
        }
        if (m.getJSONArray("departments") == null) {
            m.put("departments", new JSONArray());
        }
        members.put(m.getString("useruuid"), m);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> accounts(JSONObject seed) {
        List<JSONObject> list = new ArrayList<>();
        Object accounts = seed.get("accounts");
        Collection<Object> values = accounts instanceof JSONArray ? (JSONArray) accounts
                : accounts instanceof JSONObject ? ((JSONObject) accounts).values() : new ArrayList<>();
        for (Object o : values) {
            if (o instanceof JSONObject) {
                list.add((JSONObject) o);
            }
        }
        // an object keyed by login id may leave the id out of the entries
        if (accounts instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) accounts).entrySet()) {
                if (e.getValue() instanceof JSONObject && loginIdOf((JSONObject) e.getValue()) == null) {
                    ((JSONObject) e.getValue()).put("loginid", e.getKey());
                }
            }
        }
        return list;
    }

    static String loginIdOf(JSONObject account) {
        Object id = first(account, "loginid", "loginId");
        return id == null ? null : String.valueOf(id);
    }

    /** The app's request beans name some keys in lowercase and some in camel case. */
    private static String text(JSONObject o, String... keys) {
        Object value = first(o, keys);
        return value == null ? null : String.valueOf(value);
    }

    private static Object first(JSONObject o, String... keys) {
        for (String k : keys) {
            if (o.get(k) != null) {
                return o.get(k);
            }
        }
        return null;
    }

    private String firstLeafDepartment() {
        for (String id : departments.keySet()) {
            if (children(id).isEmpty()) {
                return id;
            }
        }
        return departments.isEmpty() ? null : departments.keySet().iterator().next();
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    // ---- the organisation ----

    private List<String> children(String parentId) {
        List<String> list = new ArrayList<>();
        for (JSONObject d : departments.values()) {
            if (parentId.equals(d.getString("parentid"))) {
                list.add(d.getString("departmentid"));
            }
        }
        return list;
    }

    /** The department and every department below it. */
    private Set<String> subtree(String departmentId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(departmentId);
        for (String child : children(departmentId)) {
            ids.addAll(subtree(child));
        }
        return ids;
    }

    private boolean inDepartment(JSONObject m, String departmentId) {
        for (Object o : m.getJSONArray("departments")) {
            if (departmentId.equals(((JSONObject) o).getString("departmentid"))) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> membersOf(Collection<String> departmentIds) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : members.values()) {
            for (String id : departmentIds) {
                if (inDepartment(m, id)) {
                    list.add(m);
                    break;
                }
            }
        }
        return list;
    }

    /** Names from the organisation down to the department, joined by "@" as the app expects. */
    private String fullName(String departmentId) {
        List<String> names = new ArrayList<>();
        for (String id = departmentId; id != null && departments.containsKey(id); id = departments.get(id).getString("parentid")) {
            names.add(0, departments.get(id).getString("departmentname"));
        }
        names.add(0, orgName);
        return String.join("@", names);
    }

    private String fullId(String departmentId) {
        List<String> ids = new ArrayList<>();
        for (String id = departmentId; id != null && departments.containsKey(id); id = departments.get(id).getString("parentid")) {
            ids.add(0, id);
        }
        ids.add(0, ROOT);
        return String.join("@", ids);
    }

    /** The department as NSDepartmentInfo reads it; type 0 main, 1 other department of a member. */
    private JSONObject departmentJson(String departmentId, int type) {
        JSONObject d = departments.get(departmentId);
        JSONObject json = new JSONObject();
        json.put("departmentid", departmentId);
        json.put("departmentname", d.getString("departmentname"));
        json.put("departmentfullname", fullName(departmentId));
        json.put("departmenttype", type);
        String pinyin = d.getString("departmentname").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        json.put("pinyin", pinyin);
        json.put("pinyindesc", pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT));
        json.put("membersize", membersOf(subtree(departmentId)).size());
        return json;
    }

    private String mainDepartment(JSONObject m) {
        String any = null;
        for (Object o : m.getJSONArray("departments")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("departmenttype") == 0) {
                return d.getString("departmentid");
            }
            any = any == null ? d.getString("departmentid") : any;
        }
        return any;
    }

    /** A member as NSMemberInfo reads it (lists and searches). */
    private JSONObject memberJson(JSONObject m) {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"useruuid", "loginid", "imaccount", "username", "jianpin", "quanpin",
                "nickname", "telephone", "email", "photoid", "positionlevel"}) {
            if (m.get(key) != null) {
                json.put(key, m.get(key));
            }
        }
        json.put("telephoneshow", m.get("telephoneshow") == null ? 1 : m.getIntValue("telephoneshow"));
        json.put("telephoneposition", m.getIntValue("telephoneposition"));
        json.put("emailposition", m.getIntValue("emailposition"));
        json.put("pinyindesc", m.getString("quanpin").isEmpty() ? "#" : m.getString("quanpin").substring(0, 1).toUpperCase(Locale.ROOT));
        String main = mainDepartment(m);
        if (main != null && departments.containsKey(main)) {
            json.put("departmentfullname", fullName(main));
        }
        return json;
    }

    /** A member's profile as NSGetMemberRspInfo reads it, starred or not for the asking user. */
    private JSONObject profileJson(JSONObject m, String viewerLoginId) {
        JSONObject json = memberJson(m);
        json.put("signature", m.getString("signature"));
        JSONArray deps = new JSONArray();
        for (Object o : m.getJSONArray("departments")) {
            JSONObject d = (JSONObject) o;
            if (departments.containsKey(d.getString("departmentid"))) {
                deps.add(departmentJson(d.getString("departmentid"), d.getIntValue("departmenttype")));
            }
        }
        json.put("departments", deps);
        json.put("isstar", viewerLoginId != null && starsOf(viewerLoginId).contains(m.getString("useruuid")) ? 1 : 0);
        // paramtype 1 text, 2 mobile, 3 telephone, 4 email: the app makes 2-4 callable/mailable
        JSONArray params = new JSONArray();
        addParam(params, "title", "Title", m.getString("title"), 1);
        addParam(params, "mobile", "Mobile", m.getString("telephone"), 2);
        addParam(params, "officephone", "Office phone", m.getString("officephone"), 3);
        addParam(params, "email", "Email", m.getString("email"), 4);
        // the params members may edit: marked so, and shown even while empty
        for (JSONObject def : editableParams.values()) {
            JSONObject p = null;
            for (Object o : params) {
                if (def.getString("paramkey").equals(((JSONObject) o).getString("paramkey"))) {
                    p = (JSONObject) o;
                }
            }
            if (p == null) {
                p = new JSONObject();
                p.putAll(def);
                p.put("paramvalue", m.getString(def.getString("paramkey")));
                p.put("isposition", 0);
                params.add(p);
            }
            p.put("modifyflag", 1);
        }
        json.put("userparams", params);
        return json;
    }

    /** Lets members edit these user params (paramkey, paramname, paramtype, paramregular). */
    public synchronized void setEditableParams(JSONArray params) {
        editableParams.clear();
        for (Object o : array(params)) {
            editableParams.put(((JSONObject) o).getString("paramkey"), (JSONObject) o);
        }
    }

    public synchronized boolean isEditableParam(String paramKey) {
        return editableParams.containsKey(paramKey);
    }

    /** A change a member made to its own profile (nickname, signature, photoid, telephone, a param). */
    public synchronized boolean setMemberField(String loginId, String key, String value) {
        JSONObject m = loginId == null ? null : memberByLoginId(loginId);
        if (m == null) {
            return false;
        }
        m.put(key, value);
        return true;
    }

    private static void addParam(JSONArray params, String key, String name, String value, int type) {
        if (value == null || value.isEmpty()) {
            return;
        }
        JSONObject p = new JSONObject();
        p.put("paramkey", key);
        p.put("paramname", name);
        p.put("paramvalue", value);
        p.put("paramtype", type);
        p.put("modifyflag", 0);
        p.put("isposition", 0);
        params.add(p);
    }

    private JSONObject findMember(String id) {
        if (id == null) {
            return null;
        }
        JSONObject m = members.get(id);
        return m != null ? m : memberByLoginId(id);
    }

    private JSONObject memberByLoginId(String loginId) {
        for (JSONObject m : members.values()) {
            if (loginId.equals(m.getString("loginid"))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject memberByImAccount(long imAccount) {
        for (JSONObject m : members.values()) {
            if (imAccount > 0 && m.getLongValue("imaccount") == imAccount) {
                return m;
            }
        }
        return null;
    }

    private Set<String> starsOf(String loginId) {
        return stars.computeIfAbsent(loginId, k -> new LinkedHashSet<>());
    }

    private static String viewer(NSReplacementServer.NSSession session) {
        return session == null || session.account == null ? null : loginIdOf(session.account);
    }

    private static boolean matches(String text, String condition) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(condition);
    }

    /** "from" is the page, counted from 1 (0 also means the first page); limit 0 means all. */
    private static <T> List<T> page(List<T> all, int from, int limit) {
        if (limit <= 0) {
            return all;
        }
        int start = (Math.max(from, 1) - 1) * limit;
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(start, Math.min(all.size(), start + limit));
    }

    // ---- operations ----

    /** One level of the organisation: members directly in the department, then its sub-departments. */
    synchronized JSONObject getContact(JSONObject body) {
        String id = text(body, "departmentid", "departmentId");
        if (id == null || id.isEmpty()) {
            id = ROOT;
        }
        if (!ROOT.equals(id) && !departments.containsKey(id)) {
            return NSReplacementServer.reply(NO_SUCH_DEPARTMENT, "The department does not exist");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("departmentfullid", ROOT.equals(id) ? ROOT : fullId(id));
        reply.put("departmentfullname", ROOT.equals(id) ? orgName : fullName(id));
        JSONArray list = new JSONArray();
        if (!ROOT.equals(id)) {
            for (JSONObject m : membersOf(java.util.Collections.singleton(id))) {
                list.add(memberJson(m));
            }
        }
        reply.put("members", list);
        JSONArray deps = new JSONArray();
        for (String child : children(id)) {
            deps.add(departmentJson(child, 0));
        }
        reply.put("departments", deps);
        return reply;
    }

    synchronized JSONObject searchMember(JSONObject body) {
        String condition = body.getString("condition") == null ? "" : body.getString("condition").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        if (!condition.isEmpty()) {
            for (JSONObject m : members.values()) {
                if (matches(m.getString("username"), condition) || matches(m.getString("loginid"), condition)
                        || matches(m.getString("jianpin"), condition) || matches(m.getString("quanpin"), condition)
                        || matches(m.getString("telephone"), condition) || matches(m.getString("email"), condition)) {
                    found.add(m);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : page(found, body.getIntValue("from"), body.getIntValue("limit"))) {
            list.add(memberJson(m));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", list);
        return reply;
    }

    /** A profile by login id, or by IM account when no login id is given. */
    synchronized JSONObject getMemberInfo(NSReplacementServer.NSSession session, JSONObject body) {
        String loginId = text(body, "loginid", "loginId");
        JSONObject m = loginId != null && !loginId.isEmpty() ? memberByLoginId(loginId.trim())
                : memberByImAccount(parseLong(first(body, "imaccount", "imAccount")));
        if (m == null) {
            return NSReplacementServer.reply(NO_SUCH_MEMBER, "The member does not exist");
        }
        JSONObject reply = profileJson(m, viewer(session));
        reply.put("result", 0);
        reply.put("msg", "");
        return reply;
    }

    /** Profiles of many members by login id and IM account; unknown ids come back in failids. */
    synchronized JSONObject getMemberInfos(NSReplacementServer.NSSession session, JSONObject body) {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        JSONArray fail = new JSONArray();
        for (Object id : array(body.getJSONArray("loginids"))) {
            JSONObject m = memberByLoginId(String.valueOf(id));
            if (m == null) fail.add(String.valueOf(id)); else found.put(m.getString("useruuid"), m);
        }
        for (Object id : array(body.getJSONArray("imaccounts"))) {
            JSONObject m = memberByImAccount(parseLong(id));
            if (m == null) fail.add(String.valueOf(id)); else found.put(m.getString("useruuid"), m);
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : found.values()) {
            list.add(profileJson(m, viewer(session)));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("userinfos", list);
        reply.put("failids", fail);
        return reply;
    }

    /** Names of members by IM account (and login id); the IM part resolves chat partners with it. */
    synchronized JSONObject searchName(JSONObject body) {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        JSONArray failImAccounts = new JSONArray();
        JSONArray failIds = new JSONArray();
        for (Object id : array(body.getJSONArray("imaccounts"))) {
            JSONObject m = memberByImAccount(parseLong(id));
            if (m == null) {
                failImAccounts.add(String.valueOf(id));
                failIds.add(String.valueOf(id));
            } else {
                found.put(m.getString("useruuid"), m);
            }
        }
        for (Object id : array(body.getJSONArray("loginids"))) {
            JSONObject m = memberByLoginId(String.valueOf(id));
            if (m == null) failIds.add(String.valueOf(id)); else found.put(m.getString("useruuid"), m);
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : found.values()) {
            // the IM member store (NSUserInfo) reads the short and full name under these keys
            list.add(memberJson(m).fluentPut("shortname", m.getString("jianpin")).fluentPut("fullname", m.getString("quanpin")));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", list);
        reply.put("failimaccounts", failImAccounts);
        reply.put("failids", failIds);
        return reply;
    }

    private static long parseLong(Object o) {
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** type 1 stars the member for the session's user, 0 unstars. */
    synchronized JSONObject operateStar(NSReplacementServer.NSSession session, JSONObject body) {
        String viewer = viewer(session);
        if (viewer == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONObject m = members.get(body.getString("useruuid"));
        if (m == null) {
            return NSReplacementServer.reply(NO_SUCH_MEMBER, "The member does not exist");
        }
        int type = body.getIntValue("type");
        if (type == 1) {
            starsOf(viewer).add(m.getString("useruuid"));
        } else if (type == 0) {
            starsOf(viewer).remove(m.getString("useruuid"));
        } else {
            return NSReplacementServer.reply(1, "Unknown operation " + type);
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject searchStar(NSReplacementServer.NSSession session, JSONObject body) {
        String viewer = viewer(session);
        if (viewer == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONArray list = new JSONArray();
        for (String uuid : starsOf(viewer)) {
            if (members.containsKey(uuid)) {
                list.add(memberJson(members.get(uuid)));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", list);
        return reply;
    }

    /**
     * Everyone in the given departments and the departments below them, leaving out the members the
     * picker already holds (named by uuid, login id or IM account).
     */
    synchronized JSONObject searchUser(JSONObject body) {
        Set<String> ids = new LinkedHashSet<>();
        for (Object id : array(body.getJSONArray("departmentids"))) {
            if (departments.containsKey(String.valueOf(id))) {
                ids.addAll(subtree(String.valueOf(id)));
            }
        }
        Set<String> exclude = new LinkedHashSet<>();
        for (Object id : array(body.getJSONArray("useruuids"))) exclude.add(String.valueOf(id));
        for (Object id : array(body.getJSONArray("loginids"))) {
            JSONObject m = memberByLoginId(String.valueOf(id));
            if (m != null) exclude.add(m.getString("useruuid"));
        }
        for (Object id : array(body.getJSONArray("imaccounts"))) {
            JSONObject m = memberByImAccount(parseLong(id));
            if (m != null) exclude.add(m.getString("useruuid"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : membersOf(ids)) {
            if (!exclude.contains(m.getString("useruuid"))) {
                list.add(memberJson(m));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", list);
        return reply;
    }

    synchronized JSONObject getDepartments(JSONObject body) {
        JSONArray list = new JSONArray();
        for (Object id : array(body.getJSONArray("departmentids"))) {
            if (departments.containsKey(String.valueOf(id))) {
                list.add(departmentJson(String.valueOf(id), 0));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("departments", list);
        return reply;
    }

    synchronized JSONObject searchDepartment(JSONObject body) {
        String condition = body.getString("condition") == null ? "" : body.getString("condition").trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        if (!condition.isEmpty()) {
            for (JSONObject d : departments.values()) {
                if (matches(d.getString("departmentname"), condition)) {
                    found.add(d.getString("departmentid"));
                }
            }
        }
        JSONArray list = new JSONArray();
        for (String id : page(found, body.getIntValue("from"), body.getIntValue("limit"))) {
            list.add(departmentJson(id, 0));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("departments", list);
        return reply;
    }

    /**
     * For the login reply: the organisation name and the user's departments, as
     * NSLoginRspInfo.UserInfo reads them (orgname, onwerdepartments, positionlevel).
     */
    public static JSONObject loginUserInfo(JSONObject seed, String loginId) {
        NSContactHandler organisation = new NSContactHandler();
        organisation.load(seed);
        return organisation.userInfo(loginId);
    }

    synchronized JSONObject userInfo(String loginId) {
        JSONObject info = new JSONObject();
        info.put("orgname", orgName);
        JSONArray deps = new JSONArray();
        JSONObject m = loginId == null ? null : memberByLoginId(loginId);
        if (m != null) {
            for (Object o : m.getJSONArray("departments")) {
                JSONObject d = (JSONObject) o;
                if (departments.containsKey(d.getString("departmentid"))) {
                    JSONObject dep = new JSONObject();
                    dep.put("departmentid", d.getString("departmentid"));
                    dep.put("departmentname", departments.get(d.getString("departmentid")).getString("departmentname"));
                    dep.put("departmenttype", d.getIntValue("departmenttype"));
                    deps.add(dep);
                }
            }
            info.put("positionlevel", m.getIntValue("positionlevel"));
        }
        info.put("onwerdepartments", deps);
        return info;
    }
}
