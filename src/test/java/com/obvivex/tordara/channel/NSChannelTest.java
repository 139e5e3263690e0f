package com.obvivex.tordara.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.server.NSChannelHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Channels, notices and to-dos, reached from their sessions on the Messages tab of the main
 * screen. The screen is tall, so that every session of the list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class NSChannelTest {

    private final NSAppDriver app = new NSAppDriver();
    private final NSPage page = new NSPage(app);
    private NSChannelHandler server;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        server = NSChannelHandler.of(NSAppDriver.server());
        app.loginToMain("alice", "alice123");
        app.run(1500);
    }

    @Test
    public void myChannelsThenFindOneSubscribeAndLeaveIt() {
        page.tap("Channels");
        // the compulsory channel and the one alice chose
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Subscriptions", "Company News", "Sales Tips")));
        assertFalse(page.texts().contains("Tech Weekly"));

        page.tap(R.id.ns_sdk_img_rigthimage);
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Company News", "Tech Weekly", "Sales Tips", "Canteen Menu")));
        page.tap("Search");
        page.type("tech");
        assertFalse(page.texts().toString(), page.texts().contains("Canteen Menu"));
        page.tap("Tech Weekly");
        assertTrue(page.texts().contains("What the engineering teams shipped this week"));

        page.tap("Subscribe");
        assertTrue(server.subscribes("alice", "ch-tech"));
        assertTrue(page.texts().contains("Enter channel"));
        // what it sent before alice came
        page.tap("History messages");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Release 5.2 is out", "Maintenance on Saturday")));

        page.top().onBackPressed();
        app.run(1000);
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Unsubscribe");
        assertFalse(server.subscribes("alice", "ch-tech"));
    }

    @Test
    public void aSearchThatFindsNothingShowsNoEarlierChannel() {
        page.tap("Channels");
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tap("Search");
        page.type("tech");
        assertTrue(page.texts().toString(), page.texts().contains("Tech Weekly"));
        page.type("weather");
        assertTrue(page.texts().toString(), page.texts().contains("No results"));
        assertFalse(page.texts().toString(), page.texts().contains("Tech Weekly"));
    }

    @Test
    public void readAFeedAndAnItemThenCommentOnIt() {
        page.tap("Channels");
        page.tap("Company News");
        // oldest first, down to the newest
        List<String> feed = page.texts();
        assertTrue(feed.toString(), feed.indexOf("Welcome to the new office") < feed.indexOf("Quarterly results"));
        assertTrue(feed.indexOf("Quarterly results") < feed.indexOf("Password policy update"));

        page.tap("Welcome to the new office");
        WebView article = page.shown(R.id.ns_channel_content_detail_fragment_webview);
        assertTrue(shadowOf(article).getLastLoadedUrl().endsWith("/subscription/content?contentid=c-news-1"));
        TextView comments = page.shown(R.id.ns_channel_content_detail_fragment_bottom_comment_number);
        assertEquals("1", comments.getText().toString());

        page.tap("Write a comment…");
        // an empty comment is not sent
        page.tap("Send");
        assertEquals(1, server.commentTexts("c-news-1").size());
        page.type("See you on floor 4");
        page.tap("Send");
        assertEquals(Arrays.asList("The new coffee machine is great", "See you on floor 4"), server.commentTexts("c-news-1"));
        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        assertEquals("2", comments.getText().toString());
    }

    @Test
    public void readANoticeAndItsAttachmentThenMarkAllRead() throws Exception {
        page.tap("Notices");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Office closed on Monday", "New travel policy",
                "Fire drill on Thursday")));

        page.tap("New travel policy");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Notice", "New travel policy", "Human Resources",
                "The new travel policy applies from next month. Please read the attached document.", "Travel policy.txt")));
        assertTrue(server.readNotice("alice", "n-2"));
        assertFalse(server.readNotice("alice", "n-1"));

        // the attachment, downloaded once alice agrees
        page.tap("Travel policy.txt");
        page.tapInDialog("OK");
        File saved = new File(NSUserFileAccessor.FILE_PATH, "Travel policy.txt");
        for (int i = 0; i < 20 && !saved.isFile(); i++) app.run(500);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("Book trains and flights"));

        page.top().onBackPressed();
        app.run(1000);
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("OK");
        assertTrue(server.readNotice("alice", "n-1"));
        assertTrue(server.readNotice("alice", "n-3"));
    }

    @Test
    public void aClosedNoticeLeavesNoDownloadObserverBehind() throws Exception {
        List<?> observers = ReflectionHelpers.getField(NSDownloadManager.getInstance(), "observers");
        page.tap("Notices");
        int before = observers.size();
        page.tap("New travel policy");
        assertTrue(page.texts().toString(), page.texts().contains("Human Resources"));
        page.back();
        assertEquals(before, observers.size());
    }

    @Test
    public void searchMyChannelsThenMyNotices() {
        page.tap("Channels");
        page.tap(R.id.ns_channel_main_fragment_edit_search);
        // names match as written, case and all
        page.type("sales");
        assertTrue(page.texts().toString(), page.texts().contains("No results"));
        page.type("Sales");
        assertTrue(page.texts().toString(), page.texts().contains("Sales Tips"));
        assertFalse(page.texts().contains("Company News"));
        page.tap("Sales Tips");
        assertTrue(page.texts().toString(), page.texts().contains("Listening first"));

        for (int i = 0; i < 3; i++) {
            page.top().onBackPressed();
            app.run(800);
        }
        page.tap("Notices");
        page.tap(R.id.ns_notice_main_fragment_edit_search);
        page.type("travel");
        assertTrue(page.texts().toString(), page.texts().contains("New travel policy"));
        assertFalse(page.texts().contains("Fire drill on Thursday"));
        page.tap("New travel policy");
        assertTrue(page.texts().toString(), page.texts().contains("Human Resources"));
    }

    @Test
    public void theToDoCentreListsTheAppsToDosAndMarksThemRead() {
        page.tap("To-dos");
        // the HR desk has a session of its own, so its to-do stays out of the centre
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Unread", "All", "Leave request from Carol",
                "Expense report to approve", "Purchase request: laptops")));
        assertFalse(page.texts().contains("Sign your contract renewal"));

        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("OK");
        assertTrue(server.readToDo("alice", "t-1"));
        assertTrue(server.readToDo("alice", "t-3"));
        assertFalse(server.readToDo("alice", "t-4"));
    }

    @Test
    public void theToDoCentreMadeAgainListsTheToDos() {
        page.tap("To-dos");
        // the system makes the page again (a rotation): the restored centre loads again, into its restored pages
        app.recreate(page.top());
        app.run(2000);
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Unread", "All", "Leave request from Carol",
                "Expense report to approve", "Purchase request: laptops")));
    }

    @Test
    public void theToDoCentreMadeAgainStillListsReadToDosUnderAll() {
        page.tap("To-dos");
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("OK");
        // all read: the unread page is empty, the all page lists them; then the page is made again
        app.recreate(page.top());
        app.run(2000);
        page.tap("All");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Leave request from Carol",
                "Expense report to approve", "Purchase request: laptops")));
    }
}
