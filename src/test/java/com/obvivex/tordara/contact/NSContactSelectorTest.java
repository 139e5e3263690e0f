package com.obvivex.tordara.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.contact.activity.NSContactSelectorActivity;
import com.obvivex.tordara.contact.activity.NSDepartmentSelectorActivity;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.server.NSPlatformHandler;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The pickers as other parts open them from the main screen: colleagues and a whole department for
 * a new group chat (Messages "+"), members to remove from a group and members to invite to a
 * meeting (a group chat), a department for an H5 app (its native bridge).
 */
@RunWith(RobolectricTestRunner.class)
public class NSContactSelectorTest {

    private final NSAppDriver app = new NSAppDriver();
    private NSMainActivity main;
    private JSONObject alice;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        for (Object o : NSAppDriver.server().seed.getJSONArray("accounts")) {
            if ("alice".equals(((JSONObject) o).getString("loginid"))) alice = (JSONObject) o;
        }
    }

    @After
    public void tearDown() {
        alice.remove("policies");
    }

    @Test
    public void pickColleaguesAndADepartmentForAGroupThenRemoveOneOfThem() throws Exception {
        main = app.loginToMain("alice", "alice123");
        int groups = imGroups().size();
        plusMenu("Start group chat");
        Activity picker = app.runUntil(NSContactSelectorActivity.class, 5000);
        tap("Obvivex");
        tap("Engineering");
        tap("David Lee");
        tapOption(picker, "Mobile");
        tap("OK");

        // the department's members come from the server, with the colleague picked
        app.runUntil(NSMessageChatActivity.class, 10000);
        waitFor(() -> imGroups().size() == groups + 1);
        JSONObject group = imGroups().getJSONObject(groups);
        assertEquals(4, group.getJSONArray("members").size());

        // the group's settings: its creator removes a member
        app.top().findViewById(R.id.ns_sdk_img_rigthimage).performClick();
        app.run(1000);
        AdapterView<?> grid = shown(R.id.ns_im_group_chat_setting_grid);
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, 0);
        app.run(1000);
        tap("Ivan Petrov");
        tap("OK");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> imGroups().getJSONObject(groups).getJSONArray("members").size() == 3);
        assertFalse(imGroups().getJSONObject(groups).getJSONArray("members").contains(200003));
    }

    @Test
    public void aPickOverTheGroupLimitIsRefusedAndTheSelectorStays() throws Exception {
        // the enterprise allows groups of 3 (the creator and two more)
        alice.put("policies", JSON.parseObject("{\"imgrouplimit\":3}"));
        main = app.loginToMain("alice", "alice123");
        plusMenu("Start group chat");
        Activity picker = app.runUntil(NSContactSelectorActivity.class, 5000);
        tap("Obvivex");
        tap("Engineering");
        tap("David Lee");
        tapOption(picker, "Mobile");
        tap("OK");
        assertEquals("You can select at most 2 people", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // the department unticked, David alone is within the limit
        tapOption(picker, "Mobile");
        tap("OK");
        assertTrue(picker.isFinishing());
    }

    @Test
    public void inviteGroupMembersToAMeeting() throws Exception {
        main = app.loginToMain("alice", "alice123");
        NSPlatformHandler push = NSPlatformHandler.of(NSAppDriver.server());
        int bob = push.pendingFor("bob");
        int carol = push.pendingFor("carol");
        NSViews.tab(main, "contact");
        app.run(500);
        tap("My groups");
        tap("Sales Team");
        app.runUntil(NSMessageChatActivity.class, 10000);
        app.run(500);
        app.top().findViewById(R.id.ns_im_iv_msg_more).performClick();
        app.run(300);
        tap("Meeting");
        // the group's members, alice herself not offered
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Bob Li", "Carol Zhang")));
        tap("Bob Li");
        NSViews.click(app.top().getWindow().getDecorView(), "OK (2/3)");
        // the meeting is made on the server, which invites Bob (by push) and not Carol
        waitFor(() -> push.pendingFor("bob") == bob + 1);
        assertEquals(carol, push.pendingFor("carol"));
    }

    @Test
    public void anH5AppAsksForADepartment() throws Exception {
        main = app.loginToMain("alice", "alice123");
        NSViews.tab(main, "worktable");
        // the desk app is fetched and unpacked first
        waitFor(() -> NSAppManager.getInstance().isLocal("h5.leave"));
        tap("Leave Request");
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        app.run(1000);
        NSWebviewFragment page = null;
        for (android.support.v4.app.Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof NSWebviewFragment) page = (NSWebviewFragment) f;
        }
        // the page's call arrives through the WebView's JavaScript interface
        Object bridge = shadowOf(page.nsWorktableWebview).getJavascriptInterface("NativeObj");
        java.lang.reflect.Method call = bridge.getClass().getMethod("nativeCall", String.class, int.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "contact_selectDepartmentUI", 9, "{}");
        Activity picker = app.runUntil(NSDepartmentSelectorActivity.class, 5000);
        tap("Engineering");
        tapOption(picker, "Server");
        tap("OK");
        String js = shadowOf(page.nsWorktableWebview).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("Bridge.callJS(9, 0,") && js.contains("d-eng-server"));
    }

    /** Taps the Messages tab's "+" and the item of its menu. */
    private void plusMenu(String item) {
        shown(R.id.ns_sdk_img_rigthimage2).performClick();
        app.run(200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NSViews.click(menu.getContentView(), item);
        app.run(300);
    }

    /** The shown view with that id (several pages of the main screen share ids). */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(int id) {
        View found = shown(app.top().getWindow().getDecorView(), id);
        if (found == null) throw new AssertionError("no view " + id + " shown");
        return (T) found;
    }

    private static View shown(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(String text) {
        NSViews.click(app.top().getWindow().getDecorView(), text);
        app.run(600);
    }

    private List<String> texts() {
        return NSAppDriver.texts(app.top());
    }

    /** Ticks a department's box (its row itself opens the department). */
    private void tapOption(Activity activity, String department) {
        View row = NSViews.find(activity.getWindow().getDecorView(), department);
        while (row.findViewById(R.id.option_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.option_layout).performClick();
        app.run(300);
    }

    /** The IM server's groups (its test console). */
    private static JSONArray imGroups() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + NSAppDriver.server().port() + "/im/console/groups").openStream();
             Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseArray(all.next());
        }
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    private void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached; shown: " + texts());
            app.run(200);
        }
    }
}
