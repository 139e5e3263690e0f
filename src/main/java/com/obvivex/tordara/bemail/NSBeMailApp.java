package com.obvivex.tordara.bemail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmConversationManager;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.tordara.base.event.email.NSEmailUnreadMarkEvent;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;

import org.greenrobot.eventbus.EventBus;

/**
 * Joins the mail module to Tordara: the user's mailbox address, the BMNS server (the login
 * reply's mail address) and the tenant (the enterprise id) come from the login.
 */
public final class NSBeMailApp {
    private static final String EMAIL_ACTIVITY_ROUTE = "/bemail/tordara/bemail/email_display/activity";

    private NSBeMailApp() {
    }

    /** What the login says about the user's mailbox. */
    private static final BmApplicationManager.ConfigCallback CONFIG = new BmApplicationManager.ConfigCallback() {
        @Override
        public String getEmailAccount() {
            NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
            return info == null || info.getUserinfo() == null ? null : info.getUserinfo().getEmail();
        }

        @Override
        public String getUsername() {
            NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
            return info == null || info.getUserinfo() == null ? null : info.getUserinfo().getLoginid();
        }

        @Override
        public String getServerAddress() {
            NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
            return info == null || info.getServeraddress() == null ? null : info.getServeraddress().getMailurl();
        }

        @Override
        public String getTenantId() {
            return NSAppPreferences.getInstance().getEcid();
        }

        @Override
        public boolean syncEmail() {
            NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
            return info == null || info.getAbilitylist() == null || info.getAbilitylist().getMailability() == 1;
        }

        @Override
        public boolean syncCalendar() {
            NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
            return info == null || info.getAbilitylist() == null || info.getAbilitylist().getScheduleability() == 1;
        }
    };

    private static Context sContext;

    private static final BmApplicationManager.SettingsCallback SETTINGS = new BmApplicationManager.SettingsCallback() {
        @Override
        public Intent getShowBeMailSettingsIntent() {
            return new Intent(sContext, NSEmailSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    };

    /** Starts the mail module; a mailbox set up before gets its server profile refreshed. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        BmApplicationManager.getInstance().init(sContext, CONFIG, SETTINGS);
        if (BmAccountManager.isSetup()) {
            BmAccountManager.refreshMailboxProfile();
        }
    }

    /** At logout: the user's mailbox leaves the device and its push is suspended. */
    public static void release() {
        if (BmApplicationManager.getInstance().getAppContext() == null) {
            return;
        }
        String address = BmAccountManager.getEmailAddress();
        if (!TextUtils.isEmpty(address)) {
            BmAccountManager.deleteAccount(address);
        }
    }

    /** Writes to the address, or opens the mail screen to set the mailbox up first. */
    public static void startBemail(Context context, String email) {
        if (BmAccountManager.isSetup()) {
            BmConversationManager.composeToAddress(context, email);
        } else {
            NSRouter.navigateToActivity(context, EMAIL_ACTIVITY_ROUTE);
        }
    }

    /** Posts whether the inbox has unread mail (NSEmailUnreadMarkEvent), counted off the main thread. */
    public static void requestInboxUnreadCount(final Context context) {
        if (context == null || BmApplicationManager.getInstance().getAppContext() == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String address = BmAccountManager.getEmailAddress();
            Account account = address == null ? null : Account.restoreAccountWithAddress(app, address);
            Mailbox inbox = account == null ? null
                    : Mailbox.restoreMailboxOfType(app, account.mId, Mailbox.TYPE_INBOX);
            int unread = 0;
            if (inbox != null) {
                Cursor c = app.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                        EmailContent.ID_PROJECTION, "mailboxKey=? AND flagRead=0 AND deleted=0",
                        new String[]{String.valueOf(inbox.mId)}, null);
                if (c != null) {
                    unread = c.getCount();
                    c.close();
                }
            }
            EventBus.getDefault().post(new NSEmailUnreadMarkEvent(unread > 0));
        });
    }
}
