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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.store.StoredMessage;
import com.obvivex.bmcasdk.BmFolderManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.email.provider.FolderSyncStatusMonitor;
import com.obvivex.email.service.MailSync;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.mail.ui.ConversationViewActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.bemail.NSEmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;

/** Jobs 2, 3, 4 and 6: the mailbox screen of the worktable's mail app, a message, its attachment. */
@RunWith(RobolectricTestRunner.class)
public class NSMailboxTest {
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

    /** A pull down the list, as the finger does. */
    private static void pullDown(Activity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue(layout.isRefreshing());
        // the widget tells its listener when the spinner's animation ends, which Robolectric's
        // animations do not report: told here as the widget would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void readsTheMailboxItsFoldersAndMore() throws Exception {
        for (int i = 1; i <= 26; i++) {
            NSMailTestSupport.arrive(BOB, ALICE, "Note " + i, "note " + i, null, null);
        }
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        ListView list = list(activity);
        // the newest 25 are synced; the inbox title counts the unread
        waitFor("the inbox", () -> rows(list) == 25 && "Inbox(25)".equals(title(activity)), 20000);
        assertEquals("Note 26", subjects(list).get(0));
        assertFalse(subjects(list).contains("Note 1"));
        // a row below the first shows its message in its own place, not pushed down by the rows above
        assertEquals(0, row(list, "Note 25").getTop());

        // more: scrolling to the end loads the next older ones
        list.setSelection(list.getCount() - 1);
        waitFor("the older ones", () -> rows(list) == 26, 20000);
        assertEquals("Note 1", subjects(list).get(25));

        // refresh: a pull brings what came meanwhile
        NSMailTestSupport.arrive(BOB, ALICE, "Fresh news", "just now", null, null);
        list.setSelection(0);
        waitFor("the top of the list", () -> list.getFirstVisiblePosition() == 0, 2000);
        pullDown(activity);
        waitFor("the refreshed inbox", () -> rows(list) == 27 && "Inbox(27)".equals(title(activity)), 20000);
        assertEquals("Fresh news", subjects(list).get(0));

        // folders: the title lists them; Sent has nothing yet
        switchFolder(activity, "Sent");
        waitFor("the sent folder", () -> "Sent".equals(title(activity)) && rows(list) == 0, 20000);
        assertEquals(app.getString(R.string.no_email),
                ((TextView) activity.findViewById(R.id.email_empty_text)).getText().toString());
    }

    @Test
    public void leavingTheMailboxBeforeARefreshEndsIsNoCrash() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Hello Alice", "Body text", null, null);
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        waitFor("the inbox", () -> rows(list(activity)) == 1, 20000);
        pullDown(activity);
        // the user leaves; the refresh ends after the screen is gone
        NSMailTestSupport.finish(driver);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAMessageAndMarksItRead() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Hello Alice", "Body text", "notes.txt", "attached content");
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        ListView list = list(NSMailTestSupport.openMailbox(driver));
        waitFor("the inbox", () -> subjects(list).contains("Hello Alice"), 20000);
        row(list, "Hello Alice").performClick();

