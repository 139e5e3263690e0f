package com.obvivex.bemail;

import static com.obvivex.bemail.NSMailTestSupport.ALICE;
import static com.obvivex.bemail.NSMailTestSupport.BOB;
import static com.obvivex.bemail.NSMailTestSupport.list;
import static com.obvivex.bemail.NSMailTestSupport.subjects;
import static com.obvivex.bemail.NSMailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.mail.compose.ComposeActivity;
import com.obvivex.mail.ui.ConversationViewActivity;
import com.obvivex.sdk.push.NSSystem;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.bemail.NSCalendarActivity;
import com.obvivex.tordara.bemail.NSEmailActivity;
import com.obvivex.tordara.bemail.NSEmailSettingsActivity;
import com.obvivex.tordara.server.NSPlatformHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

/** Jobs 7, 8 and 9: meeting invitations and the mailbox calendar, new-mail push, the mail settings. */
@RunWith(RobolectricTestRunner.class)
public class NSMailServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NSAppDriver driver = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        // the phone is on Wi-Fi (for the push's long connection) and new to the push server
        NSSystem.onWifi(app);
        NSPlatformHandler.of(NSAppDriver.server()).forgetDevice("alice");
        NSMailTestSupport.start(driver);
    }

    @After
    public void tearDown() throws Exception {
        // the long connection's reader ends with the test
        NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
        NSMailTestSupport.finish(driver);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Bob's invitation to the meeting of the given event lines comes to Alice's mailbox; the schedule
     * app's meeting list once it shows the meeting.
     */
    private ListView invitedTo(String subject, String event) throws Exception {
        MimeMessage invitation = NSMailTestSupport.message(BOB, ALICE, subject);
        invitation.setContent("BEGIN:VCALENDAR\r\nMETHOD:REQUEST\r\nBEGIN:VEVENT\r\n" + event
                + "ORGANIZER:mailto:" + BOB + "\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n",
                "text/calendar; method=REQUEST; charset=UTF-8");
        NSMailTestSupport.deliver(ALICE, invitation);
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSCalendarActivity calendar = NSMailTestSupport.openDeskApp(driver, "Schedule", NSCalendarActivity.class);
        ListView meetings = calendar.findViewById(R.id.ns_bemail_meeting_list);
        waitFor("the meetings", () -> meetings.getAdapter() != null && meetings.getAdapter().getCount() == 1, 20000);
        return meetings;
    }

    @Test
    public void showsAnInvitationInTheMailboxCalendar() throws Exception {
        // the worktable's schedule app lists the meetings that came by mail
        ListView meetings = invitedTo("Invitation: Review", "UID:review-1\r\nSUMMARY:Review\r\nLOCATION:Room 5\r\n"
                + "DTSTART:20270110T090000Z\r\nDTEND:20270110T100000Z\r\n");
        View item = meetings.getAdapter().getView(0, null, meetings);
        assertEquals("Review", ((TextView) item.findViewById(R.id.ns_bemail_meeting_title)).getText().toString());
        assertEquals("Room 5", ((TextView) item.findViewById(R.id.ns_bemail_meeting_location)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.ns_bemail_meeting_when)).getText().toString().contains("2027"));
        assertEquals(app.getString(R.string.ns_bemail_meeting_invitation),
                ((TextView) item.findViewById(R.id.ns_bemail_meeting_status)).getText().toString());

        // a meeting opens its mail, with the meeting's details
        meetings.performItemClick(item, 0, 0);
        ConversationViewActivity view = driver.runUntil(ConversationViewActivity.class, 20000);
        waitFor("the meeting details", () -> view.findViewById(R.id.conversation_meeting).isShown(), 20000);
        assertEquals("Review", ((TextView) view.findViewById(R.id.conversation_meeting_title)).getText().toString());
        assertEquals("Room 5", ((TextView) view.findViewById(R.id.conversation_meeting_location)).getText().toString());
    }

    @Test
    public void syncsOnANewMailPushAndSuspendsThePushAtLogout() throws Exception {
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        assertTrue(NSMailTestSupport.mail().isRegistered(ALICE));
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        ListView list = list(activity);
        // the phone has registered at the push server from the main page
        NSPlatformHandler push = NSPlatformHandler.of(NSAppDriver.server());
        NSSystem.await(driver, () -> push.deviceReport("alice") != null
                && push.deviceReport("alice").getBooleanValue("registered"));

        // new mail: BMNS pushes it to the mailbox's device, over the long connection, as a notification (id 38: mail)
        NSMailTestSupport.arrive(BOB, ALICE, "Ping", "new mail", null, null);
        NSSystem.await(driver, () -> push.pendingFor("alice") == 0
                && shadowOf(notifications()).getNotification(38) != null);
        Notification shown = shadowOf(notifications()).getNotification(38);
        assertEquals("New mail", shadowOf(shown).getContentTitle().toString());
        assertFalse(subjects(list).contains("Ping"));

        // the user taps it: the inbox syncs and shows the mail
        shown.contentIntent.send();
        waitFor("the sync request", () -> {
            NSMailTestSupport.runServices();
            return NSMailTestSupport.syncRequested(ALICE);
        }, 20000);
        NSMailTestSupport.runRequestedSync(ALICE);
        waitFor("the new mail", () -> subjects(list).contains("Ping"), 20000);

        // logging out removes the mailbox from the phone and suspends its push
        NSActivityUtil.releaseAndGoLogin(activity);
        driver.runUntil(NSLoginActivity.class, 20000);
        NSMailTestSupport.runServices();
        assertFalse(BmAccountManager.isSetup());
        assertFalse(NSMailTestSupport.mail().isRegistered(ALICE));
        int sent = NSMailTestSupport.mail().sentPushes.size();
        NSMailTestSupport.arrive(BOB, ALICE, "Unheard", "after logout", null, null);
        assertEquals(sent, NSMailTestSupport.mail().sentPushes.size());
    }

    @Test
    public void savesTheSignatureInTheMailSettings() throws Exception {
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        Toolbar toolbar = activity.findViewById(R.id.mail_toolbar);
        waitFor("the settings item", () -> toolbar.getMenu().findItem(R.id.mail_settings) != null, 20000);
        toolbar.getMenu().performIdentifierAction(R.id.mail_settings, 0);

        NSEmailSettingsActivity settings = driver.runUntil(NSEmailSettingsActivity.class, 20000);
        assertEquals(ALICE, ((TextView) settings.findViewById(R.id.ns_bemail_settings_account)).getText().toString());
        EditText signature = settings.findViewById(R.id.ns_bemail_settings_signature);
        String signedWith = app.getString(R.string.default_bemail_signature);
        waitFor("the signature", () -> signedWith.equals(signature.getText().toString()), 20000);
        signature.setText("Regards, Alice");
        settings.findViewById(R.id.ns_bemail_settings_save).performClick();
        assertEquals(app.getString(R.string.ns_bemail_settings_saved), ShadowToast.getTextOfLatestToast());
        waitFor("the new signature", () -> "Regards, Alice".equals(BmAccountManager.getSignature()), 20000);

        // new mail is signed with it
        settings.findViewById(R.id.ns_bemail_settings_back).performClick();
        ComposeActivity compose = NSMailTestSupport.compose(driver, driver.runUntil(NSEmailActivity.class, 20000));
        assertTrue(((TextView) compose.findViewById(R.id.compose_body)).getText().toString()
                .endsWith("-- \nRegards, Alice"));
    }

    @Test
    public void showsAnAllDayInvitationOnItsDayWestOfUtc() throws Exception {
        // the phone's time zone is west of UTC
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // the schedule app shows the meeting on the day it was set for
            ListView meetings = invitedTo("Invitation: Offsite", "UID:offsite-1\r\nSUMMARY:Offsite\r\n"
                    + "DTSTART;VALUE=DATE:20270110\r\nDTEND;VALUE=DATE:20270111\r\n");
            View item = meetings.getAdapter().getView(0, null, meetings);
            String day = android.text.format.DateUtils.formatDateTime(app,
                    new java.util.GregorianCalendar(2027, java.util.Calendar.JANUARY, 10).getTimeInMillis(),
                    android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                            | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
            assertEquals(day, ((TextView) item.findViewById(R.id.ns_bemail_meeting_when)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theSetUpDialogMadeAgainAfterARotationSetsUpTheMailbox() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Welcome", "hello", null, null);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        TextView getEmail = activity.findViewById(R.id.tv_get_email);
        waitFor("the set-up offer", getEmail::isShown, 20000);
        getEmail.performClick();
        driver.run(200);
        // the phone turns: the mail screen is made again, with its set-up dialog
        driver.recreate(activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(ALICE, ((TextView) dialog.findViewById(R.id.login_email)).getText().toString());

        ((EditText) dialog.findViewById(R.id.login_password)).setText(NSMailTestSupport.ALICE_PASSWORD);
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the set-up", () -> !dialog.isShowing(), 20000);
        assertEquals(ALICE, BmAccountManager.getEmailAddress());
        // the screen made again lists the new mailbox
        NSMailTestSupport.runServices();
        NSMailTestSupport.runRequestedSync(ALICE);
        ListView list = list(driver.top());
        waitFor("the inbox rows", () -> subjects(list).contains("Welcome"), 20000);
    }
}
