package com.obvivex.tordara.message;

import static com.obvivex.tordara.message.NSImScreen.ALICE;
import static com.obvivex.tordara.message.NSImScreen.BOB;
import static com.obvivex.tordara.message.NSImScreen.CAROL;
import static com.obvivex.tordara.message.NSImScreen.SALES_TEAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.message.activity.NSPhotoViewActivity;
import com.obvivex.tordara.message.activity.NSVideoPreviewActivity;
import com.obvivex.tordara.message.adapter.NSMediaCenterPageAdapter;
import com.obvivex.tordara.message.fragment.NSMessageChatFragment;
import com.obvivex.tordara.net.okgo.request.base.BodyRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.server.NSDocumentHandler;
import com.obvivex.tordara.server.NSFileStore;
import com.obvivex.tordara.server.NSMoreHandler;
import com.obvivex.tordara.videoplayer.video.base.NSVideoPlayer;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The chat's media: a voice message (Robolectric's recorder stands in for the microphone: it records
 * nothing, so the test writes the sound file it would have written) and a contact card from the
 * phone's address book (a provider standing in for the phone's contacts); photos from the camera and
 * the album (Robolectric's media store), files from the phone and the cloud, short videos; received
 * pictures in the viewer, a received video in the player and, kept among her favourites, in the
 * video player.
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
        // her bubble shows its seconds (the button was held 1.5 s)
        im.waitForText("2\"");

        // Bob answers by voice while her chat with him is open: it shows with its seconds
        byte[] sound = "#!AMR\n answer".getBytes("US-ASCII");
        String fileid = NSFileStore.of(NSAppDriver.server()).put("answer.amr", sound).fileid;
        JSONObject answer = new JSONObject();
        answer.put("sender", BOB);
        answer.put("receiver", ALICE);
        answer.put("mime", "voice");
        answer.put("content", new JSONObject().fluentPut("fileid", fileid).fluentPut("size", sound.length).fluentPut("blocksize", 1)
                .fluentPut("duration", 3));
        NSImScreen.console("send", answer.toJSONString());
        im.waitForText("3\"");
        assertTrue(im.top() instanceof NSMessageChatActivity);
    }

    @Test
    public void anImRequestSetToUploadIsSentAsAPostWithItsBytes() throws Exception {
        okhttp3.Request raw = new NSBaseRequest(0) {
            @Override
            public Request getRequest() {
                mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + "/im/file/upload";
                setMethod(HttpRequestMethod.UPLOAD);
                return ((BodyRequest) super.getRequest()).upBytes("block".getBytes());
            }
        }.getRequest().getRawCall().request();
        assertEquals("POST", raw.method());
        assertEquals(5, raw.body().contentLength());
    }

    @Test
    public void theSameSoundSentAgainCarriesTheServersFileId() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Say that again?");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_voice).performClick();
        View button = im.view(R.id.ns_im_btn_msg_record);
        int before = JSON.parseArray(NSImScreen.console("messages?accountid=0", null)).size();
        // the second recording is the very sound of the first: the server has it already
        for (int i = 1; i <= 2; i++) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(chat(), "mAudioRecord"), "recorder");
            try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
                out.write("#!AMR\n again".getBytes("US-ASCII"));
            }
            im.app.run(1500);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
            int sent = i;
            im.waitFor("voice message " + i + " on the server", () -> voicesSince(before).size() == sent);
        }
        // Bob's phone fetches each by the file id in its content
        for (JSONObject voice : voicesSince(before)) {
            String fileid = JSON.parseObject(voice.getString("content")).getString("fileid");
            assertNotNull("voice file " + fileid + " on the server", NSFileStore.of(NSAppDriver.server()).get(fileid));
        }
    }

    /** Alice's voice messages to Bob that reached the server after the first {@code before} messages. */
    private static List<JSONObject> voicesSince(int before) {
        List<JSONObject> found = new ArrayList<>();
        try {
            com.alibaba.fastjson.JSONArray all = JSON.parseArray(NSImScreen.console("messages?accountid=0", null));
            for (int i = before; i < all.size(); i++) {
                JSONObject m = all.getJSONObject(i);
                if ("voice".equals(m.getString("mime")) && m.getLongValue("sender") == ALICE && m.getLongValue("receiver") == BOB) found.add(m);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return found;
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
        // its bubble in the chat shows its name and size
        im.app.runUntil(NSMessageChatActivity.class, 5000);
        im.waitFor("the file's name and size in the chat", () -> im.texts().containsAll(java.util.Arrays.asList("floor-plan.txt", "18B")));
    }

    @Test
    public void twoFilesGoneFromTheServerAreForwardedEachFromItsOwnCopy() throws Exception {
        String[] names = {"seats-north.txt", "seats-south.txt"};
        for (String name : names) {
            File f = new File(com.obvivex.tordara.base.model.NSUserFileAccessor.FILE_PATH, name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), ("Plan " + name).getBytes("UTF-8"));
        }
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Seat plans, please");
        NSImScreen.sendFrom(BOB, ALICE, false, "Send me both seat plans");
        im.openChat(im.waitForRow("Bob Li"));
        for (String name : names) {
            im.view(R.id.ns_im_iv_msg_more).performClick();
            im.app.run(200);
            im.tapItem("File");
            im.waitForText(name);
            im.tapItem(name);
            im.view(R.id.ns_sdk_righttitle).performClick();
            im.waitForServerMessage(name, m -> m.getLongValue("receiver") == BOB && String.valueOf(m.get("content")).contains(name));
            im.app.runUntil(NSMessageChatActivity.class, 5000);
        }
        // the server has lost both files, so the forward sends them again from the phone
        java.util.Map<String, NSFileStore.NSStoredFile> stored = ReflectionHelpers.getField(NSFileStore.of(NSAppDriver.server()), "files");
        stored.values().removeIf(f -> new String(f.data, java.nio.charset.StandardCharsets.UTF_8).startsWith("Plan seats-"));

        View first = NSViews.find(im.top().getWindow().getDecorView(), names[0]);
        while (!first.performLongClick()) first = (View) first.getParent();
        im.app.run(200);
        NSViews.click(NSImScreen.dialog().getWindow().getDecorView(), "More");
        im.app.run(300);
        View second = NSViews.find(im.top().getWindow().getDecorView(), names[1]);
        while (second.findViewById(R.id.ns_im_more_check) == null) second = (View) second.getParent();
        second.findViewById(R.id.ns_im_more_check).performClick();
        im.app.run(200);
        im.view(R.id.ns_im_moremsg_resend).performClick();
        im.app.run(300);
        im.waitForText("Sales Team");
        im.tap("Sales Team");
        NSViews.click(NSImScreen.dialog().getWindow().getDecorView(), "OK");
        // the server's two answers that the files are gone reach her phone together
        for (int i = 0; i < 3; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(500);
        }
        for (String name : names) {
            im.waitForServerMessage(name + " in the group", m -> m.getLongValue("receiver") == SALES_TEAM
                    && "file".equals(m.getString("mime")) && String.valueOf(m.get("content")).contains(name));
        }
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
        // its bubble shows its name and size
        im.waitFor("the file's name and size in the chat", () -> im.texts().containsAll(java.util.Arrays.asList("budget.txt", "15B")));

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
    public void anEmptyReceivedFileIsDownloaded() throws Exception {
        String fileid = NSFileStore.of(NSAppDriver.server()).put("empty.txt", new byte[0]).fileid;
        JSONObject m = new JSONObject();
        m.put("sender", BOB);
        m.put("receiver", ALICE);
        m.put("mime", "file");
        m.put("content", new JSONObject().fluentPut("fileid", fileid).fluentPut("size", 0).fluentPut("name", "empty.txt")
                .fluentPut("blocksize", 1));
        NSImScreen.console("send", m.toJSONString());
        im.openChat(im.waitForRow("Bob Li"));
        im.waitForText("empty.txt");
        im.tap("empty.txt");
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

    @Test
    public void pickPhotosFromTheAlbumAndSendThem() throws Exception {
        albumPhoto("whiteboard.png", Color.RED);
        albumPhoto("flipchart.png", Color.BLUE);
        int before = picturesTo(BOB).size();
        NSImScreen.sendFrom(BOB, ALICE, false, "Photos of the workshop?");
        Activity chat = im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Album");

        // the phone's album: both pictures picked (Robolectric's media store lists them as videos too,
        // which show their length)
        Activity album = im.app.runUntil(ImageSelectorActivity.class, 5000);
        GridView grid = album.findViewById(R.id.ns_image_selector_grid);
        im.waitFor("the album's pictures", () -> grid.getChildCount() >= 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.ns_image_selector_item_duration).getVisibility() != View.VISIBLE) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        im.tap("Done (2/9)");
        im.waitFor("the album to close", album::isFinishing);
        shadowOf(chat).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // each goes to Bob as a picture, its file on the server
        im.waitFor("two pictures on the server", () -> picturesTo(BOB).size() == before + 2);
        for (JSONObject image : picturesTo(BOB).subList(before, before + 2)) {
            String fileid = JSON.parseObject(String.valueOf(image.get("content"))).getString("fileid");
            assertNotNull(image.toJSONString(), NSFileStore.of(NSAppDriver.server()).get(fileid));
        }
    }

    @Test
    public void receivedPhotosOpenInTheViewerAndSwipe() throws Exception {
        // Bob sends two pictures, and the second once more
        String[] names = {"stand-up.png", "retro.png", "retro.png"};
        for (int i = 0; i < names.length; i++) {
            byte[] png = picture(i == 0 ? Color.GREEN : Color.YELLOW, Bitmap.CompressFormat.PNG);
            receive("image", new JSONObject().fluentPut("fileid", NSFileStore.of(NSAppDriver.server()).put(names[i], png).fileid)
                    .fluentPut("size", png.length).fluentPut("name", names[i]).fluentPut("blocksize", 1).fluentPut("width", 64).fluentPut("height", 48));
        }
        im.openChat(im.waitForRow("Bob Li"));
        im.waitFor("the pictures in the chat", () -> pictures().size() == 3);

        // the first tap fetches the newest picture, the next opens it
        pictures().get(2).performClick();
        im.app.run(1500);
        pictures().get(2).performClick();
        Activity viewer = im.app.runUntil(NSPhotoViewActivity.class, 5000);
        ViewPager pager = viewer.findViewById(R.id.ns_im_vPager);
        NSMediaCenterPageAdapter pages = (NSMediaCenterPageAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals(2, pager.getCurrentItem());
        // swiping back shows the earlier ones, each page with its original: the one of the same name
        // already on the phone, the other fetched from the server
        for (int page = 1; page >= 0; page--) {
            swipeRight(pager);
            assertEquals(page, pager.getCurrentItem());
            String original = pages.getItem(page).mediaPath;
            im.waitFor("the original of page " + page, () -> new File(original).length() > 0);
        }
        // back closes the viewer to the chat
        viewer.onBackPressed();
        im.app.run(800);
        assertTrue(String.valueOf(im.top()), im.top() instanceof NSMessageChatActivity);
    }

    @Test
    public void aPictureStillComingShowsItsOriginalInTheViewerOnceItArrives() throws Exception {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            byte[] png = picture(i == 0 ? Color.BLUE : Color.RED, Bitmap.CompressFormat.PNG);
            ids[i] = NSFileStore.of(NSAppDriver.server()).put("slow" + i + ".png", png).fileid;
            receive("image", new JSONObject().fluentPut("fileid", ids[i]).fluentPut("size", png.length).fluentPut("name", "slow" + i + ".png")
                    .fluentPut("blocksize", 1).fluentPut("width", 64).fluentPut("height", 48));
        }
        im.openChat(im.waitForRow("Bob Li"));
        im.waitFor("the pictures in the chat", () -> pictures().size() == 2);
        // the first picture's original comes slowly: a tap asks for it, then the second is opened and
        // the viewer swiped back to the first while its download still runs
        CountDownLatch slow = new CountDownLatch(1);
        OkHttpClient client = NSAppDriver.intercept(chain -> {
            try {
                if (chain.request().url().toString().contains("fileid=" + ids[0])) slow.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        });
        try {
            pictures().get(0).performClick();
            pictures().get(1).performClick();
            im.app.run(1500);
            pictures().get(1).performClick();
            Activity viewer = im.app.runUntil(NSPhotoViewActivity.class, 5000);
            ViewPager pager = viewer.findViewById(R.id.ns_im_vPager);
            NSMediaCenterPageAdapter pages = (NSMediaCenterPageAdapter) pager.getAdapter();
            swipeRight(pager);
            assertEquals(0, pager.getCurrentItem());
            slow.countDown();
            im.waitFor("the original of page 0", () -> new File(pages.getItem(0).mediaPath).length() > 0);
        } finally {
            slow.countDown();
            NSAppDriver.setClient(client);
        }
    }

    @Test
    public void aReceivedShortVideoPlaysThenPlaysFromFavourites() throws Exception {
        NSFileStore files = NSFileStore.of(NSAppDriver.server());
        byte[] clip = new byte[4096];
        receive("smallvideo", new JSONObject().fluentPut("fileid", files.put("demo.mp4", clip).fileid)
                .fluentPut("firstframeid", files.put("demo.jpg", picture(Color.GRAY, Bitmap.CompressFormat.JPEG)).fileid)
                .fluentPut("size", clip.length).fluentPut("name", "demo.mp4").fluentPut("blocksize", 1).fluentPut("duration", 3)
                .fluentPut("width", 64).fluentPut("height", 48));
        im.openChat(im.waitForRow("Bob Li"));

        // the first tap fetches the clip, the next plays it
        im.waitFor("the video in the chat", () -> im.top().findViewById(R.id.ns_im_playVideo) != null);
        assertTrue(im.texts().toString(), im.texts().contains("00:03"));
        im.view(R.id.ns_im_playVideo).performClick();
        im.app.run(1500);
        im.view(R.id.ns_im_playVideo).performClick();
        Activity player = im.app.runUntil(NSVideoPreviewActivity.class, 5000);
        ShadowVideoView screen = shadowOf((VideoView) player.findViewById(R.id.ns_im_vv_video_preview));
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        // the clip fetched from the server
        assertEquals(clip.length, new File(screen.getVideoURIString()).length());

        // kept among her favourites from the player's menu
        NSMoreHandler favourites = NSMoreHandler.of(NSAppDriver.server());
        int kept = favourites.collections("alice").size();
        player.findViewById(R.id.ns_im_root_layout).performLongClick();
        im.app.run(300);
        im.tap(NSImScreen.dialog(), "Favourite");
        im.waitFor("the favourite on the server", () -> favourites.collections("alice").size() == kept + 1);
        JSONObject favourite = favourites.collections("alice").get(kept);
        assertEquals(2, favourite.getIntValue("collectiontype"));

        // and played from there in the video player (the phone's decoder knows the clip; its screen
        // gives the player's view a surface)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.onBackPressed();
        im.app.run(300);
        im.top().onBackPressed();
        im.app.run(300);
        NSViews.tab(im.main, "more");
        im.app.run(500);
        im.tap("Favourites");
        im.waitFor("the video among the favourites", () -> im.top().findViewById(R.id.video_layout) != null);
        View row = im.view(R.id.video_layout);
        while (row.getId() != R.id.content_layout) row = (View) row.getParent();
        row.performClick();
        Activity replay = im.app.runUntil(NSRealTimeVideoActivity.class, 5000);
        NSVideoPlayer view = replay.findViewById(R.id.video_view);
        TextureView surface = ReflectionHelpers.getField(view, "textureView");
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        im.app.run(1500);
        MediaPlayer playing = ReflectionHelpers.getField(view, "mediaPlayer");
        assertNotNull("no player", playing);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        // the clip on the server
        String source = ReflectionHelpers.getField(shadowOf(playing).getDataSource(), "dataSource");
        assertTrue(source, source.contains(JSON.parseObject(favourite.getString("collectioncontent")).getString("filecode")));

        // she takes it off her favourites again: swiped left, Delete, confirmed
        replay.onBackPressed();
        im.app.run(800);
        View swiped = im.view(R.id.video_layout);
        while (!(swiped instanceof NSSwipeMenuView)) swiped = (View) swiped.getParent();
        long t = SystemClock.uptimeMillis();
        float y = swiped.getHeight() / 2f;
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swiped.getWidth() - 10, y, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, swiped.getWidth() - 70, y, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, y, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
        im.app.run(600);
        NSViews.click(swiped, "Delete");
        im.app.run(800);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        im.waitFor("the favourite gone from the server", () -> favourites.collections("alice").size() == kept);
    }

    @Test
    public void sendACloudDocumentAndACloudImage() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Where is room 4.12?");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Documents");
        // her cloud documents, to pick from
        im.waitForText("Office map.bmp");
        im.tap("Meeting notes.txt");
        im.tap("Office map.bmp");
        im.view(R.id.txt_send).performClick();
        im.app.run(300);

        // back in the chat, a document and a picture from the cloud go to Bob
        assertTrue(String.valueOf(im.top()), im.top() instanceof NSMessageChatActivity);
        NSDocumentHandler cloud = NSDocumentHandler.of(NSAppDriver.server());
        JSONObject doc = im.waitForServerMessage("the cloud document", m -> "cloudfile".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB);
        assertTrue(doc.toJSONString(), String.valueOf(doc.get("content")).contains(cloud.find("u-alice", "Meeting notes.txt").getString("fileid")));
        JSONObject picture = im.waitForServerMessage("the cloud image", m -> "cloudimage".equals(m.getString("mime")) && m.getLongValue("receiver") == BOB);
        assertTrue(picture.toJSONString(), String.valueOf(picture.get("content")).contains(cloud.find("u-alice", "Office map.bmp").getString("fileid")));
    }

    /** Bob sends Alice a message of that kind. */
    private static void receive(String mime, JSONObject content) throws Exception {
        JSONObject m = new JSONObject();
        m.put("sender", BOB);
        m.put("receiver", ALICE);
        m.put("mime", mime);
        m.put("content", content);
        NSImScreen.console("send", m.toJSONString());
    }

    /** The pictures Alice sent to someone, as the server keeps them (other tests' too). */
    private static List<JSONObject> picturesTo(long receiver) {
        List<JSONObject> found = new ArrayList<>();
        try {
            for (Object o : JSON.parseArray(NSImScreen.console("messages?accountid=0", null))) {
                JSONObject m = (JSONObject) o;
                if ("image".equals(m.getString("mime")) && m.getLongValue("sender") == ALICE && m.getLongValue("receiver") == receiver) found.add(m);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** The picture bubbles of the chat, oldest first. */
    private List<View> pictures() {
        List<View> found = new ArrayList<>();
        collect(im.top().getWindow().getDecorView(), R.id.ns_im_iv_message_image, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** A finger drawn across the pager from left to right. */
    private void swipeRight(View pager) {
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.1f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.1f + 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, pager.getWidth() * 0.9f, y, 0));
        im.app.run(1000);
    }

    /** A 64 x 48 picture of one colour. */
    private static byte[] picture(int colour, Bitmap.CompressFormat format) {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(format, 90, out);
        return out.toByteArray();
    }

    /** A picture in the phone's album (Robolectric's media store), its file written. */
    private static void albumPhoto(String name, int colour) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), picture(colour, Bitmap.CompressFormat.PNG));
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
