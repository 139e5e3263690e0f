package com.obvivex.bemail;

import static com.obvivex.bemail.NSMailTestSupport.ALICE;
import static com.obvivex.bemail.NSMailTestSupport.BOB;
import static com.obvivex.bemail.NSMailTestSupport.list;
import static com.obvivex.bemail.NSMailTestSupport.onServer;
import static com.obvivex.bemail.NSMailTestSupport.row;
import static com.obvivex.bemail.NSMailTestSupport.rows;
import static com.obvivex.bemail.NSMailTestSupport.subjects;
import static com.obvivex.bemail.NSMailTestSupport.switchFolder;
import static com.obvivex.bemail.NSMailTestSupport.title;
import static com.obvivex.bemail.NSMailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.store.StoredMessage;
import com.obvivex.bmcasdk.R;
import com.obvivex.mail.compose.ComposeActivity;
import com.obvivex.mail.ui.ConversationViewActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.bemail.NSEmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/** Jobs 4 and 5: writing, replying to and forwarding mail with attachments, drafts and the outbox. */
@RunWith(RobolectricTestRunner.class)
public class NSMailComposeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NSAppDriver driver = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        NSMailTestSupport.start(driver);
    }

    @After
    public void tearDown() throws Exception {
        NSMailTestSupport.finish(driver);
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static String text(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    /** Waits for the message to reach the mailbox on the server; returns it. */
    private static MimeMessage receivedBy(String email, String subject) throws Exception {
        StoredMessage[] found = new StoredMessage[1];
        waitFor(subject + " at " + email, () -> {
            try {
                found[0] = onServer(email, subject);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        }, 20000);
        return found[0].getMimeMessage();
    }

    /** The named attachment's text, or null. */
    private static String attachment(MimeMessage m, String name) throws Exception {
        if (!(m.getContent() instanceof Multipart)) {
            return null;
        }
        Multipart parts = (Multipart) m.getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            Part part = parts.getBodyPart(i);
            if (name.equals(part.getFileName())) {
                return new String(NSMailTestSupport.readAll(part.getInputStream()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The phone has a file picker, and the app may use the storage: plan.txt is picked through it. */
    private void attachPlan(ComposeActivity compose) throws Exception {
        ComponentName picker = new ComponentName("com.example.files", "com.example.files.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        compose.findViewById(R.id.toggle_attach_button).performClick();
        compose.findViewById(R.id.floating_local_file_button).performClick();
        driver.run(400);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(app.getFilesDir(), "plan.txt");
        Files.write(file.toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        LinearLayout attachments = compose.findViewById(R.id.compose_attachments);
        waitFor("the attachment", () -> attachments.getChildCount() == 1, 20000);
    }

    @Test
    public void writesToSomeoneWithAnAttachmentAndWantsARecipient() throws Exception {
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        // the mail app's new-mail item opens the editor, signed
        ComposeActivity compose = NSMailTestSupport.compose(driver, NSMailTestSupport.openMailbox(driver));
        assertTrue(text(compose, R.id.compose_body).contains(app.getString(R.string.default_bemail_signature)));

        // a local file is attached
        attachPlan(compose);
        assertTrue(NSAppDriver.texts(compose.findViewById(R.id.compose_attachments)).contains("plan.txt"));

        // without a recipient nothing is sent
        type(compose, R.id.compose_to, "");
        type(compose, R.id.compose_subject, "Plan");
        compose.findViewById(R.id.compose_send).performClick();
        assertEquals(app.getString(R.string.compose_no_recipients), ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());

        type(compose, R.id.compose_to, BOB);
        compose.findViewById(R.id.compose_send).performClick();
        assertTrue(compose.isFinishing());
        MimeMessage sent = receivedBy(BOB, "Plan");
        assertEquals(ALICE, sent.getFrom()[0].toString());
        assertEquals("the plan", attachment(sent, "plan.txt"));
    }

    @Test
    public void keepsThePickedAttachmentWhenTheEditorIsMadeAgain() throws Exception {
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        ComposeActivity compose = NSMailTestSupport.compose(driver, NSMailTestSupport.openMailbox(driver));
        attachPlan(compose);
        // the phone turns: the editor is made again, with the file still attached, and sends it
        Activity again = driver.recreate(compose);
        assertTrue(NSAppDriver.texts(again.findViewById(R.id.compose_attachments)).contains("plan.txt"));
        type(again, R.id.compose_to, BOB);
        type(again, R.id.compose_subject, "Plan");
        again.findViewById(R.id.compose_send).performClick();
        assertEquals("the plan", attachment(receivedBy(BOB, "Plan"), "plan.txt"));
    }

    @Test
    public void repliesToAndForwardsAMessageWithItsAttachment() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Plans", "Shall we meet?", "agenda.txt", "1. budget");
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        ListView list = list(NSMailTestSupport.openMailbox(driver));
        waitFor("the inbox", () -> subjects(list).contains("Plans"), 20000);
        row(list, "Plans").performClick();
        ConversationViewActivity view = driver.runUntil(ConversationViewActivity.class, 20000);

        // reply: to the sender, the subject marked, his text quoted
        view.findViewById(R.id.conversation_reply).performClick();
        ComposeActivity reply = driver.runUntil(ComposeActivity.class, 20000);
        assertEquals(BOB, text(reply, R.id.compose_to));
        assertEquals("Re: Plans", text(reply, R.id.compose_subject));
        assertTrue(text(reply, R.id.compose_body).contains("> Shall we meet?"));
        type(reply, R.id.compose_body, "Yes, at ten.");
        reply.findViewById(R.id.compose_send).performClick();
        MimeMessage answer = receivedBy(BOB, "Re: Plans");
        assertTrue(answer.getContent().toString().contains("Yes, at ten."));

        // forward: the attachment goes along
        view.findViewById(R.id.conversation_forward).performClick();
        ComposeActivity forward = driver.runUntil(ComposeActivity.class, 20000);
        assertEquals("Fwd: Plans", text(forward, R.id.compose_subject));
        assertTrue(NSAppDriver.texts(forward.findViewById(R.id.compose_attachments)).contains("agenda.txt"));
        type(forward, R.id.compose_to, "carol@obvivex.com");
        forward.findViewById(R.id.compose_send).performClick();
        assertEquals("1. budget", attachment(receivedBy("carol@obvivex.com", "Fwd: Plans"), "agenda.txt"));
    }

    @Test
    public void editsADraftAndResendsFromTheOutbox() throws Exception {
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity mailbox = NSMailTestSupport.openMailbox(driver);
        ListView list = list(mailbox);

        // a draft is kept, and opens again in the editor
        ComposeActivity compose = NSMailTestSupport.compose(driver, mailbox);
        type(compose, R.id.compose_to, BOB);
        type(compose, R.id.compose_subject, "Idea");
        compose.findViewById(R.id.compose_save_draft).performClick();
        assertTrue(compose.isFinishing());
        driver.runUntil(NSEmailActivity.class, 20000);
        switchFolder(mailbox, "Drafts");
        waitFor("the draft", () -> subjects(list).contains("Idea"), 20000);
        row(list, "Idea").performClick();
        ComposeActivity draft = driver.runUntil(ComposeActivity.class, 20000);
        assertEquals(BOB, text(draft, R.id.compose_to));
        assertEquals("Idea", text(draft, R.id.compose_subject));

        // the mailbox's password was changed on the server: sending fails and the message waits
        // in the outbox
        NSMailTestSupport.mail().greenMail().getUserManager().getUserByEmail(ALICE).setPassword("changed");
        try {
            draft.findViewById(R.id.compose_send).performClick();
            driver.runUntil(NSEmailActivity.class, 20000);
            waitFor("the empty drafts", () -> rows(list) == 0, 20000);
            switchFolder(mailbox, "Outbox");
            String failure = app.getString(R.string.message_failed);
            waitFor("the send failure", () -> NSAppDriver.texts(list).contains(failure), 20000);
        } finally {
            NSMailTestSupport.mail().greenMail().getUserManager().getUserByEmail(ALICE)
                    .setPassword(NSMailTestSupport.ALICE_PASSWORD);
        }
        // with the password right again, the failed message is chosen and sent again
        View actions = mailbox.findViewById(R.id.conversation_action_view);
        row(list, "Idea").performLongClick();
        assertTrue(actions.findViewById(R.id.conversation_action_resend).isEnabled());
        actions.findViewById(R.id.conversation_action_resend).performClick();
        receivedBy(BOB, "Idea");
        // the folder's title counts what waits in it
        waitFor("the empty outbox", () -> rows(list) == 0 && "Outbox".equals(title(mailbox)), 20000);
    }

    @Test
    public void forwardingAnAttachmentWhoseMessageIsGoneFromTheServerFailsInTheOutbox() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Plans", "Shall we meet?", "agenda.txt", "1. budget");
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity mailbox = NSMailTestSupport.openMailbox(driver);
        ListView list = list(mailbox);
        waitFor("the inbox", () -> subjects(list).contains("Plans"), 20000);
        row(list, "Plans").performClick();
        ConversationViewActivity view = driver.runUntil(ConversationViewActivity.class, 20000);
        view.findViewById(R.id.conversation_forward).performClick();
        ComposeActivity forward = driver.runUntil(ComposeActivity.class, 20000);
        type(forward, R.id.compose_to, "carol@obvivex.com");

        // another client removes the original from the server before the forward (its attachment
        // not downloaded) is sent: sending fails and the forward waits in the outbox
        com.icegreen.greenmail.util.GreenMail greenMail = NSMailTestSupport.mail().greenMail();
        greenMail.getManagers().getImapHostManager()
                .getInbox(greenMail.getUserManager().getUserByEmail(ALICE)).deleteAllMessages();
        forward.findViewById(R.id.compose_send).performClick();
        view.onBackPressed();
        driver.runUntil(NSEmailActivity.class, 20000);
        switchFolder(mailbox, "Outbox");
        String failure = app.getString(R.string.message_failed);
        waitFor("the send failure", () -> NSAppDriver.texts(list).contains(failure), 20000);
    }

    @Test
    public void opensAnAttachmentInWpsOfficeThroughTheFileProvider() throws Exception {
        // the phone has WPS Office Pro, and no other app that shows text
        android.content.pm.PackageInfo wps = new android.content.pm.PackageInfo();
        wps.packageName = "com.kingsoft.moffice_pro";
        wps.applicationInfo = new android.content.pm.ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        shadowOf(app.getPackageManager()).installPackage(wps);

        ConversationViewActivity view = NSMailTestSupport.openNotes(driver);

        // a tap downloads it (the viewer asked for then is none); a tap on the downloaded one hands it
        // to WPS as a content Uri it may read (a file Uri may not leave the app)
        View action = view.findViewById(R.id.attachment_download_action);
        action.performClick();
        waitFor("the download", () -> shadowOf(view).getNextStartedActivity() != null, 20000);
        action.performClick();
        Intent[] opened = new Intent[1];
        waitFor("WPS", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && wps.packageName.equals(next.getComponent().getPackageName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        }, 20000);
        assertEquals("content", opened[0].getData().getScheme());
        assertTrue((opened[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("attached content", new String(NSMailTestSupport.readAll(
                app.getContentResolver().openInputStream(opened[0].getData())), StandardCharsets.UTF_8));
    }
}
