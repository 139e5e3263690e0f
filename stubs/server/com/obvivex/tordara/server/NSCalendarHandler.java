/*
 * Calendar part of the replacement server (tordara.client.calendar.*): each user's agendas, the
 * calendar apps that feed them with the user's sync and remind switches, the proxies a user lets
 * manage their agendas, and the calendar assistant's status and reply messages. A proxy's change
 * to someone's agenda becomes a status message for that person. Kept in memory, seeded from
 * seed.json under "calendar"; seeded agenda days are given as days from today, message times as
 * minutes before the server started.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class NSCalendarHandler {

    private static final Map<NSReplacementServer, NSCalendarHandler> HANDLERS = new WeakHashMap<>();

    static final int FAILED = 1;
    static final int NOT_FOUND = 2;
    static final int NO_PERMISSION = 3;
    static final int SESSION_TIMEOUT = -100;

    /** The server's own calendar; agendas made in the app carry this app code. */
    static final String APP_AGENDA = "phone_schedule";
    /** The store's calendar module (NSApplication.appid_calendar), which opens any source's agendas. */
    static final String SCHEDULE_APP = "innerapp.schedule";

    private NSReplacementServer server;

    private long now;
    private int nextAgendaId = 1;

    /** appcode -> calendar app as seeded (its sync and remind flags are the defaults) */
    private final Map<String, JSONObject> apps = new LinkedHashMap<>();
    /** useruuid -> appcode -> {syncflag, remindflag} the user set */
    private final Map<String, Map<String, JSONObject>> appSettings = new HashMap<>();
    /** agendaid -> agenda (the app's agenda fields plus owner) */
    private final Map<Integer, JSONObject> agendas = new LinkedHashMap<>();
    /** useruuid -> uuids of the people allowed to manage that user's agendas */
    private final Map<String, Set<String>> proxies = new HashMap<>();
    /** useruuid -> assistant status messages, any order */
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    /** useruuid -> replies to that user's agendas */
    private final Map<String, List<JSONObject>> replies = new HashMap<>();
    /** useruuid -> person (useruuid, loginid, username, photoid) */
    private final Map<String, JSONObject> people = new LinkedHashMap<>();

    /** The calendar handler of a server, for those who check its state. */
    public static NSCalendarHandler of(NSReplacementServer s) {
        synchronized (HANDLERS) {
            return HANDLERS.get(s);
        }
    }

    /** Copies of the owner's agendas (agendaid, content, startdate, starttime, enddate, endtime, ...). */
    public synchronized List<JSONObject> agendasOf(String owner) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject agenda : agendas.values()) {
            if (owner.equals(agenda.getString("owner"))) {
                list.add(JSON.parseObject(agenda.toJSONString()));
            }
        }
        return list;
    }

    /** The uuids of the people the owner lets manage their agendas. */
    public synchronized List<String> proxies(String owner) {
        return new ArrayList<>(proxiesOf(owner));
    }

    /** The user's switch ("syncflag" or "remindflag") of a calendar app, the app's own when the user set none. */
    public synchronized int flag(String user, String appcode, String name) {
        return appJson(user, apps.get(appcode)).getIntValue(name);
    }

    public void register(NSReplacementServer s) {
        server = s;
        synchronized (HANDLERS) {
            HANDLERS.put(s, this);
        }
        load(s.seed);
        s.method("tordara.client.calendar.applist", this::appList);
        s.method("tordara.client.calendar.appset", this::appSet);
        s.method("tordara.client.calendar.agenda.list", this::agendaList);
        s.method("tordara.client.calendar.agenda.create", this::create);
        s.method("tordara.client.calendar.agenda.update", this::update);
        s.method("tordara.client.calendar.agenda.delete", this::delete);
        s.method("tordara.client.calendar.agenda.detail", this::detail);
        s.method("tordara.client.calendar.agenda.proxy.add", this::addProxies);
        s.method("tordara.client.calendar.agenda.proxy.delete", this::deleteProxies);
        s.method("tordara.client.calendar.agenda.messages", this::statusMessages);
        s.method("tordara.client.calendar.agenda.replymessages", this::replyMessages);
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        now = System.currentTimeMillis();
        seed = JSON.parseObject(seed.toJSONString());
        for (Object o : array(seed.getJSONArray("accounts"))) {
            addPerson((JSONObject) o);
        }
        JSONObject contact = seed.getJSONObject("contact");
        if (contact != null) {
            for (Object o : array(contact.getJSONArray("members"))) {
                addPerson((JSONObject) o);
            }
        }
        JSONObject calendar = seed.getJSONObject("calendar");
        if (calendar == null) {
            return;
        }
        for (Object o : array(calendar.getJSONArray("apps"))) {
            JSONObject app = (JSONObject) o;
            apps.put(app.getString("appcode"), app);
        }
        for (Object o : array(calendar.getJSONArray("agendas"))) {
            JSONObject a = (JSONObject) o;
            String start = day(a.getIntValue("dayoffset"));
            String end = day(a.getIntValue("dayoffset") + Math.max(0, a.getIntValue("days") - 1));
            a.remove("dayoffset");
            a.remove("days");
            a.put("startdate", start);
            a.put("enddate", end);
            addAgenda(a);
        }
        JSONObject proxySeed = calendar.getJSONObject("proxies");
        if (proxySeed != null) {
            for (String owner : proxySeed.keySet()) {
                for (Object p : array(proxySeed.getJSONArray(owner))) {
                    proxiesOf(owner).add(String.valueOf(p));
                }
            }
        }
        for (Object o : array(calendar.getJSONArray("messages"))) {
            JSONObject m = (JSONObject) o;
            String owner = (String) m.remove("useruuid");
            m.put("timestamp", now - m.getLongValue("minutesago") * 60000L);
            m.remove("minutesago");
            listOf(messages, owner).add(m);
        }
        for (Object o : array(calendar.getJSONArray("replies"))) {
            JSONObject r = (JSONObject) o;
            String owner = (String) r.remove("owner");
            r.put("timestamp", now - r.getLongValue("minutesago") * 60000L);
            r.remove("minutesago");
            JSONObject from = people.get(r.getString("useruuid"));
            if (from != null) {
                r.put("username", from.getString("username"));
                r.put("photoid", from.getString("photoid"));
            }
            listOf(replies, owner).add(r);
        }
    }

    private void addPerson(JSONObject m) {
        String loginId = m.getString("loginid");
        String uuid = m.getString("useruuid");
        if (uuid == null || people.containsKey(uuid)) {
            return;
        }
        JSONObject person = new JSONObject(true);
        person.put("useruuid", uuid);
        person.put("loginid", loginId);
        person.put("username", m.getString("username") != null ? m.getString("username") : loginId);
        person.put("photoid", m.getString("photoid") != null ? m.getString("photoid") : "");
        people.put(uuid, person);
    }

    private void addAgenda(JSONObject a) {
        int id = nextAgendaId++;
        a.put("agendaid", id);
        if (a.getString("appcode") == null) {
            a.put("appcode", APP_AGENDA);
        }
        if (a.getString("loopenddate") == null) {
            a.put("loopenddate", "2050-01-01");
        }
        agendas.put(id, a);
    }

    private String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static List<JSONObject> listOf(Map<String, List<JSONObject>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private Set<String> proxiesOf(String owner) {
        return proxies.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    private static String uuid(NSReplacementServer.NSSession session) {
        return session == null || session.account == null ? null : session.account.getString("useruuid");
    }

    private static JSONObject timeout() {
        return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
    }

    /** The caller may manage the owner's agendas: their own, or an owner who made them a proxy. */
    private boolean mayManage(String caller, String owner) {
        return caller.equals(owner) || proxiesOf(owner).contains(caller);
    }

    /** The agenda owner a request names: empty or absent means the caller. */
    private static String owner(String caller, JSONObject body) {
        String owner = body.getString("useruuid");
        return owner == null || owner.isEmpty() ? caller : owner;
    }

    // ---- apps ----

    private JSONObject appJson(String user, JSONObject app) {
        JSONObject json = new JSONObject(true);
        json.putAll(app);
        JSONObject own = appSettings.computeIfAbsent(user, k -> new HashMap<>()).get(app.getString("appcode"));
        if (own != null) {
            json.putAll(own);
        }
        return json;
    }

    private JSONArray appsJson(String user) {
        JSONArray list = new JSONArray();
        for (JSONObject app : apps.values()) {
            list.add(appJson(user, app));
        }
        return list;
    }

    private boolean syncs(String user, String appcode) {
        JSONObject app = apps.get(appcode);
        return app == null || appJson(user, app).getIntValue("syncflag") == 1;
    }

    /** The calendar apps with the user's switches, whose agendas the user may manage, and the user's proxies. */
    synchronized JSONObject appList(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONArray share = new JSONArray();
        for (Map.Entry<String, Set<String>> entry : proxies.entrySet()) {
            if (entry.getValue().contains(user) && people.containsKey(entry.getKey())) {
                share.add(people.get(entry.getKey()));
            }
        }
        JSONArray proxy = new JSONArray();
        for (String p : proxiesOf(user)) {
            if (people.containsKey(p)) {
                proxy.add(people.get(p));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("calendarappinfos", appsJson(user));
        reply.put("shareuser", share);
        reply.put("proxyuser", proxy);
        return reply;
    }

    /** flagtype 0 switches showing the app's agendas, 1 its reminders; value 1 or 0. */
    synchronized JSONObject appSet(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        String appcode = body.getString("appcode");
        if (!apps.containsKey(appcode)) {
            return NSReplacementServer.reply(NOT_FOUND, "The calendar app does not exist");
        }
        int value = body.getIntValue("value") == 1 ? 1 : 0;
        JSONObject own = appSettings.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(appcode, k -> new JSONObject());
        own.put(body.getIntValue("flagtype") == 1 ? "remindflag" : "syncflag", value);
        return NSReplacementServer.ok();
    }

    // ---- agendas ----

    private static JSONObject agendaJson(JSONObject agenda) {
        JSONObject json = new JSONObject(true);
        json.putAll(agenda);
        json.remove("owner");
        return json;
    }

    private static long time(String date, String time) {
        try {
            String clock = time == null || time.isEmpty() ? "00:00" : time;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " " + clock).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * The owner's agendas in the window (milliseconds): one-off ones that overlap it in events,
     * repeating ones that started before its end and repeat into it in loopevents. Agendas of apps
     * the caller switched off stay out.
     */
    synchronized JSONObject agendaList(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        String owner = owner(user, body);
        if (!mayManage(user, owner)) {
            return NSReplacementServer.reply(NO_PERMISSION, "You may not see this person's agenda");
        }
        long from = body.getLongValue("starttime");
        long to = body.getLongValue("endtime");
        JSONArray events = new JSONArray();
        JSONArray loopEvents = new JSONArray();
        for (JSONObject agenda : agendas.values()) {
            if (!owner.equals(agenda.getString("owner")) || !syncs(user, agenda.getString("appcode"))) {
                continue;
            }
            long start = time(agenda.getString("startdate"), agenda.getString("starttime"));
            long end = time(agenda.getString("enddate"), agenda.getString("endtime"));
            if (agenda.getIntValue("repeattype") == 0) {
                if (start <= to && end >= from) {
                    events.add(agendaJson(agenda));
                }
            } else if (start <= to && time(agenda.getString("loopenddate"), "23:59") >= from) {
                loopEvents.add(agendaJson(agenda));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("events", events);
        reply.put("loopevents", loopEvents);
        return reply;
    }

    /** Checks and copies the editable fields into the agenda; null when they are fine, else the error reply. */
    private static JSONObject fill(JSONObject agenda, JSONObject body) {
        String content = body.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return NSReplacementServer.reply(FAILED, "The agenda has no content");
        }
        String startDate = date(body.getString("startdate"));
        String endDate = date(body.getString("enddate"));
        String startTime = clock(body.getString("starttime"));
        String endTime = clock(body.getString("endtime"));
        if (startDate == null || endDate == null || startTime == null || endTime == null) {
            return NSReplacementServer.reply(FAILED, "The agenda needs a start and an end");
        }
        if (time(endDate, endTime) <= time(startDate, startTime)) {
            return NSReplacementServer.reply(FAILED, "The end must be after the start");
        }
        int repeat = body.getIntValue("repeattype");
        if (repeat < 0 || repeat > 4) {
            return NSReplacementServer.reply(FAILED, "Unknown repeat type");
        }
        agenda.put("content", content);
        agenda.put("startdate", startDate);
        agenda.put("starttime", startTime);
        agenda.put("enddate", endDate);
        agenda.put("endtime", endTime);
        agenda.put("remindtype", body.containsKey("remindtype") ? body.getIntValue("remindtype") : -1);
        agenda.put("repeattype", repeat);
        String loopEnd = date(body.getString("loopenddate"));
        agenda.put("loopenddate", loopEnd != null ? loopEnd : "2050-01-01");
        agenda.put("allday", false);
        return null;
    }

    /** "yyyy-M-d" in any padding to "yyyy-MM-dd"; null when unreadable. */
    private static String date(String text) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
            in.setLenient(false);
            Date d = in.parse(text.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String clock(String text) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("H:m", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("HH:mm", Locale.US).format(in.parse(text.trim()));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Tells the owner in the assistant when someone else changed their agenda. */
    private void noteChange(String caller, JSONObject agenda, String what) {
        String owner = agenda.getString("owner");
        if (caller.equals(owner)) {
            return;
        }
        JSONObject by = people.get(caller);
        JSONObject message = new JSONObject(true);
        message.put("agendaid", String.valueOf(agenda.getIntValue("agendaid")));
        message.put("title", what + " by " + (by == null ? caller : by.getString("username")));
        JSONObject content = new JSONObject(true);
        content.put("title", agenda.getString("content"));
        content.put("content", agenda.getString("startdate") + " " + agenda.getString("starttime")
                + " - " + agenda.getString("enddate") + " " + agenda.getString("endtime"));
        content.put("appcode", agenda.getString("appcode"));
        content.put("scheme", "");
        message.put("agendaconent", content);
        message.put("timestamp", System.currentTimeMillis());
        listOf(messages, owner).add(message);
    }

    synchronized JSONObject create(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        String owner = owner(user, body);
        if (!mayManage(user, owner)) {
            return NSReplacementServer.reply(NO_PERMISSION, "You may not manage this person's agenda");
        }
        JSONObject agenda = new JSONObject(true);
        JSONObject error = fill(agenda, body);
        if (error != null) {
            return error;
        }
        agenda.put("owner", owner);
        agenda.put("appcode", APP_AGENDA);
        addAgenda(agenda);
        noteChange(user, agenda, "Added");
        JSONObject reply = NSReplacementServer.ok();
        reply.put("agendaid", agenda.getIntValue("agendaid"));
        return reply;
    }

    /** The agenda of the request's agendaid, or null; only the owner and their proxies reach it. */
    private JSONObject agendaOf(JSONObject body) {
        try {
            return agendas.get(Integer.parseInt(String.valueOf(body.get("agendaid")).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    synchronized JSONObject update(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONObject agenda = agendaOf(body);
        if (agenda == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The agenda does not exist");
        }
        if (!mayManage(user, agenda.getString("owner"))) {
            return NSReplacementServer.reply(NO_PERMISSION, "You may not manage this agenda");
        }
        if (!APP_AGENDA.equals(agenda.getString("appcode"))) {
            return NSReplacementServer.reply(FAILED, "This agenda belongs to another app");
        }
        JSONObject edited = new JSONObject(true);
        edited.putAll(agenda);
        JSONObject error = fill(edited, body);
        if (error != null) {
            return error;
        }
        agenda.putAll(edited);
        noteChange(user, agenda, "Changed");
        return NSReplacementServer.ok();
    }

    synchronized JSONObject delete(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONObject agenda = agendaOf(body);
        if (agenda == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The agenda does not exist");
        }
        if (!mayManage(user, agenda.getString("owner"))) {
            return NSReplacementServer.reply(NO_PERMISSION, "You may not manage this agenda");
        }
        agendas.remove(agenda.getIntValue("agendaid"));
        noteChange(user, agenda, "Deleted");
        return NSReplacementServer.ok();
    }

    synchronized JSONObject detail(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONObject agenda = agendaOf(body);
        if (agenda == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The agenda does not exist");
        }
        if (!mayManage(user, agenda.getString("owner"))) {
            return NSReplacementServer.reply(NO_PERMISSION, "You may not see this agenda");
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("agendaInfo", agendaJson(agenda));
        JSONObject app = apps.get(agenda.getString("appcode"));
        reply.put("calendarappinfo", app == null ? null : storeApp(appJson(user, app)));
        return reply;
    }

    /**
     * The source's app as the worktable opens it: the store's app of the source, else the store's
     * calendar module (the reminder's View opens it through the worktable).
     */
    private JSONObject storeApp(JSONObject source) {
        NSWorktableHandler store = NSWorktableHandler.of(server);
        JSONObject held = store.app(source.getString("appid"));
        if (held == null) {
            held = store.app(SCHEDULE_APP);
        }
        if (held != null) {
            source.put("appid", held.getString("appid"));
            source.put("appname", held.getString("appname"));
            source.put("apptype", held.getIntValue("apptype"));
        }
        return source;
    }

    // ---- proxies ----

    /** Adds the listed colleagues to the caller's proxies (the caller and unknown ids are left out). */
    synchronized JSONObject addProxies(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONArray ids = body.getJSONArray("useruuids");
        if (ids == null || ids.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Nobody was chosen");
        }
        for (Object id : ids) {
            String p = String.valueOf(id);
            if (!p.equals(user) && people.containsKey(p)) {
                proxiesOf(user).add(p);
            }
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject deleteProxies(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        for (Object id : array(body.getJSONArray("useruuids"))) {
            proxiesOf(user).remove(String.valueOf(id));
        }
        return NSReplacementServer.ok();
    }

    // ---- assistant ----

    /** A page of a list, newest first: the newest when timestamp is 0, else those older than it. */
    private static JSONArray page(List<JSONObject> all, long before, int size) {
        List<JSONObject> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("timestamp")).reversed());
        JSONArray page = new JSONArray();
        for (JSONObject m : sorted) {
            if (page.size() >= (size > 0 ? size : 10)) {
                break;
            }
            if (before == 0 || m.getLongValue("timestamp") < before) {
                page.add(m);
            }
        }
        return page;
    }

    synchronized JSONObject statusMessages(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("messages", page(listOf(messages, user), body.getLongValue("timestamp"), body.getIntValue("size")));
        reply.put("calendarappinfos", appsJson(user));
        return reply;
    }

    synchronized JSONObject replyMessages(NSReplacementServer.NSSession session, JSONObject body) {
        String user = uuid(session);
        if (user == null) {
            return timeout();
        }
        JSONArray list = page(listOf(replies, user), body.getLongValue("timestamp"), body.getIntValue("size"));
        JSONObject reply = NSReplacementServer.ok();
        reply.put("replymessages", list);
        reply.put("timestamp", list.isEmpty() ? body.getLongValue("timestamp")
                : list.getJSONObject(list.size() - 1).getLongValue("timestamp"));
        return reply;
    }
}
