package com.obvivex.tordara.channel;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.contact.NSViews;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The page on top as a person uses it: taps what is shown (a text, a view of an id, a choice of the
 * latest dialog), types into the shown field and reads the shown texts. Pages stack in one window,
 * so lookups start from the views added last.
 */
public class NSPage {

    private final NSAppDriver app;

    public NSPage(NSAppDriver app) {
        this.app = app;
    }

    public Activity top() {
        return app.top();
    }

    /**
     * The back key. An activity that finishes is taken through to destroyed, as Android does (the
     * router then no longer opens pages in it).
     */
    public void back() {
        Activity activity = top();
        activity.onBackPressed();
        app.run(500);
        if (activity.isFinishing()) {
            for (org.robolectric.android.controller.ActivityController<? extends Activity> c : app.controllers) {
                if (c.get() == activity && !activity.isDestroyed()) c.pause().stop().destroy();
            }
        }
        app.run(500);
    }

    /** Taps the view of that id in the list row that shows the text. */
    public void tapInRow(String text, int id) {
        View row = NSViews.find(top().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no \"" + text + "\" shown");
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
        app.run(1000);
    }

    /** Taps the text: on the nearest view that takes taps, or as an item of the list it is in. */
    public void tap(String text) {
        View view = NSViews.find(top().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                app.run(1500);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        app.run(1500);
    }

    public void tap(int id) {
        View view = shown(id);
        if (view == null) throw new AssertionError("no view " + top().getResources().getResourceEntryName(id) + " shown");
        view.performClick();
        app.run(1500);
    }

    public void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NSViews.click(dialog.getWindow().getDecorView(), text);
        app.run(1500);
    }

    /** Types into the shown text field. */
    public void type(String text) {
        NSViews.shown(top().getWindow().getDecorView(), EditText.class).setText(text);
        app.run(1500);
    }

    public void typeInDialog(String text) {
        NSViews.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T shown(int id) {
        return (T) shown(top().getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return view.getId() == id ? view : null;
    }

    public List<String> texts() {
        return NSAppDriver.texts(top());
    }
}