        ConversationViewActivity view = driver.runUntil(ConversationViewActivity.class, 20000);
        TextView body = view.findViewById(R.id.conversation_body);
        waitFor("the message", () -> body.getText().length() > 0, 20000);
        assertEquals("Body text", body.getText().toString().trim());
        assertEquals("Hello Alice", ((TextView) view.findViewById(R.id.conversation_subject)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.conversation_from)).getText().toString().contains(BOB));
        LinearLayout attachments = view.findViewById(R.id.conversation_attachments);
        waitFor("the attachment", () -> attachments.getChildCount() == 1, 20000);
        assertTrue(NSAppDriver.texts(attachments).contains("notes.txt"));
        // opening it marks it read, on the server too
        waitFor("the read mark on the server", () -> {
            try {
                return onServer(ALICE, "Hello Alice").isSet(Flags.Flag.SEEN);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 20000);
    }

    @Test
    public void marksStarsAndDeletesInEditMode() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Keep me", "one", null, null);
        NSMailTestSupport.arrive(BOB, ALICE, "Throw me", "two", null, null);
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        ListView list = list(activity);
        waitFor("the inbox", () -> subjects(list).contains("Throw me"), 20000);
        View actions = activity.findViewById(R.id.conversation_action_view);

        // a long press starts edit mode (the rows' swipe actions have the same ids: the bar's are used)
        row(list, "Keep me").performLongClick();
        assertTrue(actions.isShown());
        row(list, "Throw me").performClick();
        actions.findViewById(R.id.conversation_action_read).performClick();
        assertFalse(actions.isShown());
        waitFor("both read", () -> "Inbox".equals(title(activity)), 20000);

        // one starred, the other back to unread
        row(list, "Keep me").performLongClick();
        actions.findViewById(R.id.conversation_action_flag).performClick();
        row(list, "Throw me").performLongClick();
        actions.findViewById(R.id.conversation_action_unread).performClick();
        waitFor("one unread", () -> "Inbox(1)".equals(title(activity)), 20000);
        waitFor("the marks on the server", () -> {
            try {
                StoredMessage keep = onServer(ALICE, "Keep me");
                StoredMessage thrown = onServer(ALICE, "Throw me");
                return keep.isSet(Flags.Flag.FLAGGED) && keep.isSet(Flags.Flag.SEEN)
                        && !thrown.isSet(Flags.Flag.SEEN) && !thrown.isSet(Flags.Flag.FLAGGED);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 20000);

        // delete asks first, then the message leaves the inbox, here and on the server
        row(list, "Throw me").performLongClick();
        actions.findViewById(R.id.conversation_action_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the message gone", () -> !subjects(list).contains("Throw me"), 20000);
        waitFor("the message gone from the server", () -> {
            try {
                return onServer(ALICE, "Throw me") == null && onServer(ALICE, "Keep me") != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 20000);
    }

    @Test
    public void opensAnAttachmentInAViewerApp() throws Exception {
        // the phone has an app that shows text
        ComponentName viewer = new ComponentName("com.example.textviewer", "com.example.textviewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        ConversationViewActivity view = NSMailTestSupport.openNotes(driver);

        // a tap on its button downloads it and then hands it to the viewer
        View download = view.findViewById(R.id.attachment_download_action);
        assertTrue(download.isShown());
        download.performClick();
        Intent[] opened = new Intent[1];
        waitFor("the viewer", () -> {
            Intent next = shadowOf(view).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                opened[0] = next;
            }
            return opened[0] != null;
        }, 20000);
        assertEquals("text/plain", opened[0].getType());
        assertNotNull(opened[0].getData());
        // read as the viewer does (left open: closing a file descriptor needs java.io opened to Robolectric)
        InputStream in = app.getContentResolver().openInputStream(opened[0].getData());
        assertEquals("attached content", new String(NSMailTestSupport.readAll(in), StandardCharsets.UTF_8));
    }

    @Test
    public void aRefreshDuringTheSystemsSyncAddsEachNewMessageOnce() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Hello Alice", "Body text", null, null);
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        ListView list = list(activity);
        waitFor("the inbox", () -> rows(list) == 1, 20000);
        for (int i = 1; i <= 20; i++) {
            NSMailTestSupport.arrive(BOB, ALICE, "Note " + i, "note " + i, null, null);
        }
        // the user pulls to refresh while the system syncs the mailbox on its own
        pullDown(activity);
        NSMailTestSupport.runAutomaticSync(ALICE);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        waitFor("the refresh", () -> !layout.isRefreshing(), 20000);
        driver.run(1000);
        assertEquals(21, rows(list));
        assertEquals("Inbox(21)", title(activity));
    }

    @Test
    public void aRefreshEndsWhenAnotherCallerAsksForTheSameFolderSync() throws Exception {
        NSMailTestSupport.arrive(BOB, ALICE, "Hello Alice", "Body text", null, null);
        NSMailTestSupport.setUpMailbox(ALICE, NSMailTestSupport.ALICE_PASSWORD);
        NSEmailActivity activity = NSMailTestSupport.openMailbox(driver);
        waitFor("the inbox", () -> rows(list(activity)) == 1, 20000);
        // the mail sync is kept busy, so the screen's refresh and another caller's wait together
        CountDownLatch gate = new CountDownLatch(1);
        Uri marker = Uri.parse(EmailContent.CONTENT_URI + "/uirefresh/0");
        FolderSyncStatusMonitor.getInstance().addListener(marker, (uri, result) -> {
            try {
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MailSync.get(app).requestSync(0, marker, false);
        pullDown(activity);
        // another caller asks for the inbox's sync with its own Uri object of the same address
        Cursor inbox = app.getContentResolver().query(Mailbox.CONTENT_URI, new String[]{"_id"}, "type=?",
                new String[]{String.valueOf(Mailbox.TYPE_INBOX)}, null);
        assertTrue(inbox.moveToFirst());
        Uri same = Uri.parse(EmailContent.CONTENT_URI + "/uirefresh/" + inbox.getLong(0));
        inbox.close();
        Uri[] told = new Uri[1];
        BmFolderManager.startSync(app, same, (uri, result) -> told[0] = uri);
        gate.countDown();
        waitFor("the other caller told", () -> told[0] != null, 20000);
        assertSame(same, told[0]);
        // the screen is given its own Uri, so its spinner stops
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        waitFor("the screen's refresh ended", () -> !layout.isRefreshing(), 5000);
    }
}
