package com.obvivex.tordara.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.server.NSMoreHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The Me tab's own page, the personal information behind it, the QR card and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class NSMeProfileTest extends NSMeScreens {

    @Test
    public void meShowsTheProfileAndMyQrCardCarriesMyVcard() throws Exception {
        openMe();
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Alice Wang", "Sales, north region", "Favourites", "Settings", "About")));

        shown(R.id.ns_more_avatar_user_qr).performClick();
        List<String> card = texts();
        assertTrue(card.toString(), card.containsAll(Arrays.asList("My QR code", "Alice Wang", "Obvivex", "13800000001", "alice@obvivex.com")));
        // the code itself is the vCard the server keeps for alice
        Bitmap qr = ((BitmapDrawable) this.<ImageView>shown(R.id.ns_more_barcode_fragment_image).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String vcard = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD") && vcard.contains("FN:Alice Wang"));
    }

    @Test
    public void personalFieldsAreCheckedByTheServerAndTheNicknameComesFromItsPool() throws Exception {
        openMe();
        tap("Alice Wang");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Personal information", "Alice", "Email", "alice@obvivex.com")));

        tap("Email");
        EditText value = shown(R.id.ns_more_person_setting_single_value);
        value.setText("alice at home");
        tap("Save");
        // the server checks the format; the page stays open for a correction
        expectToast("Email is not in the right format.");
        assertEquals("alice@obvivex.com", account("alice").getString("email"));
        value.setText("alice@home.example");
        tap("Save");
        assertTrue(texts().toString(), texts().contains("alice@home.example"));
        assertEquals("alice@home.example", account("alice").getString("email"));

        tap("Nickname");
        tap("Change nickname");
        String offered = String.valueOf(this.<TextView>shown(R.id.ns_more_nick_fragment_name).getText());
        assertFalse(offered.equals("Alice"));
        tap("Change to a new nickname");
        app.run(1000);
        assertEquals(offered, account("alice").getString("nickname"));
        assertTrue(NSAppDriver.server().seed.getJSONObject("more").getJSONArray("nicknames").contains(offered));
    }

    @Test
    public void aNewSignatureShowsOnMe() throws Exception {
        openMe();
        tap("Sales, north region");
        EditText value = shown(R.id.ns_more_person_signature_value);
        assertEquals("Sales, north region", value.getText().toString());
        value.setText("Out on Fridays");
        tap("Save");
        assertTrue(texts().toString(), texts().contains("Out on Fridays"));
        assertEquals("Out on Fridays", account("alice").getString("signature"));
    }

    @Test
    public void favouritesOpenAndSwipeToDelete() throws Exception {
        // a text alice kept from a chat
        JSONObject kept = new JSONObject();
        kept.put("collectiontype", 6);
        kept.put("fromusername", "Bob Li");
        kept.put("content", "Parking moves to level B2.");
        String id = NSMoreHandler.of(NSAppDriver.server()).addCollection("alice", kept).getString("collectionid");
        openMe();
        tap("Favourites");
        List<String> list = texts();
        // newest first
        assertTrue(list.toString(), list.indexOf("Parking moves to level B2.") < list.indexOf("Tordara release notes"));
        assertTrue(list.toString(), list.containsAll(Arrays.asList("Bob Li", "Obvivex Tower", "88 Century Avenue")));

        // a text opens in full
        tap("Parking moves to level B2.");
        assertTrue(texts().contains("Parking moves to level B2."));
        assertFalse(texts().contains("Obvivex Tower"));
        app.top().onBackPressed();

        // swiped left, the row offers Delete; confirmed, the server forgets it
        View row = find(app.run(800).getWindow().getDecorView(), "Parking moves to level B2.");
        while (!(row instanceof NSSwipeMenuView)) row = (View) row.getParent();
        swipeLeft(row);
        tap(row, "Delete");
        app.run(800);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(texts().contains("Parking moves to level B2."));
        assertTrue(texts().contains("Obvivex Tower"));
        assertFalse(listed(id));
    }

    @Test
    public void favouritesSearchFindsByWord() throws Exception {
        openMe();
        tap("Favourites");
        tap("Search");
        EditText search = shown(R.id.et_search);
        search.setText("tower");
        List<String> found = texts();
        assertTrue(found.toString(), found.contains("Obvivex Tower"));
        assertFalse(found.contains("Grace Wu"));
        search.setText("no such words");
        assertTrue(texts().contains("No matching favourites"));
    }

    private static boolean listed(String id) throws Exception {
        return NSMoreHandler.of(NSAppDriver.server()).collections("alice").stream().anyMatch(c -> id.equals(c.getString("collectionid")));
    }

    private void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float from = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, from - 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
        app.run(600);
    }
}
