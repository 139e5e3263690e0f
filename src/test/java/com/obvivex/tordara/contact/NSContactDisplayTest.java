package com.obvivex.tordara.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.contact.activity.NSMemberInfoActivity;
import com.obvivex.tordara.moments.NSMomentsUi;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.server.NSContactHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Contacts tab: the organisation page by page, searching colleagues, a colleague's profile and stars. */
@RunWith(RobolectricTestRunner.class)
public class NSContactDisplayTest {

    private final NSAppDriver app = new NSAppDriver();
    private final List<NSStartMessageChatActivityEvent> chats = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        host = app.loginToMain("alice", "alice123");
        EventBus.getDefault().register(this);
        NSViews.tab(host, "contact");
        app.run(500);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChat(NSStartMessageChatActivityEvent event) {
        chats.add(event);
    }

    @Test
    public void browseTheOrganisationDepartmentByDepartment() {
        assertTrue(texts().contains("Obvivex"));
        tap("Obvivex");
        // the top level: the departments with their head counts
        List<String> top = texts();
        assertTrue(top.toString(), top.containsAll(Arrays.asList("Management", "Engineering", "Sales", "Human Resources")));
        assertEquals("4", top.get(top.indexOf("Engineering") + 1));
        tap("Engineering");
        // its own member, then the departments below it
        List<String> engineering = texts();
        assertTrue(engineering.toString(), engineering.indexOf("David Lee") < engineering.indexOf("Mobile"));
        assertTrue(engineering.contains("Server"));
        tap("Mobile");
        List<String> mobile = texts();
        // the breadcrumbs lead back up; the members of the department are listed
        assertTrue(mobile.toString(), mobile.containsAll(Arrays.asList("Obvivex", "Engineering", "Mobile", "Bob Li", "Ivan Petrov")));
        assertFalse(mobile.contains("David Lee"));
    }

    @Test
    public void searchColleaguesByNameAndSayWhenNoneMatches() {
        tap("Obvivex");
        tap("Search contacts");
        EditText search = NSViews.shown(host.getWindow().getDecorView(), EditText.class);
        search.setText("petrov");
        app.run(1000);
        assertTrue(texts().toString(), texts().contains("Ivan Petrov"));
        assertFalse(texts().contains("Bob Li"));

        search.setText("nobody here");
        app.run(1000);
        assertFalse(texts().contains("Ivan Petrov"));
        assertTrue(texts().toString(), texts().contains("No results"));

        // a found colleague opens his profile
        search.setText("petrov");
        app.run(1000);
        tap("Ivan Petrov");
        assertTrue(NSAppDriver.texts(app.runUntil(NSMemberInfoActivity.class, 3000)).contains("ivan@obvivex.com"));
    }

    @Test
    public void anEmptySearchPulledDownFindsTheColleagueWhoTookTheNumberSince() throws Exception {
        tap("Obvivex");
        tap("Search contacts");
        NSViews.shown(host.getWindow().getDecorView(), EditText.class).setText("13955501234");
        app.run(1000);
        assertTrue(texts().toString(), texts().contains("No results"));

        NSContactHandler contacts = NSContactHandler.of(NSAppDriver.server());
        contacts.setMemberField("bob", "telephone", "13955501234");
        try {
            // the finger goes down on the "No results" page, which takes no touches
            NSMomentsUi.pullDown(host, NSViews.shown(host.getWindow().getDecorView(), NSTwinklingRefreshLayout.class));
            app.run(1000);
            assertTrue(texts().toString(), texts().contains("Bob Li"));
        } finally {
            contacts.setMemberField("bob", "telephone", "13800000002");
        }
    }

