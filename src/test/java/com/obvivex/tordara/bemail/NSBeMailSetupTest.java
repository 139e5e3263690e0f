package com.obvivex.tordara.bemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivex.bemail.NSMailTestSupport;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.tordara.NSAppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the user's mailbox is set up from the mail screen, checked against its servers and created. */
@RunWith(RobolectricTestRunner.class)
public class NSBeMailSetupTest {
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

    /** The mail app of the worktable, before the mailbox is set up, offers the set-up. */
    private AlertDialog openLoginDialog() throws Exception {
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        TextView getEmail = activity.findViewById(R.id.tv_get_email);
        NSMailTestSupport.waitFor("the set-up offer", getEmail::isShown, 20000);
        getEmail.performClick();
        driver.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(NSMailTestSupport.ALICE, ((TextView) dialog.findViewById(R.id.login_email)).getText().toString());
        return (AlertDialog) dialog;
    }

    private static void signIn(AlertDialog dialog, String password) throws Exception {
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        TextView message = dialog.findViewById(R.id.login_message);
        message.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NSMailTestSupport.waitFor("the check of the servers", () -> !dialog.isShowing()
                || message.getText().length() > 0 && !message.getText().toString()
                        .equals(dialog.getContext().getString(R.string.email_login_checking)), 20000);
    }

    @Test
    public void setsUpTheMailboxFromTheServersProfile() throws Exception {
        for (int i = 1; i <= 3; i++) {
            NSMailTestSupport.arrive(NSMailTestSupport.BOB, NSMailTestSupport.ALICE, "Welcome " + i, "hello",
                    null, null);
        }
        AlertDialog dialog = openLoginDialog();
        signIn(dialog, "not-her-password");
        assertTrue(dialog.isShowing());
        signIn(dialog, NSMailTestSupport.ALICE_PASSWORD);

        assertFalse(dialog.isShowing());
        assertTrue(BmAccountManager.isSetup());
        assertEquals(NSMailTestSupport.ALICE, BmAccountManager.getEmailAddress());
        // the new mailbox registers for new-mail push and is synced
        NSMailTestSupport.runServices();
        assertTrue(NSMailTestSupport.mail().isRegistered(NSMailTestSupport.ALICE));
        NSMailTestSupport.runRequestedSync(NSMailTestSupport.ALICE);
        // the list shows the rows of the first sync, as the title counts them
        ListView list = NSMailTestSupport.list(driver.top());
        NSMailTestSupport.waitFor("the inbox rows", () -> NSMailTestSupport.rows(list) == 3
                && "Inbox(3)".equals(NSMailTestSupport.title(driver.top())), 20000);
        assertEquals("Welcome 3", NSMailTestSupport.subjects(list).get(0));
    }

    @Test
    public void setsUpAMailboxEnteredByHandAndRefusesAWrongPassword() throws Exception {
        AlertDialog dialog = openLoginDialog();
        ((CheckBox) dialog.findViewById(R.id.login_manual)).setChecked(true);
        assertTrue(dialog.findViewById(R.id.login_manual_group).isShown());
        ((EditText) dialog.findViewById(R.id.login_incoming_host)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.login_incoming_port))
                .setText(String.valueOf(NSMailTestSupport.mail().imapPort()));
        ((EditText) dialog.findViewById(R.id.login_outgoing_host)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.login_outgoing_port))
                .setText(String.valueOf(NSMailTestSupport.mail().smtpPort()));

        signIn(dialog, "not-her-password");
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.email_login_auth_failed),
                ((TextView) dialog.findViewById(R.id.login_message)).getText().toString());
        assertFalse(BmAccountManager.isSetup());

        signIn(dialog, NSMailTestSupport.ALICE_PASSWORD);
        assertFalse(dialog.isShowing());
        assertTrue(BmAccountManager.isSetup());
    }
}
