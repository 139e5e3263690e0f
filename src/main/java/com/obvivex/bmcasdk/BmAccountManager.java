package com.obvivex.bmcasdk;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.bemail.AppIntentService;
import com.obvivex.bemail.account.SettingsImpl;
import com.obvivex.bemail.account.setup.AccountSetupLogic;
import com.obvivex.bemail.account.setup.BmcConfigImpl;
import com.obvivex.bemail.http.bmc.BmcGetMailboxProfile;
import com.obvivex.bmccommon.account.AccountSharedPreferences;

/**
 * Setting up, changing and removing the mailbox of the mail module. Setup and update talk to
 * the mail servers and block, so they must not run on the main thread.
 */
public final class BmAccountManager {
    private BmAccountManager() {
    }

    public enum BmAccountType {
        EAS, IMAP
    }

    public enum BmSecurityType {
        None, SSLTLS, SSLTLSTrustAllCerts, StartTLS, StartTLSTrustAllCerts
    }

    /** The servers and credentials of a mailbox: the Exchange server, or IMAP and SMTP. */
    public static final class BmAccountSetup {
        private final BmAccountType mType;
        private final String mEmailAddress;
        private final String mEasServerHostname;
        private final int mEasServerPort;
        private final String mEasUsername;
        private final String mEasPassword;
        private final BmSecurityType mEasSecurityType;
        private final String mImapServerHostname;
        private final int mImapServerPort;
        private final String mImapUsername;
        private final String mImapPassword;
        private final BmSecurityType mImapSecurityType;
        private final String mSmtpServerHostname;
        private final int mSmtpServerPort;
        private final String mSmtpUsername;
        private final String mSmtpPassword;
        private final BmSecurityType mSmtpSecurityType;

        public BmAccountSetup(BmAccountType type, String emailAddress,
                String easServerHostname, int easServerPort, String easUsername, String easPassword,
                BmSecurityType easSecurityType,
                String imapServerHostname, int imapServerPort, String imapUsername, String imapPassword,
                BmSecurityType imapSecurityType,
                String smtpServerHostname, int smtpServerPort, String smtpUsername, String smtpPassword,
                BmSecurityType smtpSecurityType) {
            mType = type;
            mEmailAddress = emailAddress;
            mEasServerHostname = easServerHostname;
            mEasServerPort = easServerPort;
            mEasUsername = easUsername;
            mEasPassword = easPassword;
            mEasSecurityType = easSecurityType;
            mImapServerHostname = imapServerHostname;
            mImapServerPort = imapServerPort;
            mImapUsername = imapUsername;
            mImapPassword = imapPassword;
            mImapSecurityType = imapSecurityType;
            mSmtpServerHostname = smtpServerHostname;
            mSmtpServerPort = smtpServerPort;
            mSmtpUsername = smtpUsername;
            mSmtpPassword = smtpPassword;
            mSmtpSecurityType = smtpSecurityType;
        }

        public BmAccountType getType() { return mType; }
        public String getEmailAddress() { return mEmailAddress; }
        public String getEasServerHostname() { return mEasServerHostname; }
        public int getEasServerPort() { return mEasServerPort; }
        public String getEasUsername() { return mEasUsername; }
        public String getEasPassword() { return mEasPassword; }
        public BmSecurityType getEasSecurityType() { return mEasSecurityType; }
        public String getImapServerHostname() { return mImapServerHostname; }
        public int getImapServerPort() { return mImapServerPort; }
        public String getImapUsername() { return mImapUsername; }
        public String getImapPassword() { return mImapPassword; }
        public BmSecurityType getImapSecurityType() { return mImapSecurityType; }
        public String getSmtpServerHostname() { return mSmtpServerHostname; }
        public int getSmtpServerPort() { return mSmtpServerPort; }
        public String getSmtpUsername() { return mSmtpUsername; }
        public String getSmtpPassword() { return mSmtpPassword; }
        public BmSecurityType getSmtpSecurityType() { return mSmtpSecurityType; }
    }

    /** True once a mailbox has been set up and its system account exists. */
    public static boolean isSetup() {
        return AccountSetupLogic.isSetup();
    }

    /** The address of the mailbox set up, or null. */
    public static String getEmailAddress() {
        return AccountSharedPreferences.getEmailAddress();
    }

    /**
     * Asks the host's BMNS server where the user's mailbox is; null when the host has no BMNS
     * settings or the server has no profile. Blocks.
     */
    public static BmAccountSetup getMailboxProfile(String emailAddress, String password) {
        BmApplicationManager.ConfigCallback cb = BmApplicationManager.getInstance().getConfigCallback();
        if (cb == null || TextUtils.isEmpty(cb.getServerAddress()) || TextUtils.isEmpty(cb.getTenantId())) {
            return null;
        }
        BmcGetMailboxProfile op = new BmcGetMailboxProfile(BmApplicationManager.getInstance().getAppContext(),
                cb.getServerAddress(), emailAddress, cb.getUsername(), cb.getTenantId(), password);
        return op.performOperation() == 0 ? op.getAccountSetupParameters() : null;
    }

    /**
     * Checks the mailbox's servers and creates the account; returns an AccountSetupLogic
     * RESULT_* code. Blocks.
     */
    public static int setupAccount(BmAccountSetup setup) {
        return new AccountSetupLogic().proceed(new BmcConfigImpl(setup));
    }

    /** Checks and stores new settings (e.g. a new password) of the mailbox set up. Blocks. */
    public static int updateAccount(BmAccountSetup setup) {
        return new AccountSetupLogic().update(new BmcConfigImpl(setup), true);
    }

    public static void deleteAccount(String emailAddress) {
        AccountSetupLogic.deleteAccount(emailAddress);
    }

    /** Syncs every account in the background. */
    public static void requestSync() {
        AppIntentService.startAction(BmApplicationManager.getInstance().getAppContext(),
                AppIntentService.ACTION_REQUEST_SYNC);
    }

    /** Fetches the mailbox profile from BMNS again and applies a changed one. */
    public static void refreshMailboxProfile() {
        AppIntentService.startAction(BmApplicationManager.getInstance().getAppContext(),
                AppIntentService.ACTION_GET_MAILBOX_PROFILE);
    }

    public static void setSignature(String signature) {
        SettingsImpl.setSignature(signature);
    }

    public static String getSignature() {
        return SettingsImpl.getSignature();
    }

    /** Hands a BMNS push message (JSON with the mailbox's notificationId) to the sync. */
    public static void handlePushMessage(Context context, String message) {
        AppIntentService.startHandlePushMsgAction(context, message);
    }
}
