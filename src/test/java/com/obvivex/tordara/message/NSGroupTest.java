package com.obvivex.tordara.message;

import static com.obvivex.tordara.message.NSImScreen.CAROL;
import static com.obvivex.tordara.message.NSImScreen.SALES_TEAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.dialog.NSCustomDialog;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;
import com.obvivex.tordara.message.activity.NSMessageChatActivity;
import com.obvivex.tordara.server.NSMeetingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Group chats: creating, naming and dismissing one, my groups, members and QR code, announcements,
 * mentions, the owner's rules, read receipts, joining by a QR code, a member's avatar change and
 * leaving, a meeting started from the chat.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: ongoing meetings (other tests' too) head the conversation list
@Config(qualifiers = "h2000dp")
public class NSGroupTest {

    private final NSImScreen im = new NSImScreen();

    @Before
    public void setUp() throws Exception {
        // the server (and the trust of its certificate) before the harness makes the app's HTTP client
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        im.login();
    }

    @Test
    public void createAGroupChatNameItAndDismissIt() throws Exception {
        JSONArray before = JSON.parseArray(NSImScreen.console("groups", null));
        im.plusMenu("Start group chat");
        im.waitForText("Obvivex");
        im.tap("Obvivex");
        im.tap("Engineering");
        im.tap("Mobile");
        im.tap("Bob Li");
        im.tap("Ivan Petrov");
        assertTrue(im.texts().contains("2 members"));
        im.tap("OK");

        // the new group's chat opens, named after its members until it gets a name
        NSMessageChatActivity chat = im.app.runUntil(NSMessageChatActivity.class, 10000);
        im.waitFor("the group chat", () -> im.texts().contains("(3)"));
        String title = ((TextView) im.view(R.id.ns_sdk_topbar_centertitle)).getText().toString();
        assertTrue(title, title.contains("Bob Li") && title.contains("Ivan Petrov"));
        // the chat's first line says whom she invited
        im.waitFor("the invitation line", () -> im.texts().stream().anyMatch(t -> t.startsWith("You invited ")
                && t.contains("Bob Li") && t.contains("Ivan Petrov") && t.endsWith(" to the group chat")));
        JSONArray after = JSON.parseArray(NSImScreen.console("groups", null));
        assertEquals(before.size() + 1, after.size());
        JSONObject group = after.getJSONObject(after.size() - 1);
        assertTrue(group.getJSONArray("members").containsAll(java.util.Arrays.asList(100001, 100002, 200003)));
        assertEquals(100001, group.getLongValue("creator"));

        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Group name");
        im.tap("Group name");
        ((EditText) im.view(R.id.ns_im_modify_group_value)).setText("Launch Crew");
        im.view(R.id.ns_sdk_righttitle).performClick();
        im.waitFor("the new name on the server", () -> {
            try {
                return "Launch Crew".equals(NSImScreen.serverGroup(group.getLongValue("groupid")).getString("name"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        im.waitForText("Launch Crew");
        assertFalse(chat.isFinishing());

        // the creator dismisses it: gone on the server
        im.tap("Dismiss group");
        im.tap(NSImScreen.dialog(), "Dismiss");
        im.waitFor("the group dismissed on the server", () -> {
            try {
                return NSImScreen.serverGroup(group.getLongValue("groupid")) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aGroupThatFailsToBeMadeFromChatSettingsSaysSoAndStopsWaiting() throws Exception {
        NSImScreen.sendFrom(NSImScreen.BOB, NSImScreen.ALICE, false, "Shall we ask Ivan too?");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Pin to top");
        // the network fails the group's creation
        OkHttpClient client = NSAppDriver.intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("/im/group/CreateGroup")) throw new IOException("no network");
            return chain.proceed(chain.request());
        });
        try {
            im.view(R.id.ns_im_chat_setting_add_ll).performClick();
            im.waitForText("Obvivex");
            im.tap("Obvivex");
            im.tap("Engineering");
            im.tap("Mobile");
            im.tap("Ivan Petrov");
            im.tap(im.texts().stream().filter(t -> t.startsWith("OK")).findFirst().get());
            im.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
            im.app.run(300);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("the progress still shown", dialog instanceof NSCustomDialog && dialog.isShowing());
            }
        } finally {
            NSAppDriver.setClient(client);
        }
    }

    @Test
    public void myGroupsFromTheContactsTabOpenTheGroupChat() throws Exception {
        im.tap("Contacts");
        im.waitForText("My groups");
        im.tap("My groups");
        im.waitForText("Groups I created");
        assertTrue(im.texts().contains("Sales Team"));
        im.tap("Sales Team");
        im.app.runUntil(NSMessageChatActivity.class, 10000);
        im.waitFor("the group chat", () -> ((TextView) im.view(R.id.ns_sdk_topbar_centertitle)).getText().toString().equals("Sales Team"));
    }

    @Test
    public void groupSettingsListTheMembersAndShowTheGroupQrCode() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Who is in here?");
        im.waitForText("Who is in here?");
        im.openChat("Sales Team");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Group members");
        im.tap("Group members");
        im.waitFor("the members", () -> im.texts().containsAll(java.util.Arrays.asList("Alice Wang", "Bob Li", "Carol Zhang")));
        im.top().onBackPressed();
        im.app.run(300);

        im.tap("Group QR code");
        im.waitFor("the QR code", () -> {
            android.widget.ImageView code = (android.widget.ImageView) im.top().findViewById(R.id.ns_im_group_barcode_fragment_image);
            return code != null && code.isShown() && code.getDrawable() != null;
        });
        assertTrue(im.texts().contains("Sales Team"));
    }

    @Test
    public void pinningAGroupWithNoMessagesYetKeepsItsSettingsOpen() throws Exception {
        // a group Bob made with her in it, where nobody has written yet
        NSImScreen.console("newgroup", "{\"name\":\"Design Guild\",\"creator\":" + NSImScreen.BOB
                + ",\"members\":[" + NSImScreen.ALICE + "," + CAROL + "]}");
        im.app.run(500);
        im.tap("Contacts");
        im.waitForText("My groups");
        im.tap("My groups");
        im.waitForText("Design Guild");
        im.tap("Design Guild");
        im.app.runUntil(NSMessageChatActivity.class, 10000);
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Group members");

        im.view(R.id.ns_im_group_chat_setting_top_toggle).performClick();
        im.app.run(300);
        assertTrue(im.texts().contains("Group members"));
    }

    @Test
    public void publishAGroupAnnouncement() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Any news?");
        im.waitForText("Any news?");
        im.openChat("Sales Team");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Group notice");
        im.tap("Group notice");
        im.waitForText("No group notices yet");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Publish");

        // a notice needs a title of 4 to 30 and a text of 15 to 300 characters
        ((EditText) im.view(R.id.ns_im_modify_group_notice_title_value)).setText("Q3 targets");
        ((EditText) im.view(R.id.ns_im_modify_group_notice_value)).setText("Too short");
        assertFalse(im.view(R.id.ns_sdk_righttitle).isEnabled());
        ((EditText) im.view(R.id.ns_im_modify_group_notice_value)).setText("Send me your Q3 targets by Friday, please.");
        assertTrue(im.view(R.id.ns_sdk_righttitle).isEnabled());
        im.view(R.id.ns_sdk_righttitle).performClick();

        // back on the list, fetched from the server; the group is told in the chat
        im.waitFor("the notice listed", () -> im.texts().contains("Group notice") && im.texts().contains("Q3 targets"));
        JSONObject message = null;
        for (Object o : JSON.parseArray(NSImScreen.console("messages?accountid=" + SALES_TEAM, null))) {
            if (String.valueOf(((JSONObject) o).get("content")).contains("Send me your Q3 targets")) message = (JSONObject) o;
        }
        assertNotNull("the announcement was posted to the group", message);
        assertEquals(SALES_TEAM, message.getLongValue("receiver"));

        // edited, it is changed in place, not published a second time
        im.tap("Q3 targets");
        im.waitForText("Send me your Q3 targets by Friday, please.");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.tap(NSImScreen.dialog(), "Edit");
        im.waitForText("Publish");
        ((EditText) im.view(R.id.ns_im_modify_group_notice_title_value)).setText("Q3 sales targets");
        im.view(R.id.ns_sdk_righttitle).performClick();
        im.waitFor("the edited notice listed", () -> !im.texts().contains("Publish") && im.texts().contains("Q3 sales targets"));
        assertFalse(im.texts().toString(), im.texts().contains("Q3 targets"));
    }

    @Test
    public void mentionAGroupMemberInAMessage() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Who takes the Berlin lead?");
        im.waitForText("Who takes the Berlin lead?");
        im.openChat("Sales Team");
        // typing "@" opens the group's members to choose from
        android.widget.EditText input = ((com.obvivex.tordara.message.mentionview.NSRichEditorView)
                im.view(R.id.ns_im_et_msg_input_richeditor)).getMentionEditText();
        input.getText().insert(input.length(), "@");
        im.waitForText("Bob Li");
        im.tap("Bob Li");
        im.app.runUntil(NSMessageChatActivity.class, 5000);
        im.waitFor("the mention in the input", () -> input.getText().toString().contains("@Bob Li"));
        input.getText().append("can you take it?");
        im.top().findViewById(R.id.ns_im_btn_msg_send).performClick();

        im.waitFor("the mention on the server", () -> {
            try {
                for (Object o : JSON.parseArray(NSImScreen.console("messages?accountid=" + SALES_TEAM, null))) {
                    String content = String.valueOf(((JSONObject) o).get("content"));
                    if (content.contains("@Bob Li") && content.contains("can you take it?")) return true;
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theOwnerLetsMembersInviteAndTakesItBack() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Can I add my intern?");
        im.waitForText("Can I add my intern?");
        im.openChat("Sales Team");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Group management");
        im.tap("Group management");
        im.waitForText(im.top().getString(R.string.ns_im_layout_members_invite));
        int before = NSImScreen.serverGroup(SALES_TEAM).getIntValue("inviteflag");

        im.view(R.id.ns_im_group_chat_setting_allow_invite_toggle).performClick();
        im.waitFor("the invite rule on the server", () -> flag() != before);
        im.app.run(300);
        im.view(R.id.ns_im_group_chat_setting_allow_invite_toggle).performClick();
        im.waitFor("the invite rule taken back on the server", () -> flag() == before);
    }

    @Test
    public void seeWhoReadMyGroupMessage() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Budget meeting?");
        im.waitForText("Budget meeting?");
        im.openChat("Sales Team");
        im.send("The budget is approved");
        JSONObject sent = im.sent("The budget is approved");
        assertNotNull(sent);
        // Bob's phone reads it
        NSImScreen.console("read", "{\"reader\":" + NSImScreen.BOB + ",\"sessionid\":" + SALES_TEAM + ",\"maxmsgid\":" + sent.getLongValue("msgid") + "}");
        im.waitForText("1 read");
        im.tap("1 read");
        im.waitForText("Read receipts");
        im.waitFor("the readers", () -> im.texts().contains("Bob Li") && im.texts().contains("Carol Zhang"));
    }

    @Test
    public void joinAGroupByScanningItsQrCode() throws Exception {
        JSONObject hiking = JSON.parseObject(NSImScreen.console("newgroup", "{\"name\":\"Hiking Club\",\"creator\":" + NSImScreen.BOB
                + ",\"members\":[" + CAROL + "]}"));
        // "+" then "Scan"; the scanner (the camera, not run here) returns the code's text as it does
        im.app.run(500);
        im.plusMenu("Scan");
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = org.robolectric.Shadows.shadowOf(im.main).getNextStartedActivityForResult();
        android.content.Intent result = new android.content.Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, "local://qrconnect?appid=tordara_group&groupid="
                        + hiking.getLongValue("groupid") + "&ecid=obvivex")
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT_FORMAT, "QR_CODE");
        org.robolectric.Shadows.shadowOf(im.main).receiveResult(scanner.intent, android.app.Activity.RESULT_OK, result);

        // the group is shown, and joined
        im.waitForText("Hiking Club");
        im.tap(im.top().getString(R.string.ns_im_layout_join_group));
        im.waitFor("Alice in the group on the server", () -> {
            try {
                return NSImScreen.serverGroup(hiking.getLongValue("groupid")).getJSONArray("members").contains(100001);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        im.app.runUntil(NSMessageChatActivity.class, 10000);
    }

    @Test
    public void aMemberChangesTheGroupAvatarAndLeavesTheGroup() throws Exception {
        // Bob's group, where he lets members edit its information
        long book = JSON.parseObject(NSImScreen.console("newgroup", "{\"name\":\"Book Club\",\"creator\":" + NSImScreen.BOB
                + ",\"members\":[" + NSImScreen.ALICE + "," + CAROL + "],\"modifyflag\":1}")).getLongValue("groupid");
        NSImScreen.sendFrom(NSImScreen.BOB, book, true, "Next book: Dune");
        im.waitForText("Next book: Dune");
        im.openChat(im.waitForRow("Book Club"));
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Leave group");
        // a member is offered no owner's actions
        assertFalse(im.texts().contains("Group management") || im.texts().contains("Transfer group ownership"));

        // the avatar, then the album; the gallery and the cropper answer as they do
        im.view(R.id.ns_im_group_chat_setting_info_image).performClick();
        im.tap(NSImScreen.dialog(), "Choose from album");
        File picked = new File(Environment.getExternalStorageDirectory(), "club.png");
        writeImage(picked);
        ShadowActivity screen = Shadows.shadowOf(im.top());
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        im.app.run(200);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        im.waitFor("the new logo on the server", () -> !group(book).getString("logoid").isEmpty());

        im.tap("Leave group");
        im.tap(NSImScreen.dialog(), "Leave");
        im.waitFor("Alice out of the group on the server", () -> !group(book).getJSONArray("members").contains(100001));
        im.waitFor("the group gone from the conversations", () -> !NSAppDriver.texts(im.main).contains("Book Club"));
        // where the Messages tab shows her leaving, the line reads as a sentence
        im.app.run(1000);
        for (String shown : NSAppDriver.texts(im.main)) {
            assertFalse(shown, shown.contains("left the group") && !shown.equals("You left the group"));
        }
    }

    @Test
    public void startAMeetingWithGroupMembersFromTheChat() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Shall we talk it through?");
        im.waitForText("Shall we talk it through?");
        im.openChat("Sales Team");
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Meeting");
        im.waitForText("Select members");
        im.tap("Bob Li");
        im.tap("OK (2/3)");

        im.app.runUntil(NSMeetingOnActivity.class, 10000);
        String id = NSServiceProviders.getMeetingService().getUnderwayMeetingId();
        JSONObject meeting = NSMeetingHandler.of(NSAppDriver.server()).meeting(id);
        assertNotNull("the meeting on the server", meeting);
        String members = meeting.getJSONArray("members").toJSONString();
        assertTrue(members, members.contains("Bob Li") && !members.contains("Carol Zhang"));
    }

    /** A picture in the phone's storage, as the gallery and the cropper leave one. */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static JSONObject group(long groupid) {
        try {
            return NSImScreen.serverGroup(groupid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int flag() {
        try {
            return NSImScreen.serverGroup(SALES_TEAM).getIntValue("inviteflag");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
