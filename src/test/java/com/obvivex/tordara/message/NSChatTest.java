package com.obvivex.tordara.message;

import static com.obvivex.tordara.message.NSImScreen.ALICE;
import static com.obvivex.tordara.message.NSImScreen.BOB;
import static com.obvivex.tordara.message.NSImScreen.CAROL;
import static com.obvivex.tordara.message.NSImScreen.SALES_TEAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.server.NSMoreHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The Messages tab and the chats: the conversation list, sending and receiving, the long-press actions. */
@RunWith(RobolectricTestRunner.class)
// a tall screen: ongoing meetings (other tests' too) head the conversation list
@Config(qualifiers = "h2000dp")
public class NSChatTest {

    private final NSImScreen im = new NSImScreen();

    @Before
    public void setUp() throws Exception {
        // the server (and the trust of its certificate) before the harness makes the app's HTTP client
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        im.login();
    }

    @Test
    public void conversationListShowsEachChatWithItsLastMessageAndPinsOrRemovesIt() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "List check from Bob");
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "List check from Carol");
        im.waitForText("List check from Carol");
        // the group row is named after the group, the one-to-one row after the sender
        assertTrue(im.texts().contains("Sales Team"));
        im.waitFor("Bob's row", () -> NSAppDriver.texts(im.row("Bob Li")).contains("List check from Bob"));
        // the group's picture: its members' initials
        im.waitFor("the Sales Team members' initials", () -> NSAppDriver.texts(im.row("Sales Team")).containsAll(java.util.Arrays.asList("AW", "BL", "CZ")));
        assertFalse(NSAppDriver.texts(im.row("Sales Team")).contains("?"));

        im.row("Bob Li").findViewById(R.id.ns_im_messagelist_item_btn_top).performClick();
        im.waitFor("Bob's row pinned on top", () -> im.texts().indexOf("Bob Li") < im.texts().indexOf("Sales Team")
                && NSAppDriver.texts(im.row("Bob Li")).contains("Unpin"));

        im.row("Bob Li").findViewById(R.id.ns_im_messagelist_item_btn_delete).performClick();
        im.waitFor("Bob's row removed", () -> !im.texts().contains("Bob Li"));
        assertTrue(im.texts().contains("Sales Team"));
    }

    @Test
    public void sendAndReceiveTextInAOneToOneChat() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Are you free at three?");
        im.waitForText("Are you free at three?");
        im.openChat("Bob Li");
        assertEquals("Bob Li", ((TextView) im.view(R.id.ns_sdk_topbar_centertitle)).getText().toString());

        im.send("Yes, see you then");
        im.waitForText("Yes, see you then");
        JSONObject sent = im.sent("Yes, see you then");
        assertNotNull("the message reached the server", sent);
        assertEquals(ALICE, sent.getLongValue("sender"));
        assertEquals(BOB, sent.getLongValue("receiver"));
        assertEquals(0, sent.getIntValue("isgroup"));

        // Bob answers while the chat is open
        NSImScreen.sendFrom(BOB, ALICE, false, "Great, room 4");
        im.waitForText("Great, room 4");
    }

    @Test
    public void sendTextToAGroupChat() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Morning, team");
        im.waitForText("Morning, team");
        im.openChat("Sales Team");
        assertTrue(im.texts().contains("Carol Zhang"));

        im.send("Morning, Carol");
        im.waitForText("Morning, Carol");
        JSONObject sent = im.sent("Morning, Carol");
        assertNotNull("the message reached the server", sent);
        assertEquals(1, sent.getIntValue("isgroup"));
        assertEquals(SALES_TEAM, sent.getLongValue("receiver"));
    }

    @Test
    public void unsentTextStaysAsADraft() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Did you read it?");
        im.waitForText("Did you read it?");
        im.openChat("Bob Li");
        ((EditText) im.view(R.id.ns_im_et_msg_input)).setText("Not yet, tonight");
        im.top().onBackPressed();
        im.waitFor("the draft in the list", () -> NSAppDriver.texts(im.row("Bob Li")).toString().contains("Not yet, tonight"));
        assertNull("a draft is not sent", NSImScreen.serverMessage("Not yet, tonight"));

        im.openChat("Bob Li");
        im.waitFor("the draft back in the input", () -> ((EditText) im.view(R.id.ns_im_et_msg_input)).getText().toString().equals("Not yet, tonight"));
    }

    @Test
    public void aChatReadBesideASecretChatWithTheSamePersonStaysRead() throws Exception {
        // Bob wrote in his secret chat with Alice before he wrote in their normal one
        NSImScreen.console("send", "{\"sender\":" + BOB + ",\"receiver\":" + ALICE + ",\"isgroup\":0,\"primsg\":1,\"content\":\"Just between us\"}");
        NSImScreen.sendFrom(BOB, ALICE, false, "Lunch at one?");
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Typo, ignore");
        im.waitForText("Typo, ignore");
        im.openChat(im.waitForRow("Bob Li"));
        im.waitForText("Lunch at one?");
        im.top().onBackPressed();
        im.app.run(500);

        // a message deleted in another chat has every conversation's unread messages counted again
        im.openChat("Sales Team");
        im.messageAction("Typo, ignore", "Delete");
        im.waitFor("the message deleted", () -> !im.texts().contains("Typo, ignore"));
        im.top().onBackPressed();
        im.app.run(500);
        assertEquals("Bob's chat unread again", View.GONE, im.row("Bob Li").findViewById(R.id.ns_im_messagelist_item_unread).getVisibility());
    }

    @Test
    public void longPressCopiesOrDeletesAMessage() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Code is 4711");
        NSImScreen.sendFrom(BOB, ALICE, false, "Ignore my last message");
        im.waitForText("Ignore my last message");
        im.openChat("Bob Li");

        im.messageAction("Code is 4711", "Copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Code is 4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        im.messageAction("Ignore my last message", "Delete");
        im.waitFor("the message deleted", () -> !im.texts().contains("Ignore my last message"));
        assertTrue(im.texts().contains("Code is 4711"));
    }

    @Test
    public void forwardAMessageToAChosenConversation() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Who has the price list?");
        NSImScreen.sendFrom(BOB, ALICE, false, "Price list: 12 EUR a seat");
        im.waitForText("Price list: 12 EUR a seat");
        im.openChat("Bob Li");

        im.messageAction("Price list: 12 EUR a seat", "Forward");
        im.waitForText("Sales Team");
        im.tap("Sales Team");
        assertTrue(NSImScreen.dialogTexts().contains("Send to the group Sales Team?"));
        im.tap(NSImScreen.dialog(), "OK");
        im.waitFor("the forwarded message on the server", () -> {
            try {
                JSONObject m = NSImScreen.serverMessage("Price list: 12 EUR a seat");
                return m != null && m.getLongValue("sender") == ALICE && m.getLongValue("receiver") == SALES_TEAM;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void searchAChatsHistoryFromItsSettings() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "The invoice is attached");
        NSImScreen.sendFrom(BOB, ALICE, false, "Lunch today?");
        im.waitForText("Lunch today?");
        im.openChat("Bob Li");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Search chat history");
        im.tap("Search chat history");

        ((EditText) im.view(R.id.et_search)).setText("INVOICE");
        im.waitForText("The invoice is attached");
        assertFalse(im.texts().contains("Lunch today?"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Ping");
        im.waitForText("Ping");
        im.openChat("Bob Li");
        int before = NSImScreen.serverMessageCount();

        im.send("   ");
        assertTrue(NSImScreen.dialogTexts().contains(im.top().getString(com.obvivex.tordara.contact.R.string.ns_sdk_sendmsg_confirm_alert)));
        im.app.run(500);
        assertEquals("nothing sent", before, NSImScreen.serverMessageCount());
    }

    @Test
    public void textTypedBeforeSwitchingToVoiceIsSentAfterSwitchingBack() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Call or write?");
        im.openChat(im.waitForRow("Bob Li"));
        ((EditText) im.view(R.id.ns_im_et_msg_input)).setText("Write, I'm in a meeting");
        im.view(R.id.ns_im_iv_msg_voice).performClick();
        im.app.run(200);
        im.view(R.id.ns_im_iv_msg_keyboard).performClick();
        im.app.run(200);
        // the text is still in the input, so the send button is back
        im.view(R.id.ns_im_btn_msg_send).performClick();
        assertNotNull("the text reached the server", im.sent("Write, I'm in a meeting"));
    }

    @Test
    public void doubleTapOpensALongTextFullScreen() throws Exception {
        String text = "Minutes of the planning meeting: " + new String(new char[40]).replace("\0", "budget, hiring, travel; ");
        NSImScreen.sendFrom(BOB, ALICE, false, text.trim());
        im.openChat(im.waitForRow("Bob Li"));
        TextView bubble = com.obvivex.tordara.contact.NSViews.find(im.top().getWindow().getDecorView(), text.trim());
        assertNotNull("the text in the chat", bubble);
        bubble.performClick();
        bubble.performClick();
        im.waitFor("the full-screen text", () -> {
            View detail = im.top().findViewById(R.id.ns_im_tv_content);
            return detail != null && detail.isShown() && ((TextView) detail).getText().toString().equals(text.trim());
        });
    }

    @Test
    public void chatSettingsPinTheChatAndClearItsHistory() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Old news");
        im.openChat(im.waitForRow("Bob Li"));
        im.waitForText("Old news");
        im.view(R.id.ns_sdk_img_rigthimage).performClick();
        im.waitForText("Pin to top");
        im.view(R.id.ns_im_chat_setting_top_toggle).performClick();
        im.app.run(300);
        im.tap("Clear chat history");
        im.tap(NSImScreen.dialog(), "Clear");
        // the chat closes; opened again, it is empty, and pinned on top of the list
        im.app.runUntil(com.obvivex.tordara.activity.main.NSMainActivity.class, 5000);
        im.waitFor("Bob's chat pinned", () -> NSAppDriver.texts(im.row("Bob Li")).contains("Unpin"));
        im.openChat("Bob Li");
        assertFalse(im.texts().contains("Old news"));
    }

    @Test
    public void recallMySentMessage() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Send me the draft");
        im.openChat(im.waitForRow("Bob Li"));
        im.send("Here: v1 with the wrong figures");
        JSONObject sent = im.sent("Here: v1 with the wrong figures");
        assertNotNull(sent);
        // the server's reply (the message id) reaches the app
        im.app.run(3000);

        im.messageAction("Here: v1 with the wrong figures", "Recall");
        im.waitFor("the recall on the server", () -> {
            try {
                for (Object o : com.alibaba.fastjson.JSON.parseArray(NSImScreen.console("messages?accountid=" + BOB, null))) {
                    String content = ((JSONObject) o).getString("content");
                    if (((JSONObject) o).getLongValue("receiver") == BOB && content != null && content.contains("\"delete\"") && content.contains(String.valueOf(sent.getLongValue("msgid")))) return true;
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        im.waitFor("the message recalled", () -> !im.texts().contains("Here: v1 with the wrong figures")
                && im.texts().contains(im.top().getString(R.string.ns_im_message_revise_you) + im.top().getString(R.string.ns_im_message_revise_message)));
    }

    @Test
    public void favouriteAMessageByLongPress() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Keep this: door code 2291");
        im.openChat(im.waitForRow("Bob Li"));
        im.waitForText("Keep this: door code 2291");

        im.messageAction("Keep this: door code 2291", "Favourite");
        NSMoreHandler more = NSMoreHandler.of(NSAppDriver.server());
        im.waitFor("the favourite kept by the server", () -> more.collections("alice").stream()
                .anyMatch(c -> String.valueOf(c.get("collectioncontent")).contains("door code 2291") && "Bob Li".equals(c.getString("fromusername"))));
    }

    @Test
    public void multiSelectForwardsSeveralMessagesThenDeletesThem() throws Exception {
        NSImScreen.sendFrom(CAROL, SALES_TEAM, true, "Agenda, anyone?");
        NSImScreen.sendFrom(BOB, ALICE, false, "Item 1: budget");
        NSImScreen.sendFrom(BOB, ALICE, false, "Item 2: hiring");
        NSImScreen.sendFrom(BOB, ALICE, false, "Item 3: travel");
        im.openChat(im.waitForRow("Bob Li"));
        im.waitForText("Item 3: travel");

        // "More" starts the multi-select with the pressed message chosen; the box of another adds it
        im.messageAction("Item 1: budget", "More");
        tapSelectBox("Item 2: hiring");
        im.view(R.id.ns_im_moremsg_resend).performClick();
        im.app.run(300);
        im.waitForText("Sales Team");
        im.tap("Sales Team");
        im.tap(NSImScreen.dialog(), "OK");
        for (String item : new String[] {"Item 1: budget", "Item 2: hiring"}) {
            im.waitForServerMessage(item, m -> item.equals(m.getString("content")) && m.getLongValue("sender") == ALICE
                    && m.getLongValue("receiver") == SALES_TEAM);
        }
        assertEquals("an unchosen message is not forwarded", BOB, NSImScreen.serverMessage("Item 3: travel").getLongValue("sender"));

        im.app.runUntil(com.obvivex.tordara.message.activity.NSMessageChatActivity.class, 5000);
        im.messageAction("Item 1: budget", "More");
        tapSelectBox("Item 3: travel");
        im.view(R.id.ns_im_moremsg_del).performClick();
        im.app.run(300);
        im.tap(NSImScreen.dialog(), "OK");
        im.waitFor("the chosen messages deleted", () -> !im.texts().contains("Item 1: budget") && !im.texts().contains("Item 3: travel"));
        assertTrue(im.texts().contains("Item 2: hiring"));
    }

    @Test
    public void sendAnEmojiPickedFromThePanel() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "We won the bid!");
        im.openChat(im.waitForRow("Bob Li"));
        im.view(R.id.ns_im_iv_msg_emoji).performClick();
        im.app.run(300);
        android.widget.GridView page = (android.widget.GridView) ((android.view.ViewGroup) im.view(R.id.ns_im_vp_msg_emoji)).getChildAt(0);
        // two faces, then the page's delete key, which takes the last face off whole
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        page.performItemClick(null, page.getCount() - 1, page.getCount() - 1);
        assertEquals("[Smile]", ((EditText) im.view(R.id.ns_im_et_msg_input)).getText().toString());

        im.top().findViewById(R.id.ns_im_btn_msg_send).performClick();
        JSONObject sent = im.sent("[Smile]");
        assertNotNull("the emoji reached the server", sent);
        assertEquals(BOB, sent.getLongValue("receiver"));
    }

    @Test
    public void linkSharedFromAnotherAppGoesToTheChosenChat() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Send me that link");
        im.waitForRow("Bob Li");
        // another app's "share" (the manifest's SEND filter)
        im.app.start(new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setClassName(im.main, "com.obvivex.tordara.activity.interceptor.NSContactShareInterceptorActivity")
                .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, "Q3 report https://example.com/q3"));
        im.app.runUntil(com.obvivex.tordara.message.activity.NSShareMessageActivity.class, 10000);
        im.waitForText("Bob Li");
        im.tap("Bob Li");
        im.tap(NSImScreen.dialog(), "OK");
        im.waitFor("the shared link on the server", () -> {
            try {
                for (Object o : com.alibaba.fastjson.JSON.parseArray(NSImScreen.console("messages?accountid=" + BOB, null))) {
                    JSONObject m = (JSONObject) o;
                    if (m.getLongValue("sender") == ALICE && String.valueOf(m.get("content")).replace("\\/", "/").contains("example.com/q3")) return true;
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** In multi-select, taps the select box beside the message. */
    private void tapSelectBox(String message) {
        View row = com.obvivex.tordara.contact.NSViews.find(im.top().getWindow().getDecorView(), message);
        assertNotNull("no message " + message, row);
        while (row.findViewById(R.id.ns_im_more_check) == null) row = (View) row.getParent();
        row.findViewById(R.id.ns_im_more_check).performClick();
        im.app.run(200);
    }
}
