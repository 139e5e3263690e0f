/*
 * Carries out BeMail background work, one intent at a time on the IntentService worker thread,
 * with the work chosen by the intent action. The static starters build intents limited to this
 * app's package, and onHandleIntent sends each action to its handler. The register, suspend and
 * mailbox-profile handlers read server address, email and tenant id from the BmApplicationManager
 * config callback and run the matching Bmc operation, where 0 means success. A profile whose
 * account type no longer matches the stored receive protocol deletes the account; otherwise the
 * account is updated from the profile. Push messages and sync requests end in startSync, which
 * asks ContentResolver for an expedited manual sync of email or calendar.
 */
package com.obvivex.bemail;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvivex.bemail.account.setup.AccountSetupLogic;
import com.obvivex.bemail.account.setup.BmcConfigImpl;
import com.obvivex.bemail.http.bmc.BmcGetMailboxProfile;
import com.obvivex.bemail.http.bmc.BmcRegisterBeMailServer;
import com.obvivex.bemail.http.bmc.BmcSuspendBeMailServer;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.HostAuth;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.provider.CalendarContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AppIntentService extends IntentService {
    private static final Log log = LogFactory.getLog(AppIntentService.class);
    private static final String LOG_TAG = "bemail_sdk";

    public static final String ACTION_REGISTER_BEMAIL_SERVER = "com.obvivex.bemail.action.REGISTER_BEMAIL_SERVER";
    public static final String ACTION_SUSPEND_BEMAIL_SERVER = "com.obvivex.bemail.action.SUSPEND_BEMAIL_SERVER";
    public static final String ACTION_GET_MAILBOX_PROFILE = "com.obvivex.bemail.action.GET_MAILBOX_PROFILE";
    public static final String ACTION_HANDLE_PUSH_MESSAGE = "com.obvivex.bemail.action.HANDLE_PUSH_MESSAGE";
    public static final String ACTION_REQUEST_SYNC = "com.obvivex.bemail.action.REQUEST_SYNC";
    public static final String EXTRA_PUSH_MESSAGE = "push-message";

    public AppIntentService() {
        super("AppIntentService");
    }

    /**
     * Setting the package makes the intent explicit to this app, so only its own service receives
     * the action.
     */
    public static void startAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void startHandlePushMsgAction(Context context, String pushMsg) {
        Intent intent = new Intent(ACTION_HANDLE_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PUSH_MESSAGE, pushMsg);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        log.info(LOG_TAG, "Handling intent: " + intent);
        String action = intent.getAction();
        if (ACTION_REGISTER_BEMAIL_SERVER.equals(action)) {
            // Registration is skipped until an account has been set up; the other actions carry no
            // such check.
            if (BmAccountManager.isSetup()) {
                registerBeMailServer();
            } else {
                log.info(LOG_TAG,
                        "Stop subscribing BeMail server, account is not setup");
            }
        } else if (ACTION_SUSPEND_BEMAIL_SERVER.equals(action)) {
            suspendBeMailServer();
        } else if (ACTION_GET_MAILBOX_PROFILE.equals(action)) {
            getMailboxProfile();
        } else if (ACTION_HANDLE_PUSH_MESSAGE.equals(action)) {
            String pushMsg = intent.getStringExtra(EXTRA_PUSH_MESSAGE);
            handlePushMessage(pushMsg);
        } else if (ACTION_REQUEST_SYNC.equals(action)) {
            requestSync();
        }
    }

    /**
     * The extras bundle is changed in place, with the manual, do-not-retry and expedited flags
     * added to whatever the caller put in it. Email sync takes priority: calendar is synced only
     * when syncEmail is false and syncCalendar is true. No sync is requested at all if there is no
     * config callback or both flags are false.
     */
    private void startSync(Account account, Bundle extras) {
        // The Android account is looked up using the account type of the email service bound to
        // this account's id.
        android.accounts.Account amAccount = account.getAccountManagerAccount(
                EmailServiceUtils.getServiceInfoForAccount(this, account.getId()).accountType);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        BmApplicationManager.ConfigCallback cb = BmApplicationManager.getInstance().getConfigCallback();
        if (cb != null) {
            if (cb.syncEmail()) {
                ContentResolver.requestSync(amAccount, EmailContent.AUTHORITY, extras);
                log.info(LOG_TAG, "requestSync AppIntentService email" + account.toString() + ", " + extras.toString());
            } else if (cb.syncCalendar()) {
                ContentResolver.requestSync(amAccount, CalendarContract.AUTHORITY, extras);
                log.info(LOG_TAG, "requestSync AppIntentService calendar " + account.toString() + ", " + extras.toString());
            }
        }
    }

    /**
     * Requests a sync for every stored account.
     */
    private void requestSync() {
        ContentResolver resolver = getContentResolver();
        // Queries every stored account with the full projection so that Account.restore can fill
        // each object from the cursor row.
        Cursor c = resolver.query(Account.CONTENT_URI,
                Account.CONTENT_PROJECTION,
                null,
                null,
                null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Account account = new Account();
                    account.restore(c);
                    // Each account gets its own new bundle, because startSync writes its flags
                    // into the bundle it is given.
                    startSync(account, new Bundle(3));
                }
            } finally {
                // Closing in finally releases the cursor even if restoring or syncing an account
                // throws.
                c.close();
            }
        }
    }

    /**
     * Requests a sync of the mailbox whose id is the given notification id.
     */
    private void requestSync(int notificationId) {
        // The notification id is used directly as a mailbox id. If either the mailbox or its
        // owning account cannot be found, no sync is requested.
        Mailbox mailbox = Mailbox.restoreMailboxWithId(this, notificationId);
        if (mailbox != null) {
            Account account = Account.restoreAccountWithId(this, mailbox.mAccountKey);
            if (account != null) {
                // The sync bundle built for this mailbox id then receives the manual and expedited
                // flags in startSync.
                Bundle extras = Mailbox.createSyncBundle(notificationId);
                startSync(account, extras);
            }
        }
    }

    /**
     * Expects a JSON object text. For example, {"notificationId": 42} requests a sync of mailbox
     * 42, while a message without that key only logs a warning.
     */
    private void handlePushMessage(String pushMsg) {
        log.info(LOG_TAG, "Handle push notification message");
        try {
            JSONObject json = new JSONObject(pushMsg);
            if (json.has("notificationId")) {
                int notificationId = json.getInt("notificationId");
                requestSync(notificationId);
            } else {
                log.warn(LOG_TAG, "Push notification message has no notificationId.");
            }
        } catch (JSONException e) {
            log.error(LOG_TAG, "Failed to parse push notification message.");
        }
    }

    private void getMailboxProfile() {
        BmApplicationManager.ConfigCallback cb = BmApplicationManager.getInstance().getConfigCallback();
        if (cb != null) {
            String email = cb.getEmailAccount();
            String username = cb.getUsername();
            String hostUrl = cb.getServerAddress();
            String tenantId = cb.getTenantId();
            log.info(LOG_TAG, "Start to get mailbox profile"
                    + ", hostUrl: " + hostUrl
                    + ", emailAddress: " + email
                    + ", username: " + username
                    + ", tenantId: " + tenantId);
            // Username is not part of this check, so it may be empty. Host, email and tenant id
            // must all be non-empty.
            if (!TextUtils.isEmpty(hostUrl)
                    && !TextUtils.isEmpty(email)
                    && !TextUtils.isEmpty(tenantId)) {
                // The profile is only fetched for an email address that already has a local
                // account.
                Account account = Account.restoreAccountWithAddress(this, email);
                if (account == null) {
                    log.info(LOG_TAG, "Stop get profile, account is not setup");
                    return;
                }
                // The stored receive password goes with the profile request.
                HostAuth hostAuth = account.getOrCreateHostAuthRecv(this);
                BmcGetMailboxProfile mailboxProfile =
                        new BmcGetMailboxProfile(this, hostUrl, email, username, tenantId, hostAuth.mPassword);
                int ret = mailboxProfile.performOperation();
                // A non-zero result from the profile operation is dropped without a log entry.
                if (ret == 0) {
                    BmAccountManager.BmAccountSetup profile = mailboxProfile.getAccountSetupParameters();
                    if (profile == null) {
                        log.info(LOG_TAG, "Got null profile");
                        return;
                    }
                    // A changed account type cannot be updated in place, so the account is
                    // deleted; a matching type is updated through AccountSetupLogic.
                    if (isAccountTypeChanged(hostAuth, profile)) {
                        BmAccountManager.deleteAccount(email);
                    } else {
                        BmcConfigImpl config = new BmcConfigImpl(profile);
                        AccountSetupLogic setupLogic = new AccountSetupLogic();
                        setupLogic.update(config, false);
                    }
                }
            } else {
                log.error(LOG_TAG, "Failed to get mailbox profile");
            }
        }
    }

    /**
     * Returns false only for the IMAP profile with the imap protocol string or the EAS profile
     * with the eas string. Every other pairing, including other profile types, counts as changed.
     * For example, an EAS profile against a stored imap protocol returns true.
     */
    private boolean isAccountTypeChanged(HostAuth hostAuth, BmAccountManager.BmAccountSetup profile) {
        if (profile.getType() == BmAccountManager.BmAccountType.IMAP
                && hostAuth.mProtocol.equals(this.getString(R.string.protocol_imap)))
            return false;
        if (profile.getType() == BmAccountManager.BmAccountType.EAS
                && hostAuth.mProtocol.equals(this.getString(R.string.protocol_eas)))
            return false;
        return true;
    }

    private void suspendBeMailServer() {
        BmApplicationManager.ConfigCallback cb = BmApplicationManager.getInstance().getConfigCallback();
        if (cb != null) {
            log.info(LOG_TAG, "Start to suspend BeMail server");
            String hostUrl = cb.getServerAddress();
            String email = cb.getEmailAccount();
            String tenantId = cb.getTenantId();
            // The same three values are needed here as for registration; if any is empty, no
            // request is sent and all three are logged.
            if (!TextUtils.isEmpty(hostUrl)
                    && !TextUtils.isEmpty(email)
                    && !TextUtils.isEmpty(tenantId)) {
                BmcSuspendBeMailServer suspendBms =
                        new BmcSuspendBeMailServer(this, hostUrl, email, tenantId);
                int ret = suspendBms.performOperation();
                if (ret == 0) {
                    log.info(LOG_TAG, "BeMail server suspend successfully");
                } else {
                    // A non-zero status is logged together with the host URL, for example
                    // status=3, url=host.
                    String msg = String.format("Failed to suspend BeMail server, status=%d, url=%s", ret, hostUrl);
                    log.error(LOG_TAG, msg);
                }
            } else {
                log.error(LOG_TAG, "Failed to suspend BeMail server, hostUrl: " + hostUrl
                        + ", emailAddress: " + email
                        + ", tenantId: " + tenantId);
            }
        } else {
            log.error(LOG_TAG,
                    "Failed to suspend BeMail server, ConfigCallback is null");
        }
    }

    private void registerBeMailServer() {
        BmApplicationManager.ConfigCallback cb = BmApplicationManager.getInstance().getConfigCallback();
        if (cb != null) {
            log.info(LOG_TAG, "Start to register BeMail server");
            String hostUrl = cb.getServerAddress();
            String email = cb.getEmailAccount();
            String tenantId = cb.getTenantId();
            if (!TextUtils.isEmpty(hostUrl)
                    && !TextUtils.isEmpty(email)
                    && !TextUtils.isEmpty(tenantId)) {
                BmcRegisterBeMailServer registerBms =
                        new BmcRegisterBeMailServer(this, hostUrl, email, tenantId);
                // Runs synchronously on the worker thread, so later queued intents wait until it
                // returns.
                int ret = registerBms.performOperation();
                if (ret == 0) {
                    log.info(LOG_TAG, "BeMail server register successfully");
                    log.debug(LOG_TAG, "BeMail server registered on " + hostUrl);
                } else {
                    String msg = String.format("Failed to register BeMail server, status=%d, url=%s", ret, hostUrl);
                    log.error(LOG_TAG, msg);
                }
            } else {
                log.error(LOG_TAG, "Failed to register BeMail server, hostUrl: " + hostUrl
                        + ", emailAddress: " + email
                        + ", tenantId: " + tenantId);
            }
        } else {
            log.error(LOG_TAG,
                    "Failed to register BeMail server, ConfigCallback is null");
        }
    }
}
