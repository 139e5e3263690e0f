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

    @Test
    public void bannerAndBroadcastOpenTheirLinksInTheBrowser() throws Exception {
        NSMainActivity main = openWorktable();
        String intranet = "http://127.0.0.1:" + NSAppDriver.server().port() + "/h5web/web.intranet/index.html";
        // the first banner picture carries a link
        com.bannerlayout.widget.BannerLayout banner = findView(worktable(main.getSupportFragmentManager()).getView(),
                com.bannerlayout.widget.BannerLayout.class);
        long end = System.currentTimeMillis() + 10000;
        while (banner.getCurrentPosition() != 0 && System.currentTimeMillis() < end) app.run(200);
        banner.getChildAt(0).performClick();
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        assertEquals(intranet, webFragment(web).nsWorktableWebview.getUrl());
        web.finish();
        app.run(500);
        // the broadcast line with a link, once it turns up
        end = System.currentTimeMillis() + 15000;
        View line = null;
        while (line == null && System.currentTimeMillis() < end) {
            app.run(300);
            line = findText(worktable(main.getSupportFragmentManager()).getView(), "New expense rules from next month.");
        }
        assertNotNull(line);
        while (!line.hasOnClickListeners()) line = (View) line.getParent();
        line.performClick();
        web = app.runUntil(NSWebviewActivity.class, 10000);
        assertEquals(intranet, webFragment(web).nsWorktableWebview.getUrl());
    }

    @Test
    public void anAlipayLinkIsNotLoadedInTheBrowserWhenAlipayIsMissing() throws Exception {
        NSMainActivity main = openWorktable();
        com.bannerlayout.widget.BannerLayout banner = findView(worktable(main.getSupportFragmentManager()).getView(),
                com.bannerlayout.widget.BannerLayout.class);
        long end = System.currentTimeMillis() + 10000;
        while (banner.getCurrentPosition() != 0 && System.currentTimeMillis() < end) app.run(200);
        banner.getChildAt(0).performClick();
        NSWebviewFragment page = webFragment(app.runUntil(NSWebviewActivity.class, 10000));
        // the page sends the user on to Alipay, which this phone does not have
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page.nsWorktableWebview).getWebViewClient().shouldOverrideUrlLoading(
                page.nsWorktableWebview, "alipays://platformapi/startapp?appId=20000067"));
    }

    static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void appsOpenByTheirType() throws Exception {
        NSMainActivity main = openWorktable();
        // a built-in app (type 0): its module's page by route
        deskCell(main, "Contacts").performClick();
        app.run(1500);
        assertNotNull(NSWorktableSteps.find(main.getSupportFragmentManager(),
                com.obvivex.tordara.contact.fragment.NSContactDisplayHomeFragment.class));
        main.onBackPressed();
        app.run(800);
        worktable(main.getSupportFragmentManager()).nsTitleBar.rightImage1.performClick();
        NSWorktableSteps.waitUntil(app, 10000, () -> NSAppDriver.texts(main).contains("Intranet"));
        // a web app (type 3): added at once, then opened at its address
        View button = NSWorktableSteps.row(main, "Intranet").findViewById(com.obvivex.tordara.R.id.btn_item_listview_appoperate);
        button.performClick();
        app.run(300);
        assertEquals("Open", ((TextView) button).getText().toString());
        button.performClick();
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        assertEquals("http://127.0.0.1:" + NSAppDriver.server().port() + "/h5web/web.intranet/index.html",
                webFragment(web).nsWorktableWebview.getUrl());
        web.finish();
        app.run(500);
        // an Android app (type 1): its package is fetched and handed to the system installer
        NSWorktableSteps.row(main, "Notes").findViewById(com.obvivex.tordara.R.id.btn_item_listview_appoperate).performClick();
        NSWorktableSteps.waitUntil(app, 15000, () -> NSAppManager.getInstance().isApkInstalling("com.obvivex.notes"));
        assertTrue(NSAppManager.getInstance().isApkInstalling("com.obvivex.notes"));
        assertFalse(NSAppManager.getInstance().isLocal("com.obvivex.notes"));
    }

    @Test
    public void mixedPageShowsNativeAndWebPagesUnderTabs() throws Exception {
        // dave's module list has a "hybrid" main tab: his desk and the intranet page under tabs of their own
        NSMainActivity main = app.loginToMain("dave", "dave123");
        NSWorktableSteps.tapTab(main, "hybrid");
        NSWorktableSteps.waitUntil(app, 15000, () -> NSAppDriver.texts(main).contains("Contacts"));
        com.obvivex.tordara.worktable.fragment.NSMixFragment page = NSWorktableSteps.find(main.getSupportFragmentManager(),
                com.obvivex.tordara.worktable.fragment.NSMixFragment.class);
        assertNotNull(page);
        List<String> texts = NSAppDriver.texts(page.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Desk", "Intranet page", "Contacts")));
        findText(page.getView(), "Intranet page").performClick();
        app.run(800);
        NSWebviewFragment shown = NSWorktableSteps.find(page.getChildFragmentManager(), NSWebviewFragment.class);
        assertNotNull(shown);
        assertEquals("https://intranet.obvivex.com/index.html", shown.nsWorktableWebview.getUrl());
        assertFalse(NSAppDriver.texts(page.getView()).contains("Contacts"));
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp") // the Me tab's my-apps list sits below its profile and rows
    public void myAppsOnTheMeTabOpenThroughTheWorktableService() throws Exception {
        // dave's my-apps (from his login) show on the Me tab
        NSMainActivity main = app.loginToMain("dave", "dave123");
        NSWorktableSteps.tapTab(main, "more");
        NSWorktableSteps.waitUntil(app, 10000, () -> NSAppDriver.texts(main).contains("Expenses"));
        assertTrue(NSAppDriver.texts(main).toString(), NSAppDriver.texts(main).contains("Intranet"));
        // a web app: stored at once, then opened at its address
        NSWorktableSteps.tapText(main, "Intranet");
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        assertEquals("http://127.0.0.1:" + NSAppDriver.server().port() + "/h5web/web.intranet/index.html",
                webFragment(web).nsWorktableWebview.getUrl());
        web.finish();
        app.run(500);
        // an app not on the device is fetched and installed first; tapped again, it opens
        NSWorktableSteps.tapText(main, "Expenses");
        NSWorktableSteps.waitUntil(app, 15000, () -> NSAppManager.getInstance().isLocal("h5.expense"));
        assertTrue(NSAppManager.getInstance().isLocal("h5.expense"));
        app.run(300);
        NSWorktableSteps.tapText(main, "Expenses");
        web = app.runUntil(NSWebviewActivity.class, 10000);
        assertTrue(webFragment(web).nsWorktableWebview.getUrl().endsWith("h5.expense/index.html"));
        web.finish();
        app.run(500);
        // app messages and to-dos call the service with an app id and a tip (their entries need other parts'
        // data): the tip shows once the app is installed, and an app the store does not have is refused
        com.obvivex.tordara.base.event.NSOpenAppEvent event = new com.obvivex.tordara.base.event.NSOpenAppEvent();
        event.appid = "com.obvivex.notes";
        event.apptype = 1;
        event.installTip = "Notes is ready";
        com.obvivex.tordara.base.router.service.NSServiceProviders.getWorktableService().openApp(main, event);
        NSWorktableSteps.waitUntil(app, 15000, () -> "Notes is ready".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Notes is ready", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        event = new com.obvivex.tordara.base.event.NSOpenAppEvent();
        event.appid = "h5.missing";
        event.apptype = 4;
        com.obvivex.tordara.base.router.service.NSServiceProviders.getWorktableService().openApp(main, event);
        app.run(1500);
        assertEquals("The app is not in the app store.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
