package com.obvivex.tordara.contact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;

/** Finds a shown text on a screen and taps it as a person would: on the nearest view that takes taps. */
public final class NSViews {

    private NSViews() {
    }

    public static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view of the type that was added last (the top page's). */
    public static <T extends View> T shown(View root, Class<T> type) {
        if (!root.isShown()) return null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = shown(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a list row: the list takes the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the main screen's tab of the module of that type (contact, message, worktable...). */
    public static void tab(Activity main, String type) {
        NSBottomBar bar = main.findViewById(com.obvivex.tordara.R.id.ns_main_bottomBar);
        for (NSBottomBarTab tab : bar.getBottomBarTab()) {
            if (type.equals(tab.getType())) {
                tab.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
