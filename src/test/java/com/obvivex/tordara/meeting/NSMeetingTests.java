package com.obvivex.tordara.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.router.service.NSMeetingServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.contact.activity.NSContactSelectorActivity;
import com.obvivex.tordara.host.NSBelrazoCloud;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;
import com.obvivex.tordara.server.NSMeetingHandler;
import com.obvivex.tordara.server.NSPlatformHandler;
import com.obvivex.tordara.server.NSReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * What the meeting tests share: the app run from its launcher and logged in (the main screen sets the
 * meeting module up from the login policies), the ways a user starts or is invited to a meeting,
 * another user's phone talking to the same server and belrazo cloud, and taps on what is shown.
 */
final class NSMeetingTests {

    final NSAppDriver driver = new NSAppDriver();
    NSMainActivity main;
    NSMeetingServiceProvider.Delegate meeting;

    /** A new start of the app on a new phone of the account; nothing of earlier starts waits for it. */
    static NSMeetingTests newStart(String account) throws Exception {
        NSAppDriver.pointAtServer();
        NSBelrazoCloud.get().reset();
        NSMeetingHandler.of(NSAppDriver.server()).clear();
        NSPlatformHandler.of(NSAppDriver.server()).forgetDevice(account);
        return new NSMeetingTests();
    }

    /** Logs in through the login page; the main screen shows. */
    NSMeetingTests logIn(String account, String password) {
        main = driver.loginToMain(account, password);
        meeting = NSServiceProviders.getMeetingService();
        return this;
    }

    static NSMeetingTests loggedIn(String account, String password) throws Exception {
        return newStart(account).logIn(account, password);
    }

    /**
     * The Messages tab's "+", "Start meeting", then Carol and Bob picked in the contact selector by
     * their departments: the meeting screen opens.
     */
    NSMeetingOnActivity startMeeting() {
        plusMenu("Start meeting");
        pick(runUntil(NSContactSelectorActivity.class, 5000), "Obvivex", "Engineering", "Server", "Carol Zhang",
                "Engineering", "Mobile", "Bob Li", "OK");
        NSMeetingOnActivity screen = runUntil(NSMeetingOnActivity.class, 5000);
        run(500);
        return screen;
    }

    /** Taps the Messages tab's "+" and the item of its menu. */
    void plusMenu(String item) {
        shown(main.getWindow().getDecorView(), com.obvivex.tordara.R.id.ns_sdk_img_rigthimage2).performClick();
        run(200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NSViews.click(menu.getContentView(), item);
        run(200);
    }

    /** Taps each text in the contact selector, waiting for it to show (departments come from the server). */
    void pick(Activity selector, String... steps) {
        for (String step : steps) {
            long end = System.currentTimeMillis() + 5000;
            while (NSViews.find(selector.getWindow().getDecorView(), step) == null && System.currentTimeMillis() < end) {
                run(50);
            }
            NSViews.click(selector.getWindow().getDecorView(), step);
            run(50);
        }
    }

    /**
     * Runs the app for a while of real time, following the screens it opens, with the clock held
     * (the driver's run moves it on, which sends an untouched meeting screen full screen after
     * 10 s). Screens that finished are then destroyed, as the system does soon after (Robolectric
     * leaves them alive, still listening for events).
     */
    Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                driver.start(next);
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        } while (System.currentTimeMillis() < end);
        for (ActivityController<? extends Activity> c : driver.controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.close();
            }
        }
        return driver.top();
    }

    /** Runs until a screen of this class is on top, or fails after the given time. */
    <T extends Activity> T runUntil(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Activity top = run(100);
            if (type.isInstance(top)) {
                return type.cast(top);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on top; on top: " + driver.top());
    }

    /** Closes every screen, then the meeting module, so nothing carries into the next test. */
    void close() {
        try {
            // the meeting's screens first: the replies they asked for arrive while the main screen
            // still holds the meeting module
            for (int i = driver.controllers.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = driver.controllers.get(i);
                if (!c.get().isDestroyed() && c.get() != main) {
                    c.close();
                }
            }
            run(500);
            for (ActivityController<? extends Activity> c : driver.controllers) {
                if (c.get() == main && !main.isDestroyed()) {
                    c.close();
                }
            }
        } finally {
            if (meeting != null) {
                meeting.destroyMeeting();
            }
            // the SDK takes a new session only once the cloud has answered the quit
            run(300);
            // the push long connection's reader ends with the test
            NSTcpEventHandler.getInstance().sendEmptyMessage(2);
            EventBus.getDefault().removeAllStickyEvents();
            NSBelrazoCloud.get().reset();
        }
    }

    /**
     * Alice, on her own phone, starts a meeting with Bob and Carol: the meet in the cloud with her as
     * host, and the server's record of it (the server pushes the invitation to them).
     */
    static String aliceStartsOnHerPhone(String name) throws Exception {
        String meetingId = "mk-" + Long.toHexString(System.nanoTime());
        NSBelrazoCloud.get().joinRemote(meetingId, "u-alice", "Alice Wang").host = true;
        JSONObject body = new JSONObject();
        body.put("meetingid", meetingId);
        body.put("meetingname", name);
        body.put("imaccounts", Arrays.asList(100002L, 100003L));
        alicePhone("create", body);
        return meetingId;
    }

    /** Alice ends her meeting on her phone: the server's record goes, and the meet in the cloud. */
    static void aliceEndsOnHerPhone(String meetingId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("meetingid", meetingId);
        alicePhone("close", body);
        if (!NSBelrazoCloud.get().endRemote(meetingId, "u-alice")) {
            throw new AssertionError("Alice's phone could not end the meet in the cloud");
        }
    }

    /** A tordara.client.meeting call from Alice's phone, in her own session at the server. */
    static JSONObject alicePhone(String op, JSONObject body) throws Exception {
        NSReplacementServer server = NSAppDriver.server();
        if (!server.sessions.containsKey("alice-phone")) {
            NSReplacementServer.NSSession session = new NSReplacementServer.NSSession();
            session.sessionId = "alice-phone";
            for (Object account : server.seed.getJSONArray("accounts")) {
                if ("alice".equals(((JSONObject) account).getString("loginid"))) {
                    session.account = (JSONObject) account;
                }
            }
            server.sessions.put(session.sessionId, session);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cas/client").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Tordara_Method", "tordara.client.meeting." + op);
        c.setRequestProperty("Tordara_Sessionid", "alice-phone");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            if (reply.getIntValue("result") != 0) {
                throw new AssertionError("Alice's phone was refused: " + reply);
            }
            return reply;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** The shown view with that id (the main screen's pages share ids). */
    static View shown(View root, int id) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static NSMeetingHandler server() throws Exception {
        return NSMeetingHandler.of(NSAppDriver.server());
    }

    /** The server's record of the meeting, or null when there is none. */
    static JSONObject serverMeeting(String meetingId) throws Exception {
        return server().meeting(meetingId);
    }

    static NSBelrazoCloud.NSRoster roster(String meetingId, String uuid) {
        NSBelrazoCloud.NSMeet meet = NSBelrazoCloud.get().meet(meetingId);
        return meet == null ? null : meet.rosterOf(uuid);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing this text (or the nearest tappable view around it). */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + NSAppDriver.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // taps are debounced until the main thread runs again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the menu shown last. */
    static void tapMenu(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no menu is shown");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
