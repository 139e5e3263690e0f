/*
 * Host side under Robolectric: stands in for the belrazo meeting cloud that the meeting SDK's
 * native binder client talks to (the native libraries are not rebuilt). It answers the client's
 * JSON requests from state kept in memory: login, start or join a meet, its roster (the users who
 * joined, and remote participants a test names with joinRemote), audio and video join, self mute,
 * the host muting one or all, leave and end (by a client, or by a remote host with endRemote).
 * Media does nothing; the audio and video stand-ins (ShadowMXRTCMediaModel, ShadowMXAVProvider)
 * report their engines joined at once.
 */
package com.obvivex.tordara.host;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NSBelrazoCloud {

    static final String SUCCESS = "RESPONSE_SUCCESS";
    static final String FAILED = "RESPONSE_FAILED";
    /** Result codes of the native send call, as MxBinderSdkCore reads them. */
    static final int RET_DONE = 10000;
    static final int RET_PENDING = 10001;

    /** Where a client's answers and pushes go (the wrapper's onResponse). */
    interface NSClientSink {
        void onResponse(String response, String requestId);
    }

    /** One binder client (one MxBinderSdk of the app). */
    static final class NSClient {
        final long handle;
        final NSClientSink sink;
        String uniqueId;
        String userId;
        String networkStateRequest;
        String userStateRequest;
        /** request id -> what it subscribed: "board", "rosters", "files", "comments" with its board */
        final Map<String, String[]> subscriptions = new LinkedHashMap<>();

        NSClient(long handle, NSClientSink sink) {
            this.handle = handle;
            this.sink = sink;
        }
    }

    /** A participant of a meet. client is 0 for a remote participant named by a test. */
    public static final class NSRoster {
        public final String id;
        public final String uniqueId;
        public final String name;
        long client;
        public boolean host;
        public boolean inVoip;
        public boolean voipMuted;
        public boolean inVideo;
        public boolean broadcast;
        public long ssrc;

        NSRoster(String id, String uniqueId, String name) {
            this.id = id;
            this.uniqueId = uniqueId;
            this.name = name;
        }
    }

    /** A live meet: its key (the session id), its binder and its roster. */
    public static final class NSMeet {
        public final String meetKey;
        public final String boardId;
        public final String topic;
        public final Map<String, NSRoster> rosters = new LinkedHashMap<>();
        /** Participants who left: the client still reads them while it hears that they left. */
        final Map<String, NSRoster> left = new LinkedHashMap<>();

        NSMeet(String meetKey, String boardId, String topic) {
            this.meetKey = meetKey;
            this.boardId = boardId;
            this.topic = topic;
        }

        public NSRoster rosterOf(String uniqueId) {
            for (NSRoster roster : rosters.values()) {
                if (uniqueId.equals(roster.uniqueId)) {
                    return roster;
                }
            }
            return null;
        }
    }

    /** Told when a roster's video broadcast changes, so the video stand-ins can show it. */
    interface NSVideoListener {
        void onBroadcast(String boardId, String rosterId, boolean broadcast);
    }

    private static final NSBelrazoCloud INSTANCE = new NSBelrazoCloud();

    private final Map<Long, NSClient> clients = new LinkedHashMap<>();
    private final Map<String, NSMeet> meets = new LinkedHashMap<>();
    private final List<NSVideoListener> videoListeners = new ArrayList<>();
    private long nextHandle = 1;
    private int nextId = 1;

    private NSBelrazoCloud() {
    }

    public static NSBelrazoCloud get() {
        return INSTANCE;
    }

    /** Forgets every client and meet, between tests. */
    public synchronized void reset() {
        clients.clear();
        meets.clear();
        videoListeners.clear();
    }

    public synchronized NSMeet meet(String meetKey) {
        return meets.get(meetKey);
    }

    /**
     * A participant who joins from another device: added to the meet's roster (the meet is made
     * when no one started it yet) and announced to the clients in it.
     */
    public synchronized NSRoster joinRemote(String meetKey, String uniqueId, String name) {
        NSMeet meet = meetOrNew(meetKey, "");
        NSRoster roster = meet.rosterOf(uniqueId);
        if (roster == null) {
            roster = newRoster(meet, uniqueId, name, 0);
            pushRoster(meet, roster.id, "ADD");
        }
        return roster;
    }

    /** A remote participant joins the meet's audio, or turns the camera on or off. */
    public synchronized void updateRemote(String meetKey, String uniqueId, boolean inVoip, boolean muted, boolean camera) {
        NSMeet meet = meets.get(meetKey);
        NSRoster roster = meet == null ? null : meet.rosterOf(uniqueId);
        if (roster == null) {
            return;
        }
        roster.inVoip = inVoip;
        roster.voipMuted = muted;
        boolean changed = roster.broadcast != camera;
        roster.inVideo = camera || roster.inVideo;
        roster.broadcast = camera;
        pushRoster(meet, roster.id, "UPDATE");
        if (changed) {
            tellVideo(meet.boardId, roster.id, camera);
        }
    }

    public synchronized void leaveRemote(String meetKey, String uniqueId) {
        NSMeet meet = meets.get(meetKey);
        NSRoster roster = meet == null ? null : meet.rosterOf(uniqueId);
        if (roster != null) {
            meet.left.put(roster.id, meet.rosters.remove(roster.id));
            pushRoster(meet, roster.id, "DELETE");
        }
    }

    /** A remote host ends the meet: it goes, and every client in it hears that it ended. */
    public synchronized boolean endRemote(String meetKey, String uniqueId) {
        NSMeet meet = meets.get(meetKey);
        NSRoster roster = meet == null ? null : meet.rosterOf(uniqueId);
        if (roster == null || !roster.host) {
            return false;
        }
        meets.remove(meet.meetKey);
        tellEnded(meet, null);
        return true;
    }

    // ---- clients (the native binder client) ----

    synchronized long connect(NSClientSink sink) {
        long handle = nextHandle++;
        clients.put(handle, new NSClient(handle, sink));
        return handle;
    }

    synchronized void disconnect(long handle) {
        NSClient client = clients.remove(handle);
        if (client == null) {
            return;
        }
        // a client that goes away leaves its meets
        for (NSMeet meet : new ArrayList<>(meets.values())) {
            for (NSRoster roster : new ArrayList<>(meet.rosters.values())) {
                if (roster.client == handle) {
                    meet.left.put(roster.id, meet.rosters.remove(roster.id));
                    pushRoster(meet, roster.id, "DELETE");
                }
            }
        }
    }

    synchronized void addVideoListener(NSVideoListener listener) {
        videoListeners.add(listener);
    }

    synchronized void removeVideoListener(NSVideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * One request of a client: "[code]response". Subscriptions answer their first data at once
     * (the SDK reads it from the call's result); plain requests answer later on the main thread.
     */
    synchronized String request(long handle, String text, String requestId) {
        NSClient client = clients.get(handle);
        if (client == null) {
            return "[-1]";
        }
        try {
            JSONObject request = new JSONObject(text);
            String type = request.optString("type");
            JSONObject data = request.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            String objectId = request.optString("object_id", null);
            switch (type) {
                case "SUBSCIBE_NETWORK_STATE":
                    client.networkStateRequest = requestId;
                    later(client, requestId, stateData("NETWORK_STATE_CONNECTED", null));
                    return "[" + RET_PENDING + "]";
                case "SUBSCRIBE_USER_STATE":
                    client.userStateRequest = requestId;
                    later(client, requestId, stateData(client.userId == null ? "USER_STATE_NONE" : "USER_STATE_ONLINE", client.userId));
                    return "[" + RET_PENDING + "]";
                case "SUBSCRIBE_GROUP_STATE":
                case "SUBSCIBE_CLOUD_STORAGE_USAGE_STATUS":
                case "SUBSCIBE_GCM_PUSH_NOTIFICATION":
                    return now(ok(new JSONObject()));
                case "SUBSCRIBE_BOARD":
                    client.subscriptions.put(requestId, new String[]{"board", objectId});
                    return now(ok(new JSONObject().put("state", "MEET_STATE_UPTODATE")));
                case "RETRIEVE_LIST":
                    return retrieveList(client, requestId, objectId, data.optString("property"));
                case "LOGIN":
                    return login(client, requestId, data);
                case "LOGOUT":
                    client.userId = null;
                    client.uniqueId = null;
                    answer(client, requestId, ok(new JSONObject()));
                    if (client.userStateRequest != null) {
                        later(client, client.userStateRequest, stateData("USER_STATE_NONE", null));
                    }
                    return "[" + RET_PENDING + "]";
                case "START_MEET":
                    return startMeet(client, requestId, data);
                case "JOIN_MEET":
                    return joinMeet(client, requestId, data);
                case "LEAVE_MEET":
                    return leaveMeet(client, requestId, data);
                case "END_MEET":
                    return endMeet(client, requestId, data);
                case "JOIN_AUDIO":
                case "LEAVE_AUDIO":
                case "JOIN_VIDEO":
                case "LEAVE_VIDEO":
                    return mediaState(client, requestId, type, objectId, data);
                case "MUTE":
                case "UNMUTE":
                    return mute(client, requestId, type.equals("MUTE"), objectId, data);
                case "MUTE_ALL":
                    return muteAll(client, requestId, objectId);
                default:
                    // logs, tags, presenter and the sharing calls: accepted
                    answer(client, requestId, ok(new JSONObject()));
                    return "[" + RET_PENDING + "]";
            }
        } catch (JSONException e) {
            return now(failed(400, "bad request: " + e.getMessage()));
        }
    }

    private String login(NSClient client, String requestId, JSONObject data) throws JSONException {
        String uniqueId = data.optString("unique_id");
        boolean byToken = "token".equals(data.optString("type"));
        if (byToken ? data.optString("token").isEmpty()
                : (uniqueId.isEmpty() || data.optString("client_id").isEmpty() || data.optString("secret").isEmpty())) {
            answer(client, requestId, failed(401, "login refused"));
            return "[" + RET_PENDING + "]";
        }
        client.uniqueId = byToken ? "token-" + data.optString("token") : uniqueId;
        client.userId = "user-" + client.uniqueId;
        answer(client, requestId, ok(new JSONObject().put("user_id", client.userId)));
        if (client.userStateRequest != null) {
            later(client, client.userStateRequest, stateData("USER_STATE_ONLINE", client.userId));
        }
        return "[" + RET_PENDING + "]";
    }

    private String startMeet(NSClient client, String requestId, JSONObject data) throws JSONException {
        if (client.userId == null) {
            answer(client, requestId, failed(401, "not logged in"));
            return "[" + RET_PENDING + "]";
        }
        NSMeet meet = meetOrNew("mk-" + (nextId++) + "-" + Long.toHexString(System.nanoTime() & 0xffffff), data.optString("topic"));
        NSRoster roster = newRoster(meet, client.uniqueId, client.uniqueId, client.handle);
        roster.host = true;
        answer(client, requestId, ok(new JSONObject().put("board_id", meet.boardId).put("meet_key", meet.meetKey)));
        return "[" + RET_PENDING + "]";
    }

    private String joinMeet(NSClient client, String requestId, JSONObject data) throws JSONException {
        String meetKey = data.optString("meet_key");
        if (client.userId == null || meetKey.isEmpty()) {
            answer(client, requestId, failed(400, "cannot join"));
            return "[" + RET_PENDING + "]";
        }
        // a meet started on another device is made on first join
        NSMeet meet = meetOrNew(meetKey, "");
        NSRoster roster = meet.rosterOf(client.uniqueId);
        if (roster == null) {
            String name = data.optString("my_roster_name", client.uniqueId);
            roster = newRoster(meet, client.uniqueId, name, client.handle);
            roster.host = meet.rosters.size() == 1;
            pushRoster(meet, roster.id, "ADD");
        } else {
            roster.client = client.handle;
        }
        answer(client, requestId, ok(new JSONObject().put("board_id", meet.boardId).put("meet_key", meet.meetKey)));
        return "[" + RET_PENDING + "]";
    }

    private String leaveMeet(NSClient client, String requestId, JSONObject data) throws JSONException {
        NSMeet meet = meets.get(data.optString("meet_key"));
        if (meet != null) {
            NSRoster roster = meet.rosterOf(client.uniqueId);
            if (roster != null) {
                meet.left.put(roster.id, meet.rosters.remove(roster.id));
                pushRoster(meet, roster.id, "DELETE");
            }
        }
        answer(client, requestId, ok(new JSONObject()));
        return "[" + RET_PENDING + "]";
    }

    private String endMeet(NSClient client, String requestId, JSONObject data) throws JSONException {
        NSMeet meet = meets.get(data.optString("meet_key"));
        if (meet == null) {
            answer(client, requestId, failed(404, "no such meet"));
            return "[" + RET_PENDING + "]";
        }
        NSRoster roster = meet.rosterOf(client.uniqueId);
        if (roster == null || !roster.host) {
            answer(client, requestId, failed(403, "only the host can end the meet"));
            return "[" + RET_PENDING + "]";
        }
        meets.remove(meet.meetKey);
        answer(client, requestId, ok(new JSONObject()));
        tellEnded(meet, client);
        return "[" + RET_PENDING + "]";
    }

    /** The clients in an ended meet hear that it ended, all but the one that ended it (if any). */
    private void tellEnded(NSMeet meet, NSClient ender) {
        for (NSClient other : clients.values()) {
            if (other != ender) {
                pushEvent(other, meet.boardId, "MEET_ENDED");
            }
        }
    }

    private String mediaState(NSClient client, String requestId, String type, String boardId, JSONObject data) throws JSONException {
        NSMeet meet = meetOfBoard(boardId);
        NSRoster roster = meet == null ? null : meet.rosterOf(client.uniqueId);
        if (roster == null) {
            answer(client, requestId, failed(404, "not in the meet"));
            return "[" + RET_PENDING + "]";
        }
        boolean wasBroadcast = roster.broadcast;
        switch (type) {
            case "JOIN_AUDIO":
                roster.inVoip = true;
                roster.voipMuted = data.optBoolean("mute");
                roster.ssrc = data.optLong("ssrc");
                break;
            case "LEAVE_AUDIO":
                roster.inVoip = false;
                roster.voipMuted = false;
                break;
            case "JOIN_VIDEO":
                roster.inVideo = true;
                roster.broadcast = data.optBoolean("broadcast");
                break;
            default:
                roster.inVideo = false;
                roster.broadcast = false;
                break;
        }
        answer(client, requestId, ok(new JSONObject()));
        pushRoster(meet, roster.id, "UPDATE");
        if (wasBroadcast != roster.broadcast) {
            tellVideo(meet.boardId, roster.id, roster.broadcast);
        }
        return "[" + RET_PENDING + "]";
    }

    /** Without roster ids the caller mutes itself; with them the host mutes those participants. */
    private String mute(NSClient client, String requestId, boolean mute, String boardId, JSONObject data) throws JSONException {
        NSMeet meet = meetOfBoard(boardId);
        NSRoster caller = meet == null ? null : meet.rosterOf(client.uniqueId);
        if (caller == null) {
            answer(client, requestId, failed(404, "not in the meet"));
            return "[" + RET_PENDING + "]";
        }
        List<String> ids = new ArrayList<>();
        JSONArray list = data.optJSONArray("roster_ids");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                ids.add(list.getString(i));
            }
        } else if (data.has("roster_id")) {
            ids.add(data.getString("roster_id"));
        }
        if (ids.isEmpty()) {
            caller.voipMuted = mute;
            answer(client, requestId, ok(new JSONObject()));
            pushRoster(meet, caller.id, "UPDATE");
            return "[" + RET_PENDING + "]";
        }
        if (!caller.host) {
            answer(client, requestId, failed(403, "only the host can mute others"));
            return "[" + RET_PENDING + "]";
        }
        answer(client, requestId, ok(new JSONObject()));
        for (String id : ids) {
            NSRoster roster = meet.rosters.get(id);
            if (roster != null) {
                hostMute(meet, roster, mute);
            }
        }
        return "[" + RET_PENDING + "]";
    }

    private String muteAll(NSClient client, String requestId, String boardId) throws JSONException {
        NSMeet meet = meetOfBoard(boardId);
        NSRoster caller = meet == null ? null : meet.rosterOf(client.uniqueId);
        if (caller == null || !caller.host) {
            answer(client, requestId, failed(403, "only the host can mute everyone"));
            return "[" + RET_PENDING + "]";
        }
        answer(client, requestId, ok(new JSONObject()));
        for (NSRoster roster : new ArrayList<>(meet.rosters.values())) {
            if (roster != caller) {
                hostMute(meet, roster, true);
            }
        }
        return "[" + RET_PENDING + "]";
    }

    /** The roster changes for everyone; the muted participant's own client also hears it. */
    private void hostMute(NSMeet meet, NSRoster roster, boolean mute) {
        roster.voipMuted = mute;
        if (roster.client != 0) {
            NSClient owner = clients.get(roster.client);
            if (owner != null) {
                pushEvent(owner, meet.boardId, mute ? "MEET_AUDIO_MUTED_BY_HOST" : "MEET_AUDIO_UNMUTED_BY_HOST");
            }
        }
        pushRoster(meet, roster.id, "UPDATE");
    }

    private String retrieveList(NSClient client, String requestId, String boardId, String property) throws JSONException {
        client.subscriptions.put(requestId, new String[]{property, boardId});
        JSONObject data = new JSONObject();
        JSONArray items = new JSONArray();
        if ("rosters".equals(property)) {
            NSMeet meet = meetOfBoard(boardId);
            if (meet != null) {
                for (NSRoster roster : meet.rosters.values()) {
                    items.put(new JSONObject().put("id", roster.id));
                }
            }
        }
        data.put(property, items);
        return now(ok(data));
    }

    // ---- properties ----

    synchronized String stringProperty(long handle, String objectId, String itemId, String name) {
        Object value = property(handle, objectId, itemId, name);
        return value == null ? "" : String.valueOf(value);
    }

    synchronized boolean boolProperty(long handle, String objectId, String itemId, String name) {
        Object value = property(handle, objectId, itemId, name);
        return value instanceof Boolean && (Boolean) value;
    }

    synchronized long longProperty(long handle, String objectId, String itemId, String name) {
        Object value = property(handle, objectId, itemId, name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private Object property(long handle, String objectId, String itemId, String name) {
        NSClient client = clients.get(handle);
        NSMeet meet = meetOfBoard(objectId);
        if (client == null || meet == null) {
            return null;
        }
        if (itemId == null || itemId.isEmpty()) {
            NSRoster me = meet.rosterOf(client.uniqueId == null ? "" : client.uniqueId);
            switch (name) {
                case "myself_roster":
                    return me == null ? null : me.id;
                case "is_presenter":
                    return me != null && me.host;
                case "audio_conf_id":
                case "video_conf_id":
                    return meet.boardId;
                case "audio_conf_address":
                case "video_conf_address":
                    return "127.0.0.1";
                case "audio_conf_token":
                case "video_conf_token":
                    return meet.meetKey;
                case "audio_conf_server_url":
                case "video_conf_server_url":
                    return "wss://127.0.0.1/media";
                case "audio_udp_port":
                case "video_udp_port":
                case "audio_tcp_port":
                case "video_tcp_port":
                    return 0L;
                case "audio_edge_servers":
                case "telephone_numbers":
                    return "[]";
                case "user_zone":
                    return "local";
                default:
                    return null;
            }
        }
        NSRoster roster = meet.rosters.containsKey(itemId) ? meet.rosters.get(itemId) : meet.left.get(itemId);
        if (roster == null) {
            return null;
        }
        switch (name) {
            case "id":
                return roster.id;
            case "is_myself":
                return roster.client == handle;
            case "unique_id":
                return roster.uniqueId;
            case "user_id":
                return 0L;
            case "name":
            case "first_name":
                return roster.name;
            case "is_host":
                return roster.host;
            case "is_presenter":
                return roster.host;
            case "is_in_voip_session":
                return roster.inVoip;
            case "is_voip_muted":
                return roster.voipMuted;
            case "is_in_video_session":
                return roster.inVideo;
            case "is_broadcast":
                return roster.broadcast;
            case "ssrc":
                return roster.ssrc;
            default:
                return null;
        }
    }

    // ---- state helpers ----

    private NSMeet meetOrNew(String meetKey, String topic) {
        NSMeet meet = meets.get(meetKey);
        if (meet == null) {
            meet = new NSMeet(meetKey, "board-" + meetKey, topic);
            meets.put(meetKey, meet);
        }
        return meet;
    }

    private NSMeet meetOfBoard(String boardId) {
        if (boardId == null) {
            return null;
        }
        for (NSMeet meet : meets.values()) {
            if (meet.boardId.equals(boardId)) {
                return meet;
            }
        }
        return null;
    }

    private NSRoster newRoster(NSMeet meet, String uniqueId, String name, long client) {
        NSRoster roster = new NSRoster("roster-" + (nextId++), uniqueId, name);
        roster.client = client;
        meet.rosters.put(roster.id, roster);
        return roster;
    }

    private void pushRoster(NSMeet meet, String rosterId, String operation) {
        for (NSClient client : clients.values()) {
            for (Map.Entry<String, String[]> s : client.subscriptions.entrySet()) {
                if ("rosters".equals(s.getValue()[0]) && meet.boardId.equals(s.getValue()[1])) {
                    try {
                        JSONArray rosters = new JSONArray().put(new JSONObject().put("id", rosterId).put("operation", operation));
                        later(client, s.getKey(), ok(new JSONObject().put("rosters", rosters)));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private void pushEvent(NSClient client, String boardId, String name) {
        for (Map.Entry<String, String[]> s : client.subscriptions.entrySet()) {
            if ("board".equals(s.getValue()[0]) && boardId.equals(s.getValue()[1])) {
                try {
                    JSONArray events = new JSONArray().put(new JSONObject().put("name", name));
                    later(client, s.getKey(), ok(new JSONObject().put("event", events)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void tellVideo(final String boardId, final String rosterId, final boolean broadcast) {
        for (final NSVideoListener listener : new ArrayList<>(videoListeners)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onBroadcast(boardId, rosterId, broadcast);
                }
            });
        }
    }

    // ---- answers ----

    private static String now(JSONObject response) {
        return "[" + RET_DONE + "]" + response;
    }

    private void answer(NSClient client, String requestId, JSONObject response) {
        later(client, requestId, response.toString());
    }

    private void later(NSClient client, String requestId, JSONObject response) {
        later(client, requestId, response.toString());
    }

    /** Answers arrive on the main thread after the call returns, as the native client's do. */
    private void later(final NSClient client, final String requestId, final String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // a client that went away hears nothing more
                boolean connected;
                synchronized (NSBelrazoCloud.this) {
                    connected = clients.containsKey(client.handle);
                }
                if (connected) {
                    client.sink.onResponse(response, requestId);
                }
            }
        });
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", SUCCESS).put("data", data);
    }

    private static JSONObject failed(int code, String description) {
        try {
            return new JSONObject().put("code", FAILED)
                    .put("error", new JSONObject().put("detail_code", code).put("description", description));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject stateData(String state, String userId) throws JSONException {
        JSONObject data = new JSONObject().put("state", state);
        if (userId != null) {
            data.put("user_id", userId);
        }
        return ok(data);
    }
}
