package com.obvivex.tordara.message;

import static com.obvivex.tordara.message.NSImScreen.ALICE;
import static com.obvivex.tordara.message.NSImScreen.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.imsdk.listener.NSIMStoreListener;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreService;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;
import com.obvivex.tordara.message.activity.NSPCOnlineActivity;
import com.obvivex.tordara.message.activity.NSSecretMessageChatActivity;
import com.obvivex.tordara.message.activity.NSSecretchatImListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Secret chat and its list, the account's PC client, the global search, the no-network banner and being kicked off. */
@RunWith(RobolectricTestRunner.class)
// a tall screen: ongoing meetings (other tests' too) head the conversation list
@Config(qualifiers = "h2000dp")
public class NSImSessionTest {

    private final NSImScreen im = new NSImScreen();

    @Before
    public void setUp() throws Exception {
        // the server (and the trust of its certificate) before the harness makes the app's HTTP client
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        im.login();
    }

    @Test
    public void secretChatFromAOneToOneChat() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "Call me later");
        im.waitForText("Call me later");
        im.openChat("Bob Li");
        im.view(R.id.ns_im_iv_msg_more).performClick();
        im.app.run(200);
        im.tapItem("Secret chat");
        im.app.runUntil(NSSecretMessageChatActivity.class, 10000);

        im.send("The door code is 2468");
        im.waitForText("The door code is 2468");
        JSONObject sent = im.sent("The door code is 2468");
        assertNotNull("the message reached the server", sent);
        assertEquals("sent as a secret message", 1, sent.getIntValue("primsg"));
        assertEquals(BOB, sent.getLongValue("receiver"));
    }

    @Test
    public void theSecretChatListFromThePlusMenuShowsASecretConversation() throws Exception {
        NSImScreen.console("send", "{\"sender\":" + BOB + ",\"receiver\":" + ALICE + ",\"isgroup\":0,\"primsg\":1,\"content\":\"Burn after reading\"}");
        // the Messages tab's "+" leads to the secret chats, kept apart from the other conversations
        im.plusMenu("Secret chat");
        im.app.runUntil(NSSecretchatImListActivity.class, 10000);
        im.waitForText("Bob Li");
        assertFalse(NSAppDriver.texts(im.main).contains("Burn after reading"));
        im.tap("Bob Li");
        im.app.runUntil(NSSecretMessageChatActivity.class, 10000);
        im.waitForText("Burn after reading");
    }

    @Test
    public void aNormalAndASecretMessageReachTheStoreAsTheirOwnKinds() throws Exception {
        List<Object> got = new CopyOnWriteArrayList<>();
        NSIMStoreService.instance.addListener((NSIMStoreListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NSIMStoreListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("IMStore_onNewMsg")) got.add(args[0]);
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                }));
        NSImScreen.sendFrom(BOB, ALICE, false, "Plain hello");
        NSImScreen.console("send", "{\"sender\":" + BOB + ",\"receiver\":" + ALICE + ",\"isgroup\":0,\"primsg\":1,\"content\":\"Secret hello\"}");
        im.waitFor("both messages", () -> got.size() == 2);
        for (Object m : got) {
            NSIMCommNormalMessage msg = (NSIMCommNormalMessage) m;
            assertEquals(msg.getContent(), msg.getPrimsg() == 1 ? NSSecretIMCommNormalMessage.class : NSIMCommNormalMessage.class, msg.getClass());
        }
    }

    @Test
    public void computerLoginShowsAndCanBeEndedFromThePhone() throws Exception {
        NSImScreen.console("pc", "{\"accountid\":" + ALICE + ",\"online\":1}");
        im.waitForText("Logged in on your computer");
        im.tap("Logged in on your computer");
        im.app.runUntil(NSPCOnlineActivity.class, 10000);
        im.waitForText("Log out on computer");
        im.tap("Log out on computer");
        im.tap(NSImScreen.dialog(), "OK");
        im.waitFor("the computer logged out", () -> !NSAppDriver.texts(im.main).contains("Logged in on your computer"));
    }

    /** The global search, opened from the Messages tab, finds Bob among the colleagues. */
    private void searchForBob() {
        im.view(R.id.ns_im_add_fragment_edit_search).performClick();
        im.waitForText("Chat history");
        ((EditText) im.view(R.id.et_search)).setText("Bob");
        im.waitForText("Engineering/Mobile");
    }

    @Test
    public void globalSearchFindsColleaguesAndChatHistory() throws Exception {
        NSImScreen.sendFrom(BOB, ALICE, false, "The warehouse moved to Pier 9");
        im.waitForText("The warehouse moved to Pier 9");
        searchForBob();
        assertTrue(im.texts().contains("Bob Li"));

        ((EditText) im.view(R.id.et_search)).setText("warehouse");
        im.waitFor("the chat with the message", () -> !im.texts().contains("Engineering/Mobile") && im.texts().contains("Bob Li"));
    }

    @Test
    public void tappingTheRowUnderTheColleaguesFoundKeepsTheSearch() throws Exception {
        searchForBob();
        // the row below the colleagues (its "more" link's own row), tapped beside the link
        android.widget.ListView colleagues = (android.widget.ListView) im.view(R.id.ns_im_search_list_contacts);
        int below = colleagues.getCount() - 1;
        colleagues.performItemClick(null, below, colleagues.getItemIdAtPosition(below));
        im.app.run(300);
        assertTrue(im.texts().contains("Bob Li"));
    }

    @Test
    public void aGlobalSearchMadeAgainShowsItsResultsInItsTabs() throws Exception {
        searchForBob();
        // the system makes the page again (a rotation): the restored box searches again, into the restored tabs
        im.app.recreate(im.top());
        im.waitForText("Engineering/Mobile");
        assertTrue(im.texts().contains("Bob Li"));
    }

    @Test
    public void lostNetworkShowsTheBannerAndItsTipUntilTheConnectionIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        NSImScreen.sendFrom(BOB, ALICE, false, "Are you online?");
        im.waitForText("Are you online?");
        // the network goes, and with it the connection to the IM server
        shadowOf(cm).setActiveNetworkInfo(null);
        NSImScreen.console("drop", "{\"accountid\":" + ALICE + "}");
        String broken = im.main.getString(R.string.ns_im_snetbroken);
        im.waitForText(broken);
        im.tap(broken);
        im.waitForText(im.main.getString(R.string.ns_im_layout_nonet_one));
        im.top().onBackPressed();

        shadowOf(cm).setActiveNetworkInfo(network);
        im.waitFor("the banner gone", () -> !NSAppDriver.texts(im.main).contains(broken));
    }

    @Test
    public void thePhoneCuttingItsOwnConnectionOnALostNetworkShowsTheBanner() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        NSImScreen.sendFrom(BOB, ALICE, false, "Is the line still up?");
        im.waitForText("Is the line still up?");
        // only the phone sees its network go; its own check closes the connection
        shadowOf(cm).setActiveNetworkInfo(null);
        String broken = im.main.getString(R.string.ns_im_snetbroken);
        im.waitForText(broken);

        shadowOf(cm).setActiveNetworkInfo(network);
        im.waitFor("the banner gone", () -> !NSAppDriver.texts(im.main).contains(broken));
    }

    @Test
    public void kickedOffByAnotherPhoneGoesBackToLogin() throws Exception {
        // the phone's connection is up once a message comes through it
        NSImScreen.sendFrom(BOB, ALICE, false, "Still there?");
        im.waitForText("Still there?");
        NSImScreen.console("kickoff", "{\"accountid\":" + ALICE + "}");
        im.waitFor("the kick-off notice", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && NSAppDriver.texts(d.getWindow().getDecorView())
                    .contains(im.main.getString(R.string.ns_im_message_user_alreadlogin));
        });
        im.tap(NSImScreen.dialog(), "OK");
        im.app.runUntil(NSLoginActivity.class, 10000);
    }
}
