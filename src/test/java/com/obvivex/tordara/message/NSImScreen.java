package com.obvivex.tordara.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.mentionview.NSRichEditorView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The IM screens as a person uses them, for the IM tests: the Messages tab, a chat, its menus; and the
 * IM server replacement's test console (messages from other accounts, a PC client, what was sent).
 */
class NSImScreen {

    static final long ALICE = 100001;
    static final long BOB = 100002;
    static final long CAROL = 100003;
    static final long SALES_TEAM = 300001;

    final NSAppDriver app = new NSAppDriver();
    NSMainActivity main;

    /** Alice logs in; her Messages tab (the first tab) shows. */
    NSMainActivity login() {
        // a new start of the app: its IM connection is not logged in yet (the flag outlives a test)
        com.obvivex.tordara.imsdk.net.impl.code.NStxConstant.isLoginSuc = false;
        main = app.loginToMain("alice", "alice123");
        // messages go out only once the IM connection has logged in
        waitFor("the IM login", () -> com.obvivex.tordara.imsdk.net.impl.code.NStxConstant.isLoginSuc);
        return main;
    }

    // ---- the IM server's console ----

    static String console(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + NSAppDriver.server().port() + "/im/console/" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** Another account sends a text to Alice (receiver her) or to a group (group true). */
    static void sendFrom(long sender, long receiver, boolean group, String text) throws Exception {
        JSONObject m = new JSONObject();
        m.put("sender", sender);
        m.put("receiver", receiver);
        m.put("isgroup", group ? 1 : 0);
        m.put("content", text);
        console("send", m.toJSONString());
    }

    /** The message the server holds with that text, or null. */
    static JSONObject serverMessage(String text) throws Exception {
        JSONArray all = JSON.parseArray(console("messages?accountid=0", null));
        for (int i = all.size() - 1; i >= 0; i--) {
            if (text.equals(all.getJSONObject(i).getString("content"))) return all.getJSONObject(i);
        }
        return null;
    }

    /** Waits for the app's send to reach the server; the message, or null after ten seconds. */
    JSONObject sent(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        JSONObject m;
        while ((m = serverMessage(text)) == null && System.currentTimeMillis() < end) app.run(100);
        return m;
    }

    /** Waits for a message on the server that the test names; fails after ten seconds. */
    JSONObject waitForServerMessage(String what, java.util.function.Predicate<JSONObject> test) {
        JSONObject[] found = new JSONObject[1];
        waitFor(what + " on the server", () -> {
            try {
                for (Object o : JSON.parseArray(console("messages?accountid=0", null))) {
                    if (test.test((JSONObject) o)) found[0] = (JSONObject) o;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static JSONObject serverGroup(long groupid) throws Exception {
        for (Object o : JSON.parseArray(console("groups", null))) {
            if (((JSONObject) o).getLongValue("groupid") == groupid) return (JSONObject) o;
        }
        return null;
    }

    // ---- screens ----

    Activity top() {
        return app.top();
    }

    List<String> texts() {
        return NSAppDriver.texts(top());
    }

    /** Runs the app until the condition holds; fails after ten seconds. */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + "; shown: " + texts());
            app.run(100);
        }
    }

    void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> texts().contains(text));
    }

    void tap(String text) {
        NSViews.click(top().getWindow().getDecorView(), text);
        app.run(300);
    }

    void tap(Dialog dialog, String text) {
        NSViews.click(dialog.getWindow().getDecorView(), text);
        app.run(300);
    }

    static int serverMessageCount() throws Exception {
        return JSON.parseArray(console("messages?accountid=0", null)).size();
    }

    /** The shown view with that id (several pages of the main screen share view ids). */
    View view(int id) {
        View found = shown(top().getWindow().getDecorView(), id);
        assertTrue("no view " + top().getResources().getResourceEntryName(id) + " shown", found != null);
        return found;
    }

    private static View shown(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the Messages tab's "+" and the item of its menu. */
    void plusMenu(String item) {
        view(R.id.ns_sdk_img_rigthimage2).performClick();
        app.run(200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no menu shown", menu != null && menu.isShowing());
        NSViews.click(menu.getContentView(), item);
        app.run(300);
    }

    /** Taps an item of a grid or list (its own click listener is the adapter view's). */
    void tapItem(String text) {
        View item = NSViews.find(top().getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" shown", item != null);
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        app.run(300);
    }

    /** The conversation row showing that name in the Messages tab. */
    View row(String name) {
        View view = NSViews.find(main.getWindow().getDecorView(), name);
        assertTrue("no conversation " + name + "; shown: " + texts(), view != null);
        while (view.getId() != R.id.ns_im_messagelist_item_swipe) view = (View) view.getParent();
        return view;
    }

    /** Waits for the conversation row with that name in the Messages tab. */
    String waitForRow(String name) {
        waitFor("the conversation " + name, () -> NSViews.find(main.getWindow().getDecorView(), name) != null);
        return name;
    }

    /** Opens the conversation with that name from the Messages tab. */
    NSMessageChatActivity openChat(String name) {
        row(name).findViewById(R.id.ns_im_messagelist_item_content_layout).performClick();
        NSMessageChatActivity chat = app.runUntil(NSMessageChatActivity.class, 10000);
        app.run(300);
        return chat;
    }

    /** Types into the chat's input (the mention editor in groups) and taps send. */
    void send(String text) {
        View rich = top().findViewById(R.id.ns_im_et_msg_input_richeditor);
        if (rich != null && rich.isShown()) {
            ((NSRichEditorView) rich).setText(text);
        } else {
            ((EditText) view(R.id.ns_im_et_msg_input)).setText(text);
        }
        app.run(100);
        top().findViewById(R.id.ns_im_btn_msg_send).performClick();
        app.run(300);
    }

    /** Long-presses a message in the chat and taps the action. */
    void messageAction(String message, String action) {
        TextView view = NSViews.find(top().getWindow().getDecorView(), message);
        assertTrue("no message " + message, view != null);
        view.performLongClick();
        app.run(200);
        NSViews.click(dialog().getWindow().getDecorView(), action);
        app.run(300);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    static List<String> dialogTexts() {
        return NSAppDriver.texts(dialog().getWindow().getDecorView());
    }
}
