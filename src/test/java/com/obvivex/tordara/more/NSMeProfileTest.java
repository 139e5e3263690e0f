package com.obvivex.tordara.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.server.NSContactHandler;
import com.obvivex.tordara.server.NSFileStore;
import com.obvivex.tordara.server.NSMoreHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The Me tab's own page, the personal information and photo behind it, the QR card and the favourites. */
@RunWith(RobolectricTestRunner.class)
// a tall screen: favourites other tests kept (a chat's) come first in the list
@Config(qualifiers = "h2000dp")
public class NSMeProfileTest extends NSMeScreens {

    @Test
    public void meShowsTheProfileAndMyQrCardCarriesMyVcard() throws Exception {
        openMe();
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Alice Wang", "Sales, north region", "Favourites", "Settings", "About")));

        shown(R.id.ns_more_avatar_user_qr).performClick();
        List<String> card = texts();
        assertTrue(card.toString(), card.containsAll(Arrays.asList("My QR code", "Alice Wang", "Obvivex", "13800000001", "alice@obvivex.com")));
        // the code itself is the vCard the server keeps for alice
        String vcard = readQr(shown(R.id.ns_more_barcode_fragment_image));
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
        // a field of set choices is picked from them
        RecyclerView fields = shown(R.id.ns_more_person_fragment_recy);
        fields.scrollToPosition(fields.getAdapter().getItemCount() - 1);
        tap("Gender");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Female", "Male")));
        tap("Female");
        app.run(1000);
        assertEquals("Female", account("alice").getString("gender"));
        fields.scrollToPosition(fields.getAdapter().getItemCount() - 1);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Gender", "Female")));
        fields.scrollToPosition(0);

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

        // a file kept from a chat: its page downloads it and hands it to a viewer app
        byte[] pdf = "%PDF-1.4 budget".getBytes("UTF-8");
        JSONObject file = new JSONObject();
        file.put("collectiontype", 8);
        file.put("fromusername", "Bob Li");
        file.put("content", new JSONObject().fluentPut("fileid", NSFileStore.of(NSAppDriver.server()).put("Budget 2025.pdf", pdf).fileid)
                .fluentPut("name", "Budget 2025.pdf").fluentPut("size", pdf.length));
        NSMoreHandler.of(NSAppDriver.server()).addCollection("alice", file);
        app.top().onBackPressed();
        tap("Favourites");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Budget 2025.pdf", pdf.length + " B")));
        tap("Budget 2025.pdf");
        assertTrue(texts().toString(), texts().contains("Budget 2025"));
        tap("Download");
        Intent viewer = startedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertArrayEquals(pdf, Files.readAllBytes(new File(NSUserFileAccessor.FAVOURITES_PATH, "Budget 2025.pdf").toPath()));
    }

    @Test
    public void aFavouriteFileWhoseDownloadFailedIsFetchedAgainByItsStartButton() throws Exception {
        // kept from a chat while the server had not yet got the file
        byte[] pdf = "%PDF-1.4 minutes".getBytes("UTF-8");
        JSONObject file = new JSONObject();
        file.put("collectiontype", 8);
        file.put("fromusername", "Bob Li");
        file.put("content", new JSONObject().fluentPut("fileid", "minutes-later").fluentPut("name", "Minutes.pdf").fluentPut("size", pdf.length));
        NSMoreHandler.of(NSAppDriver.server()).addCollection("alice", file);
        openMe();
        tap("Favourites");
        tap("Minutes.pdf");
        tap("Download");
        expectToast("Download failed");
        // once the server has it, the start button fetches it and hands it to a viewer app
        NSFileStore.of(NSAppDriver.server()).put("minutes-later", "Minutes.pdf", pdf);
        shown(R.id.download_or_pause_view).performClick();
        Intent viewer = startedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer == null ? null : viewer.getAction());
    }

    /** The activity the app starts within ten seconds, or null. */
    private static Intent startedActivity() {
        Intent viewer = null;
        for (long end = System.currentTimeMillis() + 10000; viewer == null && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            viewer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return viewer;
    }

    @Test
    public void aFavouriteOfATypeThisVersionHasNoRowForIsLeftOut() throws Exception {
        // kept by a newer client, of a type this one doesn't know
        JSONObject kept = new JSONObject();
        kept.put("collectiontype", 10);
        kept.put("fromusername", "Bob Li");
        kept.put("content", "Lunch poll: noon or one?");
        NSMoreHandler.of(NSAppDriver.server()).addCollection("alice", kept);
        openMe();
        tap("Favourites");
        List<String> list = texts();
        assertTrue(list.toString(), list.contains("Obvivex Tower"));
        assertFalse(list.contains("Lunch poll: noon or one?"));
    }

    @Test
    public void aPhotoFromTheAlbumBecomesMyAvatar() throws Exception {
        String before = account("alice").getString("photoid");
        openMe();
        tap("Alice Wang");
        shown(R.id.ns_more_person_item_photo_rl).performClick();
        tap("Choose from album");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        // the gallery hands back a picture, then the system's cropper writes its square where it is asked to
        File picture = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg"));
        ShadowActivity.IntentForResult gallery = shadowOf(app.top()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(app.top()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult crop = shadowOf(app.top()).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(app.top()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        for (long end = System.currentTimeMillis() + 8000; Objects.equals(before, account("alice").getString("photoid"))
                && System.currentTimeMillis() < end; ) {
            app.run(200);
        }
        // the server keeps the uploaded JPEG as alice's photo
        String photoId = account("alice").getString("photoid");
        assertNotEquals(before, photoId);
        byte[] stored = NSFileStore.of(NSAppDriver.server()).get(photoId).data;
        assertTrue(stored.length > 2 && (stored[0] & 0xff) == 0xFF && (stored[1] & 0xff) == 0xD8);
    }

    @Test
    public void savingMyPhotoAsksForStorageWhereOnlyTheCameraIsAllowed() throws Exception {
        File picture = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg"));
        String photoId = NSFileStore.of(NSAppDriver.server()).put("me.jpg", Files.readAllBytes(picture.toPath())).fileid;
        NSContactHandler.of(NSAppDriver.server()).setMemberField("alice", "photoid", photoId);
        openMe();
        tap("Alice Wang");
        shown(R.id.ns_more_person_item_portrait_layout).performClick();
        Activity viewer = app.run(800);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(com.obvivex.tordara.sdk.R.id.ns_sdk_imageshow_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        assertTrue(asked != null && Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /** A small JPEG picture, as a camera or cropper saves one. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, x < 32 ? 0x3366CC : 0xFFCC00);
        }
        ImageIO.write(image, "jpg", file);
        return file;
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
