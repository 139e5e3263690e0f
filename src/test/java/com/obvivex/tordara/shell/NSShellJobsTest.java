package com.obvivex.tordara.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.sdk.push.NSSystem;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.activity.interceptor.NSMomentsShareInterceptorActivity;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.bemail.NSCalendarActivity;
import com.obvivex.tordara.moments.activity.NSAddArticleActivity;
import com.obvivex.tordara.server.NSCalendarHandler;
import com.obvivex.tordara.server.NSPlatformHandler;
import com.obvivex.tordara.server.NSWorktableHandler;
import com.obvivex.tordara.uaa.db.NSUAADatabase;
import com.obvivex.tordara.uaa.db.entity.NSCustomEvent;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Jobs of the app shell that start from an event rather than a tab: an app the admin pushed, an
 * agenda reminder, a share from another app, the usage record, and the VPN before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class NSShellJobsTest {

    private final NSAppDriver app = new NSAppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NSSystem.onWifi(context);
        NSAppDriver.pointAtServer();
    }

    @After
    public void tearDown() {
        NSSDKApplication.qmxcenable = false;
        ShadowVpnService.setPrepareResult(null);
        // the push long connection's reader ends with the test
        NSTcpEventHandler.getInstance().sendEmptyMessage(2);
        app.run(100);
    }

    /** The admin pushes an app; the notice is tapped, the main page asks, and the app is fetched and installed. */
    @Test
    public void anAppTheAdminPushedIsInstalledOnceConfirmed() throws Exception {
        NSPlatformHandler push = NSPlatformHandler.of(NSAppDriver.server());
        push.forgetDevice("alice");
        app.loginToMain("alice", "alice123");
        await(() -> push.deviceReport("alice") != null && push.deviceReport("alice").getBooleanValue("registered"));
        JSONObject param = new JSONObject();
        param.put("appid", "h5.expense");
        param.put("appname", "Expenses");
        param.put("appversion", "2.0");
        param.put("apptype", 4);
        push.push("alice", "CAS_APPINSTALL", "New app", "Expenses is ready for you", param, false);
        await(() -> push.pendingFor("alice") == 0 && notification("New app") != null);

        notification("New app").contentIntent.send();
        await(() -> dialogSaying("Expenses was sent to you by your administrator. Install it now?") != null);
        tap(dialogSaying("Expenses was sent to you by your administrator. Install it now?").getWindow().getDecorView(), "OK");
        await(() -> NSAppManager.getInstance().isLocal("h5.expense"));
        // the device reports what it holds; the server counts the install
        NSWorktableHandler store = NSWorktableHandler.of(NSAppDriver.server());
        await(() -> store.installedBy("h5.expense").contains("alice"));
    }

    /** An agenda reminder arrives over IM; "View" fetches the agenda and opens its calendar app at the agenda. */
    @Test
    public void anAgendaReminderOpensItsCalendarApp() throws Exception {
        app.loginToMain("zhao", "zhao");
        String agendaId = NSCalendarHandler.of(NSAppDriver.server()).agendasOf("u-zhao").get(0).getString("agendaid");
        Dialog shown = remind(100004, agendaId, "intranet_events", "Fire drill briefing at 16:00");

        tap(shown.getWindow().getDecorView(), "View");
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 15000);
        NSWebviewFragment page = null;
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof NSWebviewFragment) page = (NSWebviewFragment) f;
        }
        assertEquals("http://127.0.0.1:" + NSAppDriver.server().port() + "/h5web/web.intranet/index.html?event=fire-drill",
                page.nsWorktableWebview.getUrl());
        assertTrue(NSAppManager.getInstance().isLocal("web.intranet"));
    }

    /** The reminder of an agenda of the server's own calendar opens the worktable's Schedule app. */
    @Test
    public void anOrdinaryAgendasReminderOpensTheScheduleApp() throws Exception {
        app.loginToMain("bob", "bob123");
        String agendaId = null;
        for (JSONObject agenda : NSCalendarHandler.of(NSAppDriver.server()).agendasOf("u-bob")) {
            if ("Sprint planning".equals(agenda.getString("content"))) agendaId = agenda.getString("agendaid");
        }
        Dialog shown = remind(100002, agendaId, "phone_schedule", "Sprint planning at 14:00");

        tap(shown.getWindow().getDecorView(), "View");
        NSCalendarActivity schedule = app.runUntil(NSCalendarActivity.class, 15000);
        assertFalse(schedule.isFinishing());
        // nothing to install, so the reminder is closed at once
        assertFalse(shown.isShowing());
    }

    /**
     * Text with a link shared from another app: the share sheet offers Tordara's chat and
     * Moments entries; Moments opens the article editor with the link, and it is published.
     */
    @Test
    public void aLinkSharedFromAnotherAppIsPublishedToMoments() throws Exception {
        app.loginToMain("alice", "alice123");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Office map https://example.com/map").setPackage(context.getPackageName());
        List<String> offered = new ArrayList<>();
        for (ResolveInfo r : context.getPackageManager().queryIntentActivities(send, 0)) offered.add(r.activityInfo.name);
        assertTrue(offered.toString(), offered.contains(NSMomentsShareInterceptorActivity.class.getName())
                && offered.contains("com.obvivex.tordara.activity.interceptor.NSContactShareInterceptorActivity"));

        app.start(send.setClassName(context, NSMomentsShareInterceptorActivity.class.getName()));
        NSAddArticleActivity add = app.runUntil(NSAddArticleActivity.class, 10000);
        List<String> texts = NSAppDriver.texts(add);
        assertTrue(texts.toString(), texts.contains("Office map") && texts.contains("https://example.com/map"));
        ((EditText) add.findViewById(com.obvivex.tordara.R.id.circle_edit_text)).setText("Where to find us");
        tap(add.getWindow().getDecorView(), "OK");
        for (int i = 0; i < 50 && !add.isFinishing(); i++) app.run(100);

        JSONObject published = null;
        for (Object o : momentsCall("tordara.client.qz.article.list", "{\"circleid\":\"c-company\",\"timestamp\":0}")
                .getJSONArray("articlelist")) {
            if ("Where to find us".equals(((JSONObject) o).getString("content"))) published = (JSONObject) o;
        }
        assertNotNull(published);
        assertEquals("https://example.com/map", published.getString("linkurl"));
        assertEquals("Office map", published.getString("subject"));
    }

    /** A tap the app counts (an article's place in Moments) is kept in the usage database. */
    @Test
    public void aCountedTapIsKeptInTheUsageRecord() throws Exception {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        // the tab (a "Moments" conversation may be listed too)
        com.obvivex.tordara.moments.NSMomentsUi.momentsTab(main.getWindow().getDecorView()).performClick();
        app.run(1500);
        // the Sales Team's articles, one of them with its place
        tap(main.getWindow().getDecorView(), "Followed");
        app.run(500);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Sales Team");
        for (int i = 0; i < 20 && find(main.getWindow().getDecorView(), "Beijing") == null; i++) app.run(250);
        tap(main.getWindow().getDecorView(), "Beijing");
        app.run(500);
        await(() -> {
            for (NSCustomEvent e : offMain(() -> NSUAADatabase.getInstance(context).getDao().loadAllCustomEvent())) {
                if ("moment_locationLook".equals(e.eventid) && context.getPackageName().equals(e.appid)
                        && "View an article's location".equals(e.eventlable)) return true;
            }
            return false;
        });
    }

    /** With the company VPN on, the start asks the system for VPN consent; once given, the start goes on to login. */
    @Test
    public void theStartAsksForVpnConsentFirst() throws Exception {
        NSSDKApplication.qmxcenable = true;
        NSOaSetInfo setting = NSGlobal.getInstance().getOaSetInfo();
        setting.setVpnAccount("alice-vpn");
        NSGlobal.getInstance().saveSettingInfo(setting);
        Intent consent = new Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");
        ShadowVpnService.setPrepareResult(consent);

        Activity welcome = app.launch();
        assertTrue(welcome instanceof NSWelcomeActivityNew);
        Intent asked = null;
        for (int i = 0; i < 50 && asked == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // first run: the privacy policy is agreed to
            Dialog policy = ShadowDialog.getLatestDialog();
            if (policy != null && policy.isShowing() && policy.findViewById(com.obvivex.tordara.R.id.agree) != null) {
                policy.findViewById(com.obvivex.tordara.R.id.agree).performClick();
            }
            Intent next = shadowOf(welcome).getNextStartedActivity();
            if (next != null && "com.android.vpndialogs".equals(next.getComponent().getPackageName())) asked = next;
        }
        assertNotNull("no VPN consent asked", asked);
        // the device's VPN is a stand-in: the system's consent dialog answers "allowed"
        shadowOf(welcome).receiveResult(asked, Activity.RESULT_OK, null);
        app.runUntil(NSLoginActivity.class, 20000, true);
        assertTrue(NSAppPreferences.getInstance().getSessionId() == null
                || NSAppPreferences.getInstance().getSessionId().isEmpty());
    }

    // ---- helpers ----

    /** The server's IM sends the user's phone an agenda reminder; it shows once the IM connection is up. */
    private Dialog remind(long imAccount, String agendaId, String appcode, String content) throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", "CAS_CALENDAR_REMIND");
        body.put("title", "Agenda reminder");
        body.put("content", content);
        body.put("param", "{\"agendaid\":\"" + agendaId + "\",\"appcode\":\"" + appcode + "\"}");
        JSONObject msg = new JSONObject();
        msg.put("sender", 100001);
        msg.put("receiver", imAccount);
        msg.put("mime", "sysapp");
        msg.put("content", body);
        // the IM connection may still be opening after the login
        Dialog[] shown = new Dialog[1];
        for (int i = 0; i < 3 && shown[0] == null; i++) {
            imConsole("send", msg.toJSONString());
            for (int j = 0; j < 20 && (shown[0] = dialogSaying(content)) == null; j++) app.run(250);
        }
        assertNotNull("no reminder shown", shown[0]);
        return shown[0];
    }

    private void await(BooleanSupplier condition) throws Exception {
        NSSystem.await(app, condition);
    }

    private Notification notification(String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) return n;
        }
        return null;
    }

    private static Dialog dialogSaying(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), message) != null ? dialog : null;
    }

    /** Taps the shown text, or the view around it that takes the tap. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " shown in " + NSAppDriver.texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View root, String text) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Room refuses the main thread. */
    private static <T> T offMain(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The IM server's test console. */
    private static String imConsole(String path, String body) throws Exception {
        return post("/im/console/" + path, null, null, body);
    }

    /** A moments call with the session the app holds. */
    private static JSONObject momentsCall(String method, String body) throws Exception {
        return JSON.parseObject(post("/cas/client", method, NSAppPreferences.getInstance().getSessionId(), body));
    }

    private static String post(String path, String method, String session, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + NSAppDriver.server().port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (method != null) c.setRequestProperty("Tordara_Method", method);
        if (session != null) c.setRequestProperty("Tordara_Sessionid", session);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
