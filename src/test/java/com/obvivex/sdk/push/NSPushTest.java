package com.obvivex.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.event.push.NSNoticePushEvent;
import com.obvivex.tordara.server.NSPlatformHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Notifications: the main page starts push, the device registers with the push server and keeps
 * its own long connection, and a notice the server sends is shown and reaches the app as its event.
 */
@RunWith(RobolectricTestRunner.class)
public class NSPushTest {

    private final NSAppDriver app = new NSAppDriver();
    private final List<NSNoticePushEvent> notices = new ArrayList<>();
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NSSystem.onWifi(context);
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        // a new phone: the push server knows no device of alice's yet
        NSPlatformHandler.of(NSAppDriver.server()).forgetDevice("alice");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // the long connection's reader ends with the test
        NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
        app.run(100);
    }

    @Subscribe
    public void onNotice(NSNoticePushEvent event) {
        notices.add(event);
    }

    @Test
    public void aNoticeFromTheServerIsShownAndTappingItDeliversIt() throws Exception {
        NSPlatformHandler push = NSPlatformHandler.of(NSAppDriver.server());
        app.loginToMain("alice", "alice123");
        // registered at the push server from the main page
        await(() -> registered(push));

        String id = push.push("alice", "CAS_NOTICE", "Fire drill", "Leave the building at three", null, false);
        assertNotNull(id);
        // over the long connection, confirmed by the device
        await(() -> push.pendingFor("alice") == 0);
        app.run(300);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(32);
        assertNotNull(shown);
        assertEquals("Fire drill", shadowOf(shown).getContentTitle().toString());
        assertEquals("Leave the building at three", shadowOf(shown).getContentText().toString());
        assertTrue(notices.isEmpty());

        // the user taps it: the notice part gets it
        shown.contentIntent.send();
        app.run(300);
        assertEquals(1, notices.size());
    }

    @Test
    public void aXiaomiPhoneRegistersOverTheAppsOwnChannel() throws Exception {
        // the app declares no Xiaomi push keys, so Xiaomi's channel is left for the app's own
        ShadowBuild.setManufacturer("Xiaomi");
        NSPlatformHandler push = NSPlatformHandler.of(NSAppDriver.server());
        app.loginToMain("alice", "alice123");
        await(() -> registered(push));
    }

    @Test
    public void aPushLogThePhoneCannotStoreIsNoCrash() throws Exception {
        // push keeps its log in a file (the app starts it so); here the phone can't make the file
        NSFileUtil.writeToPreferences(context, NSConstants.PREF_KEY_SAVE_LOG_TO_DISK, true);
        NSPushLog.init(context);
        File folder = new File(NSAppUtil.getFileRootPath(context), "PushSdk");
        File[] logs = folder.listFiles();
        for (int i = 0; logs != null && i < logs.length; i++) {
            logs[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        // a file stands where the log's folder goes
        assertTrue(folder.createNewFile());

        // the line goes to logcat only; the log doesn't call itself again and again
        NSPushLog.d("Network has changed.");
    }

    private boolean registered(NSPlatformHandler push) {
        JSONObject device = push.deviceReport("alice");
        return device != null && device.getBooleanValue("registered");
    }

    private void await(BooleanSupplier condition) throws Exception {
        NSSystem.await(app, condition);
    }
}
