/*
 * Moments (work circles) part of the replacement server: circles and their followers, articles
 * with likes, comments, favourites and pins, the circle message centre and the stock cover
 * pictures, kept in memory and seeded from seed.json under "moments". Pictures and videos of
 * articles are files of NSFileStore (uploaded by the app, or drawn here for the seed).
 *
 * Request keys are read case-insensitively (the app's beans send "circleId" and "circlesid" alike);
 * replies use the lowercase keys the app's beans parse.
 * Special circle ids of the article list: "1" every followed circle, "2" hot articles (paged by
 * heat, an offset), "3" the user's favourites.
 */
package com.obvivex.tordara.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class NSMomentsHandler {

    static final int FAILED = 1;
    static final int SESSION_TIMEOUT = -100;
    static final int PAGE = 10;
    static final int USER_PAGE = 20;
    /** comments shown under an article in a list */
    static final int LIST_REPLIES = 3;

    static final String ALL_FOLLOWED = "1";
    static final String HOT = "2";
    static final String FAVOURITES = "3";

    /** a company circle: everyone is in it, it can't be dismissed or handed over */
    static final int COMPANY_CIRCLE = 1;
    static final int USER_CIRCLE = 2;

    static final int MSG_ARTICLE = 1;
    static final int MSG_SYSTEM = 2;
    static final int SUB_COMMENT_ON_MY_ARTICLE = 11;
    static final int SUB_REPLY_TO_MY_COMMENT = 12;

    static class Circle {
        String id;
        String name;
        int type;
        String remark = "";
        String coverImg = "";
        String bgImg = "";
        String ownerId;
        final Set<String> followers = new LinkedHashSet<>();
    }

    static class Reply {
        String id;
        String uid;
        int privacy;
        String toUid;
        String toName;
        int toPrivacy;
        String content;
        long time;
    }

    static class Article {
        String id;
        String circleId;
        String authorId;
        int type;
        String content = "";
        List<String> images = new ArrayList<>();
        String video = "";
        String snapshot = "";
        long videoDuration;
        String linkUrl = "";
        String subject = "";
        String shareImageType = "";
        String location = "";
        String gps = "";
        int privacy;
        int top;
        long time;
        /** uuid -> when liked */
        final Map<String, Long> likes = new LinkedHashMap<>();
        /** oldest first */
        final List<Reply> replies = new ArrayList<>();
    }

    /** uuid -> user (uuid, loginid, username, photoid, quanpin, bgimg) */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Circle> circles = new LinkedHashMap<>();
    private final Map<String, Article> articles = new LinkedHashMap<>();
    /** uuid -> article id -> when favourited */
    private final Map<String, Map<String, Long>> favourites = new HashMap<>();
    /** uuid -> messages, newest first */
    private final Map<String, List<JSONObject>> messages = new HashMap<>();
    /** cover groups: name -> picture file ids */
    private final Map<String, List<String>> bgGroups = new LinkedHashMap<>();
    private NSFileStore store;
    private long lastTime;

    public void register(NSReplacementServer s) {
        store = NSFileStore.of(s);
        load(s.seed);
        s.method("tordara.client.qz.article.list", this::articleList);
        s.method("tordara.client.qz.article.detail", this::articleDetail);
        s.method("tordara.client.qz.article.publish", this::publish);
        s.method("tordara.client.qz.article.like", this::like);
        s.method("tordara.client.qz.article.likelist", this::likeList);
        s.method("tordara.client.qz.article.reply", this::reply);
        s.method("tordara.client.qz.article.replydel", this::replyDelete);
        s.method("tordara.client.qz.article.replylist", this::replyList);
        s.method("tordara.client.qz.article.fav", this::favourite);
        s.method("tordara.client.qz.article.top", this::top);
        s.method("tordara.client.qz.article.delete", this::deleteArticle);
        s.method("tordara.client.qz.article.latest", this::latest);
        s.method("tordara.client.qz.circles.create", this::createCircle);
        s.method("tordara.client.qz.circles.modify", this::modifyCircle);
        s.method("tordara.client.qz.circles.follow", this::follow);
        s.method("tordara.client.qz.circles.follow.remove", this::removeFollower);
        s.method("tordara.client.qz.circles.follow.users", this::followUsers);
        s.method("tordara.client.qz.circles.delete", this::deleteCircle);
        s.method("tordara.client.qz.circles.transfer", this::transfer);
        s.method("tordara.client.qz.circles.msg", this::circleMessages);
        s.method("tordara.client.qz.concern.list", this::concernList);
        s.method("tordara.client.qz.bgimage.list", this::bgImageList);
        s.method("tordara.client.qz.bgimage.set", this::setCircleBgImage);
        s.method("tordara.client.qz.bgimage.user.set", this::setUserBgImage);
        s.method("tordara.client.qz.userinfo", this::userInfo);
        s.method("tordara.client.qz.allsearch", this::search);
    }

    // ---- seed ----

    synchronized void load(JSONObject seed) {
        seed = JSON.parseObject(seed.toJSONString());
        for (Object o : array(seed.getJSONArray("accounts"))) {
            addUser((JSONObject) o);
        }
        JSONObject contact = seed.getJSONObject("contact");
        for (Object o : array(contact == null ? null : contact.getJSONArray("members"))) {
            addUser((JSONObject) o);
        }
        JSONObject moments = seed.getJSONObject("moments");
        if (moments == null) {
            moments = new JSONObject();
        }
        int picture = 0;
        for (Object o : array(moments.getJSONArray("bggroups"))) {
            JSONObject g = (JSONObject) o;
            List<String> ids = new ArrayList<>();
            for (Object colour : array(g.getJSONArray("colours"))) {
                String id = "qz-bg-" + (++picture);
                store.put(id, id + ".png", picture(String.valueOf(colour), 320, 180));
                ids.add(id);
            }
            bgGroups.put(g.getString("groupname"), ids);
        }
        for (Object o : array(moments.getJSONArray("circles"))) {
            JSONObject c = (JSONObject) o;
            Circle circle = new Circle();
            circle.id = c.getString("circleid");
            circle.name = c.getString("circlename");
            circle.type = c.getIntValue("type");
            circle.remark = text(c.getString("remark"));
            circle.ownerId = c.getString("ownerid");
            if (c.getString("cover") != null) {
                circle.coverImg = "qz-cover-" + circle.id;
                store.put(circle.coverImg, circle.coverImg + ".png", picture(c.getString("cover"), 96, 96));
            }
            JSONArray followers = c.getJSONArray("followers");
            if (followers == null || followers.contains("*")) {
                circle.followers.addAll(users.keySet());
            } else {
                for (Object f : followers) {
                    circle.followers.add(String.valueOf(f));
                }
            }
            circle.followers.add(circle.ownerId);
            circles.put(circle.id, circle);
        }
        long now = System.currentTimeMillis();
        for (Object o : array(moments.getJSONArray("articles"))) {
            JSONObject a = (JSONObject) o;
            Article article = new Article();
            article.id = a.getString("articleid");
            article.circleId = a.getString("circleid");
            article.authorId = a.getString("authorid");
            article.type = a.getIntValue("type") == 0 ? 1 : a.getIntValue("type");
            article.content = text(a.getString("content"));
            article.privacy = a.getIntValue("isprivacy");
            article.top = a.getIntValue("istop");
            article.location = text(a.getString("location"));
            article.gps = text(a.getString("gps"));
            article.linkUrl = text(a.getString("linkurl"));
            article.subject = text(a.getString("subject"));
            article.shareImageType = text(a.getString("shareimagetype"));
            article.time = now - a.getLongValue("minutesago") * 60000L;
            int n = 0;
            for (Object colour : array(a.getJSONArray("pictures"))) {
                String id = "qz-img-" + article.id + "-" + (++n);
                store.put(id, id + ".png", picture(String.valueOf(colour), 240, 240));
                article.images.add(id);
            }
            for (Object l : array(a.getJSONArray("likes"))) {
                article.likes.put(String.valueOf(l), article.time + 60000L);
            }
            long replyTime = article.time;
            for (Object r : array(a.getJSONArray("replies"))) {
                JSONObject rj = (JSONObject) r;
                Reply reply = new Reply();
                reply.id = "r-" + UUID.randomUUID();
                reply.uid = rj.getString("uid");
                reply.content = text(rj.getString("content"));
                reply.time = replyTime += 60000L;
                article.replies.add(reply);
            }
            articles.put(article.id, article);
        }
        for (Map.Entry<String, Object> e : json(moments.getJSONObject("favourites")).entrySet()) {
            Map<String, Long> favs = favouritesOf(e.getKey());
            for (Object id : (JSONArray) e.getValue()) {
                favs.put(String.valueOf(id), now);
            }
        }
    }

    private void addUser(JSONObject a) {
        String uuid = a.getString("useruuid");
        if (uuid == null) {
            return;
        }
        JSONObject user = users.get(uuid);
        if (user == null) {
            user = new JSONObject();
            user.put("uuid", uuid);
            user.put("bgimg", "");
            users.put(uuid, user);
        }
        for (String key : new String[]{"loginid", "username", "photoid", "quanpin"}) {
            if (a.get(key) != null && user.get(key) == null) {
                user.put(key, a.getString(key));
            }
        }
    }

    // ---- articles ----

    synchronized JSONObject articleList(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        String circleId = body.getString("circleid");
        String userId = body.getString("userid");
        long timestamp = body.getLongValue("timestamp");
        JSONObject reply = NSReplacementServer.ok();
        List<Article> page = new ArrayList<>();
        long cursor = timestamp;
        if (!empty(userId)) {
            // a member's page: anonymous articles stay off it, except on one's own
            List<Article> found = new ArrayList<>();
            for (Article a : byTime(articles.values())) {
                if (a.authorId.equals(userId) && (a.privacy == 0 || userId.equals(me))) {
                    found.add(a);
                }
            }
            cursor = timePage(found, timestamp, page);
            JSONObject user = users.get(userId);
            JSONObject info = new JSONObject();
            info.put("userid", userId);
            info.put("loginid", user == null ? "" : user.getString("loginid"));
            info.put("username", nameOf(userId));
            info.put("photoid", photoOf(userId));
            info.put("userbgimg", user == null ? "" : user.getString("bgimg"));
            reply.put("userinfo", info);
        } else if (HOT.equals(circleId)) {
            List<Article> hot = new ArrayList<>(articles.values());
            hot.sort(Comparator.comparingInt((Article a) -> -(a.likes.size() + a.replies.size()))
                    .thenComparingLong(a -> -a.time));
            int from = Math.max(0, body.getIntValue("heat"));
            for (int i = from; i < hot.size() && page.size() < PAGE; i++) {
                page.add(hot.get(i));
            }
            reply.put("heat", from + page.size());
        } else if (FAVOURITES.equals(circleId)) {
            List<Map.Entry<String, Long>> favs = new ArrayList<>(favouritesOf(me).entrySet());
            favs.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            for (Map.Entry<String, Long> f : favs) {
                Article a = articles.get(f.getKey());
                if (a != null && (timestamp == 0 || f.getValue() < timestamp) && page.size() < PAGE) {
                    page.add(a);
                    cursor = f.getValue();
                }
            }
        } else if (ALL_FOLLOWED.equals(circleId) || empty(circleId)) {
            List<Article> found = new ArrayList<>();
            for (Article a : byTime(articles.values())) {
                Circle c = circles.get(a.circleId);
                if (c != null && c.followers.contains(me)) {
                    found.add(a);
                }
            }
            cursor = timePage(found, timestamp, page);
            JSONArray recommends = new JSONArray();
            for (Circle c : circles.values()) {
                if (!c.followers.contains(me)) {
                    JSONObject r = new JSONObject();
                    r.put("circleid", c.id);
                    r.put("name", c.name);
                    r.put("coverimg", c.coverImg);
                    r.put("isconcerned", 0);
                    recommends.add(r);
                }
            }
            reply.put("recommends", recommends);
        } else {
            Circle circle = circles.get(circleId);
            if (circle == null) {
                return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
            }
            // pinned articles head the first page; the time cursor pages the others
            List<Article> found = new ArrayList<>();
            for (Article a : byTime(articles.values())) {
                if (a.circleId.equals(circleId)) {
                    if (a.top == 1) {
                        if (timestamp == 0) {
                            page.add(a);
                        }
                    } else {
                        found.add(a);
                    }
                }
            }
            cursor = timePage(found, timestamp, page);
            reply.put("circlesdetail", circleDetail(circle, me));
        }
        JSONArray list = new JSONArray();
        for (Article a : page) {
            list.add(articleJson(a, me, LIST_REPLIES));
        }
        reply.put("articlelist", list);
        reply.put("timestamp", cursor);
        return reply;
    }

    /** Adds to page the next articles older than timestamp (all when 0); the new cursor. */
    private static long timePage(List<Article> newestFirst, long timestamp, List<Article> page) {
        long cursor = timestamp;
        int limit = page.size() + PAGE;
        for (Article a : newestFirst) {
            if ((timestamp == 0 || a.time < timestamp) && page.size() < limit) {
                page.add(a);
                cursor = a.time;
            }
        }
        return cursor;
    }

    synchronized JSONObject articleDetail(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        int size = body.getIntValue("replysize") > 0 ? body.getIntValue("replysize") : LIST_REPLIES;
        JSONObject reply = NSReplacementServer.ok();
        reply.put("timestamp", now());
        reply.put("articledetail", articleJson(a, me, size));
        return reply;
    }

    synchronized JSONObject publish(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (!circle.followers.contains(me)) {
            return NSReplacementServer.reply(FAILED, "Follow the circle to publish in it.");
        }
        Article a = new Article();
        a.id = empty(body.getString("articleid")) ? "a-" + UUID.randomUUID() : body.getString("articleid");
        if (articles.containsKey(a.id)) {
            return NSReplacementServer.reply(FAILED, "The article was already published.");
        }
        a.circleId = circle.id;
        a.authorId = me;
        a.type = body.getIntValue("type") == 0 ? 1 : body.getIntValue("type");
        a.content = text(body.getString("content"));
        for (Object id : array(body.getJSONArray("images"))) {
            a.images.add(String.valueOf(id));
        }
        a.video = text(body.getString("video"));
        a.snapshot = text(body.getString("snapshot"));
        a.videoDuration = body.getLongValue("videoduration");
        a.linkUrl = text(body.getString("linkurl"));
        a.subject = text(body.getString("subject"));
        a.shareImageType = text(body.getString("shareimagetype"));
        a.location = text(body.getString("location"));
        a.gps = text(body.getString("gps"));
        a.privacy = body.getIntValue("isprivacy");
        boolean nothing = a.content.trim().isEmpty() && a.images.isEmpty() && a.video.isEmpty()
                && a.linkUrl.isEmpty() && a.location.isEmpty();
        if (nothing) {
            return NSReplacementServer.reply(FAILED, "The article is empty.");
        }
        a.time = now();
        articles.put(a.id, a);
        return NSReplacementServer.ok();
    }

    synchronized JSONObject like(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        if (body.getIntValue("type") == 1) {
            if (!a.likes.containsKey(me)) {
                a.likes.put(me, now());
            }
        } else {
            a.likes.remove(me);
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject likeList(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        long timestamp = body.getLongValue("timestamp");
        List<Map.Entry<String, Long>> likes = new ArrayList<>(a.likes.entrySet());
        likes.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        JSONArray list = new JSONArray();
        long cursor = timestamp;
        for (Map.Entry<String, Long> l : likes) {
            if ((timestamp == 0 || l.getValue() < timestamp) && list.size() < USER_PAGE) {
                JSONObject u = new JSONObject();
                u.put("userid", l.getKey());
                u.put("name", nameOf(l.getKey()));
                u.put("photoid", photoOf(l.getKey()));
                list.add(u);
                cursor = l.getValue();
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("timestamp", cursor);
        reply.put("likecount", a.likes.size());
        reply.put("likeusers", list);
        return reply;
    }

    synchronized JSONObject reply(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        String content = text(body.getString("content"));
        if (content.trim().isEmpty()) {
            return NSReplacementServer.reply(FAILED, "The comment is empty.");
        }
        Reply answered = null;
        if (!empty(body.getString("replyid"))) {
            answered = replyOf(a, body.getString("replyid"));
            if (answered == null) {
                return NSReplacementServer.reply(FAILED, "The comment was deleted.");
            }
        }
        Reply r = new Reply();
        r.id = "r-" + UUID.randomUUID();
        r.uid = me;
        r.privacy = body.getIntValue("isprivacyreply");
        r.content = content;
        r.time = now();
        if (answered != null) {
            r.toUid = answered.uid;
            r.toName = shownName(answered.uid, answered.privacy);
            r.toPrivacy = answered.privacy;
        }
        a.replies.add(r);

        Circle circle = circles.get(a.circleId);
        String myName = shownName(me, r.privacy);
        if (!a.authorId.equals(me) && (answered == null || !answered.uid.equals(a.authorId))) {
            JSONObject m = articleMessage(a, circle, me, r, SUB_COMMENT_ON_MY_ARTICLE, content);
            m.put("subtitle", myName + " commented: " + content);
            message(a.authorId, m);
        }
        if (answered != null && !answered.uid.equals(me)) {
            JSONObject payload = new JSONObject();
            payload.put("content", content);
            payload.put("commentuserid", answered.uid);
            payload.put("displayname", r.toName);
            payload.put("comment", answered.content);
            payload.put("isprivacy", answered.privacy);
            JSONObject m = articleMessage(a, circle, me, r, SUB_REPLY_TO_MY_COMMENT, payload.toJSONString());
            m.put("subtitle", myName + " replied: " + content);
            message(answered.uid, m);
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject replyDelete(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        Reply r = a == null ? null : replyOf(a, body.getString("replyid"));
        if (r == null) {
            return NSReplacementServer.reply(FAILED, "The comment was deleted.");
        }
        // the commenter, the article's author and the circle's owner may remove a comment
        if (!me.equals(r.uid) && !me.equals(a.authorId) && !me.equals(ownerOf(a))) {
            return NSReplacementServer.reply(FAILED, "You can't delete this comment.");
        }
        a.replies.remove(r);
        return NSReplacementServer.ok();
    }

    synchronized JSONObject replyList(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        long timestamp = body.getLongValue("timestamp");
        JSONArray list = new JSONArray();
        long cursor = timestamp;
        // newest first, paged by time
        for (int i = a.replies.size() - 1; i >= 0; i--) {
            Reply r = a.replies.get(i);
            if ((timestamp == 0 || r.time < timestamp) && list.size() < USER_PAGE) {
                list.add(replyJson(r));
                cursor = r.time;
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("timestamp", cursor);
        reply.put("replycount", a.replies.size());
        reply.put("replies", list);
        return reply;
    }

    synchronized JSONObject favourite(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        String id = body.getString("articleid");
        Map<String, Long> favs = favouritesOf(me);
        if (body.getIntValue("type") == 1) {
            if (!articles.containsKey(id)) {
                return NSReplacementServer.reply(FAILED, "The article was deleted.");
            }
            favs.put(id, now());
        } else {
            favs.remove(id);
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject top(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        if (!me.equals(ownerOf(a))) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can pin articles.");
        }
        a.top = body.getIntValue("type") == 1 ? 1 : 0;
        return NSReplacementServer.ok();
    }

    synchronized JSONObject deleteArticle(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Article a = articles.get(body.getString("articleid"));
        if (a == null) {
            return NSReplacementServer.reply(FAILED, "The article was deleted.");
        }
        if (!me.equals(a.authorId) && !me.equals(ownerOf(a))) {
            return NSReplacementServer.reply(FAILED, "You can't delete this article.");
        }
        articles.remove(a.id);
        for (Map<String, Long> favs : favourites.values()) {
            favs.remove(a.id);
        }
        return NSReplacementServer.ok();
    }

    /** hasnew 1 when a followed circle got an article from someone else after timestamp. */
    synchronized JSONObject latest(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        long timestamp = lower(body).getLongValue("timestamp");
        int hasNew = 0;
        for (Article a : articles.values()) {
            Circle c = circles.get(a.circleId);
            if (a.time > timestamp && !a.authorId.equals(me) && c != null && c.followers.contains(me)) {
                hasNew = 1;
                break;
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("hasnew", hasNew);
        return reply;
    }

    // ---- circles ----

    synchronized JSONObject createCircle(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        String name = text(body.getString("circlesname")).trim();
        if (name.isEmpty()) {
            return NSReplacementServer.reply(FAILED, "Enter the circle's name.");
        }
        for (Circle c : circles.values()) {
            if (c.name.equalsIgnoreCase(name)) {
                return NSReplacementServer.reply(FAILED, "A circle with this name exists.");
            }
        }
        Circle circle = new Circle();
        circle.id = "c-" + UUID.randomUUID().toString().substring(0, 8);
        circle.name = name;
        // only the administrator makes company circles
        circle.type = USER_CIRCLE;
        circle.remark = text(body.getString("remark"));
        circle.coverImg = text(body.getString("coverimg"));
        circle.ownerId = me;
        circle.followers.add(me);
        circles.put(circle.id, circle);
        JSONObject reply = NSReplacementServer.ok();
        reply.put("circlesid", circle.id);
        return reply;
    }

    synchronized JSONObject modifyCircle(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (!me.equals(circle.ownerId)) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can edit it.");
        }
        String name = body.getString("circlesname");
        if (name != null && !name.trim().isEmpty()) {
            for (Circle c : circles.values()) {
                if (c != circle && c.name.equalsIgnoreCase(name.trim())) {
                    return NSReplacementServer.reply(FAILED, "A circle with this name exists.");
                }
            }
            circle.name = name.trim();
        }
        if (body.getString("remark") != null) {
            circle.remark = body.getString("remark");
        }
        if (!empty(body.getString("coverimg"))) {
            circle.coverImg = body.getString("coverimg");
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject follow(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (body.getIntValue("type") == 1) {
            if (circle.followers.add(me) && !me.equals(circle.ownerId)) {
                message(circle.ownerId, systemMessage(circle, me,
                        nameOf(me) + " followed " + circle.name + "."));
            }
        } else {
            if (me.equals(circle.ownerId)) {
                return NSReplacementServer.reply(FAILED, "Hand the circle over to another member before leaving it.");
            }
            circle.followers.remove(me);
        }
        return NSReplacementServer.ok();
    }

    /** The owner takes a member out of the circle. */
    synchronized JSONObject removeFollower(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        String userId = body.getString("userid");
        if (!me.equals(circle.ownerId) || me.equals(userId)) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can remove members.");
        }
        if (circle.followers.remove(userId)) {
            message(userId, systemMessage(circle, "", "You were removed from " + circle.name + "."));
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject followUsers(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        String keywords = text(body.getString("keywords")).trim().toLowerCase(Locale.ROOT);
        // the owner heads the list
        List<String> found = new ArrayList<>();
        for (String uid : circle.followers) {
            if (keywords.isEmpty() || matches(uid, keywords)) {
                if (uid.equals(circle.ownerId)) {
                    found.add(0, uid);
                } else {
                    found.add(uid);
                }
            }
        }
        int index = Math.max(1, body.getIntValue("index"));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * USER_PAGE; i < found.size() && list.size() < USER_PAGE; i++) {
            String uid = found.get(i);
            JSONObject u = new JSONObject();
            u.put("uuid", uid);
            u.put("username", nameOf(uid));
            u.put("fullname", users.containsKey(uid) ? text(users.get(uid).getString("quanpin")) : "");
            u.put("photoid", photoOf(uid));
            list.add(u);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("total", found.size());
        reply.put("followusers", list);
        return reply;
    }

    private boolean matches(String uid, String keywords) {
        JSONObject u = users.get(uid);
        if (u == null) {
            return false;
        }
        for (String key : new String[]{"username", "loginid", "quanpin"}) {
            if (text(u.getString(key)).toLowerCase(Locale.ROOT).contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    synchronized JSONObject deleteCircle(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (!me.equals(circle.ownerId)) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can dismiss it.");
        }
        if (circle.type == COMPANY_CIRCLE) {
            return NSReplacementServer.reply(FAILED, "A company circle can't be dismissed.");
        }
        circles.remove(circle.id);
        List<String> gone = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.circleId.equals(circle.id)) {
                gone.add(a.id);
            }
        }
        for (String id : gone) {
            articles.remove(id);
            for (Map<String, Long> favs : favourites.values()) {
                favs.remove(id);
            }
        }
        for (String uid : circle.followers) {
            if (!uid.equals(me)) {
                message(uid, systemMessage(circle, me, circle.name + " was dismissed by its owner."));
            }
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject transfer(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (!me.equals(circle.ownerId)) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can hand it over.");
        }
        if (circle.type == COMPANY_CIRCLE) {
            return NSReplacementServer.reply(FAILED, "A company circle can't be handed over.");
        }
        String userId = body.getString("userid");
        if (userId == null || userId.equals(me) || !circle.followers.contains(userId)) {
            return NSReplacementServer.reply(FAILED, "The new owner must be a member of the circle.");
        }
        circle.ownerId = userId;
        message(userId, systemMessage(circle, me, nameOf(me) + " handed " + circle.name + " over to you."));
        return NSReplacementServer.ok();
    }

    synchronized JSONObject circleMessages(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        long timestamp = lower(body).getLongValue("timestamp");
        JSONArray list = new JSONArray();
        long cursor = timestamp;
        for (JSONObject m : messages.getOrDefault(me, new ArrayList<>())) {
            long time = m.getLongValue("createtime");
            if ((timestamp == 0 || time < timestamp) && list.size() < USER_PAGE) {
                list.add(m);
                cursor = time;
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("timestamp", cursor);
        reply.put("messages", list);
        return reply;
    }

    synchronized JSONObject concernList(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        JSONArray concerns = new JSONArray();
        JSONArray recommends = new JSONArray();
        for (Circle c : circles.values()) {
            (c.followers.contains(me) ? concerns : recommends).add(circleInfo(c));
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("concerns", concerns);
        reply.put("recommends", recommends);
        return reply;
    }

    synchronized JSONObject bgImageList(NSReplacementServer.NSSession session, JSONObject body) {
        if (uuidOf(session) == null) {
            return sessionTimeout();
        }
        JSONArray groups = new JSONArray();
        int size = 0;
        for (Map.Entry<String, List<String>> e : bgGroups.entrySet()) {
            JSONArray images = new JSONArray();
            for (String id : e.getValue()) {
                JSONObject image = new JSONObject();
                image.put("bgimg", id);
                image.put("uploadtime", store.get(id) == null ? 0 : store.get(id).createtime);
                image.put("imagetype", 0);
                images.add(image);
                size++;
            }
            JSONObject group = new JSONObject();
            group.put("groupname", e.getKey());
            group.put("bgimg", images);
            groups.add(group);
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("imagesize", size);
        reply.put("bggroups", groups);
        return reply;
    }

    synchronized JSONObject setCircleBgImage(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        Circle circle = circles.get(first(body, "circlesid", "circleid"));
        if (circle == null) {
            return NSReplacementServer.reply(FAILED, "The circle no longer exists.");
        }
        if (!me.equals(circle.ownerId)) {
            return NSReplacementServer.reply(FAILED, "Only the circle's owner can change its cover.");
        }
        if (store.get(body.getString("bgimg")) == null) {
            return NSReplacementServer.reply(FAILED, "The picture is gone.");
        }
        circle.bgImg = body.getString("bgimg");
        return NSReplacementServer.ok();
    }

    synchronized JSONObject setUserBgImage(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        String bgImg = lower(body).getString("bgimg");
        if (store.get(bgImg) == null) {
            return NSReplacementServer.reply(FAILED, "The picture is gone.");
        }
        JSONObject user = users.get(me);
        if (user != null) {
            user.put("bgimg", bgImg);
        }
        return NSReplacementServer.ok();
    }

    synchronized JSONObject userInfo(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        int articleSize = 0;
        for (Article a : articles.values()) {
            if (a.authorId.equals(me)) {
                articleSize++;
            }
        }
        int circleSize = 0;
        for (Circle c : circles.values()) {
            if (c.followers.contains(me)) {
                circleSize++;
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("articlesize", articleSize);
        reply.put("circlessize", circleSize);
        reply.put("favsize", favouritesOf(me).size());
        return reply;
    }

    /** type 0 circles, 1 articles, 2 both; index is the page, from 1. */
    synchronized JSONObject search(NSReplacementServer.NSSession session, JSONObject body) {
        String me = uuidOf(session);
        if (me == null) {
            return sessionTimeout();
        }
        body = lower(body);
        String keyword = text(body.getString("keyword")).trim().toLowerCase(Locale.ROOT);
        int type = body.getIntValue("type");
        int index = Math.max(1, body.getIntValue("index"));
        List<Circle> foundCircles = new ArrayList<>();
        List<Article> foundArticles = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Circle c : circles.values()) {
                if (c.name.toLowerCase(Locale.ROOT).contains(keyword) || c.remark.toLowerCase(Locale.ROOT).contains(keyword)) {
                    foundCircles.add(c);
                }
            }
            for (Article a : byTime(articles.values())) {
                if (a.content.toLowerCase(Locale.ROOT).contains(keyword)
                        || shownName(a.authorId, a.privacy).toLowerCase(Locale.ROOT).contains(keyword)) {
                    foundArticles.add(a);
                }
            }
        }
        int from = (index - 1) * USER_PAGE;
        JSONArray circleList = new JSONArray();
        if (type != 1) {
            for (int i = from; i < foundCircles.size() && circleList.size() < USER_PAGE; i++) {
                circleList.add(circleInfo(foundCircles.get(i)));
            }
        }
        JSONArray articleList = new JSONArray();
        if (type != 0) {
            for (int i = from; i < foundArticles.size() && articleList.size() < USER_PAGE; i++) {
                articleList.add(articleInfo(foundArticles.get(i)));
            }
        }
        JSONObject reply = NSReplacementServer.ok();
        reply.put("circles", circleList);
        reply.put("article", articleList);
        reply.put("circlessize", foundCircles.size());
        reply.put("articlesize", foundArticles.size());
        reply.put("total", type == 0 ? foundCircles.size() : type == 1 ? foundArticles.size()
                : foundCircles.size() + foundArticles.size());
        return reply;
    }

    // ---- JSON the app parses ----

    /** NSArticleDetail */
    private JSONObject articleJson(Article a, String viewer, int replyLimit) {
        Circle c = circles.get(a.circleId);
        JSONObject j = new JSONObject();
        j.put("articleid", a.id);
        j.put("authorid", a.authorId);
        j.put("authorname", shownName(a.authorId, a.privacy));
        j.put("authorphotoid", a.privacy == 1 ? "" : photoOf(a.authorId));
        j.put("circleid", a.circleId);
        j.put("circlename", c == null ? "" : c.name);
        j.put("circleownerid", c == null ? "" : c.ownerId);
        j.put("type", a.type);
        j.put("content", a.content);
        j.put("imagecodes", new JSONArray(new ArrayList<Object>(a.images)));
        j.put("linkurl", a.linkUrl);
        j.put("subject", a.subject);
        j.put("shareimagetype", a.shareImageType);
        j.put("video", a.video);
        j.put("snapshot", a.snapshot);
        j.put("videoduration", a.videoDuration);
        j.put("location", a.location);
        j.put("gps", a.gps);
        j.put("publishtime", a.time);
        j.put("isprivacy", a.privacy);
        j.put("istop", a.top);
        j.put("isfav", favouritesOf(viewer).containsKey(a.id) ? 1 : 0);
        j.put("liked", a.likes.containsKey(viewer) ? 1 : 0);
        j.put("likecount", a.likes.size());
        j.put("replycount", a.replies.size());
        JSONArray replies = new JSONArray();
        for (int i = 0; i < a.replies.size() && i < replyLimit; i++) {
            replies.add(replyJson(a.replies.get(i)));
        }
        j.put("replies", replies);
        return j;
    }

    /** NSReplyInfo */
    private JSONObject replyJson(Reply r) {
        JSONObject j = new JSONObject();
        j.put("id", r.id);
        j.put("ruid", r.uid);
        j.put("rname", shownName(r.uid, r.privacy));
        j.put("rprivacy", r.privacy);
        j.put("rphotoid", r.privacy == 1 ? "" : photoOf(r.uid));
        j.put("ouid", text(r.toUid));
        j.put("oname", text(r.toName));
        j.put("oprivacy", r.toPrivacy);
        j.put("timestamp", r.time);
        j.put("content", r.content);
        return j;
    }

    /** NSArticleInfo: an article in search results and messages */
    private JSONObject articleInfo(Article a) {
        JSONObject j = new JSONObject();
        j.put("articleid", a.id);
        j.put("content", a.content);
        j.put("authorid", a.authorId);
        j.put("name", shownName(a.authorId, a.privacy));
        j.put("authorphotoid", a.privacy == 1 ? "" : photoOf(a.authorId));
        j.put("publishtime", a.time);
        j.put("isprivacy", a.privacy);
        j.put("type", a.type);
        j.put("quoteimg", quoteImg(a));
        return j;
    }

    /** NSCircleInfo */
    private static JSONObject circleInfo(Circle c) {
        JSONObject j = new JSONObject();
        j.put("circleid", c.id);
        j.put("circlename", c.name);
        j.put("type", c.type);
        j.put("remark", c.remark);
        j.put("coverimg", c.coverImg);
        j.put("ownerid", c.ownerId);
        return j;
    }

    /** NSCircleDetail */
    private JSONObject circleDetail(Circle c, String viewer) {
        JSONObject j = circleInfo(c);
        j.put("bgimg", c.bgImg);
        j.put("owner", nameOf(c.ownerId));
        j.put("followed", c.followers.contains(viewer) ? 1 : 0);
        j.put("followusercount", c.followers.size());
        int count = 0;
        for (Article a : articles.values()) {
            if (a.circleId.equals(c.id)) {
                count++;
            }
        }
        j.put("articlecount", count);
        return j;
    }

    /** NSCircleMessage about a comment or a reply */
    private JSONObject articleMessage(Article a, Circle c, String from, Reply r, int subtype, String payload) {
        JSONObject m = new JSONObject();
        m.put("msgtype", MSG_ARTICLE);
        m.put("subtype", subtype);
        m.put("createtime", r.time);
        m.put("isprivacy", r.privacy);
        m.put("circlesid", a.circleId);
        m.put("circlesname", c == null ? "" : c.name);
        m.put("remark", c == null ? "" : c.remark);
        m.put("quoteimg", quoteImg(a));
        m.put("replyid", r.id);
        m.put("payload", payload);
        m.put("commentuser", commentUser(from, r.privacy));
        m.put("article", articleInfo(a));
        return m;
    }

    /** NSCircleMessage about a circle; from "" is the administrator */
    private JSONObject systemMessage(Circle c, String from, String text) {
        JSONObject m = new JSONObject();
        m.put("msgtype", MSG_SYSTEM);
        m.put("subtype", 0);
        m.put("createtime", now());
        m.put("isprivacy", 0);
        m.put("circlesid", c.id);
        m.put("circlesname", c.name);
        m.put("remark", c.remark);
        m.put("quoteimg", c.coverImg);
        m.put("replyid", "");
        m.put("payload", text);
        m.put("subtitle", text);
        m.put("commentuser", commentUser(from, 0));
        return m;
    }

    /** The sender; someone acting anonymously shows only the nickname. */
    private JSONObject commentUser(String uid, int privacy) {
        boolean named = !empty(uid) && privacy == 0;
        JSONObject u = new JSONObject();
        u.put("uuid", uid);
        u.put("username", named ? nameOf(uid) : "");
        u.put("nickname", empty(uid) ? "" : nickname(uid));
        u.put("photoid", named ? photoOf(uid) : "");
        return u;
    }

    private void message(String to, JSONObject m) {
        messages.computeIfAbsent(to, k -> new ArrayList<>()).add(0, m);
    }

    // ---- helpers ----

    private String quoteImg(Article a) {
        if (!a.images.isEmpty()) {
            return a.images.get(0);
        }
        if (!a.snapshot.isEmpty()) {
            return a.snapshot;
        }
        Circle c = circles.get(a.circleId);
        return c == null ? "" : c.coverImg;
    }

    private String ownerOf(Article a) {
        Circle c = circles.get(a.circleId);
        return c == null ? null : c.ownerId;
    }

    private static Reply replyOf(Article a, String id) {
        for (Reply r : a.replies) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Long> favouritesOf(String uid) {
        return favourites.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private String nameOf(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? text(uid) : text(u.getString("username"));
    }

    private String photoOf(String uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : text(u.getString("photoid"));
    }

    /** The name shown for something done anonymously: the same for a user everywhere. */
    private static String nickname(String uid) {
        return "Anonymous " + Integer.toHexString(uid.hashCode() & 0xffff).toUpperCase(Locale.ROOT);
    }

    private String shownName(String uid, int privacy) {
        return privacy == 1 ? nickname(uid) : nameOf(uid);
    }

    private static List<Article> byTime(Collection<Article> all) {
        List<Article> list = new ArrayList<>(all);
        list.sort((x, y) -> Long.compare(y.time, x.time));
        return list;
    }

    /** Milliseconds, never the same twice, so time cursors page without skipping. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** A plain picture of one colour, as PNG. */
    static byte[] picture(String colour, int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(colour.startsWith("#") ? colour : "#" + colour));
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String uuidOf(NSReplacementServer.NSSession session) {
        return session == null || session.account == null ? null : session.account.getString("useruuid");
    }

    private static JSONObject sessionTimeout() {
        return NSReplacementServer.reply(SESSION_TIMEOUT, "Please log in again");
    }

    /** The body with lowercase keys: the app's beans spell the same key in different cases. */
    private static JSONObject lower(JSONObject body) {
        JSONObject out = new JSONObject();
        if (body != null) {
            for (Map.Entry<String, Object> e : body.entrySet()) {
                out.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            }
        }
        return out;
    }

    private static String first(JSONObject body, String... keys) {
        for (String key : keys) {
            if (!empty(body.getString(key))) {
                return body.getString(key);
            }
        }
        return null;
    }

    private static JSONArray array(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject json(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
