package com.obvivex.tordara.moments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** What a person does on the moments screens: find a shown text, tap it, answer the menu or dialog on top. */
public final class NSMomentsUi {

    private NSMomentsUi() {
    }

    /** Logs in and opens the Moments tab of the main screen. */
    public static Activity openMoments(NSAppDriver app, String account, String password) {
        NSMainActivity main = app.loginToMain(account, password);
        momentsTab(main.getWindow().getDecorView()).performClick();
        return app.run(1500);
    }

    /** The Moments tab of the tab bar (the Messages page lists a "Moments" conversation once she has circle messages). */
    public static NSBottomBarTab momentsTab(View view) {
        if (view instanceof NSBottomBarTab && "moments".equals(((NSBottomBarTab) view).getType())) return (NSBottomBarTab) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NSBottomBarTab found = momentsTab(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView find(View root, String text) {
        return root == null ? null : NSViews.find(root, text);
    }

    private static TextView found(View root, String text) {
        TextView view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown in " + NSAppDriver.texts(root));
        return view;
    }

    /** Taps the view that takes the tap for the shown text. */
    public static void tap(View root, String text) {
        View view = found(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The list row that shows the text. */
    public static View row(Activity activity, String text) {
        View view = found(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the words of a comment (not the names before them). */
    static void tapComment(Activity activity, String shown) {
        TextView view = found(activity.getWindow().getDecorView(), shown);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] parts = text.getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan content = parts[0];
        for (ClickableSpan part : parts) {
            if (text.getSpanStart(part) > text.getSpanStart(content)) content = part;
        }
        content.onClick(view);
    }

    /** The shown view of the given id (several tabs hold views of the same id; one is shown). */
    public static View shown(View root, int id) {
        if (root == null || !root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View shown(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " shown");
        return view;
    }

    /** The dialog on top: menus, confirmations, the comment box. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shown");
        return dialog.getWindow().getDecorView();
    }

    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no popup shown");
        return popup.getContentView();
    }

    /** Types into the comment box on top and sends. */
    static void send(String text) {
        View box = dialog();
        ((EditText) box.findViewById(R.id.rich_edit)).setText(text);
        box.findViewById(R.id.comment_send_text).performClick();
    }

    /** "+" on the Moments title bar, then the menu's item. */
    static Activity add(NSAppDriver app, Activity moments, String item) {
        shown(moments, R.id.ns_sdk_img_rigthimage).performClick();
        app.run(200);
        tap(popup(), item);
        return app.run(1500);
    }

    /** Pulls the list down with a finger. */
    public static void pullDown(Activity activity, View list) {
        int[] xy = new int[2];
        list.getLocationOnScreen(xy);
        float x = xy[0] + 100, y = xy[1] + 50;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    /** Pulls the list up from its bottom with a finger, for the next page. */
    static void pullUp(Activity activity, View list) {
        int[] xy = new int[2];
        list.getLocationOnScreen(xy);
        float x = xy[0] + 100, y = xy[1] + list.getHeight() - 50;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** Back, as the device does it: the page closes and is destroyed, the one below resumes. */
    public static Activity back(NSAppDriver app, Activity activity) {
        activity.onBackPressed();
        return settle(app);
    }

    /** Destroys the pages that finished, as the device does. */
    public static Activity settle(NSAppDriver app) {
        Activity top = app.run(800);
        for (ActivityController<? extends Activity> controller : app.controllers) {
            Activity page = controller.get();
            if (page.isFinishing() && !page.isDestroyed()) controller.pause().stop().destroy();
        }
        return app.run(500);
    }

    /** A photo the camera saved: a row of the device's media store and its file. */
    public static Uri photo(String name, int colour) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        write(new File(path), colour);
        return uri;
    }

    public static void write(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The camera the page started: it saves a picture where it was asked to, and answers OK. */
    public static void takePhoto(Activity page, int colour) throws Exception {
        takePhoto(page, colour, null);
    }

    /** As above; with a controller, the page is made again (as after the system reclaimed it) before the answer. */
    public static void takePhoto(Activity page, int colour, ActivityController<? extends Activity> remade) throws Exception {
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(page).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // through the app's file provider; the descriptor is closed by the stream (closing it as a
        // ParcelFileDescriptor needs java.io opened to Robolectric's classes)
        ParcelFileDescriptor file = page.getContentResolver().openFileDescriptor((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w");
        try (OutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (remade != null) {
            page = remade.recreate().get();
        }
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The crop app the page started: it writes the squared picture where it was asked to, and answers OK. */
    public static void crop(Activity page, int colour) throws Exception {
        ShadowActivity.IntentForResult crop;
        do {
            crop = shadowOf(page).getNextStartedActivityForResult();
        } while (!"com.android.camera.action.CROP".equals(crop.intent.getAction()));
        write(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), colour);
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Home, then the app again from the recent apps: every page stops, the one on top starts again. */
    static Activity homeAndBack(NSAppDriver app) {
        Activity top = settle(app);
        ActivityController<? extends Activity> shown = null;
        for (ActivityController<? extends Activity> controller : app.controllers) {
            if (controller.get().isDestroyed()) continue;
            controller.pause().stop();
            if (controller.get() == top) shown = controller;
        }
        shown.restart().resume();
        return app.run(1000);
    }

    static final int RED = Color.RED;
}
