package com.obvivex.tordara.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.maplocation.activity.NSLocationActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationDetailActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationSearchActivity;
import com.obvivex.tordara.maplocation.bean.NSSuggestionLocation;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations in a chat (Contacts tab, My groups, a group's chat, its "+" panel): pick a place near
 * the device (or one found by search), send it, and open a place sent in the chat. The device's position and the places around it are the map stand-in's
 * (stubs/device/location.json).
 */
@RunWith(RobolectricTestRunner.class)
public class NSLocationTest {

    private final NSAppDriver app = new NSAppDriver();
    private final List<NSLocationMessageEvent> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocation(NSLocationMessageEvent event) {
        sent.add(event);
    }

    @Test
    public void pickAPlaceNearbySendItAndOpenIt() {
        Activity screen = openLocationScreen();
        // the device's place first, then the places around it
        ListView places = screen.findViewById(R.id.ns_maplocation_lv_location_suggestion);
        assertEquals("[Location]", ((NSSuggestionLocation) places.getItemAtPosition(0)).getName());
        int cafe = -1;
        for (int i = 0; i < places.getCount(); i++) {
            if ("Riverside Cafe".equals(((NSSuggestionLocation) places.getItemAtPosition(i)).getName())) cafe = i;
        }
        assertTrue(cafe > 0);
        // far places are not offered
        assertEquals(5, places.getCount() - 1);

        places.performItemClick(null, cafe, places.getItemIdAtPosition(cafe));
        app.run(300);
        NSViews.click(screen.getWindow().getDecorView(), "Send");
        app.run(300);
        assertEquals(1, sent.size());
        // the map moved to the place picked, and what is sent is where it stands
        assertEquals("26 Zhongshan Road, Xuanwu, Nanjing", sent.get(0).getMessage().getAddress());
        assertEquals(32.0491, sent.get(0).getMessage().getLat(), 1e-6);
        assertEquals(118.7914, sent.get(0).getMessage().getLng(), 1e-6);
        assertTrue(screen.isFinishing());

        // in the chat, the place sent; tapping its map opens its details
        app.run(1000);
        View address = NSViews.find(app.top().getWindow().getDecorView(), "26 Zhongshan Road, Xuanwu, Nanjing");
        assertTrue(NSAppDriver.texts(app.top()).toString(), address != null);
        View item = address;
        while (item.findViewById(R.id.ns_im_iv_message_preview) == null) item = (View) item.getParent();
        item.findViewById(R.id.ns_im_iv_message_preview).performClick();
        Activity detail = app.runUntil(NSLocationDetailActivity.class, 3000);
        List<String> shown = NSAppDriver.texts(detail);
        // the row tapped recentres the map, whose new centre (the first row, "[Location]") is what is sent
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Location details",
                sent.get(0).getMessage().getName(), "26 Zhongshan Road, Xuanwu, Nanjing")));
        assertEquals(32.0491, detail.getIntent().getDoubleExtra("lat", 0), 1e-6);
        assertEquals(118.7914, detail.getIntent().getDoubleExtra("lng", 0), 1e-6);
    }

    @Test
    public void searchForAPlaceThenSendIt() {
        Activity screen = openLocationScreen();
        NSViews.click(screen.getWindow().getDecorView(), "Search for a place");
        NSLocationSearchActivity search = app.runUntil(NSLocationSearchActivity.class, 3000);
        EditText keyword = search.findViewById(R.id.ns_maplocation_search_et_keyword);
        keyword.setText("nowhere at all");
        app.run(500);
        assertTrue(NSAppDriver.texts(search).contains("No place found"));
        keyword.setText("library");
        app.run(500);
        NSViews.click(search.getWindow().getDecorView(), "City Library");
        app.run(1000);

        // back on the location screen, centred on the place found
        NSViews.click(screen.getWindow().getDecorView(), "Send");
        app.run(300);
        assertEquals(1, sent.size());
        assertEquals(32.0469, sent.get(0).getMessage().getLat(), 1e-6);
        assertEquals(118.7928, sent.get(0).getMessage().getLng(), 1e-6);
    }

    /** Alice's group chat from the Contacts tab (My groups), its "+" panel, Location. */
    private Activity openLocationScreen() {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        NSViews.tab(main, "contact");
        app.run(500);
        for (String text : new String[] {"My groups", "Sales Team"}) {
            NSViews.click(app.top().getWindow().getDecorView(), text);
            app.run(600);
        }
        app.runUntil(NSMessageChatActivity.class, 10000).findViewById(R.id.ns_im_iv_msg_more).performClick();
        app.run(300);
        NSViews.click(app.top().getWindow().getDecorView(), "Location");
        NSLocationActivity screen = app.runUntil(NSLocationActivity.class, 3000);
        app.run(1000);
        return screen;
    }
}
