/*
 * Document part of the replacement server (tordara.client.doc.* and notice.getattachmentpreviewurl):
 * a kept tree of folders and documents in two areas, public (enterprise folders, each top-level
 * folder with its administrators and its everyone-may-upload and everyone-may-download flags) and
 * personal (each user's own tree), seeded from seed.json under "document". Items can be shared with
 * colleagues and departments; the shared area shows, per sharer, what they shared with the user.
 * The bytes of the documents live in NSFileStore, which also takes the uploads that documentpublish
 * turns into documents. Previews are pages of HTML zipped into the file store, one zip a page.
 * Members and departments are read from the organisation of seed.json.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NSDocumentHandler {

    static final String ROOT = "-1";
    static final int FAILED = 1;
    static final int NO_PERMISSION = 2;
    static final int NOT_FOUND = 3;
    static final int SESSION_TIMEOUT = -100;

    /** The app's area codes (NSDocConstants). */
    static final int PUBLIC = 1;
    static final int PERSONAL = 2;
    static final int SHARED = 3;

    /** The app's roles (NSDocConstants): 0 view, 1 admin, 2 operate, 3 settings of a top public folder. */
    static final int ROLE_VIEW = 0;
    static final int ROLE_ADMIN = 1;
    static final int ROLE_OPERATE = 2;
    static final int ROLE_SETUP = 3;

    /** documentoperator's operatortype. */
    static final int OP_DELETE = 0;
    static final int OP_MOVE = 1;
    static final int OP_COPY = 2;
    static final int OP_NEW = 3;
    static final int OP_RENAME = 4;
    static final int OP_SAVE = 5;

    /** Lines of text on one preview page. */
    static final int PREVIEW_LINES = 60;

    /** What a folder and a document have in common. */
    abstract static class NSItem {
        String id;
        String name;
        int area;
        /** the folder holding it; ROOT at the top of an area */
        String parent = ROOT;
        String owner;
        long createtime;
        /** who shares it, and with whom */
        String sharer;
        final Set<String> shareUsers = new LinkedHashSet<>();
        final Set<String> shareDepartments = new LinkedHashSet<>();

        boolean shared() {
            return !shareUsers.isEmpty() || !shareDepartments.isEmpty();
        }
    }

    static class NSFolderItem extends NSItem {
        /** only on top-level public folders */
        final Set<String> admins = new LinkedHashSet<>();
        int allupload;
        int alldownload;
    }

    static class NSDocItem extends NSItem {
        String fileid;
        long size;
    }

    private final NSContactHandler organisation = new NSContactHandler();
    /** useruuid -> member json (NSMemberInfo keys) */
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    /** departmentid -> department json (NSDepartmentInfo keys) */
    private final Map<String, JSONObject> departments = new LinkedHashMap<>();
    private final Map<String, String> departmentParents = new LinkedHashMap<>();
    /** useruuid -> departments the member is directly in */
    private final Map<String, Set<String>> memberDepartments = new LinkedHashMap<>();

    private final Map<String, NSFolderItem> folders = new LinkedHashMap<>();
    private final Map<String, NSDocItem> documents = new LinkedHashMap<>();
    /** the forwards of documents to chats that the app reported */
    final List<JSONObject> forwardLog = new ArrayList<>();
    private NSFileStore store;

    private static final Map<NSReplacementServer, NSDocumentHandler> HANDLERS = new WeakHashMap<>();

    /** The document handler of a server, for those who check its state. */
    public static NSDocumentHandler of(NSReplacementServer s) {
        synchronized (HANDLERS) {
            return HANDLERS.get(s);
        }
    }

    /**
     * The first folder or document of that name in an owner's personal area, or anywhere in the
     * public area for a null owner: id, name, parent, owner, fileid (documents), shareusers; null
     * when there is none.
     */
    public synchronized JSONObject find(String ownerUuid, String name) {
        for (NSItem item : allItems()) {
            if (name.equals(item.name) && (ownerUuid == null ? item.area == PUBLIC : item.area == PERSONAL && ownerUuid.equals(item.owner))) {
                JSONObject json = new JSONObject(true);
                json.put("id", item.id);
                json.put("name", item.name);
                json.put("parent", item.parent);
                json.put("owner", item.owner);
                json.put("fileid", item instanceof NSDocItem ? ((NSDocItem) item).fileid : null);
                json.put("shareusers", new JSONArray(new ArrayList<Object>(item.shareUsers)));
                return json;
            }
        }
        return null;
    }

    /** A top public folder's settings by its name: admins (uuids), allupload, alldownload; null when there is none. */
    public synchronized JSONObject settings(String name) {
        for (NSFolderItem folder : folders.values()) {
            if (name.equals(folder.name) && folder.area == PUBLIC && ROOT.equals(folder.parent)) {
                JSONObject json = new JSONObject(true);
                json.put("admins", new JSONArray(new ArrayList<Object>(folder.admins)));
                json.put("allupload", folder.allupload);
                json.put("alldownload", folder.alldownload);
                return json;
            }
        }
        return null;
    }

    public void register(NSReplacementServer s) {
        synchronized (HANDLERS) {
            HANDLERS.put(s, this);
        }
        store = NSFileStore.of(s);
        load(s.seed);
        s.method("tordara.client.doc.getdocumentlist", this::getDocumentList);
        s.method("tordara.client.doc.documentoperator", this::operate);
        s.method("tordara.client.doc.documentpublish", this::publish);
        s.method("tordara.client.doc.documentshare", this::share);
        s.method("tordara.client.doc.getdocsharedetail", this::shareDetail);
        s.method("tordara.client.doc.documentsearch", this::search);
        s.method("tordara.client.doc.getdocpreviewurl", this::previewUrl);
        s.method("tordara.client.notice.getattachmentpreviewurl", this::attachmentPreviewUrl);
        s.method("tordara.client.doc.documentconfig.get", this::getConfig);
        s.method("tordara.client.doc.documentconfig", this::setConfig);
        s.method("tordara.client.doc.users.search", this::searchUsers);
        s.method("tordara.client.doc.docforwardforlog", this::forwardForLog);
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        organisation.load(seed);
        readDepartment(ROOT);
        JSONObject doc = seed.getJSONObject("document");
        if (doc == null) {
            return;
        }
        for (Object o : array(doc.getJSONArray("folders"))) {
            JSONObject f = (JSONObject) o;
            NSFolderItem folder = new NSFolderItem();
            readItem(folder, f);
            folder.id = f.getString("folderid");
            folder.name = f.getString("foldername");
            for (Object a : array(f.getJSONArray("admins"))) {
                folder.admins.add(String.valueOf(a));
            }
            folder.allupload = f.getIntValue("allupload");
            folder.alldownload = f.getIntValue("alldownload");
            folders.put(folder.id, folder);
        }
        for (Object o : array(doc.getJSONArray("documents"))) {
            JSONObject d = (JSONObject) o;
            NSDocItem document = new NSDocItem();
            readItem(document, d);
            document.id = d.getString("documentid");
            document.name = d.getString("documentname");
            String content = d.getString("content") == null ? "" : d.getString("content");
            NSFileStore.NSStoredFile file = store.put("file-" + document.id, document.name, content.getBytes(StandardCharsets.UTF_8));
            document.fileid = file.fileid;
            document.size = file.data.length;
            documents.put(document.id, document);
        }
    }

    private void readItem(NSItem item, JSONObject json) {
        item.area = "public".equals(json.getString("area")) ? PUBLIC : PERSONAL;
        // a folder names its parent "parentid", a document its folder "folderid"
        String parent = json.containsKey("documentid") ? json.getString("folderid") : json.getString("parentid");
        item.parent = parent == null || parent.isEmpty() ? ROOT : parent;
        item.owner = json.getString("owner");
        item.createtime = json.getLongValue("createtime");
        JSONObject shares = json.getJSONObject("shares");
        if (shares != null) {
            item.sharer = item.owner;
            for (Object u : array(shares.getJSONArray("users"))) {
                item.shareUsers.add(String.valueOf(u));
            }
            for (Object d : array(shares.getJSONArray("departments"))) {
                item.shareDepartments.add(String.valueOf(d));
            }
        }
    }

    /** Walks the organisation from a department down, keeping departments and their members. */
    private void readDepartment(String departmentId) {
        JSONObject body = new JSONObject();
        body.put("departmentid", departmentId);
        JSONObject level = organisation.getContact(body);
        for (Object o : array(level.getJSONArray("members"))) {
            JSONObject m = (JSONObject) o;
            String uuid = m.getString("useruuid");
            members.putIfAbsent(uuid, m);
            memberDepartments.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(departmentId);
        }
        for (Object o : array(level.getJSONArray("departments"))) {
            JSONObject d = (JSONObject) o;
            String id = d.getString("departmentid");
            if (departments.containsKey(id)) {
                continue;
            }
            departments.put(id, d);
            departmentParents.put(id, departmentId);
            readDepartment(id);
        }
    }

    // ---- who is asking ----

    private static String uuidOf(NSReplacementServer.NSSession session) {
        JSONObject account = session.account;
        String uuid = account.getString("useruuid");
        return uuid != null ? uuid : "u-" + NSContactHandler.loginIdOf(account);
    }

    private String nameOf(String uuid) {
        JSONObject m = members.get(uuid);
        return m == null || m.getString("username") == null ? uuid : m.getString("username");
    }

    /** The departments a member is in, with every department above them. */
    private Set<String> departmentsOf(String uuid) {
        Set<String> all = new LinkedHashSet<>();
        Set<String> direct = memberDepartments.get(uuid);
        if (direct != null) {
            for (String id : direct) {
                for (String d = id; d != null && !ROOT.equals(d); d = departmentParents.get(d)) {
                    all.add(d);
                }
            }
        }
        return all;
    }

    // ---- the tree ----

    private NSItem item(String id) {
        NSItem item = folders.get(id);
        return item != null ? item : documents.get(id);
    }

    /** The top-level folder an item is under (itself for a top-level folder); null for a top-level document. */
    private NSFolderItem topFolder(NSItem item) {
        NSItem at = item;
        while (at != null && !ROOT.equals(at.parent)) {
            at = folders.get(at.parent);
        }
        return at instanceof NSFolderItem ? (NSFolderItem) at : null;
    }

    /** Folders from the top of the area down to this folder (both included). */
    private List<NSFolderItem> path(NSFolderItem folder) {
        List<NSFolderItem> path = new ArrayList<>();
        for (NSFolderItem at = folder; at != null; at = folders.get(at.parent)) {
            path.add(0, at);
        }
        return path;
    }

    private boolean isUnder(NSItem item, String folderId) {
        for (String at = item.parent; at != null && !ROOT.equals(at); at = folders.containsKey(at) ? folders.get(at).parent : null) {
            if (at.equals(folderId)) {
                return true;
            }
        }
        return false;
    }

    private List<NSItem> children(String folderId, int area, String owner) {
        List<NSItem> list = new ArrayList<>();
        for (NSFolderItem f : folders.values()) {
            if (f.area == area && folderId.equals(f.parent) && (owner == null || owner.equals(f.owner))) {
                list.add(f);
            }
        }
        for (NSDocItem d : documents.values()) {
            if (d.area == area && folderId.equals(d.parent) && (owner == null || owner.equals(d.owner))) {
                list.add(d);
            }
        }
        return list;
    }

    // ---- rights ----

    private boolean isAdmin(String me, NSItem item) {
        NSFolderItem top = topFolder(item);
        return top != null && top.admins.contains(me);
    }

    /** Shared with the user directly: the user or one of the user's departments is named. */
    private boolean sharedWith(NSItem item, String me) {
        if (item.shareUsers.contains(me)) {
            return true;
        }
        for (String d : departmentsOf(me)) {
            if (item.shareDepartments.contains(d)) {
                return true;
            }
        }
        return false;
    }

    /** The item or a folder above it is shared with the user. */
    private NSItem sharedAncestor(NSItem item, String me) {
        for (NSItem at = item; at != null; at = folders.get(at.parent)) {
            if (sharedWith(at, me)) {
                return at;
            }
        }
        return null;
    }

    /** The item or a folder above it was shared by the user. */
    private NSItem mySharedAncestor(NSItem item, String me) {
        for (NSItem at = item; at != null; at = folders.get(at.parent)) {
            if (at.shared() && me.equals(at.sharer)) {
                return at;
            }
        }
        return null;
    }

    private boolean canRead(String me, NSItem item) {
        if (item.area == PUBLIC) {
            return true;
        }
        return me.equals(item.owner) || sharedAncestor(item, me) != null;
    }

    /** May change the item (rename, move, delete, share). */
    private boolean canManage(String me, NSItem item) {
        if (item.area == PERSONAL) {
            return me.equals(item.owner);
        }
        return isAdmin(me, item) || (item instanceof NSDocItem && me.equals(item.owner));
    }

    private boolean canDownload(String me, NSItem item) {
        if (item.area == PERSONAL) {
            return canRead(me, item);
        }
        NSFolderItem top = topFolder(item);
        return isAdmin(me, item) || me.equals(item.owner) || (top != null && top.alldownload == 1);
    }

    /** May add to the folder (ROOT of the area for the top). */
    private boolean canUpload(String me, int area, String folderId) {
        if (area == PERSONAL) {
            return ROOT.equals(folderId) || (folders.containsKey(folderId) && folders.get(folderId).area == PERSONAL
                    && me.equals(folders.get(folderId).owner));
        }
        NSFolderItem folder = folders.get(folderId);
        if (folder == null || folder.area != PUBLIC) {
            return false;
        }
        NSFolderItem top = topFolder(folder);
        return top.admins.contains(me) || top.allupload == 1;
    }

    private int role(String me, NSItem item) {
        if (item.area == PERSONAL) {
            return me.equals(item.owner) ? ROLE_ADMIN : ROLE_VIEW;
        }
        if (isAdmin(me, item)) {
            return item instanceof NSFolderItem && ROOT.equals(item.parent) ? ROLE_SETUP : ROLE_ADMIN;
        }
        return item instanceof NSDocItem && me.equals(item.owner) ? ROLE_OPERATE : ROLE_VIEW;
    }

    // ---- replies ----

    private JSONObject folderJson(String me, NSFolderItem f) {
        JSONObject json = new JSONObject();
        json.put("folderid", f.id);
        json.put("foldername", f.name);
        json.put("createtime", f.createtime);
        json.put("folderrole", role(me, f));
        json.put("foldertype", f.area);
        json.put("isshare", f.shared() ? 1 : 0);
        NSFolderItem top = topFolder(f);
        json.put("rootfolderid", f.area == PUBLIC && top != null ? top.id : ROOT);
        return json;
    }

    private JSONObject documentJson(String me, NSDocItem d) {
        JSONObject json = new JSONObject();
        json.put("documentid", d.id);
        json.put("documentname", d.name);
        json.put("fileid", d.fileid);
        json.put("size", d.size);
        json.put("createtime", d.createtime);
        json.put("folderid", d.parent);
        json.put("documentcreater", nameOf(d.owner));
        json.put("documentrole", role(me, d));
        json.put("downloadflag", canDownload(me, d) ? 1 : 0);
        json.put("preview", previewable(d.name) ? 1 : 0);
        json.put("type", extension(d.name));
        json.put("isshare", d.shared() ? 1 : 0);
        NSFolderItem top = topFolder(d);
        json.put("rootfolderid", d.area == PUBLIC && top != null ? top.id : ROOT);
        return json;
    }

    private JSONObject listReply(String me, List<? extends NSItem> items, boolean onlyFolders) {
        List<NSItem> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing(i -> i.name == null ? "" : i.name.toLowerCase(Locale.ROOT)));
        JSONArray folderList = new JSONArray();
        JSONArray documentList = new JSONArray();
        for (NSItem item : sorted) {
            if (item instanceof NSFolderItem) {
                folderList.add(folderJson(me, (NSFolderItem) item));
            } else if (!onlyFolders) {
                documentList.add(documentJson(me, (NSDocItem) item));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("folderlist", folderList);
        reply.put("documentlist", documentList);
        return reply;
    }

    // ---- operations ----

    synchronized JSONObject getDocumentList(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        int type = body.containsKey("type") ? body.getIntValue("type") : PERSONAL;
        String folderId = body.getString("folderid") == null ? ROOT : body.getString("folderid");
        boolean onlyFolders = body.getIntValue("onlyfolder") == 1;
        if (type == SHARED) {
            return sharedList(me, folderId, onlyFolders);
        }
        int area = type == PUBLIC ? PUBLIC : PERSONAL;
        List<NSFolderItem> path = new ArrayList<>();
        if (!ROOT.equals(folderId)) {
            NSFolderItem folder = folders.get(folderId);
            if (folder == null || folder.area != area) {
                return NSReplacementServer.reply(NOT_FOUND, "The folder does not exist");
            }
            if (area == PERSONAL && !me.equals(folder.owner)) {
                return NSReplacementServer.reply(NO_PERMISSION, "You have no access to this folder");
            }
            path = path(folder);
        }
        JSONObject reply = listReply(me, children(folderId, area, area == PERSONAL ? me : null), onlyFolders);
        putPath(reply, path, null);
        reply.put("uploadflag", canUpload(me, area, folderId) ? 1 : 0);
        return reply;
    }

    /** The shared area: one folder per sharer at the top, then what each shared. */
    private JSONObject sharedList(String me, String folderId, boolean onlyFolders) {
        if (ROOT.equals(folderId)) {
            Map<String, JSONObject> sharers = new LinkedHashMap<>();
            for (NSItem item : allItems()) {
                if (item.shared() && (me.equals(item.sharer) || sharedWith(item, me)) && !sharers.containsKey(item.sharer)) {
                    JSONObject folder = new JSONObject();
                    folder.put("folderid", item.sharer);
                    folder.put("foldername", nameOf(item.sharer));
                    folder.put("createtime", item.createtime);
                    folder.put("folderrole", ROLE_VIEW);
                    folder.put("foldertype", SHARED);
                    folder.put("isshare", 1);
                    folder.put("rootfolderid", ROOT);
                    sharers.put(item.sharer, folder);
                }
            }
            JSONObject reply = NSReplacementServer.ok();
            reply.put("folderlist", new JSONArray(new ArrayList<Object>(sharers.values())));
            reply.put("documentlist", new JSONArray());
            reply.put("uploadflag", 0);
            return reply;
        }
        NSFolderItem folder = folders.get(folderId);
        if (folder == null) {
            // a sharer's folder: what that user shared with me, or everything I shared
            List<NSItem> items = new ArrayList<>();
            for (NSItem item : allItems()) {
                if (item.shared() && folderId.equals(item.sharer) && (me.equals(folderId) || sharedWith(item, me))) {
                    items.add(item);
                }
            }
            JSONObject reply = listReply(me, items, onlyFolders);
            reply.put("fullfolderid", folderId);
            reply.put("fullfoldername", nameOf(folderId));
            reply.put("uploadflag", 0);
            return reply;
        }
        NSItem top = sharedAncestor(folder, me);
        if (top == null) {
            top = mySharedAncestor(folder, me);
        }
        if (top == null) {
            return NSReplacementServer.reply(NO_PERMISSION, "This folder is not shared with you");
        }
        List<NSFolderItem> path = new ArrayList<>();
        for (NSFolderItem at = folder; at != null; at = at == top ? null : folders.get(at.parent)) {
            path.add(0, at);
        }
        JSONObject reply = listReply(me, children(folder.id, folder.area, null), onlyFolders);
        putPath(reply, path, top.sharer);
        reply.put("uploadflag", 0);
        return reply;
    }

    /** fullfolderid and fullfoldername: the path joined by ':', after a leading entry if given. */
    private void putPath(JSONObject reply, List<NSFolderItem> path, String leadingUser) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (leadingUser != null) {
            ids.add(leadingUser);
            names.add(nameOf(leadingUser));
        }
        for (NSFolderItem f : path) {
            ids.add(f.id);
            names.add(f.name);
        }
        reply.put("fullfolderid", String.join(":", ids));
        reply.put("fullfoldername", String.join(":", names));
    }

    private List<NSItem> allItems() {
        List<NSItem> all = new ArrayList<>(folders.values());
        all.addAll(documents.values());
        return all;
    }

    private List<NSItem> itemsOf(JSONObject body) {
        List<NSItem> items = new ArrayList<>();
        for (Object id : array(body.getJSONArray("folderids"))) {
            NSItem item = folders.get(String.valueOf(id));
            if (item == null) {
                return null;
            }
            items.add(item);
        }
        for (Object id : array(body.getJSONArray("documentids"))) {
            NSItem item = documents.get(String.valueOf(id));
            if (item == null) {
                return null;
            }
            items.add(item);
        }
        return items;
    }

    synchronized JSONObject operate(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        int op = body.containsKey("operatortype") ? body.getIntValue("operatortype") : -1;
        String dest = body.getString("destfolderid") == null ? ROOT : body.getString("destfolderid");
        String newName = body.getString("newname") == null ? "" : body.getString("newname").trim();
        if (op == OP_NEW) {
            int area = body.getIntValue("type") == PUBLIC ? PUBLIC : PERSONAL;
            if (newName.isEmpty()) {
                return NSReplacementServer.reply(FAILED, "The name cannot be empty");
            }
            if (!canUpload(me, area, dest)) {
                return NSReplacementServer.reply(NO_PERMISSION, "You cannot create a folder here");
            }
            if (nameTaken(dest, area, me, newName, null)) {
                return NSReplacementServer.reply(FAILED, "A file or folder with this name already exists");
            }
            NSFolderItem folder = new NSFolderItem();
            folder.id = UUID.randomUUID().toString();
            folder.name = newName;
            folder.area = area;
            folder.parent = dest;
            folder.owner = me;
            folder.createtime = System.currentTimeMillis();
            folders.put(folder.id, folder);
            JSONObject reply = NSReplacementServer.ok();
            reply.put("folderid", folder.id);
            return reply;
        }
        List<NSItem> items = itemsOf(body);
        if (items == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The file or folder does not exist");
        }
        if (items.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Nothing was chosen");
        }
        switch (op) {
            case OP_DELETE:
                for (NSItem item : items) {
                    if (!canManage(me, item)) {
                        return NSReplacementServer.reply(NO_PERMISSION, "You cannot delete " + item.name);
                    }
                }
                for (NSItem item : items) {
                    delete(item);
                }
                return NSReplacementServer.ok();
            case OP_RENAME: {
                NSItem item = items.get(0);
                if (!canManage(me, item)) {
                    return NSReplacementServer.reply(NO_PERMISSION, "You cannot rename " + item.name);
                }
                if (newName.isEmpty()) {
                    return NSReplacementServer.reply(FAILED, "The name cannot be empty");
                }
                if (nameTaken(item.parent, item.area, item.owner, newName, item)) {
                    return NSReplacementServer.reply(FAILED, "A file or folder with this name already exists");
                }
                item.name = newName;
                return NSReplacementServer.ok();
            }
            case OP_MOVE:
            case OP_COPY: {
                int area = items.get(0).area;
                if (!ROOT.equals(dest) && (!folders.containsKey(dest) || folders.get(dest).area != area)) {
                    return NSReplacementServer.reply(NOT_FOUND, "The target folder does not exist");
                }
                if (!canUpload(me, area, dest)) {
                    return NSReplacementServer.reply(NO_PERMISSION, "You cannot put files in the target folder");
                }
                for (NSItem item : items) {
                    if (item.area != area || (op == OP_MOVE ? !canManage(me, item) : !canRead(me, item))) {
                        return NSReplacementServer.reply(NO_PERMISSION, "You cannot move " + item.name);
                    }
                    if (item instanceof NSFolderItem && (dest.equals(item.id) || folders.containsKey(dest) && isUnder(folders.get(dest), item.id))) {
                        return NSReplacementServer.reply(FAILED, "A folder cannot go into itself");
                    }
                }
                for (NSItem item : items) {
                    if (op == OP_MOVE) {
                        item.parent = dest;
                    } else {
                        copy(item, dest, area, me);
                    }
                }
                return NSReplacementServer.ok();
            }
            case OP_SAVE:
                if (!canUpload(me, PERSONAL, dest)) {
                    return NSReplacementServer.reply(NO_PERMISSION, "You cannot put files in the target folder");
                }
                for (NSItem item : items) {
                    if (!canRead(me, item) || (item instanceof NSDocItem && !canDownload(me, item))) {
                        return NSReplacementServer.reply(NO_PERMISSION, "You cannot save " + item.name);
                    }
                }
                for (NSItem item : items) {
                    copy(item, dest, PERSONAL, me);
                }
                return NSReplacementServer.ok();
            default:
                return NSReplacementServer.reply(FAILED, "Unknown operation " + op);
        }
    }

    private boolean nameTaken(String folderId, int area, String owner, String name, NSItem except) {
        for (NSItem item : children(folderId, area, area == PERSONAL ? owner : null)) {
            if (item != except && name.equalsIgnoreCase(item.name)) {
                return true;
            }
        }
        return false;
    }

    /** A name free in the folder: "a.txt", else "a (1).txt", "a (2).txt"... */
    private String freeName(String folderId, int area, String owner, String name) {
        String free = name;
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; nameTaken(folderId, area, owner, free, null); n++) {
            free = stem + " (" + n + ")" + ext;
        }
        return free;
    }

    private void delete(NSItem item) {
        if (item instanceof NSFolderItem) {
            for (NSItem child : children(item.id, item.area, null)) {
                delete(child);
            }
            folders.remove(item.id);
        } else {
            documents.remove(item.id);
        }
    }

    private void copy(NSItem item, String dest, int area, String owner) {
        String name = freeName(dest, area, owner, item.name);
        if (item instanceof NSFolderItem) {
            NSFolderItem folder = new NSFolderItem();
            folder.id = UUID.randomUUID().toString();
            folder.name = name;
            folder.area = area;
            folder.parent = dest;
            folder.owner = owner;
            folder.createtime = System.currentTimeMillis();
            List<NSItem> children = children(item.id, item.area, null);
            folders.put(folder.id, folder);
            for (NSItem child : children) {
                copy(child, folder.id, area, owner);
            }
        } else {
            NSDocItem from = (NSDocItem) item;
            NSDocItem doc = new NSDocItem();
            doc.id = UUID.randomUUID().toString();
            doc.name = name;
            doc.area = area;
            doc.parent = dest;
            doc.owner = owner;
            doc.createtime = System.currentTimeMillis();
            doc.fileid = from.fileid;
            doc.size = from.size;
            documents.put(doc.id, doc);
        }
    }

    /** A stored file (an upload, or a chat file with im_file) becomes a document in a folder. */
    synchronized JSONObject publish(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        int area = body.getIntValue("type") == PUBLIC ? PUBLIC : PERSONAL;
        String folderId = body.getString("folderid") == null ? ROOT : body.getString("folderid");
        NSFileStore.NSStoredFile file = store.get(body.getString("fileid"));
        if (file == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The file does not exist");
        }
        if (!canUpload(me, area, folderId)) {
            return NSReplacementServer.reply(NO_PERMISSION, "You cannot upload to this folder");
        }
        String name = file.name;
        JSONObject imFile = imFile(body.getString("im_file"));
        if (imFile != null) {
            for (String key : new String[]{"filename", "fileName", "name"}) {
                if (imFile.getString(key) != null && !imFile.getString(key).isEmpty()) {
                    name = imFile.getString(key);
                    break;
                }
            }
        }
        NSDocItem doc = new NSDocItem();
        doc.id = UUID.randomUUID().toString();
        doc.area = area;
        doc.parent = folderId;
        doc.owner = me;
        doc.name = freeName(folderId, area, me, name);
        doc.createtime = System.currentTimeMillis();
        doc.fileid = file.fileid;
        doc.size = file.data.length;
        documents.put(doc.id, doc);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("documentid", doc.id);
        return reply;
    }

    /** The chat message's file description, base64 JSON; null if absent or unreadable. */
    private static JSONObject imFile(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets with whom the items are shared; empty lists stop sharing them. */
    synchronized JSONObject share(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        List<NSItem> items = itemsOf(body);
        if (items == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The file or folder does not exist");
        }
        for (NSItem item : items) {
            if (!canManage(me, item)) {
                return NSReplacementServer.reply(NO_PERMISSION, "You cannot share " + item.name);
            }
        }
        for (Object d : array(body.getJSONArray("departmentids"))) {
            if (!departments.containsKey(String.valueOf(d))) {
                return NSReplacementServer.reply(NOT_FOUND, "The department does not exist");
            }
        }
        for (NSItem item : items) {
            item.shareUsers.clear();
            item.shareDepartments.clear();
            for (Object u : array(body.getJSONArray("useruuids"))) {
                if (!me.equals(String.valueOf(u))) {
                    item.shareUsers.add(String.valueOf(u));
                }
            }
            for (Object d : array(body.getJSONArray("departmentids"))) {
                item.shareDepartments.add(String.valueOf(d));
            }
            item.sharer = item.shared() ? me : null;
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject shareDetail(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        String id = body.getString("documentid") != null ? body.getString("documentid") : body.getString("folderid");
        NSItem item = item(id);
        if (item == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The file or folder does not exist");
        }
        if (!canRead(me, item)) {
            return NSReplacementServer.reply(NO_PERMISSION, "You have no access to this item");
        }
        JSONArray memberList = new JSONArray();
        for (String uuid : item.shareUsers) {
            if (members.containsKey(uuid)) {
                memberList.add(members.get(uuid));
            }
        }
        JSONArray departmentList = new JSONArray();
        for (String departmentId : item.shareDepartments) {
            if (departments.containsKey(departmentId)) {
                departmentList.add(departments.get(departmentId));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("members", memberList);
        reply.put("departments", departmentList);
        return reply;
    }

    /** Names containing the keyword, anywhere in the area the user can see. */
    synchronized JSONObject search(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        String keyword = body.getString("keyword") == null ? "" : body.getString("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Please enter a keyword");
        }
        int type = body.containsKey("type") ? body.getIntValue("type") : PERSONAL;
        String folderId = body.getString("folderid") == null ? ROOT : body.getString("folderid");
        List<NSItem> found = new ArrayList<>();
        for (NSItem item : allItems()) {
            if (item.name == null || !item.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (!ROOT.equals(folderId) && !isUnder(item, folderId)) {
                continue;
            }
            boolean inArea;
            if (type == PUBLIC) {
                inArea = item.area == PUBLIC;
            } else if (type == SHARED) {
                inArea = (!me.equals(item.owner) && sharedAncestor(item, me) != null) || mySharedAncestor(item, me) != null;
            } else {
                inArea = item.area == PERSONAL && me.equals(item.owner);
            }
            if (inArea) {
                found.add(item);
            }
        }
        return listReply(me, found, false);
    }

    synchronized JSONObject previewUrl(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        NSDocItem doc = documents.get(body.getString("documentid"));
        if (doc == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The document does not exist");
        }
        if (!canRead(me, doc)) {
            return NSReplacementServer.reply(NO_PERMISSION, "You have no access to this document");
        }
        return previewReply(store.get(doc.fileid), doc.name);
    }

    synchronized JSONObject attachmentPreviewUrl(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        NSFileStore.NSStoredFile file = store.get(body.getString("attachmentuuid"));
        if (file == null) {
            return NSReplacementServer.reply(NOT_FOUND, "The attachment does not exist");
        }
        return previewReply(file, file.name);
    }

    /** The preview pages of a file, each a zip holding 1.html, kept in the file store. */
    private JSONObject previewReply(NSFileStore.NSStoredFile file, String name) {
        if (file == null || !previewable(name)) {
            return NSReplacementServer.reply(FAILED, "This type of file cannot be previewed");
        }
        List<String> pages = new ArrayList<>();
        if (isImage(name)) {
            String type = "jpg".equals(extension(name)) ? "jpeg" : extension(name);
            pages.add("<img style=\"max-width:100%\" src=\"data:image/" + type + ";base64,"
                    + Base64.getEncoder().encodeToString(file.data) + "\">");
        } else {
            String[] lines = new String(file.data, StandardCharsets.UTF_8).split("\r?\n", -1);
            for (int start = 0; start < lines.length || start == 0; start += PREVIEW_LINES) {
                StringBuilder text = new StringBuilder();
                for (int i = start; i < Math.min(lines.length, start + PREVIEW_LINES); i++) {
                    text.append(escape(lines[i])).append('\n');
                }
                pages.add("<pre style=\"white-space:pre-wrap\">" + text + "</pre>");
            }
        }
        JSONArray ids = new JSONArray();
        for (int i = 0; i < pages.size(); i++) {
            String pageId = "preview-" + NSFileStore.md5((file.md5 + name).getBytes(StandardCharsets.UTF_8), 0,
                    (file.md5 + name).getBytes(StandardCharsets.UTF_8).length) + "-" + (i + 1);
            if (store.get(pageId) == null) {
                store.put(pageId, pageId + ".zip", zip(page(name, pages.get(i), i + 1, pages.size())));
            }
            ids.add(pageId);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("previewurl", ids);
        return reply;
    }

    private static String page(String name, String content, int number, int count) {
        // apn_watermark is what the app calls after loading when the watermark policy is on
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(name) + "</title><script>function apn_watermark(o){var d=document.createElement('div');"
                + "d.textContent=o.watermark_txt;d.style.cssText='position:fixed;top:40%;left:0;right:0;text-align:center;"
                + "opacity:0.15;font-size:32px;transform:rotate(-30deg);pointer-events:none';document.body.appendChild(d);}</script>"
                + "</head><body><h3>" + escape(name) + " (" + number + "/" + count + ")</h3>" + content + "</body></html>";
    }

    private static byte[] zip(String html) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("1.html"));
                zip.write(html.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top public folder's settings: its administrators and the two everyone-may flags. */
    synchronized JSONObject getConfig(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        NSFolderItem folder = folders.get(body.getString("folderid"));
        if (folder == null || folder.area != PUBLIC) {
            return NSReplacementServer.reply(NOT_FOUND, "The folder does not exist");
        }
        NSFolderItem top = topFolder(folder);
        if (!top.admins.contains(me)) {
            return NSReplacementServer.reply(NO_PERMISSION, "Only the folder's administrators can see its settings");
        }
        JSONArray users = new JSONArray();
        for (String uuid : top.admins) {
            users.add(docUser(uuid));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("folderid", top.id);
        reply.put("isallupload", top.allupload);
        reply.put("isalldownload", top.alldownload);
        reply.put("docusers", users);
        return reply;
    }

    synchronized JSONObject setConfig(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String me = uuidOf(session);
        NSFolderItem folder = folders.get(body.getString("folderid"));
        if (folder == null || folder.area != PUBLIC) {
            return NSReplacementServer.reply(NOT_FOUND, "The folder does not exist");
        }
        NSFolderItem top = topFolder(folder);
        if (!top.admins.contains(me)) {
            return NSReplacementServer.reply(NO_PERMISSION, "Only the folder's administrators can change its settings");
        }
        Set<String> admins = new LinkedHashSet<>();
        for (Object uuid : array(body.getJSONArray("operators"))) {
            if (!members.containsKey(String.valueOf(uuid))) {
                return NSReplacementServer.reply(NOT_FOUND, "The member does not exist");
            }
            admins.add(String.valueOf(uuid));
        }
        top.admins.clear();
        top.admins.addAll(admins);
        top.allupload = body.getIntValue("allupload") == 1 ? 1 : 0;
        top.alldownload = body.getIntValue("alldownload") == 1 ? 1 : 0;
        return NSReplacementServer.ok();
    }

    /** Colleagues to pick administrators from, by name, login id or pinyin; "from" is the page, from 1. */
    public synchronized JSONObject searchUsers(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        String key = body.getString("searchkey") == null ? "" : body.getString("searchkey").trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (JSONObject m : members.values()) {
            if (key.isEmpty() || contains(m.getString("username"), key) || contains(m.getString("loginid"), key)
                    || contains(m.getString("jianpin"), key) || contains(m.getString("quanpin"), key)) {
                found.add(m.getString("useruuid"));
            }
        }
        int limit = body.getIntValue("limit");
        int from = Math.max(body.getIntValue("from"), 1);
        JSONArray users = new JSONArray();
        int start = limit > 0 ? (from - 1) * limit : 0;
        int end = limit > 0 ? Math.min(found.size(), start + limit) : found.size();
        for (int i = start; i < end; i++) {
            users.add(docUser(found.get(i)));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("docusers", users);
        return reply;
    }

    /** Keeps the record the app sends when a document is forwarded to a chat. */
    synchronized JSONObject forwardForLog(NSReplacementServer.NSSession session, JSONObject body) {
        if (session == null) {
            return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
        }
        JSONObject entry = new JSONObject();
        entry.put("useruuid", uuidOf(session));
        entry.put("docname", body.getString("docname"));
        entry.put("docsize", body.getLongValue("docsize"));
        entry.put("receivername", body.getString("receivername"));
        entry.put("time", System.currentTimeMillis());
        forwardLog.add(entry);
        return NSReplacementServer.ok();
    }

    /** A member as NSDocUser reads it. */
    private JSONObject docUser(String uuid) {
        JSONObject m = members.get(uuid);
        JSONObject user = new JSONObject();
        user.put("useruuid", uuid);
        user.put("username", nameOf(uuid));
        if (m != null) {
            for (String key : new String[]{"loginid", "jianpin", "quanpin", "photoid"}) {
                if (m.get(key) != null) {
                    user.put(key, m.get(key));
                }
            }
        }
        return user;
    }

    // ---- helpers ----

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static boolean isImage(String name) {
        return java.util.Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp").contains(extension(name));
    }

    /** Text and pictures can be shown as pages; other formats are downloaded instead. */
    static boolean previewable(String name) {
        return isImage(name) || java.util.Arrays.asList("txt", "md", "csv", "log", "json", "xml", "html", "htm")
                .contains(extension(name));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }
}
