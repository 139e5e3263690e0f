package com.obvivex.tordara.worktable;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** The steps the worktable tests share: the Worktable tab, finding views by their text, the page's bridge call. */
final class NSWorktableSteps {

    private NSWorktableSteps() {
    }

    /** Logs in and taps the Worktable tab; returns once the desk shows its apps. */
    static NSMainActivity openWorktable(NSAppDriver app) {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        tapTab(main, "worktable");
        waitUntil(app, 15000, () -> NSAppDriver.texts(main).contains("Leave Request"));
        return main;
    }

    /** Taps the main screen's bottom tab of this module type. */
    static void tapTab(NSMainActivity main, String type) {
        NSBottomBar bar = main.findViewById(com.obvivex.tordara.R.id.ns_main_bottomBar);
        for (NSBottomBarTab tab : bar.getBottomBarTab()) {
            if (type.equals(tab.getType())) {
                tab.performClick();
                return;
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    static void waitUntil(NSAppDriver app, long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) app.run(200);
    }

    /** The shown text view with this text, last drawn first. */
    static View findText(View root, String text) {
        if (root == null || !root.isShown()) return null;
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

    /** Taps the row or cell holding this text (the nearest parent that takes clicks, or the list row). */
    static void tapText(android.app.Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + NSAppDriver.texts(activity));
        while (!view.hasOnClickListeners()) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    /** The list row holding this text. */
    static View row(android.app.Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + NSAppDriver.texts(activity));
        while (!(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        return view;
    }

    /** Logs in, opens the Worktable tab and its app store (the store button of the title bar). */
    static NSMainActivity openStore(NSAppDriver app) {
        NSMainActivity main = openWorktable(app);
        find(main.getSupportFragmentManager(), NSWorktableFragment.class).nsTitleBar.rightImage1.performClick();
        waitUntil(app, 10000, () -> NSAppDriver.texts(main).contains("Expenses"));
        return main;
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static NSWebviewFragment webFragment(NSWebviewActivity web) {
        NSWebviewFragment fragment = find(web.getSupportFragmentManager(), NSWebviewFragment.class);
        if (fragment == null) throw new AssertionError("no web view fragment");
        return fragment;
    }

    /**
     * The page calls the native bridge as its script does (NativeObj.nativeCall through the WebView's
     * JavaScript interface); returns the last script the app then ran in the page.
     */
    static String callBridge(NSAppDriver app, NSWebviewFragment fragment, String function, int callbackId, String json) {
        Object nativeObj = shadowOf(fragment.nsWorktableWebview).getJavascriptInterface("NativeObj");
        try {
            Method call = nativeObj.getClass().getMethod("nativeCall", String.class, int.class, String.class);
            call.setAccessible(true);
            call.invoke(nativeObj, function, callbackId, json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return lastScript(fragment);
    }

    static String lastScript(NSWebviewFragment fragment) {
        return String.valueOf(shadowOf(fragment.nsWorktableWebview).getLastEvaluatedJavascript());
    }

    /** Waits for the page's callback with this id and returns its script. */
    static String awaitCallback(NSAppDriver app, NSWebviewFragment fragment, int callbackId, long millis) {
        waitUntil(app, millis, () -> lastScript(fragment).startsWith("Bridge.callJS(" + callbackId + ","));
        return lastScript(fragment);
    }
}
