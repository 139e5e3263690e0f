package com.obvivex.tordara.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.bean.NSFavouriteArticlesBundleInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.document.NSSelectFolderFileActivity;
import com.obvivex.tordara.moments.activity.NSAnonymousMemberActivity;
import com.obvivex.tordara.moments.activity.NSArticleDetailActivity;
import com.obvivex.tordara.moments.activity.NSCircleDetailActivity;
import com.obvivex.tordara.moments.activity.NSRealMemberActivity;
import com.obvivex.tordara.moments.activity.NSSearchCircleAndArticleActivity;
import com.obvivex.tordara.server.NSDocumentHandler;
import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/**
 * The Moments tab: the feed of the followed circles, and what a reader does to an article there (like,
 * comment, favourite, pin, delete, its detail, its author's page), and searching from the feed.
 * Seeded articles (stubs/server/seed.json): a-1 Grace's welcome in Obvivex News, a-2 Alice's deal and a-3
 * Bob's report in her Sales Team, a-5 Bob's anonymous question; each test uses its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class NSMomentsFeedTest {

    static final String WELCOME = "Welcome to Obvivex News! The new office opens on Monday.";
    static final String DEAL = "We closed the northern region deal today.";
    static final String REPORT = "Worth a read before the customer visit.";
    static final String CANTEEN = "Could the canteen open earlier?";

    private final NSAppDriver app = new NSAppDriver();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        main = NSMomentsUi.openMoments(app, "alice", "alice123");
    }

    /** Pulling the feed down shows the search bar; its Search opens the search page. */
    private Activity openSearch() {
        NSMomentsUi.pullDown(main, NSMomentsUi.shown(main, R.id.list_refresh_layout));
        app.run(1000);
        NSMomentsUi.tap(main, "Search");
        return app.runUntil(NSSearchCircleAndArticleActivity.class, 3000);
    }

    @Test
    public void feedShowsFollowedCirclesNewestFirstAndSwitchesCircleAndSearches() {
        List<String> feed = NSAppDriver.texts(main);
        // newest first, from both followed circles, with the circles she doesn't follow recommended
        assertTrue(feed.toString(), feed.indexOf(CANTEEN) >= 0 && feed.indexOf(CANTEEN) < feed.indexOf(DEAL));
        assertTrue(feed.indexOf(DEAL) < feed.indexOf(WELCOME));
        assertTrue(feed.contains("Book Club"));

        NSMomentsUi.tap(main, "Followed");
        app.run(500);
        assertTrue(NSAppDriver.texts(NSMomentsUi.popup()).containsAll(
                java.util.Arrays.asList("All followed circles", "Hot articles", "Obvivex News", "Sales Team")));
        NSMomentsUi.tap(NSMomentsUi.popup(), "Sales Team");
        feed = NSAppDriver.texts(app.run(1000));
        assertTrue(feed.contains(DEAL));
        assertFalse(feed.contains(CANTEEN));

        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("news");
        List<String> found = NSAppDriver.texts(app.run(1500));
        assertTrue(found.toString(), found.contains("Obvivex News"));
        assertTrue(found.contains(WELCOME));
    }

    @Test
    public void searchArticlesCanBePulledToRefreshAfterTheAppWasInTheBackground() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("news");
        app.run(1500);
        search = NSMomentsUi.homeAndBack(app);
        NSMomentsUi.tap(search.findViewById(R.id.tab_layout), "Articles");
        app.run(500);
        NSMomentsServer.call("bob", "article.publish", "circleid", "c-company", "content", "Fire drill news at three");
        NSMomentsUi.pullDown(search, search.findViewById(R.id.refresh_layout));
        assertTrue(NSAppDriver.texts(app.run(1500)).contains("Fire drill news at three"));
    }

    @Test
    public void aSearchTypedOnBeforeTheFirstAnswerShowsTheLastWordsResults() throws Exception {
        Activity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        try (AutoCloseable slow = NSMomentsServer.answerInTurn("allsearch")) {
            box.setText("canteen");
            app.run(800);
            box.setText("news");
            app.run(2000);
        }
        List<String> found = NSAppDriver.texts(search);
        assertTrue(found.toString(), found.contains(WELCOME));
        assertFalse(found.contains(CANTEEN));
    }

    @Test
    public void likeUnlikeFavouriteMyFavouriteArticlesAndUnfavourite() throws Exception {
        View row = NSMomentsUi.row(main, CANTEEN);
        int likes = NSMomentsServer.article("alice", "a-5").getIntValue("likecount");
        row.findViewById(R.id.likes_count).performClick();
        app.run(800);
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.likes_count)).getText().toString());
        assertEquals(1, NSMomentsServer.article("alice", "a-5").getIntValue("liked"));
        row.findViewById(R.id.likes_count).performClick();
        app.run(800);
        assertEquals(0, NSMomentsServer.article("alice", "a-5").getIntValue("liked"));
        assertEquals(likes, NSMomentsServer.article("alice", "a-5").getIntValue("likecount"));

        // not her article nor her circle: the menu only offers to keep it
        row.findViewById(R.id.option_icon).performClick();
        app.run(300);
        assertEquals(java.util.Arrays.asList("Favourite", "Cancel"), NSAppDriver.texts(NSMomentsUi.dialog()));
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Favourite");
        app.run(800);
        assertEquals(1, NSMomentsServer.article("alice", "a-5").getIntValue("isfav"));

        // her favourite articles, opened as the Me page's code opens them (NSMore2Fragment handles the reply, 1806,
        // but no view of the page sends its request, 6406, so a user can't reach it): the list of circle "3"
        NSArticleListReqInfo favourites = new NSArticleListReqInfo();
        favourites.setCircleId("3");
        favourites.setTimestamp(0);
        NSArticleListRsp rsp = NSHttpHandler.getInstance().requestSync(new NSArticleListReqEvent(favourites), new NSArticleListRsp(), main);
        NSRouter.navigateToFragment("/moments/tordara/favourite_articles/fragment",
                new NSFavouriteArticlesBundleInfo(rsp.getArticleListRspInfo().getTimestamp(), rsp.getArticleListRspInfo().getArticleList()));
        List<String> shown = NSAppDriver.texts(app.run(1000));
        assertTrue(shown.toString(), shown.contains("My favourite articles"));
        // the newest kept first; the welcome post was kept before (seed)
        assertTrue(shown.indexOf(CANTEEN) >= 0 && shown.indexOf(CANTEEN) < shown.indexOf(WELCOME));

        // back in the feed she takes it out again
        Activity feed = NSMomentsUi.back(app, app.top());
        NSMomentsUi.row(feed, CANTEEN).findViewById(R.id.option_icon).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Remove from favourites");
        app.run(800);
        assertEquals(0, NSMomentsServer.article("alice", "a-5").getIntValue("isfav"));
    }

    @Test
    public void commentReplyToAColleagueAndDeleteOwnComment() throws Exception {
        NSMomentsUi.row(main, WELCOME).findViewById(R.id.comments_count).performClick();
        app.run(300);
        NSMomentsUi.send("Count me in");
        app.run(1000);
        assertTrue(NSMomentsServer.comments("a-1").contains("Alice Wang: Count me in"));
        assertNotNull(NSMomentsUi.find(main.getWindow().getDecorView(), "Alice Wang: Count me in"));

        // someone else's comment: reply or copy
        NSMomentsUi.tapComment(main, "Bob Li: See you there.");
        app.run(300);
        assertEquals(java.util.Arrays.asList("reply", "Copy", "Cancel"), NSAppDriver.texts(NSMomentsUi.dialog()));
        NSMomentsUi.tap(NSMomentsUi.dialog(), "reply");
        app.run(300);
        NSMomentsUi.send("Monday it is");
        app.run(1000);
        assertTrue(NSMomentsServer.comments("a-1").toString(), NSMomentsServer.comments("a-1").contains("Alice Wang > Bob Li: Monday it is"));

        // her own comment: copy or delete
        NSMomentsUi.tapComment(main, "Alice Wang: Count me in");
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Delete");
        app.run(1000);
        assertFalse(NSMomentsServer.comments("a-1").contains("Alice Wang: Count me in"));
        assertNull(NSMomentsUi.find(main.getWindow().getDecorView(), "Alice Wang: Count me in"));
    }

    @Test
    public void ownerPinsAndDeletesArticlesOfHerCircle() throws Exception {
        NSMomentsUi.tap(main, "Followed");
        app.run(500);
        NSMomentsUi.tap(NSMomentsUi.popup(), "Sales Team");
        app.run(1000);
        View deal = NSMomentsUi.row(main, DEAL);
        deal.findViewById(R.id.option_icon).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Pin");
        app.run(1000);
        assertEquals(1, NSMomentsServer.article("alice", "a-2").getIntValue("istop"));
        assertEquals(View.VISIBLE, NSMomentsUi.row(main, DEAL).findViewById(R.id.sticky_flag).getVisibility());

        // Bob's article in her circle: she may delete it, after confirming
        NSMomentsUi.row(main, REPORT).findViewById(R.id.option_icon).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Delete");
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "OK");
        app.run(1000);
        assertNull(NSMomentsServer.article("alice", "a-3"));
        assertNull(NSMomentsUi.find(main.getWindow().getDecorView(), REPORT));
    }

    @Test
    public void aLikeAfterAnotherArticleWasPinnedCountsOnTheRowTapped() throws Exception {
        NSMomentsServer.call("alice", "article.publish", "circleid", "c-sales", "content", "Pipeline review at ten");
        NSMomentsServer.call("alice", "article.publish", "circleid", "c-sales", "content", "Quarter targets are out");
        NSMomentsUi.tap(main, "Followed");
        app.run(500);
        NSMomentsUi.tap(NSMomentsUi.popup(), "Sales Team");
        app.run(1000);
        // pinning the older one moves it above the newer, whose row moves down without being bound again
        NSMomentsUi.row(main, "Pipeline review at ten").findViewById(R.id.option_icon).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Pin");
        app.run(1000);
        NSMomentsUi.row(main, "Quarter targets are out").findViewById(R.id.likes_count).performClick();
        app.run(800);
        assertEquals("1", ((TextView) NSMomentsUi.row(main, "Quarter targets are out").findViewById(R.id.likes_count)).getText().toString());
    }

    /** Taps the deal article's picture: the viewer's pager, on the first of its two pictures. */
    private ViewPager openDealPictures() {
        NSMomentsUi.row(main, DEAL).findViewById(R.id.image_view).performClick();
        app.run(2000);
        ViewGroup viewer = (ViewGroup) ((ViewGroup) NSMomentsUi.dialog().findViewById(android.R.id.content)).getChildAt(0);
        return (ViewPager) viewer.getChildAt(0);
    }

    @Test
    public void aFeedPictureOpensWholeInTheViewer() {
        // the viewer's pages, each showing its full picture, opened from the cropped thumbnails
        ViewPager pager = openDealPictures();
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) pager.getChildAt(i)).getScaleType());
        }
    }

    @Test
    public void theViewersSaveKeepsThePictureSwipedTo() throws Exception {
        // swiped on from the first picture to the second, then saved to her documents
        openDealPictures().setCurrentItem(1);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Save to documents");
        app.runUntil(NSSelectFolderFileActivity.class, 3000).findViewById(R.id.txt_save).performClick();
        NSDocumentHandler documents = NSDocumentHandler.of(NSAppDriver.server());
        for (int i = 0; i < 10 && documents.find("u-alice", "qz-img-a-2-2.png") == null; i++) app.run(500);
        assertNotNull(documents.find("u-alice", "qz-img-a-2-2.png"));
        assertNull(documents.find("u-alice", "qz-img-a-2-1.png"));
    }

    /** Bob's video article in Sales Team, played from Alice's feed: the page's player once it has its surface. */
    private NSVideoPlayer playSiteTour() throws Exception {
        NSMomentsServer.call("bob", "article.publish", "articleid", "a-tour", "circleid", "c-sales", "type", 2,
                "content", "Site tour", "video", "v-tour", "snapshot", "s-tour", "videoduration", 3);
        NSMomentsUi.tap(main, "Followed");
        app.run(500);
        NSMomentsUi.tap(NSMomentsUi.popup(), "Sales Team");
        app.run(1000);
        NSMomentsUi.row(main, "Site tour").findViewById(R.id.short_video_play_button).performClick();
        Activity page = app.runUntil(NSRealTimeVideoActivity.class, 3000);
        NSVideoPlayer player = page.findViewById(R.id.video_view);
        TextureView surface = ReflectionHelpers.getField(player, "textureView");
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        app.run(1500);
        return player;
    }

    @Test
    public void aVideoThatCannotBeLoadedLeavesNoPlayerBehind() throws Exception {
        // the stream can't be reached: the page keeps no half-made player, so a later start makes a new one
        ShadowMediaPlayer.addException(DataSource.toDataSource(NSConstants.getPhotoUrlByFileId("v-tour") + "&autoplay=1"),
                new IOException("unreachable"));
        try {
            assertNull(ReflectionHelpers.getField(playSiteTour(), "mediaPlayer"));
        } finally {
            NSMomentsServer.call("bob", "article.delete", "articleid", "a-tour");
        }
    }

    @Test
    public void aVideoWhoseStreamFailsWhilePreparingLeavesNoPlayerBehind() throws Exception {
        // the stream is found but never loads (no network): the phone's player reports the failure
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NSConstants.getPhotoUrlByFileId("v-tour") + "&autoplay=1"),
                new ShadowMediaPlayer.MediaInfo(3000, -1));
        try {
            NSVideoPlayer player = playSiteTour();
            MediaPlayer preparing = ReflectionHelpers.getField(player, "mediaPlayer");
            shadowOf(preparing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            app.run(500);
            assertNull(ReflectionHelpers.getField(player, "mediaPlayer"));
        } finally {
            NSMomentsServer.call("bob", "article.delete", "articleid", "a-tour");
        }
    }

    @Test
    public void theEmojiDeleteKeyAfterATypedBracketDeletesOneCharacter() {
        NSMomentsUi.row(main, WELCOME).findViewById(R.id.comments_count).performClick();
        app.run(300);
        View box = NSMomentsUi.dialog();
        EditText text = box.findViewById(R.id.rich_edit);
        text.setText("See you then]");
        text.setSelection(text.length());
        box.findViewById(R.id.emoji_image).performClick();
        app.run(300);
        // the delete key ends each page of emoji
        GridView keys = (GridView) ((ViewGroup) box.findViewById(R.id.emoji_pager)).getChildAt(0);
        keys.performItemClick(null, keys.getCount() - 1, 0);
        assertEquals("See you then", text.getText().toString());
    }

    @Test
    public void articleDetailShowsEveryCommentAndTheLikers() {
        NSMomentsUi.tap(main, DEAL);
        Activity detail = app.runUntil(NSArticleDetailActivity.class, 3000);
        app.run(500);
        List<String> shown = NSAppDriver.texts(detail);
        // the feed shows three comments; the detail all four, newest first
        assertTrue(shown.toString(), shown.indexOf("Drinks on Friday?") < shown.indexOf("Well done!"));
        detail.findViewById(R.id.layout_for_likes).performClick();
        shown = NSAppDriver.texts(app.run(800));
        assertEquals("Bob Li", shown.get(shown.size() - 1));
        assertFalse(shown.contains("Drinks on Friday?"));
    }

    @Test
    public void anArticleOpenedFromTheCirclePageOverAnotherArticleShowsItsOwnDetail() {
        NSMomentsUi.tap(main, WELCOME);
        Activity welcome = app.runUntil(NSArticleDetailActivity.class, 3000);
        app.run(500);
        // the circle's name on the detail opens the circle's page, and there Bob's question
        welcome.findViewById(R.id.community_name).performClick();
        NSMomentsUi.tap(app.runUntil(NSCircleDetailActivity.class, 3000), CANTEEN);
        app.runUntil(NSArticleDetailActivity.class, 3000);
        assertTrue(NSAppDriver.texts(app.run(500)).contains(CANTEEN));
    }

    @Test
    public void authorsPageShowsTheirArticlesAndAnAnonymousAuthorStaysHidden() throws Exception {
        NSMomentsUi.tap(main, "Grace Hall");
        Activity page = app.runUntil(NSRealMemberActivity.class, 3000);
        List<String> shown = NSAppDriver.texts(page);
        assertTrue(shown.toString(), shown.contains(WELCOME));
        assertFalse(shown.contains(DEAL));
        Activity feed = NSMomentsUi.back(app, page);

        // Bob's anonymous question shows only his nickname, and so does the page behind it
        String nickname = NSMomentsServer.article("alice", "a-5").getString("authorname");
        NSMomentsUi.tap(feed, nickname);
        page = app.runUntil(NSAnonymousMemberActivity.class, 3000);
        shown = NSAppDriver.texts(page);
        assertTrue(shown.toString(), shown.contains(nickname));
        assertFalse(shown.contains("Bob Li"));
    }

    @Test
    public void aSearchPageMadeAgainShowsItsResultsInItsTabs() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("news");
        app.run(1500);
        // the system makes the page again (a rotation): the restored box searches again, into the restored tabs
        search = app.recreate(search);
        List<String> found = NSAppDriver.texts(app.run(1500));
        assertTrue(found.toString(), found.contains("Obvivex News"));
        assertTrue(found.contains(WELCOME));
        NSMomentsUi.tap(search.findViewById(R.id.tab_layout), "Articles");
        assertTrue(NSAppDriver.texts(app.run(500)).contains(WELCOME));
    }

    @Test
    public void moreArticlesAfterMoreCirclesAreTheArticlesNextPage() throws Exception {
        // 21 of Bob's articles in a circle of his own: one page of 20 and one more
        String drills = NSMomentsServer.call("bob", "circles.create", "circlesname", "Drills", "remark", "Drill practice")
                .getString("circlesid");
        for (int i = 1; i <= 21; i++) {
            NSMomentsServer.call("bob", "article.publish", "circleid", drills, "content", "Drill note " + i);
        }
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("drill note");
        app.run(1500);
        // more circles first (there are none), then more articles
        NSMomentsUi.tap(search.findViewById(R.id.tab_layout), "Circles");
        app.run(500);
        NSMomentsUi.pullUp(search, search.findViewById(R.id.refresh_layout));
        app.run(1000);
        NSMomentsUi.tap(search.findViewById(R.id.tab_layout), "Articles");
        app.run(500);
        RecyclerView articles = (RecyclerView) NSMomentsUi.shown(search, R.id.articles_view);
        assertEquals(20, articles.getAdapter().getItemCount());
        articles.scrollToPosition(19);
        app.run(300);
        NSMomentsUi.pullUp(search, search.findViewById(R.id.refresh_layout));
        app.run(1000);
        assertEquals(21, articles.getAdapter().getItemCount());
    }
}
