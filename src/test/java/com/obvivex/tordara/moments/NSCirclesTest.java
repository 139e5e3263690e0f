package com.obvivex.tordara.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.bean.NSCircleListBundleInfo;
import com.obvivex.tordara.base.event.push.NSCirclePushEvent;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.moments.activity.NSAddArticleActivity;
import com.obvivex.tordara.moments.activity.NSAddEditCircleActivity;
import com.obvivex.tordara.moments.activity.NSAdminTransferActivity;
import com.obvivex.tordara.moments.activity.NSBackgroundListActivity;
import com.obvivex.tordara.moments.activity.NSCircleDetailActivity;
import com.obvivex.tordara.moments.activity.NSCircleMessageActivity;
import com.obvivex.tordara.moments.activity.NSMemberListActivity;
import com.obvivex.tordara.server.NSFileStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Circles: creating, editing and dismissing one, following, its members, cover and owner, and the circle messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class NSCirclesTest {

    private final NSAppDriver app = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
    }

    /** Alice's moments, the circle of the given article, then its member list. */
    private Activity members(String article) {
        Activity feed = NSMomentsUi.openMoments(app, "alice", "alice123");
        NSMomentsUi.row(feed, article).findViewById(R.id.community_name).performClick();
        Activity circle = app.runUntil(NSCircleDetailActivity.class, 3000);
        NSMomentsUi.tap(circle, "Members");
        return app.runUntil(NSMemberListActivity.class, 3000);
    }

    /** The owner's "more" menu on a circle's page, then the item. */
    private void more(Activity circle, String item) {
        NSMomentsUi.shown(circle, R.id.ns_sdk_img_rigthimage).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), item);
    }

    @Test
    public void createCircleWithACoverFindItAmongHerCirclesEditAndDismissIt() throws Exception {
        Activity feed = NSMomentsUi.openMoments(app, "alice", "alice123");
        Activity create = NSMomentsUi.add(app, feed, "Create circle");
        assertTrue(create instanceof NSAddEditCircleActivity);
        ((EditText) create.findViewById(R.id.circle_name)).setText("Chess");
        ((EditText) create.findViewById(R.id.circle_description)).setText("Chess at lunch time");

        // the cover: a photo from the gallery, squared by the crop app
        Uri photo = NSMomentsUi.photo("chess.png", Color.BLUE);
        create.findViewById(R.id.add_portrait).performClick();
        app.run(300);
        shadowOf(create).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(photo));
        NSMomentsUi.crop(create, Color.BLUE);
        NSMomentsUi.tap(create, "OK");
        for (int i = 0; i < 50 && !create.isFinishing(); i++) app.run(100);
        JSONObject chess = NSMomentsServer.circle("alice", "Chess");
        assertNotNull(chess);
        assertEquals("Chess at lunch time", chess.getString("remark"));
        assertNotNull(NSFileStore.of(NSAppDriver.server()).get(chess.getString("coverimg")));
        NSMomentsUi.settle(app);

        // her circles, opened as the Me page's code opens them (NSMore2Fragment handles the reply, 1805, but no
        // view of the page sends its request, 6405, so a user can't reach it): followed ones, then recommended ones
        NSConcernListRsp rsp = NSHttpHandler.getInstance().requestSync(new NSConcernListReqEvent(new NSConcernListReqInfo()), new NSConcernListRsp(), feed);
        NSRouter.navigateToFragment("/moments/tordara/community_list/fragment",
                new NSCircleListBundleInfo(rsp.getConcernListRspInfo().getConcerns(), rsp.getConcernListRspInfo().getRecommends()));
        List<String> circles = NSAppDriver.texts(app.run(800));
        assertTrue(circles.toString(), circles.indexOf("Chess") < circles.indexOf("Book Club"));
        NSMomentsUi.tap(feed, "Chess");
        Activity circle = app.runUntil(NSCircleDetailActivity.class, 3000);
        assertTrue(NSAppDriver.texts(circle).contains("Chess at lunch time"));

        more(circle, "Edit");
        Activity edit = app.runUntil(NSAddEditCircleActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.circle_description)).setText("Chess on Fridays");
        NSMomentsUi.tap(edit, "OK");
        app.run(800);
        assertEquals("Chess on Fridays", NSMomentsServer.circle("alice", "Chess").getString("remark"));
        circle = NSMomentsUi.settle(app);

        more(circle, "Dismiss circle");
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "OK");
        app.run(800);
        assertNull(NSMomentsServer.circle("alice", "Chess"));
    }

    @Test
    public void openARecommendedCircleAndFollowIt() throws Exception {
        Activity feed = NSMomentsUi.openMoments(app, "alice", "alice123");
        NSMomentsUi.row(feed, "Weekend Hiking").findViewById(R.id.community_name_picture).performClick();
        Activity circle = app.runUntil(NSCircleDetailActivity.class, 3000);
        List<String> shown = NSAppDriver.texts(circle);
        assertTrue(shown.toString(), shown.contains("Trails and photos from our weekend hikes"));
        assertTrue(shown.contains("Sunny trail this weekend, who is in?"));
        circle.findViewById(R.id.follow_icon).performClick();
        app.run(800);
        assertEquals(1, NSMomentsServer.circleDetail("alice", "c-hiking").getIntValue("followed"));
        assertTrue(NSAppDriver.texts(circle).contains("Following"));
    }

    @Test
    public void aLikeOnTheCirclesPageAfterAnotherArticleWasPinnedCountsOnTheRowTapped() throws Exception {
        // Bob's own circle, so that Alice's feed stays as the other cases find it
        String darts = NSMomentsServer.call("bob", "circles.create", "circlesname", "Darts", "remark", "Darts at lunch")
                .getString("circlesid");
        NSMomentsServer.call("bob", "article.publish", "circleid", darts, "content", "Board moved to room 4");
        NSMomentsServer.call("bob", "article.publish", "circleid", darts, "content", "League starts in May");
        Activity feed = NSMomentsUi.openMoments(app, "bob", "bob123");
        NSMomentsUi.row(feed, "League starts in May").findViewById(R.id.community_name).performClick();
        Activity circle = app.runUntil(NSCircleDetailActivity.class, 3000);
        // pinning the older one moves it above the newer, whose row moves down without being bound again
        NSMomentsUi.row(circle, "Board moved to room 4").findViewById(R.id.option_icon).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Pin");
        app.run(1000);
        NSMomentsUi.row(circle, "League starts in May").findViewById(R.id.likes_count).performClick();
        app.run(800);
        assertEquals("1", ((TextView) NSMomentsUi.row(circle, "League starts in May").findViewById(R.id.likes_count)).getText().toString());
    }

    @Test
    public void ownerSeesMembersSetsTheCoverAndHandsTheCircleOver() throws Exception {
        // Alice made a circle, Bob joined it and posted there
        String tennis = NSMomentsServer.call("alice", "circles.create", "circlesname", "Tennis", "remark", "Tennis after work")
                .getString("circlesid");
        NSMomentsServer.call("bob", "circles.follow", "circlesid", tennis, "type", 1);
        NSMomentsServer.call("bob", "article.publish", "circleid", tennis, "content", "Court booked for Saturday");

        Activity members = members("Court booked for Saturday");
        List<String> shown = NSAppDriver.texts(members);
        assertTrue(shown.toString(), shown.indexOf("Alice Wang") < shown.indexOf("Owner"));
        assertTrue(shown.contains("Bob Li"));
        Activity circle = NSMomentsUi.back(app, members);

        circle.findViewById(R.id.background_layout).performClick();
        Activity covers = app.runUntil(NSBackgroundListActivity.class, 3000);
        assertTrue(NSAppDriver.texts(covers).containsAll(java.util.Arrays.asList("Nature", "City")));
        RecyclerView nature = (RecyclerView) ((ViewGroup) NSMomentsUi.row(covers, "Nature")).findViewById(R.id.background_grid_view);
        nature.getChildAt(0).performClick();
        app.run(800);
        String first = NSMomentsServer.call("alice", "bgimage.list").getJSONArray("bggroups").getJSONObject(0)
                .getJSONArray("bgimg").getJSONObject(0).getString("bgimg");
        assertEquals(first, NSMomentsServer.circleDetail("alice", tennis).getString("bgimg"));
        circle = NSMomentsUi.settle(app);

        more(circle, "Hand over");
        Activity transfer = app.runUntil(NSAdminTransferActivity.class, 3000);
        NSMomentsUi.tap(transfer, "Bob Li");
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "OK");
        app.run(800);
        assertEquals("Bob Li", NSMomentsServer.circleDetail("alice", tennis).getString("owner"));
    }

    @Test
    public void aClearedMemberSearchShowsEveryMemberAgain() throws Exception {
        Activity members = members(NSMomentsFeedTest.DEAL);
        EditText search = members.findViewById(R.id.search_bar);
        search.setText("bob");
        app.run(1500);
        assertFalse(NSAppDriver.texts(members).contains("Alice Wang"));
        search.setText("");
        app.run(1500);
        assertTrue(NSAppDriver.texts(members).contains("Alice Wang"));
    }

    @Test
    public void aMemberSearchTypedOnBeforeTheFirstAnswerShowsOnlyTheLastOnesMembers() throws Exception {
        Activity members = members(NSMomentsFeedTest.DEAL);
        EditText search = members.findViewById(R.id.search_bar);
        try (AutoCloseable slow = NSMomentsServer.answerInTurn("circles.follow.users")) {
            search.setText("alice");
            app.run(800);
            search.setText("bob");
            app.run(2000);
        }
        List<String> shown = NSAppDriver.texts(members);
        assertTrue(shown.toString(), shown.contains("Bob Li"));
        assertFalse(shown.contains("Alice Wang"));
    }

    @Test
    public void leavingTheCreateCircleAndArticlePagesLeavesNoUploadListenerBehind() throws Exception {
        Activity feed = NSMomentsUi.openMoments(app, "alice", "alice123");
        List<?> listeners = ReflectionHelpers.getField(NSUploadManager.getInstance(), "observers");
        int before = listeners.size();
        NSMomentsUi.back(app, NSMomentsUi.add(app, feed, "Create circle"));
        NSMomentsUi.add(app, feed, "Publish article").findViewById(R.id.type_text).performClick();
        NSMomentsUi.back(app, app.runUntil(NSAddArticleActivity.class, 3000));
        assertEquals(before, listeners.size());
    }

    @Test
    public void circleMessagesShowAColleaguesCommentAndTakeAReply() throws Exception {
        NSMomentsServer.call("bob", "article.reply", "articleid", "a-2", "content", "Can I join the next visit?");
        Activity main = app.loginToMain("alice", "alice123");
        // the Messages tab (the first page) keeps a conversation of the circle messages
        View conversation = null;
        for (int i = 0; i < 20 && conversation == null; i++) {
            conversation = conversation(app.run(500).getWindow().getDecorView());
        }
        assertNotNull(NSAppDriver.texts(main).toString(), conversation);
        assertTrue(NSAppDriver.texts(conversation).toString(),
                NSAppDriver.texts(conversation).contains("Bob Li commented: Can I join the next visit?"));
        NSMomentsUi.tap(conversation, "Moments");
        Activity messages = app.runUntil(NSCircleMessageActivity.class, 3000);
        app.run(800);
        List<String> shown = NSAppDriver.texts(messages);
        assertTrue(shown.toString(), shown.contains("Bob Li"));
        assertTrue(shown.contains("Can I join the next visit?"));
        assertTrue(shown.contains(NSMomentsFeedTest.DEAL));

        NSMomentsUi.row(messages, "Can I join the next visit?").findViewById(R.id.reply_button).performClick();
        app.run(300);
        NSMomentsUi.send("Yes, come along");
        app.run(1000);
        assertTrue(NSMomentsServer.comments("a-2").contains("Alice Wang > Bob Li: Yes, come along"));
    }

    @Test
    public void circleMessagesPulledWhileOfflineRefreshOnceTheNetworkIsBack() throws Exception {
        app.loginToMain("alice", "alice123");
        // a circle notice tapped in the notification shade opens the circle messages
        EventBus.getDefault().post(new NSCirclePushEvent(new JSONArray()));
        Activity messages = app.runUntil(NSCircleMessageActivity.class, 3000);
        app.run(800);
        ConnectivityManager cm = (ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NSMomentsUi.pullDown(messages, NSMomentsUi.shown(messages, R.id.list_refresh_layout));
        app.run(500);

        shadowOf(cm).setActiveNetworkInfo(network);
        NSMomentsServer.call("bob", "article.reply", "articleid", "a-2", "content", "Lunch is on me next time");
        NSMomentsUi.pullDown(messages, NSMomentsUi.shown(messages, R.id.list_refresh_layout));
        app.run(1000);
        assertTrue(NSAppDriver.texts(messages).contains("Lunch is on me next time"));
    }

    /** The row of the conversation list titled "Moments" (the tab of that name is no row). */
    private static View conversation(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (NSAppDriver.texts(list.getChildAt(i)).contains("Moments")) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = conversation(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
