package com.obvivex.tordara.worktable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The workbench as alice uses it: the Worktable tab's template and desk, opening desk apps by type,
 * removing one, and the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NSWorktableTest {

    private NSAppDriver app;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        app = new NSAppDriver();
    }

    /** Logs in and taps the Worktable tab; returns once the desk shows its apps. */
    private NSMainActivity openWorktable() {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        NSBottomBar bar = main.findViewById(com.obvivex.tordara.R.id.ns_main_bottomBar);
        for (NSBottomBarTab tab : bar.getBottomBarTab()) {
            if ("worktable".equals(tab.getType())) tab.performClick();
        }
        long end = System.currentTimeMillis() + 15000;
        while (!NSAppDriver.texts(main).contains("Leave Request") && System.currentTimeMillis() < end) app.run(300);
        return main;
    }

    static View findText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The item view of a desk app (the grid cell holding its name). */
    private static View deskCell(NSMainActivity activity, String name) {
        View view = findText(worktable(activity.getSupportFragmentManager()).getView(), name);
        assertNotNull("no " + name + " on the desk", view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private void waitFor(File file, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!file.exists() && System.currentTimeMillis() < end) app.run(300);
    }

    @Test
    public void workbenchShowsTemplateAndDeskAndFetchesDeskH5App() {
        NSMainActivity main = openWorktable();
        List<String> texts = NSAppDriver.texts(main);
        // the template's parts: application grid by category, news; the broadcast's first line
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "The office is closed on Friday afternoon.", "Office", "Contacts", "Leave Request")));
        // a desk app installed by itself is downloaded and unpacked with its config
        File page = new File(NSAppManager.getInstance().getLocalH5AppPath() + "h5.leave/index.html");
        waitFor(page, 15000);
        assertTrue(page.getPath(), page.exists());
        assertTrue(new File(NSAppManager.getInstance().getLocalH5AppPath() + "h5.leave/config.json").exists());
        assertTrue(NSAppManager.getInstance().isLocal("h5.leave"));
        // not on the desk: an app only in the store
        assertFalse(texts.contains("Expenses"));
    }

    @Test
    public void openingLocalH5AppShowsItsPageInTheBrowser() {
        NSMainActivity main = openWorktable();
        waitFor(new File(NSAppManager.getInstance().getLocalH5AppPath() + "h5.leave/index.html"), 15000);
        app.run(500);
        deskCell(main, "Leave Request").performClick();
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        NSWebviewFragment fragment = webFragment(web);
        assertNotNull(fragment.nsTitlebar);
        String url = fragment.nsWorktableWebview.getUrl();
        assertTrue(url, url.startsWith("file:") && url.endsWith("h5.leave/index.html"));
        app.run(1000);
        // the page asks the native bridge, as its call arrives through the WebView's JavaScript interface
        Object nativeObj = shadowOf(fragment.nsWorktableWebview).getJavascriptInterface("NativeObj");
        try {
            java.lang.reflect.Method call = nativeObj.getClass().getMethod("nativeCall", String.class, int.class, String.class);
            // the WebView reaches the interface's method the same way
            call.setAccessible(true);
            call.invoke(nativeObj, "worktable_isAppInstalled", 7, "{\"appId\":\"h5.leave\"}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String js = shadowOf(fragment.nsWorktableWebview).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("Bridge.callJS(7, 0,") && js.contains("\"code\":0"));
    }

    @Test
    public void storeListsAppsAndAnInstalledAppCanBeRemovedFromTheDesk() {
        NSMainActivity main = openWorktable();
        // the store button of the title bar opens the app store with the catalogue
        worktable(main.getSupportFragmentManager()).nsTitleBar.rightImage1.performClick();
        app.run(3000);
        List<String> texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Expenses", "Intranet", "Notes")));
        // opening an app not yet installed fetches its detail and package, and installs it
        com.obvivex.tordara.base.event.NSOpenAppEvent event = new com.obvivex.tordara.base.event.NSOpenAppEvent();
        event.appid = "h5.expense";
        NSAppManager.getInstance().openApp(main, event);
        File config = new File(NSAppManager.getInstance().getLocalH5AppPath() + "h5.expense/config.json");
        waitFor(config, 15000);
        assertTrue(NSAppManager.getInstance().isLocal("h5.expense"));
        main.onBackPressed();
        long end = System.currentTimeMillis() + 10000;
        while (findText(worktable(main.getSupportFragmentManager()).getView(), "Expenses") == null && System.currentTimeMillis() < end) app.run(300);
        // the desk's edit mode: a desk app the company installs cannot be removed, one the user installed can
        deskCell(main, "Expenses").performLongClick();
        app.run(500);
        View leave = deskCell(main, "Leave Request");
        assertEquals(View.VISIBLE, leave.findViewById(com.obvivex.tordara.R.id.prohibit).getVisibility());
        View expenses = deskCell(main, "Expenses");
        expenses.findViewById(com.obvivex.tordara.R.id.delete).performClick();
        app.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(1500);
        assertFalse(NSAppManager.getInstance().isLocal("h5.expense"));
        assertFalse(config.exists());
    }

    static NSWorktableFragment worktable(android.support.v4.app.FragmentManager manager) {
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (f instanceof NSWorktableFragment) return (NSWorktableFragment) f;
            NSWorktableFragment inner = worktable(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    static NSWebviewFragment webFragment(NSWebviewActivity web) {
        for (android.support.v4.app.Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof NSWebviewFragment) return (NSWebviewFragment) f;
        }
        throw new AssertionError("no web view fragment");
    }
}
