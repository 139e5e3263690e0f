package com.obvivex.bemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.bemail.account.setup.AccountSetupLogic;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.email.provider.FolderSyncStatusMonitor;
import com.obvivex.email.service.EmailSyncAdapterService;
import com.obvivex.email.service.MailSync;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.mail.compose.ComposeActivity;
import com.obvivex.mail.ui.ConversationViewActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.bemail.NSEmailActivity;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.obvivex.tordara.server.NSMailHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * What the mail tests share: the app started and alice logged in through the login page, with an
 * empty mailbox on the server replacement; the way to the mail app (the Worktable tab's desk); and
 * the parts of the device the mail module leans on (its services started by intent, the system's
 * sync of the mail accounts), played as the device would.
 */
public final class NSMailTestSupport {
    public static final String ALICE = "alice@obvivex.com";
    public static final String ALICE_PASSWORD = "alice123";
    public static final String BOB = "bob@obvivex.com";

    /** The account type of the mail accounts (authenticator_imap). */
    private static final String ACCOUNT_TYPE = "com.obvivex.email";

    private static int sSyncsRun;
    /** Each message written is a minute younger than the one before (all in the past), so the order is clear. */
    private static long sSentDate = System.currentTimeMillis() - 24 * 3600 * 1000L;

    private NSMailTestSupport() {
    }

    public static NSMailHandler mail() throws Exception {
        return NSMailHandler.of(NSAppDriver.server());
    }

    /**
     * Starts the app and logs in through the login page (which starts the mail module); the
     * server's mailboxes are empty.
     */
    public static NSMainActivity start(NSAppDriver driver) throws Exception {
        NSAppDriver.pointAtServer();
        mail().greenMail().purgeEmailFromAllMailboxes();
        sSyncsRun = 0;
        return driver.loginToMain("alice", ALICE_PASSWORD);
    }

    /**
     * Closes the test's screens and lets the mail sync finish what they asked of it, before the
     * next test's application takes the mail provider over.
     */
    public static void finish(NSAppDriver driver) throws Exception {
        for (ActivityController<? extends Activity> controller : driver.controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // the sync works its requests in turn: the end of one asked now comes after all others
        Uri marker = Uri.parse(EmailContent.CONTENT_URI + "/uirefresh/0");
        CountDownLatch done = new CountDownLatch(1);
        FolderSyncStatusMonitor.getInstance().addListener(marker, (uri, result) -> done.countDown());
        MailSync.get(RuntimeEnvironment.getApplication()).requestSync(0, marker, false);
        assertTrue("the mail sync is still busy", done.await(20, TimeUnit.SECONDS));
    }

    /** Sets the signed-in user's mailbox up from the server's profile, as the mail screen does. */
    public static void setUpMailbox(String email, String password) throws Exception {
        BmAccountManager.BmAccountSetup setup = BmAccountManager.getMailboxProfile(email, password);
        assertNotNull("no mailbox profile", setup);
        assertEquals(AccountSetupLogic.RESULT_SUCCESS, BmAccountManager.setupAccount(setup));
        // the mail screen gives a new mailbox its default signature
        BmAccountManager.setSignature(RuntimeEnvironment.getApplication().getString(R.string.default_bemail_signature));
        runServices();
        runRequestedSync(email);
    }

    /**
     * Runs the mail service's intents started meanwhile, as the system resolves and runs them for
     * an IntentService.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
            if (intent.getAction() != null && intent.getAction().startsWith("com.obvivex.bemail.action.")) {
                assertNotNull("the manifest routes no service for " + intent.getAction(), service);
            }
            if (service != null && AppIntentService.class.getName().equals(service.serviceInfo.name)) {
                AppIntentService mail = Robolectric.buildService(AppIntentService.class, intent).create().get();
                mail.onHandleIntent(intent);
                mail.onDestroy();
            }
        }
    }

    /** Whether the app has asked the system for a sync of the mailbox since the last one run. */
    public static boolean syncRequested(String email) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(
                new android.accounts.Account(email, ACCOUNT_TYPE), EmailContent.AUTHORITY);
        return status != null && status.syncRequests > sSyncsRun;
    }

    /** Runs the sync the app asked the system for on the mail authority (it must have asked). */
    public static void runRequestedSync(String email) {
        android.accounts.Account account = new android.accounts.Account(email, ACCOUNT_TYPE);
        assertTrue("no sync requested", syncRequested(email));
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, EmailContent.AUTHORITY);
        sSyncsRun = status.syncRequests;
        Bundle extras = status.syncExtras;
        assertTrue(extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        new EmailSyncAdapterService.SyncAdapter(RuntimeEnvironment.getApplication())
                .onPerformSync(account, extras, EmailContent.AUTHORITY, null, new SyncResult());
    }

    /** Runs the system's automatic sync of the mailbox (the whole account), as it does when it likes. */
    public static void runAutomaticSync(String email) {
        new EmailSyncAdapterService.SyncAdapter(RuntimeEnvironment.getApplication()).onPerformSync(
                new android.accounts.Account(email, ACCOUNT_TYPE), new Bundle(), EmailContent.AUTHORITY, null,
                new SyncResult());
    }

    // ---- the mail screen ----

    /** Opens the mail app as the user does: the Worktable tab, then Mail on its desk. */
    public static NSEmailActivity openMailbox(NSAppDriver driver) throws Exception {
        return openDeskApp(driver, "Mail", NSEmailActivity.class);
    }

    /** Taps the Worktable tab of the main screen and the named built-in app on its desk. */
    public static <T extends Activity> T openDeskApp(NSAppDriver driver, String name, Class<T> screen)
            throws Exception {
        NSMainActivity main = null;
        for (ActivityController<? extends Activity> controller : driver.controllers) {
            if (controller.get() instanceof NSMainActivity) {
                main = (NSMainActivity) controller.get();
            }
        }
        NSBottomBar bar = main.findViewById(com.obvivex.tordara.R.id.ns_main_bottomBar);
        for (NSBottomBarTab tab : bar.getBottomBarTab()) {
            if ("worktable".equals(tab.getType())) {
                tab.performClick();
            }
        }
        View root = main.getWindow().getDecorView();
        waitFor("the desk app " + name, () -> findText(root, name) != null, 20000);
        View cell = findText(root, name);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        return driver.runUntil(screen, 20000);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Bob's "Notes" with its one attachment (notes.txt) opened from Alice's inbox, once the attachment shows. */
    public static ConversationViewActivity openNotes(NSAppDriver driver) throws Exception {
        arrive(BOB, ALICE, "Notes", "see the file", "notes.txt", "attached content");
        setUpMailbox(ALICE, ALICE_PASSWORD);
        ListView list = list(openMailbox(driver));
        waitFor("the inbox", () -> subjects(list).contains("Notes"), 20000);
        row(list, "Notes").performClick();
        ConversationViewActivity view = driver.runUntil(ConversationViewActivity.class, 20000);
        ViewGroup attachments = view.findViewById(R.id.conversation_attachments);
        waitFor("the attachment", () -> attachments.getChildCount() == 1, 20000);
        return view;
    }

    /** The mail screen's new-mail item opens the editor. */
    public static ComposeActivity compose(NSAppDriver driver, Activity mailbox) throws Exception {
        Toolbar toolbar = mailbox.findViewById(R.id.mail_toolbar);
        waitFor("the compose item", () -> toolbar.getMenu().findItem(R.id.compose_email) != null, 20000);
        toolbar.getMenu().performIdentifierAction(R.id.compose_email, 0);
        return driver.runUntil(ComposeActivity.class, 20000);
    }

    public static ListView list(Activity activity) {
        return activity.findViewById(R.id.conversation_list);
    }

    /** How many messages the list holds (without its footer). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The subjects of the list's rows, as its adapter shows them (laid out or not). */
    public static List<String> subjects(ListView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView subject = list.getAdapter().getView(i, null, list).findViewById(R.id.subject);
            if (subject != null) {
                subjects.add(subject.getText().toString());
            }
        }
        return subjects;
    }

    /** The part of a laid-out row that takes taps. */
    public static View row(ListView list, String subject) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView s = list.getChildAt(i).findViewById(R.id.subject);
            if (s != null && subject.equals(s.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.conversation_content_layout);
            }
        }
        throw new AssertionError("no row " + subject + " laid out");
    }

    /** The toolbar's title: the folder, with its unread count. */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Picks a folder from the list the toolbar's title opens. */
    public static void switchFolder(Activity activity, String name) {
        activity.findViewById(R.id.toolbar_title).performClick();
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        ListView folderList = folders.getContentView().findViewById(R.id.folder_list_view);
        for (int i = 0; i < folderList.getAdapter().getCount(); i++) {
            View item = folderList.getAdapter().getView(i, null, folderList);
            if (((TextView) item.findViewById(R.id.folder_item_name)).getText().toString().startsWith(name)) {
                folderList.performItemClick(item, i, folderList.getAdapter().getItemId(i));
                assertFalse(folders.isShowing());
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    // ---- the server's mailboxes ----

    /** The message of that subject in the server's inbox of the mailbox, or null. */
    public static StoredMessage onServer(String email, String subject) throws Exception {
        GreenMail greenMail = mail().greenMail();
        MailFolder inbox = greenMail.getManagers().getImapHostManager()
                .getInbox(greenMail.getUserManager().getUserByEmail(email));
        for (StoredMessage m : inbox.getMessages()) {
            if (subject.equals(m.getMimeMessage().getSubject())) {
                return m;
            }
        }
        return null;
    }

    /** A new message from one mailbox to another, a minute younger than the one before (all in the past). */
    public static MimeMessage message(String from, String to, String subject) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(from);
        m.setRecipients(Message.RecipientType.TO, to);
        m.setSubject(subject);
        m.setSentDate(new Date(sSentDate += 60 * 1000L));
        return m;
    }

    /** The message arrives in the inbox, as the server's SMTP delivers it, at the time it was written. */
    public static void deliver(String to, MimeMessage m) throws Exception {
        m.saveChanges();
        GreenMail greenMail = mail().greenMail();
        greenMail.getManagers().getImapHostManager()
                .getInbox(greenMail.getUserManager().getUserByEmail(to)).appendMessage(m, new Flags(), m.getSentDate());
    }

    /** A message of text, with one text file attached if a name is given, arrives. */
    public static void arrive(String from, String to, String subject, String text,
            String attachmentName, String attachmentText) throws Exception {
        MimeMessage m = message(from, to, subject);
        if (attachmentName == null) {
            m.setText(text);
        } else {
            MimeMultipart parts = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            body.setText(text);
            parts.addBodyPart(body);
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setText(attachmentText);
            attachment.setFileName(attachmentName);
            parts.addBodyPart(attachment);
            m.setContent(parts);
        }
        deliver(to, m);
    }

    public static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, or fails after the given time. */
    public static void waitFor(String what, BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