    @Test
    public void aColleaguesProfileOffersCallAndMessage() {
        Activity profile = openProfile("Ivan Petrov");
        List<String> shown = NSAppDriver.texts(profile);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ivan Petrov", "Engineering/Mobile", "iOS Developer",
                "13900000003", "ivan@obvivex.com")));

        NSViews.click(profile.getWindow().getDecorView(), "13900000003");
        Dialog choices = ShadowDialog.getLatestDialog();
        assertNotNull(choices);
        NSViews.click(choices.getWindow().getDecorView(), "Call");
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        // the chat itself is the IM part's: it gets the colleague through the event
        NSViews.click(profile.getWindow().getDecorView(), "Message");
        assertEquals(1, chats.size());
        assertEquals("ivan", chats.get(0).getMemberRspInfo().getLoginId());
    }

    @Test
    public void starAColleagueSeeHimAmongTheStarredThenUnstar() {
        Activity profile = openProfile("Ivan Petrov");
        NSViews.click(profile.getWindow().getDecorView(), "Star");
        app.run(600);
        assertTrue(NSAppDriver.texts(profile).contains("Unstar"));
        close(profile);
        backHome();
        tap("Starred contacts");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Ivan Petrov", "Grace Hall", "Bob Li")));

        tap("Ivan Petrov");
        profile = app.runUntil(NSMemberInfoActivity.class, 3000);
        NSViews.click(profile.getWindow().getDecorView(), "Unstar");
        app.run(600);
        assertTrue(NSAppDriver.texts(profile).contains("Star"));
        close(profile);
        backHome();
        tap("Starred contacts");
        assertFalse(texts().toString(), texts().contains("Ivan Petrov"));
        assertTrue(texts().contains("Grace Hall"));
    }

    @Test
    public void unstarringTheLastStarredColleaguesEmptiesTheStarredList() {
        tap("Starred contacts");
        ActivityController<? extends Activity> main = null;
        for (ActivityController<? extends Activity> c : app.controllers) {
            if (c.get() == host) main = c;
        }
        for (String name : Arrays.asList("Grace Hall", "Bob Li")) {
            tap(name);
            Activity profile = app.runUntil(NSMemberInfoActivity.class, 3000);
            // the profile covers the main screen, which pauses until it is back on top
            main.pause();
            NSViews.click(profile.getWindow().getDecorView(), "Unstar");
            app.run(600);
            close(profile);
            main.resume();
            app.run(600);
        }
        // the page reloads on return, and no one is starred any more
        assertFalse(texts().toString(), texts().contains("Bob Li"));

        // both starred again, as the seed has them
        backHome();
        tap("Obvivex");
        tap("Management");
        tap("Grace Hall");
        Activity profile = app.runUntil(NSMemberInfoActivity.class, 3000);
        NSViews.click(profile.getWindow().getDecorView(), "Star");
        app.run(600);
        close(profile);
        backHome();
        profile = openProfile("Bob Li");
        NSViews.click(profile.getWindow().getDecorView(), "Star");
        app.run(600);
        close(profile);
        backHome();
        tap("Starred contacts");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Grace Hall", "Bob Li")));
    }

    @Test
    public void myOwnProfileOffersNoSecretChatWithMyself() {
        tap("Obvivex");
        tap("Sales");
        tap("Alice Wang");
        Activity profile = app.runUntil(NSMemberInfoActivity.class, 3000);
        app.run(600);
        List<String> shown = NSAppDriver.texts(profile);
        assertTrue(shown.toString(), shown.contains("Alice Wang"));
        assertFalse(shown.toString(), shown.contains("Secret chat"));
    }

    @Test
    public void sendAnSmsOnAPhoneWithoutAnSmsApp() {
        // a device where no app takes sms links: starting one would throw
        shadowOf(host.getApplication()).checkActivities(true);
        Activity profile = openProfile("Ivan Petrov");
        NSViews.click(profile.getWindow().getDecorView(), "13900000003");
        NSViews.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send SMS");
        app.run(300);
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        assertTrue(NSAppDriver.texts(profile).contains("Ivan Petrov"));
    }

    private Activity openProfile(String name) {
        tap("Obvivex");
        tap("Engineering");
        tap("Mobile");
        tap(name);
        return app.runUntil(NSMemberInfoActivity.class, 3000);
    }

    /** Leaves a screen: back, and the system ends it. */
    private void close(Activity activity) {
        activity.onBackPressed();
        for (ActivityController<? extends Activity> c : app.controllers) {
            if (c.get() == activity) c.pause().stop().destroy();
        }
    }

    /** Back through the pages to the tab's own. */
    private void backHome() {
        app.run(300);
        for (int i = 0; i < 5 && !texts().contains("My groups"); i++) {
            host.onBackPressed();
            app.run(500);
        }
    }

    private void tap(String text) {
        NSViews.click(host.getWindow().getDecorView(), text);
        app.run(600);
    }

    private List<String> texts() {
        return NSAppDriver.texts(host);
    }
}
