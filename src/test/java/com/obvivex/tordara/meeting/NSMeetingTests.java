package com.obvivex.tordara.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.service.NSMeetingServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.host.NSBelrazoCloud;
import com.obvivex.tordara.meeting.net.model.NSCreateMeetingReqInfo;
import com.obvivex.tordara.meeting.net.req.NSCreateMeetingReqEvent;
import com.obvivex.tordara.meeting.net.rsp.NSCreateMeetingRsp;
import com.obvivex.tordara.server.NSMeetingHandler;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * What the meeting tests share: a signed-in app whose meeting module is set up from the login
 * policies as the main screen does it (NSMainFragment.initMeeting; a plain activity holds the main
 * screen's place), the belrazo cloud and the server's meetings to look at, and taps on what is shown.
 */
final class NSMeetingTests {

    final NSAppDriver driver = new NSAppDriver();
    final NSMeetingServiceProvider.Delegate meeting = NSServiceProviders.getMeetingService();
    Activity host;

    static NSMeetingTests signedIn(String account, String password) throws Exception {
        NSAppDriver.pointAtServer();
        NSLoginRspInfo login = NSAppDriver.signIn(account, password);
        // the welcome screen marks the app started
        NSAppStatusTracker.getInstance().setAppStatus(NSAppStatusTracker.STATUS_NORMAL);
        NSMeetingTests t = new NSMeetingTests();
        t.host = t.driver.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        NSLoginRspInfo.Policy p = login.getPolicies();
        t.meeting.initMeeting(t.host, p.getMeetingclientid(), p.getMeetingclientsecretkey(), p.getMeetingorgcode(),
                login.getServeraddress().getAvurl(), p.getMeetingmax(), p.getMeetingmaxusers(), p.getMeetingmaxvideos());
        return t;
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
            for (int i = driver.controllers.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = driver.controllers.get(i);
                if (!c.get().isDestroyed()) {
                    c.close();
                }
            }
            // the replies the closed screens asked for arrive while the module is still there
            run(500);
        } finally {
            meeting.destroyMeeting();
            // the SDK takes a new session only once the cloud has answered the quit
            run(300);
            EventBus.getDefault().removeAllStickyEvents();
            NSBelrazoCloud.get().reset();
        }
    }

    /**
     * Alice has started a meeting from her own device and invited Bob and Carol: the meet in the
     * cloud with her as host, and the server's record of it.
     */
    static String aliceStartedMeeting(String name) throws Exception {
        NSAppDriver.pointAtServer();
        NSAppDriver.signIn("alice", "alice123");
        String meetingId = "mk-" + Long.toHexString(System.nanoTime());
        NSBelrazoCloud.get().joinRemote(meetingId, "u-alice", "Alice Wang").host = true;
        NSCreateMeetingReqInfo info = new NSCreateMeetingReqInfo();
        info.setMeetingId(meetingId);
        info.setMeetingName(name);
        info.setUuidList(Arrays.asList("u-bob", "u-carol"));
        info.setImAccountList(Arrays.asList(100002L, 100003L));
        NSCreateMeetingRsp rsp = NSHttpHandler.getInstance().requestSync(new NSCreateMeetingReqEvent(info),
                new NSCreateMeetingRsp(), RuntimeEnvironment.getApplication());
        if (!rsp.isOK()) {
            throw new AssertionError("Alice's meeting was refused: " + rsp.getResultMessage());
        }
        return meetingId;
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
