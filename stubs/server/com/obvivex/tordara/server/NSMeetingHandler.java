/*
 * Meeting part of the replacement server: the meetings the app records beside the meeting SDK's
 * sessions (tordara.client.meeting.*), kept in memory. A meeting's id is the session key of the
 * SDK meeting its owner started; the server keeps its name, owner and members, and who is invited
 * again, has video closed or was removed. Members are read from the organisation of seed.json.
 * Whoever is invited is passed to the invite listener, so a push part can tell their devices.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSMeetingHandler {

    static final int SESSION_TIMEOUT = -100;
    static final int FAILED = 1;

    /** Told of each member invited (created, added or invited again) to a meeting. */
    public interface NSInviteListener {
        void invited(String useruuid, String meetingId, String type);
    }

    /** One meeting: id, name, owner and members in the order they were invited. */
    static class NSMeeting {
        String meetingId;
        String meetingName;
        String ownerUuid;
        final Map<String, JSONObject> members = new LinkedHashMap<>();
        /** uuid -> times invited again */
        final Map<String, Integer> reinvited = new LinkedHashMap<>();
        /** uuids whose video the owner closed */
        final List<String> videoClosed = new ArrayList<>();

        JSONObject json() {
            JSONObject json = new JSONObject();
            json.put("meetingid", meetingId);
            json.put("meetingname", meetingName);
            json.put("owneruuid", ownerUuid);
            json.put("members", new JSONArray(new ArrayList<Object>(members.values())));
            return json;
        }
    }

    /** The organisation's members, read from the same seed as the contact part. */
    private final NSContactHandler directory = new NSContactHandler();
    /** useruuid -> IM account, from the same seed: the app names picked colleagues by uuid */
    private final Map<String, Long> imAccountOfUuid = new ConcurrentHashMap<>();
    private final Map<String, NSMeeting> meetings = new LinkedHashMap<>();
    private NSInviteListener inviteListener;
    /** Each server's meeting handler, for the tests that look at what a meeting job changed. */
    private static final Map<NSReplacementServer, NSMeetingHandler> HANDLERS = new ConcurrentHashMap<>();

    public static NSMeetingHandler of(NSReplacementServer server) {
        return HANDLERS.get(server);
    }

    public void register(NSReplacementServer s) {
        HANDLERS.put(s, this);
        directory.load(s.seed);
        JSONObject contact = s.seed.getJSONObject("contact");
        for (JSONArray people : new JSONArray[] {s.seed.getJSONArray("accounts"), contact == null ? null : contact.getJSONArray("members")}) {
            for (int i = 0; people != null && i < people.size(); i++) {
                JSONObject p = people.getJSONObject(i);
                if (p.getString("useruuid") != null && p.getLongValue("imaccount") > 0) {
                    imAccountOfUuid.put(p.getString("useruuid"), p.getLongValue("imaccount"));
                }
            }
        }
        s.method("tordara.client.meeting.create", this::create);
        s.method("tordara.client.meeting.adduser", this::addUser);
        s.method("tordara.client.meeting.deleteuser", this::deleteUser);
        s.method("tordara.client.meeting.inviteuser", this::inviteUser);
        s.method("tordara.client.meeting.closevideo", this::closeVideo);
        s.method("tordara.client.meeting.close", this::close);
        s.method("tordara.client.meeting.get", this::get);
    }

    public synchronized void setInviteListener(NSInviteListener listener) {
        this.inviteListener = listener;
    }

    /** Each test is a new start: the meetings of the last one are gone (the cloud forgets its meets too). */
    public synchronized void clear() {
        meetings.clear();
    }

    /** The meeting as the app reads it, or null when there is none with this id. */
    public synchronized JSONObject meeting(String meetingId) {
        NSMeeting m = meetings.get(meetingId);
        return m == null ? null : m.json();
    }

    /** How often this member was invited again to the meeting. */
    public synchronized int timesReinvited(String meetingId, String useruuid) {
        NSMeeting m = meetings.get(meetingId);
        Integer n = m == null ? null : m.reinvited.get(useruuid);
        return n == null ? 0 : n;
    }

    /** Whether the owner closed this member's video. */
    public synchronized boolean videoClosed(String meetingId, String useruuid) {
        NSMeeting m = meetings.get(meetingId);
        return m != null && m.videoClosed.contains(useruuid);
    }

    // ---- operations ----

    synchronized JSONObject create(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String meetingId = body.getString("meetingid");
        if (meetingId == null || meetingId.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "The meeting has no id.");
        }
        if (meetings.containsKey(meetingId)) {
            return NSReplacementServer.reply(FAILED, "The meeting exists already.");
        }
        NSMeeting m = new NSMeeting();
        m.meetingId = meetingId;
        m.meetingName = body.getString("meetingname") == null ? "" : body.getString("meetingname");
        JSONObject owner = self(session);
        m.ownerUuid = owner.getString("useruuid");
        m.members.put(m.ownerUuid, owner);
        List<JSONObject> invited = addMembers(m, body);
        meetings.put(meetingId, m);
        tellInvited(invited, m, "CAS_MEETING_INVITE");

        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", new JSONArray(new ArrayList<Object>(m.members.values())));
        reply.put("owneruuid", m.ownerUuid);
        return reply;
    }

    synchronized JSONObject addUser(NSReplacementServer.NSSession session, JSONObject body) {
        NSMeeting m = meetingOf(session, body);
        if (m == null) {
            return failure(session);
        }
        List<JSONObject> added = addMembers(m, body);
        tellInvited(added, m, "CAS_MEETING_INVITE");
        JSONObject reply = NSReplacementServer.ok();
        // only the members new to the meeting; the app appends them to its list
        reply.put("members", new JSONArray(new ArrayList<Object>(added)));
        return reply;
    }

    synchronized JSONObject deleteUser(NSReplacementServer.NSSession session, JSONObject body) {
        NSMeeting m = meetingOf(session, body);
        if (m == null) {
            return failure(session);
        }
        if (!m.ownerUuid.equals(uuidOf(session))) {
            return NSReplacementServer.reply(FAILED, "Only the host can remove members.");
        }
        JSONArray uuids = body.getJSONArray("useruuids");
        if (uuids != null) {
            for (Object uuid : uuids) {
                String id = String.valueOf(uuid);
                // the host stays; the meeting is closed instead
                if (!id.equals(m.ownerUuid) && m.members.remove(id) != null) {
                    m.reinvited.remove(id);
                    m.videoClosed.remove(id);
                    tell(id, m, "CAS_MEETING_USERDEL");
                }
            }
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject inviteUser(NSReplacementServer.NSSession session, JSONObject body) {
        NSMeeting m = meetingOf(session, body);
        if (m == null) {
            return failure(session);
        }
        String uuid = body.getString("useruuid");
        if (uuid == null || !m.members.containsKey(uuid)) {
            return NSReplacementServer.reply(FAILED, "The member is not in the meeting.");
        }
        Integer n = m.reinvited.get(uuid);
        m.reinvited.put(uuid, n == null ? 1 : n + 1);
        tell(uuid, m, "CAS_MEETING_INVITE");
        return NSReplacementServer.ok();
    }

    synchronized JSONObject closeVideo(NSReplacementServer.NSSession session, JSONObject body) {
        NSMeeting m = meetingOf(session, body);
        if (m == null) {
            return failure(session);
        }
        if (!m.ownerUuid.equals(uuidOf(session))) {
            return NSReplacementServer.reply(FAILED, "Only the host can close a member's video.");
        }
        String uuid = body.getString("useruuid");
        if (uuid == null || !m.members.containsKey(uuid)) {
            return NSReplacementServer.reply(FAILED, "The member is not in the meeting.");
        }
        if (!m.videoClosed.contains(uuid)) {
            m.videoClosed.add(uuid);
        }
        tell(uuid, m, "CAS_MEETING_CLOSEVIDEO");
        return NSReplacementServer.ok();
    }

    synchronized JSONObject close(NSReplacementServer.NSSession session, JSONObject body) {
        NSMeeting m = meetingOf(session, body);
        if (m == null) {
            return failure(session);
        }
        if (!m.ownerUuid.equals(uuidOf(session))) {
            return NSReplacementServer.reply(FAILED, "Only the host can end the meeting.");
        }
        meetings.remove(m.meetingId);
        for (String uuid : m.members.keySet()) {
            if (!uuid.equals(m.ownerUuid)) {
                tell(uuid, m, "CAS_MEETING_END");
            }
        }
        return NSReplacementServer.ok();
    }

    /** One meeting by id, or every meeting the user is a member of when no id is given. */
    synchronized JSONObject get(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String uuid = uuidOf(session);
        String meetingId = body.getString("meetingid");
        JSONArray list = new JSONArray();
        for (NSMeeting m : meetings.values()) {
            if (m.members.containsKey(uuid) && (meetingId == null || meetingId.isEmpty() || meetingId.equals(m.meetingId))) {
                list.add(m.json());
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("meetings", list);
        return reply;
    }

    // ---- members ----

    /** The session's user as a member; the organisation's record when it has one. */
    private JSONObject self(NSReplacementServer.NSSession session) {
        JSONObject a = session.account;
        JSONArray imAccounts = new JSONArray();
        imAccounts.add(a.getLongValue("imaccount"));
        JSONObject query = new JSONObject();
        query.put("imaccounts", imAccounts);
        JSONArray found = directory.searchName(query).getJSONArray("members");
        if (found != null && !found.isEmpty()) {
            return found.getJSONObject(0);
        }
        JSONObject m = new JSONObject();
        m.put("useruuid", uuidOf(session));
        m.put("loginid", a.getString("loginid"));
        m.put("imaccount", a.getLongValue("imaccount"));
        m.put("username", a.getString("username"));
        return m;
    }

    private static String uuidOf(NSReplacementServer.NSSession session) {
        String uuid = session.account.getString("useruuid");
        return uuid != null ? uuid : "u-" + session.account.getString("loginid");
    }

    /** Adds the members named by IM account or by uuid; returns the new ones. */
    private List<JSONObject> addMembers(NSMeeting m, JSONObject body) {
        List<JSONObject> added = new ArrayList<>();
        JSONArray imAccounts = body.getJSONArray("imaccounts") == null ? new JSONArray() : body.getJSONArray("imaccounts");
        JSONArray uuids = body.getJSONArray("useruuids");
        for (int i = 0; uuids != null && i < uuids.size(); i++) {
            Long imAccount = imAccountOfUuid.get(uuids.getString(i));
            if (imAccount != null) {
                imAccounts.add(imAccount);
            }
        }
        if (imAccounts.isEmpty()) {
            return added;
        }
        JSONObject query = new JSONObject();
        query.put("imaccounts", imAccounts);
        JSONArray found = directory.searchName(query).getJSONArray("members");
        if (found == null) {
            return added;
        }
        for (Object o : found) {
            JSONObject member = (JSONObject) o;
            String uuid = member.getString("useruuid");
            if (uuid != null && !m.members.containsKey(uuid)) {
                m.members.put(uuid, member);
                added.add(member);
            }
        }
        return added;
    }

    private NSMeeting meetingOf(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return null;
        }
        NSMeeting m = meetings.get(body.getString("meetingid"));
        return m != null && m.members.containsKey(uuidOf(session)) ? m : null;
    }

    private static JSONObject failure(NSReplacementServer.NSSession session) {
        return session == null ? NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again")
                : NSReplacementServer.reply(FAILED, "The meeting does not exist or has ended.");
    }

    private void tellInvited(List<JSONObject> members, NSMeeting m, String type) {
        for (JSONObject member : members) {
            tell(member.getString("useruuid"), m, type);
        }
    }

    private void tell(String uuid, NSMeeting m, String type) {
        if (inviteListener != null) {
            inviteListener.invited(uuid, m.meetingId, type);
        }
    }
}
