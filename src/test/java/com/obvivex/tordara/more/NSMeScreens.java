package com.obvivex.tordara.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.server.NSContactHandler;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The Me tab as a person uses it: signs in as alice, taps her way through the pages by their shown
 * texts, and reads what they show. The server is shared by every test of the run, so alice's
 * account is put back as it was after each test.
 */
public abstract class NSMeScreens {

    protected static final String[] PROFILE_FIELDS = {"nickname", "signature", "telephone", "email", "gender", "photoid"};

    protected final NSAppDriver app = new NSAppDriver();
    private JSONObject aliceBefore;

    @Before
    public void pointAtServer() throws Exception {
        NSAppDriver.pointAtServer();
        aliceBefore = JSON.parseObject(account("alice").toJSONString());
    }

    @After
    public void putAliceBack() throws Exception {
        // lets the last tap finish: ButterKnife takes no tap anywhere until its re-enabling runnable has run
        app.run(300);
        JSONObject alice = account("alice");
        alice.clear();
        alice.putAll(aliceBefore);
        for (String key : PROFILE_FIELDS) {
            NSContactHandler.of(NSAppDriver.server()).setMemberField("alice", key, aliceBefore.getString(key));
        }
    }

    /** The seeded account on the server, changed in place by the server's handlers. */
    protected static JSONObject account(String loginId) throws Exception {
        for (Object o : NSAppDriver.server().seed.getJSONArray("accounts")) {
            if (loginId.equals(((JSONObject) o).getString("loginid"))) return (JSONObject) o;
        }
        throw new AssertionError("no account " + loginId);
    }

    /** Logs in as alice and opens the Me tab, the main screen's last. */
    protected NSMainActivity openMe() {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        tap("Me");
        return main;
    }

    /** The texts shown on the page on top, once the app has settled. */
    protected List<String> texts() {
        return NSAppDriver.texts(app.run(800));
    }

    /** The texts of the dialog opened last, once the app has settled. */
    protected List<String> dialogTexts() {
        app.run(1000);
        return NSAppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the shown text (on the nearest view that takes taps) on the page on top, or in the dialog open over it. */
    protected void tap(String text) {
        Activity top = app.run(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null
                ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        tap(root, text);
    }

    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" shown in " + NSAppDriver.texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static TextView find(View root, String text) {
        return NSViews.find(root, text);
    }

    /** The shown view of this id on the page on top (hidden pages below keep theirs). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(int id) {
        T view = (T) shown(app.run(300).getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id) + " shown");
        return view;
    }

    private static View shown(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits (the server answers on another thread) for the toast with this text. */
    protected void expectToast(String text) {
        long end = System.currentTimeMillis() + 8000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.run(200);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The text a QR reader gets from the picture the image view shows. */
    protected static String readQr(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
