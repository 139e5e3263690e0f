package com.obvivex.tordara.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.event.push.NSCirclePushEvent;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.maplocation.activity.NSLocationActivity;
import com.obvivex.tordara.moments.activity.NSAddArticleActivity;
import com.obvivex.tordara.moments.activity.NSCircleMessageActivity;
import com.obvivex.tordara.server.NSFileStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Publishing to a circle (text; a picture picked from the gallery; a camera photo under her nickname, with a place,
 * to a circle she picks), the empty article, the new-article badge. A recorded video (NSRealTimeVideoActivity needs
 * the device's camera and recorder) and a shared link (only the share interceptor outside this part makes one) are
 * not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class NSMomentsPublishTest {

    private final NSAppDriver app = new NSAppDriver();
    private NSMainActivity main;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        main = app.loginToMain("alice", "alice123");
    }

    /** "+" on the Moments tab, Publish article: the kinds of article. */
    private Activity kinds() {
        tab().performClick();
        app.run(1000);
        return NSMomentsUi.add(app, main, "Publish article");
    }

    /** A text article: the page to write it. */
    private Activity newText() {
        kinds().findViewById(R.id.type_text).performClick();
        return app.runUntil(NSAddArticleActivity.class, 3000);
    }

    @Test
    public void publishTextArticleShowsFirstInTheFeed() throws Exception {
        Activity add = newText();
        // the first followed circle is chosen for her
        assertTrue(NSAppDriver.texts(add).contains("Obvivex News"));
        ((EditText) add.findViewById(R.id.circle_edit_text)).setText("Lunch at noon today");
        NSMomentsUi.tap(add, "OK");
        List<String> feed = NSAppDriver.texts(app.run(1500));
        assertTrue(feed.toString(), feed.indexOf("Lunch at noon today") < feed.indexOf(NSMomentsFeedTest.CANTEEN));
        JSONObject published = NSMomentsServer.newestIn("c-company");
        assertEquals("Lunch at noon today", published.getString("content"));
        assertEquals("u-alice", published.getString("authorid"));
    }

    @Test
    public void anEmptyArticleIsRefused() throws Exception {
        Activity add = newText();
        String newest = NSMomentsServer.newestIn("c-company").getString("articleid");
        NSMomentsUi.tap(add, "OK");
        app.run(800);
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(newest, NSMomentsServer.newestIn("c-company").getString("articleid"));
    }

    @Test
    public void publishArticleWithAPicturePickedFromTheGallery() throws Exception {
        NSMomentsUi.photo("team.png", NSMomentsUi.RED);
        Activity type = kinds();
        type.findViewById(R.id.type_picture).performClick();
        Activity picker = app.runUntil(ImageSelectorActivity.class, 3000);
        GridView grid = picker.findViewById(R.id.ns_image_selector_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // the picture (a video shows its length)
            if (grid.getChildAt(i).findViewById(R.id.ns_image_selector_item_duration).getVisibility() != View.VISIBLE) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                break;
            }
        }
        NSMomentsUi.tap(picker, "Done (1/9)");
        for (int i = 0; i < 50 && !picker.isFinishing(); i++) app.run(100);
        // the picked picture goes back to the page that asked for it
        shadowOf(type).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity add = app.runUntil(NSAddArticleActivity.class, 3000);
        ((EditText) add.findViewById(R.id.circle_edit_text)).setText("Team photo");
        NSMomentsUi.tap(add, "OK");
        for (int i = 0; i < 50 && !add.isFinishing(); i++) app.run(100);

        JSONObject published = NSMomentsServer.newestIn("c-company");
        assertEquals("Team photo", published.getString("content"));
        assertEquals(1, published.getJSONArray("imagecodes").size());
        // the picture was uploaded, compressed to JPEG
        byte[] data = NSFileStore.of(NSAppDriver.server()).get(published.getJSONArray("imagecodes").getString(0)).data;
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xD8, data[1]);
    }

    @Test
    public void publishACameraPhotoUnderHerNicknameWithAPlaceToAnotherCircle() throws Exception {
        Activity type = kinds();
        type.findViewById(R.id.type_camera).performClick();
        app.run(300);
        NSMomentsUi.takePhoto(type, Color.GREEN);
        Activity add = app.runUntil(NSAddArticleActivity.class, 3000);
        ((EditText) add.findViewById(R.id.circle_edit_text)).setText("Sunset from the office");

        NSMomentsUi.tap(add, "Real name");
        app.run(300);
        assertTrue(NSAppDriver.texts(add).contains("Nickname"));
        // the circle: one of those she follows
        NSMomentsUi.tap(add, "Obvivex News");
        NSMomentsUi.tap(app.run(1000), "Sales Team");
        add = NSMomentsUi.settle(app);
        assertTrue(NSAppDriver.texts(add).contains("Sales Team"));
        // the place: the device's own, as the location page offers it first
        add.findViewById(R.id.img_location).performClick();
        Activity place = app.runUntil(NSLocationActivity.class, 3000);
        app.run(1000);
        NSMomentsUi.tap(place, "OK");
        add = NSMomentsUi.settle(app);
        String shownPlace = ((TextView) add.findViewById(R.id.location_name)).getText().toString();
        assertFalse(shownPlace.isEmpty());

        NSMomentsUi.tap(add, "OK");
        for (int i = 0; i < 50 && !add.isFinishing(); i++) app.run(100);
        JSONObject published = NSMomentsServer.newestIn("c-sales");
        assertEquals("Sunset from the office", published.getString("content"));
        assertEquals(1, published.getIntValue("isprivacy"));
        assertFalse(published.getString("authorname").contains("Alice"));
        assertEquals(shownPlace, published.getString("location"));
        byte[] data = NSFileStore.of(NSAppDriver.server()).get(published.getJSONArray("imagecodes").getString(0)).data;
        assertEquals((byte) 0xD8, data[1]);
    }

    @Test
    public void aCameraPhotoComesThroughWhenThePageWasMadeAgainMeanwhile() throws Exception {
        Activity type = kinds();
        type.findViewById(R.id.type_camera).performClick();
        app.run(300);
        // the system reclaims the page while the camera app is in front, and makes it again for the result
        ActivityController<? extends Activity> page = null;
        for (ActivityController<? extends Activity> controller : app.controllers) {
            if (controller.get() == type) page = controller;
        }
        NSMomentsUi.takePhoto(type, Color.GREEN, page);
        app.runUntil(NSAddArticleActivity.class, 3000);
    }

    @Test
    public void theMomentsTabIsMarkedWhenAColleaguePublishedAndACirclePushOpensTheMessages() throws Exception {
        app.run(1000);
        // never read on this phone: every colleague's article is new
        assertTrue(marked());
        tab().performClick();
        app.run(1000);
        assertFalse(marked());

        // she leaves the app and comes back: nothing new
        NSMomentsUi.homeAndBack(app);
        assertFalse(marked());

        NSMomentsServer.call("bob", "article.publish", "circleid", "c-company", "content", "Fire drill at three");
        NSMomentsUi.homeAndBack(app);
        assertTrue(marked());

        // a circle notice tapped in the notification shade comes in as this event (the push part's test shows
        // that step; the push channel is not run here): the circle message centre opens
        EventBus.getDefault().post(new NSCirclePushEvent(new JSONArray()));
        app.runUntil(NSCircleMessageActivity.class, 3000);
    }

    /** The unread dot on the Moments tab. */
    private boolean marked() {
        NSBottomBarTab tab = tab();
        assertNotNull(tab);
        return dot(tab).getVisibility() == View.VISIBLE;
    }

    private NSBottomBarTab tab() {
        return NSMomentsUi.momentsTab(main.getWindow().getDecorView());
    }

    /** The dot: the tab's one plain view. */
    private static View dot(View view) {
        if (view.getClass() == View.class) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dot(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
