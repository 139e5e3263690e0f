package com.obvivex.bemail.account.setup;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.obvivex.bemail.AppIntentService;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.email.activity.setup.AccountSettingsUtils;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.service.EmailServiceProxy;
import com.obvivex.mail.preferences.AccountPreferences;
import com.obvivex.mail.utils.LogUtils;

import java.io.IOException;

/**
 * SDK 添加一个新账户
 */
class AccountCreation {

    private static final Log log = LogFactory.getLog(AccountCreation.class);

    private static final int RESULT_SUCCESS = 0;
    /**
     * These values differ from AccountCheckSettings, so callers must not mix the two sets.
     */
    static final int RESULT_NETWORK = -1;
    static final int RESULT_AUTHENTICATION = -2;
    static final int RESULT_GENERAL_ERROR = -3;

    private boolean mSyncEmail;
    private boolean mSyncCalendar;
    private boolean mSyncContacts;
    private boolean mEnableNotifications;

    int startCreate(Account account, SetupData setupData, boolean syncEmail,
                           boolean syncCalendar, boolean syncContacts, boolean enableNotifications) {

        mSyncEmail = syncEmail;
        mSyncCalendar = syncCalendar;
        mSyncContacts = syncContacts;
        mEnableNotifications = enableNotifications;

        // The hold flag and AccountManager setup must succeed before any services start.
        return kickBeforeAccountSecurity(account, setupData);
    }

    private int kickBeforeAccountSecurity(Account account, SetupData setupData) {

        final int createRet = beforeAccountSecurityLoad(account);
        if (createRet == RESULT_SUCCESS) {
            kickRefreshingAccount(account, setupData);
            return RESULT_SUCCESS;
        }
        return createRet;
    }

    private void kickRefreshingAccount(final Account account, final SetupData setupData) {

        // Reloads the record from the database so later commits start from what was stored during
        // setup.
        account.refresh(getSdkContext());

        kickAfterAccountSecurity(account, setupData);
    }

    private void kickAfterAccountSecurity(Account account, SetupData setupData) {

        //  Finish setting up the account
        final Context context = getSdkContext();

        // Commit this to the database to be read by whomever tries to read it...
        AccountSettingsUtils.commitSettings(context, account);

        // Start the services for the account's protocol
        EmailProvider.setServicesEnabledSync(context);
        // Assumes mHostAuthRecv is set; a null receive host auth throws here.
        EmailServiceUtils.startService(context, account.mHostAuthRecv.mProtocol);
        log.info("bemail_sdk", "local account created: " + account);

        if (setupData != null) {
            // Return the actual account to the caller
            setupData.setAccount(account);
        }

        // Start up services based on new account(s)
        final EmailServiceProxy svc = EmailServiceUtils.getServiceForAccount(
                context, account.mId);
        try {
            // Update the account's folder list
            svc.updateFolderList(account.mId);

            // Mark the account with flag 0x2000 and request a sync
            account.mFlags |= 0x2000;

            AccountSettingsUtils.commitSettings(context, account);
            AppIntentService.startAction(context, "com.obvivex.bemail.action.REQUEST_SYNC");
        } catch (RemoteException e) {
            // if we can't update the folder list here, we won't do the initial sync
            return;
        }
    }

    private int beforeAccountSecurityLoad(final Account account) {

        // Set a hold flag on the account record. It must be written to the database
        // before we create the account in the AccountManager

        final Context context = getSdkContext();

        // Hold flag 0x10 is committed before the AccountManager call and stays set if that call
        // fails, since the early returns skip clearing it.
        account.mFlags |= 0x10;
        AccountSettingsUtils.commitSettings(context, account);

        // Invoke AccountManager to create the top level & pim accounts
        AccountManagerFuture<Bundle> amFuture = EmailServiceUtils.setupAccountManagerAccount(
                context, account, mSyncEmail, mSyncCalendar, mSyncContacts, null);
        // Wait for setup to complete
        try {
            // Blocks the calling thread until the AccountManager finishes, so this must not run on
            // the main thread.
            amFuture.getResult();
        } catch (OperationCanceledException e) {
            LogUtils.d(log, "bemail_sdk", "addAccount was canceled :" + e);
            return RESULT_GENERAL_ERROR;
        } catch (IOException e) {
            LogUtils.d(log, "bemail_sdk", "addAccount failed: " + e);
            return RESULT_GENERAL_ERROR;
        } catch (AuthenticatorException e) {
            LogUtils.d(log, "bemail_sdk", "addAccount failed: " + e);
            return RESULT_GENERAL_ERROR;
        }

        // Apply the inbox notification preference
        new AccountPreferences(context,
                account.getEmailAddress()).setDefaultInboxNotificationsEnabled(
                mEnableNotifications);

        // Clear the hold flag that we set above
        account.mFlags &= ~0x10;
        AccountSettingsUtils.commitSettings(context, account);
        return RESULT_SUCCESS;
    }

    private Context getSdkContext() {
        return BmApplicationManager.getInstance().getAppContext();
    }
}
