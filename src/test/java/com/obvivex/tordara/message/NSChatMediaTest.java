package com.obvivex.tordara.message;

import static com.obvivex.tordara.message.NSImScreen.ALICE;
import static com.obvivex.tordara.message.NSImScreen.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat's media: a voice message (Robolectric's recorder stands in for the microphone: it records
 * nothing, so the test writes the sound file it would have written) and a contact card from the
 * phone's address book (a provider standing in for the phone's contacts).
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: ongoing meetings (other tests' too) head the conversation list
@Config(qualifiers = "h2000dp")
public class NSChatMediaTest {

    private final NSImScreen im = new NSImScreen();

    @Before
    public void setUp() throws Exception {
        // the server (and the trust of its certificate) before the harness makes the app's HTTP client
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        im.login();
    }

    @Test
    public void holdTheButtonToRecordAndSendAVoiceMessage() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Can you talk?");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_voice).performClick();
        View button = im.view(R.id.ns_im_btn_msg_record);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        // the microphone records into the file the app chose
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(chat(), "mAudioRecord"), "recorder");
        ShadowMediaRecorder mic = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        try (FileOutputStream out = new FileOutputStream(mic.getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[1600]);
        }
        im.app.run(1500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        JSONObject voice = im.waitForServerMessage("the voice message", m -> "voice".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB);
        assertEquals(ALICE, voice.getLongValue("sender"));
    }

    @Test
    public void sendAContactCardFromThePhonesAddressBook() throws Exception {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new NSAddressBook());
        // the user lets the app read the address book (the manifest does not ask for it yet: see the report)
        shadowOf(im.main.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        NSImScreen.sendFrom(BOB, ALICE, false, "Who fixes the heating?");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Contact card");
        im.waitForText("Paul Meyer");
        im.tap("Paul Meyer");
        assertTrue(NSImScreen.dialogTexts().contains("Send this contact card?"));
        im.tap(NSImScreen.dialog(), "OK");

        JSONObject card = im.waitForServerMessage("the contact card", m -> String.valueOf(m.get("content")).contains("Paul Meyer"));
        assertEquals(BOB, card.getLongValue("receiver"));
        assertTrue(card.toJSONString(), String.valueOf(card.get("content")).contains("+49301234567"));
    }

    @Test
    public void takeAPhotoAndSendIt() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Show me the whiteboard");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Camera");

        // the camera app (not on this device) is asked for a picture into the app's file
        Activity chat = im.top();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File shot = new File(com.obvivex.tordara.imsdk.net.util.NSFileAccessor.getTackPicFilePath(), "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        im.app.run(500);
        // the shot is shown to be sent
        Activity preview = im.top();
        assertTrue(String.valueOf(preview), preview != chat);
        im.tap("Send");
        // its result goes back to the chat
        shadowOf(chat).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        JSONObject image = im.waitForServerMessage("the photo", m -> "image".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB);
        assertEquals(ALICE, image.getLongValue("sender"));

        // tapping it in the chat opens the photo viewer
        im.app.runUntil(com.obvivex.tordara.message.activity.NSMessageChatActivity.class, 5000);
        im.waitFor("the photo in the chat", () -> im.top().findViewById(R.id.ns_im_iv_message_image) != null);
        im.view(R.id.ns_im_iv_message_image).performClick();
        im.app.runUntil(com.obvivex.tordara.message.activity.NSPhotoViewActivity.class, 5000);
    }

    @Test
    public void sendAFileFromThePhone() throws Exception {
        File plan = new File(com.obvivex.tordara.base.model.NSUserFileAccessor.FILE_PATH, "floor-plan.txt");
        plan.getParentFile().mkdirs();
        java.nio.file.Files.write(plan.toPath(), "Room 4.12: 8 desks".getBytes("UTF-8"));
        NSImScreen.sendFrom(BOB, ALICE, false, "Send me the floor plan");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("File");
        im.waitForText("floor-plan.txt");
        im.tapItem("floor-plan.txt");
        im.view(R.id.ns_sdk_righttitle).performClick();

        JSONObject file = im.waitForServerMessage("the file", m -> "file".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB
                && String.valueOf(m.get("content")).contains("floor-plan.txt"));
        assertEquals(ALICE, file.getLongValue("sender"));
    }

    @Test
    public void aReceivedFileIsListedInChatFilesAndDownloaded() throws Exception {
        byte[] data = "Q3 budget: 120k".getBytes("UTF-8");
        String fileid = com.obvivex.tordara.server.NSFileStore.of(NSAppDriver.server()).put("budget.txt", data).fileid;
        JSONObject m = new JSONObject();
        m.put("sender", BOB);
        m.put("receiver", ALICE);
        m.put("mime", "file");
        m.put("content", new JSONObject().fluentPut("fileid", fileid).fluentPut("size", data.length).fluentPut("name", "budget.txt")
                .fluentPut("blocksize", 1));
        NSImScreen.console("send", m.toJSONString());
        im.openChat(im.waitForRow("Bob Li"));

        // the chat's files list it
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Files");
        im.tap("Files");
        im.waitForText("budget.txt");
        im.tap("budget.txt");
        // its page downloads it from the server
        im.waitForText("Download");
        im.tap("Download");
        im.waitForText("Open");
    }

    @Test
    public void recordAShortVideoAndSendIt() throws Exception {
        // the phone's back camera
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        // and what its camcorder can record (the chat asks for profile 5)
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, 5, org.robolectric.shadows.ShadowCamcorderProfile.createProfile(
                15, 5, android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 8000000, 30,
                1920, 1080, android.media.MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        NSImScreen.sendFrom(BOB, ALICE, false, "Film the demo for me");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Video");
        im.app.runUntil(com.obvivex.tordara.videorecord.activity.NSRecorderActivity.class, 5000);

        im.view(R.id.ns_videorecord_btn_record).performClick();
        // the camcorder records from the camera into the recorder's file (the stand-in writes none: the test does)
        MediaRecorder recorder = ReflectionHelpers.getField(im.top(), "recorder");
        ShadowMediaRecorder camcorder = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, camcorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, camcorder.getVideoSource());
        try (FileOutputStream out = new FileOutputStream(camcorder.getOutputPath())) {
            out.write(new byte[4096]);
        }
        // and the player knows the clip's length
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(camcorder.getOutputPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1200, 0));
        // and its first frame (the phone's decoder)
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.shadows.util.DataSource.toDataSource(camcorder.getOutputPath()),
                1000, android.graphics.Bitmap.createBitmap(32, 18, android.graphics.Bitmap.Config.ARGB_8888));
        im.app.run(1200);
        im.view(R.id.ns_videorecord_btn_record).performClick();

        // the preview offers to use it
        im.app.runUntil(com.obvivex.tordara.videorecord.activity.NSPlayVideoActiviy.class, 5000);
        View sure = im.view(R.id.ns_videorecord_btn_sure);
        sure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        im.app.run(300);
        sure.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 5, 5, 0));
        JSONObject video = im.waitForServerMessage("the short video", m -> "smallvideo".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB);
        assertEquals(ALICE, video.getLongValue("sender"));
    }

    private NSMessageChatFragment chat() {
        return find(((FragmentActivity) im.top()).getSupportFragmentManager().getFragments());
    }

    private static NSMessageChatFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof NSMessageChatFragment) return (NSMessageChatFragment) f;
            NSMessageChatFragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The phone's address book, with one contact. */
    public static class NSAddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? "+49 30 1234567" : "Paul Meyer";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
