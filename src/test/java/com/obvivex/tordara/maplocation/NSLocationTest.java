package com.obvivex.tordara.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.maplocation.activity.NSLocationActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationDetailActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationSearchActivity;
import com.obvivex.tordara.maplocation.bean.NSSuggestionLocation;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations in chat: pick a place near the device (or one found by search) and send it, and open a
 * place someone sent. The device's position and the places around it are the map stand-in's
 * (stubs/device/location.json).
 */
@RunWith(RobolectricTestRunner.class)
public class NSLocationTest {

    private final NSAppDriver app = new NSAppDriver();
    private final List<NSLocationMessageEvent> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        NSAppDriver.signIn("alice", "alice123");
        NSAppStatusTracker.getInstance().setAppStatus(NSAppStatusTracker.STATUS_NORMAL);
        EventBus.getDefault().register(this);
        // routes opened without a context go through ARouter's, which is set once per process: this
        // test's app
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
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
    public void pickAPlaceNearbyAndSendIt() {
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

    @Test
    public void openAPlaceSomeoneSent() {
        // as a location message in chat opens it
        NSLocationConfig.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().build("/maplocation/tordara/location/detail/fragment")
                .withDouble("lat", 32.0491).withDouble("lng", 118.7914)
                .withString("addressname", "Riverside Cafe").withString("address", "26 Zhongshan Road, Xuanwu, Nanjing")
                .navigation(RuntimeEnvironment.getApplication());
        Activity detail = app.runUntil(NSLocationDetailActivity.class, 3000);
        List<String> shown = NSAppDriver.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Location details", "Riverside Cafe",
                "26 Zhongshan Road, Xuanwu, Nanjing")));
    }

    /** As the chat's "+" menu opens it, with its send button. */
    private Activity openLocationScreen() {
        NSLocationConfig.init(RuntimeEnvironment.getApplication());
        NSLocationConfig.get().setRigthButtonText("Send").start();
        NSLocationActivity screen = app.runUntil(NSLocationActivity.class, 3000);
        app.run(1000);
        return screen;
    }
}
